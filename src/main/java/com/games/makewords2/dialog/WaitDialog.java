/*
 * Holds one wait overlay per create() call: a background, a circle turned on every update, a
 * message text and a close button, built once and attached to the given scene. show(String) sets
 * the message, lays out the text and button, then shows the overlay, and hide restores the
 * circle's flag. onShow and onHide add and remove the close button's touch area. A close tap
 * reaches the Callback only when setCallback has supplied one.
 */
package com.games.makewords2.dialog;

import com.games.makewords2.GameActivity;
import com.games.makewords2.manager.FontCache;
import com.games.makewords2.util.SpriteFactory;

import org.andengine.c.d.a_2;
import org.andengine.c.e.b_2;

public class WaitDialog extends BaseDialog {
    private Callback callback;

    public static interface Callback {
        void onClose();
    }

    private static WaitDialog instance;

    /**
     * Each call replaces the instance; getInstance returns null until create has run once.
     */
    public static void create(org.andengine.d.a.b activity, org.andengine.c.b.e scene) {
        instance = new WaitDialog(activity, scene);
    }

    public static WaitDialog getInstance() {
        return instance;
    }

    org.andengine.d.a.b activity;
    org.andengine.c.b.e scene;
    org.andengine.c.d.b background;
    org.andengine.c.d.b waitCircle;
    a_2 closeButton;
    b_2 messageText;

    WaitDialog(org.andengine.d.a.b activity, org.andengine.c.b.e scene) {
        this.activity = activity;
        this.scene = scene;

        background = SpriteFactory.createFittedSizedSprite(activity, "gfx/dialog_background.png", 0.15f, 1.0f, 0.7f, 5, 3, 2);

        waitCircle = SpriteFactory.createFittedSprite(this.activity, "gfx/wait_circle.png", 0.0f, 0.1f, 5, 3);
        // circleY is background.q() plus half of background.f(), minus half of waitCircle.f(); it
        // is the only value passed to c() for the circle.
        float circleY = background.q() + background.f() / 2 - waitCircle.f() / 2;
        waitCircle.c(circleY);
        waitCircle.d(waitCircle.e() / 2, waitCircle.f() / 2);
        // Spins the wait circle while the dialog is updated
        waitCircle.a(new org.andengine.b.b.c() {
            @Override
            public void a(float pSecondsElapsed) {
                // Adds pSecondsElapsed × 100 to r() on each update, so one second of updates adds
                // 100 in total.
                waitCircle.d(waitCircle.r() + pSecondsElapsed * 100.0f);
            }
        });
        // Starts at true, the same value hide sets; show sets it to false, so the flag is true
        // whenever the dialog is hidden.
        waitCircle.d(true);

        closeButton = SpriteFactory.createFittedButton(this.activity, "gfx/button_transparent.png", 0.0f, 0.25f, 5, 3);
        closeButton.a(new a_2.a() {
            @Override
            public void a(a_2 button, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (callback != null) {
                    callback.onClose();
                }
            }
        });

        messageText = new b_2(0, 0, FontCache.getInstance().getMessageBoldFont(),
                "",
                200,
                new org.andengine.c.e.c(org.andengine.c.e.a_2.WORDS, background.e() * 0.9f, org.andengine.e.b_2.CENTER, 0),
                FontCache.getActivity().j());
        messageText.b(org.andengine.e.d.a.b_3);
        // Laid out once now with empty text and again in show after the message changes, because
        // the placement reads messageText.c() and d().
        layoutMessage();

        super.b(background);
        super.b(messageText);
        super.b(waitCircle);
        super.b(closeButton);

        c(false);

        // c(false) runs before the dialog is passed to scene.b(this), so it is attached in that
        // state.
        scene.b(this);
    }

    void layoutCloseButton() {
        // Measured up from the bottom: background.q() plus background.f(), minus closeButton.f(),
        // minus 10% of the screen height. A screenHeight of 1000 gives a last term of 100.
        float y = background.q() + background.f() - closeButton.f() - GameActivity.screenHeight * 0.1f;
        closeButton.c(y);
    }

    public void show(String message) {
        // The text is set before both layout calls, since each layout reads values that depend on
        // the current message.
        messageText.a(message);
        layoutMessage();
        layoutCloseButton();

        waitCircle.d(false);
        super.show();
        c(3);
        scene.x();
    }

    void layoutMessage() {
        messageText.c(
                GameActivity.screenWidth / 2 - messageText.c() / 2,
                background.q() + background.f() * 0.90f - messageText.d());
    }

    @Override
    public void hide() {
        super.hide();
        waitCircle.d(true);
    }

    @Override
    public void onShow() {
        scene.a((org.andengine.c.b.d) closeButton);
    }

    @Override
    public void onHide() {
        scene.b((org.andengine.c.b.d) closeButton);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
