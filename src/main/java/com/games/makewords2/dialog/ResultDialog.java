/*
 * A reusable result dialog with a title, a message, an optional image and up to four buttons
 * (share, done, neutral, cancel), whose presses are reported through a Listener. A show overload
 * stores which buttons are wanted. showWithText then sets the texts, lays out text and buttons,
 * and builds the optional image; it finally passes a Runnable to activity.a that calls
 * BaseDialog.show. onShow registers only the flagged buttons with the scene, and onHide
 * unregisters all four. Done, cancel and back all hide through DialogEffects before telling the
 * listener.
 */
package com.games.makewords2.dialog;

import com.games.makewords2.GameActivity;
import com.games.makewords2.R;
import com.games.makewords2.analytics.EventLogger;
import com.games.makewords2.util.SpriteFactory;
import com.games.makewords2.manager.DialogEffects;
import com.games.makewords2.manager.FontCache;
import com.games.makewords2.widget.MessageWidget;

import org.andengine.c.d.a_2;
import org.andengine.c.e.b_2;

public class ResultDialog extends BaseDialog {
    /**
     * The listener is optional; every call site checks it for null first.
     */
    public interface Listener {
        void onShare();
        void onDone();
        void onNeutral();
        void onCancel();
    }

    org.andengine.d.a.b activity;
    org.andengine.c.b.e scene;
    org.andengine.c.d.b background;

    /**
     * create replaces this on each call, and getInstance returns null until create has run.
     */
    private static ResultDialog instance;
    /**
     * By default only done is shown. Every show call overwrites all four flags, and the shorter
     * overloads pass false for cancel.
     */
    boolean showShare = false;
    boolean showDone = true;
    boolean showNeutral = false;
    boolean showCancel = false;

    public static void create(org.andengine.d.a.b activity, org.andengine.c.b.e scene) {
        instance = new ResultDialog(activity, scene);
    }

    public static ResultDialog getInstance() {
        return instance;
    }

    MessageWidget doneButton;
    MessageWidget neutralButton;
    MessageWidget shareButton;
    MessageWidget cancelButton;

    org.andengine.c.d.b image;

    b_2 titleText;
    b_2 messageText;

    private Listener listener;

    /**
     * The background is built first because the text wrapping widths and all layout read
     * background.e(), f() and q(). At the end the dialog passes itself to scene.b once and sets
     * c(false).
     */
    ResultDialog(org.andengine.d.a.b activity, org.andengine.c.b.e scene) {
        this.activity = activity;
        this.scene = scene;

        background = SpriteFactory.createFittedSizedSprite(activity, "gfx/dialog_background.png", 0.05f, 1.0f, 0.9f, 5, 3, 2);
        createButtons();

        doneButton.a(new a_2.a() {
            @Override
            public void a(final a_2 button, float touchX, float touchY) {
                // DialogEffects runs the hide. The b callback then calls hide and afterwards
                // onDone, and the a callback does nothing.
                DialogEffects.getInstance().hideDialog(ResultDialog.this, new org.andengine.c.a.f.a() {

                    @Override
                    public void a(org.andengine.e.h.e<org.andengine.c.b_2> modifier, org.andengine.c.b_2 item) {
                    }

                    @Override
                    public void b(org.andengine.e.h.e<org.andengine.c.b_2> modifier, org.andengine.c.b_2 item) {
                        ResultDialog.this.hide();
                        if(ResultDialog.this.listener != null) {
                            ResultDialog.this.listener.onDone();
                        }
                    }
                });
            }
        });

        shareButton.a(new a_2.a() {
            @Override
            public void a(final a_2 button, float touchX, float touchY) {
                // Share logs a button press and calls onShare without hiding, so the dialog stays
                // open.
                EventLogger.logButtonPress(ResultDialog.this.activity, "share_button");
                if(ResultDialog.this.listener != null) {
                    ResultDialog.this.listener.onShare();
                }
            }
        });

        neutralButton.a(new a_2.a() {
            @Override
            public void a(final a_2 button, float touchX, float touchY) {
                // Neutral also leaves the dialog open, leaving the next step to the listener.
                if(ResultDialog.this.listener != null) {
                    ResultDialog.this.listener.onNeutral();
                }
            }
        });

        cancelButton.a(new a_2.a() {
            @Override
            public void a(final a_2 button, float touchX, float touchY) {
                cancel();
            }
        });

        titleText = new b_2(0, 0, FontCache.getInstance().getTitleFont(), "", 100, new org.andengine.c.e.c(org.andengine.c.e.a_2.WORDS, background.e()*0.9f, org.andengine.e.b_2.CENTER, 0), FontCache.getActivity().j());
        titleText.b(org.andengine.e.d.a.b_3);

        messageText = new b_2(0, 0, FontCache.getInstance().getMessageItalicFont(), "", 400, new org.andengine.c.e.c(org.andengine.c.e.a_2.WORDS, background.e()*0.9f, org.andengine.e.b_2.CENTER, 0), FontCache.getActivity().j());
        messageText.b(org.andengine.e.d.a.b_3);

        // This is only an initial placement; showWithText lays the text out again on every show.
        layoutText(false);

        super.b(background);
        super.b(titleText);
        super.b(messageText);

        super.b(shareButton);
        super.b(doneButton);
        super.b(neutralButton);
        super.b(cancelButton);

        c(false);

        this.scene.b(this);
    }

    void createButtons() {
        float buttonWidth = 0.0f;
        float buttonHeight = 0.25f;
        shareButton = SpriteFactory.createFittedButton(activity, "gfx/button_green.png", buttonWidth, buttonHeight, 5, 3);
        doneButton = SpriteFactory.createFittedButton(activity, "gfx/button_transparent.png", buttonWidth, buttonHeight, 5, 3);
        neutralButton = SpriteFactory.createFittedButton(activity, "gfx/button_green.png", buttonWidth, buttonHeight, 5, 3);
        cancelButton = SpriteFactory.createFittedButton(activity, "gfx/button_transparent.png", buttonWidth, buttonHeight, 5, 3);

        shareButton.setMessage(activity.getString(R.string.share_button));
        shareButton.setMessageColor(org.andengine.e.d.a.a);

        doneButton.setMessage(activity.getString(R.string.done_button));
        doneButton.setMessageColor(org.andengine.e.d.a.b_3);

        neutralButton.setMessage(activity.getString(R.string.neutral_button));
        neutralButton.setMessageColor(org.andengine.e.d.a.a);

        cancelButton.setMessage(activity.getString(R.string.cancel_button));
        cancelButton.setMessageColor(org.andengine.e.d.a.b_3);
    }

    // Stacks the buttons upwards from the bottom of the background, cancel lowest
    void layoutButtons(boolean showShare, boolean showDone, boolean showNeutral, boolean showCancel) {
        // paddingScale is 0, so the buttons are stacked with no gap. Raising it spaces every shown
        // button by the same fraction of screen height.
        float paddingScale = 0.0f;
        float paddingBetweenButtons = paddingScale * GameActivity.screenHeight;
        // Example with background q()=100, f()=800 and every button f()=80:
        // cancelY=100+792-80=812. doneY is 732 if cancel is shown, neutralY is 652 if done is also
        // shown, and shareY is 572 if neutral is shown. A hidden button takes no slot.
        float cancelY = background.q() + (background.f()*0.99f) - cancelButton.f();

        float doneY = cancelY;
        if(showCancel) {
            doneY -= cancelButton.f() + paddingBetweenButtons;
        }
        float neutralY = doneY;
        if(showDone) {
            neutralY -= doneButton.f() + paddingBetweenButtons;
        }
        // Share moves up only when neutral is shown. Otherwise it shares neutralY.
        float shareY = showNeutral ? neutralY - (shareButton.f() + paddingBetweenButtons) : neutralY;

        shareButton.c(shareY);
        doneButton.c(doneY);
        neutralButton.c(neutralY);
        cancelButton.c(cancelY);
    }

    /**
     * Only the flags decide what is passed to each button's c; layoutButtons still places hidden
     * buttons.
     */
    void applyButtonVisibility() {
        shareButton.c(showShare);
        doneButton.c(showDone);
        neutralButton.c(showNeutral);
        cancelButton.c(showCancel);
    }

    public void setNeutralText(String message) {
        neutralButton.setMessage(message);
    }

    /**
     * Used by the cancel button. It follows the same path as onBackPressed: hide through
     * DialogEffects, then hide and onCancel in the b callback.
     */
    public void cancel() {
        DialogEffects.getInstance().hideDialog(ResultDialog.this, new org.andengine.c.a.f.a() {

            @Override
            public void a(org.andengine.e.h.e<org.andengine.c.b_2> modifier, org.andengine.c.b_2 item) {
            }

            @Override
            public void b(org.andengine.e.h.e<org.andengine.c.b_2> modifier, org.andengine.c.b_2 item) {
                ResultDialog.this.hide();
                if(ResultDialog.this.listener != null) {
                    ResultDialog.this.listener.onCancel();
                }
            }
        });
    }

    private void showWithText(String message, String title, String texturePath) {
        // A null title becomes an empty string, while the message is passed through unchanged.
        if(title == null) {
            titleText.a("");
        } else {
            titleText.a(title);
        }
        messageText.a(message);
        // layoutText must run before the image is sized, because the image bounds come from the
        // new titleText and messageText positions.
        layoutText(texturePath != null);
        layoutButtons(showShare, showDone, showNeutral, showCancel);
        applyButtonVisibility();
        if(texturePath != null) {
            // The image fills the gap between the title's bottom and the message's top, less 5% of
            // screen height on each side, as screen fractions. With screenHeight 1000, title
            // q()=50 and f()=60, and message q()=600: posY=(110+50)/1000=0.16 and
            // imageHeight=(490-100)/1000=0.39.
            float padding = 0.05f;

            float posY = titleText.q() + (titleText.f()) + padding*GameActivity.screenHeight;
            posY /= GameActivity.screenHeight;
            float imageHeight = (messageText.q() - (titleText.q() + titleText.f())) - 2*padding*GameActivity.screenHeight;
            imageHeight /= GameActivity.screenHeight;
            float imageWidth = 0.9f;
            image = SpriteFactory.createFittedSizedSprite(activity, texturePath, posY, imageWidth, imageHeight, 5, 3, 2);
            // hide passes the image to J and c and clears it, so each show with an image should be
            // matched by a hide.
            super.b(image);
        }

        // The Runnable passed to activity.a calls BaseDialog.show, which runs onShow, then calls
        // c(2) on this dialog and scene.x().
        activity.a(new Runnable() {
            @Override
            public void run() {
                ResultDialog.super.show();
                ResultDialog.this.c(2);
                scene.x();
            }
        });
    }

    public void show(String message, boolean showShare, boolean showDone, boolean showNeutral) {
        show(message, null, null, showShare, showDone, showNeutral);
    }

    public void show(String message, String title, String texturePath, boolean showShare, boolean showDone, boolean showNeutral) {
        show(message, title, texturePath, showShare, showDone, showNeutral, false);
    }

    /**
     * Every show overload ends here. The four-argument one also passes null for both the title and
     * the image path.
     */
    public void show(String message, String title, String texturePath, boolean showShare, boolean showDone, boolean showNeutral, boolean showCancel) {
        this.showShare = showShare;
        this.showDone = showDone;
        this.showNeutral = showNeutral;
        this.showCancel = showCancel;
        showWithText(message, title, texturePath);
    }

    void layoutText(boolean hasImage) {
        float titleY = background.q() + GameActivity.screenHeight*0.03f;
        // Centred as half the screen width minus half of titleText.c().
        float titleX = GameActivity.screenWidth/2 - titleText.c()/2;

        titleText.c(titleX, titleY);

        // With an image, the message sits just above the stack of shown buttons. Without one, it
        // is centred on 48% of the background's f().
        if(hasImage) {
            // buttonShift is an int, so each += truncates the running sum. For example, two
            // buttons with f()=80.6 give 80, then 160.
            int buttonShift = 0;
            if(showCancel) {
                buttonShift += cancelButton.f() + GameActivity.screenHeight*0.0f;
            }
            if(showNeutral) {
                buttonShift += neutralButton.f() + GameActivity.screenHeight*0.0f;
            }
            if(showDone) {
                buttonShift += doneButton.f() + GameActivity.screenHeight*0.0f;
            }
            if(showShare) {
                buttonShift += shareButton.f() + GameActivity.screenHeight*0.0f;
            }
            float messageX = GameActivity.screenWidth/2 - messageText.c()/2;
            // Example: background f()=800 with shift 160 gives paddingBottom 600, so the message's
            // y is q()+600 minus messageText.d().
            float paddingBottom = background.f()*0.95f - buttonShift;
            messageText.c(messageX, background.q() + paddingBottom - messageText.d());
        } else {
            float messageX = GameActivity.screenWidth/2 - messageText.c()/2;
            messageText.c(messageX, background.q() + background.f()*0.48f - messageText.d()/2);
        }
    }

    @Override
    public void hide() {
        // BaseDialog.hide calls onHide, which unregisters the buttons, before the image is passed
        // to J and c and dropped.
        super.hide();

        if(image != null) {
            image.J();
            super.c(image);
            image = null;
        }
    }

    @Override
    public void onShow() {
        // Registration is posted through activity.a, and only buttons flagged for the current show
        // are passed to scene.a.
        activity.a(new Runnable() {
            @Override
            public void run() {
                if (ResultDialog.this.showShare) {
                    scene.a((org.andengine.c.b.d) shareButton);
                }
                if (ResultDialog.this.showDone) {
                    scene.a((org.andengine.c.b.d) doneButton);
                }
                if (ResultDialog.this.showNeutral) {
                    scene.a((org.andengine.c.b.d) neutralButton);
                }
                if (ResultDialog.this.showCancel) {
                    scene.a((org.andengine.c.b.d) cancelButton);
                }
            }
        });
    }

    @Override
    public void onHide() {
        activity.a(new Runnable() {
            @Override
            public void run() {
                // All four are unregistered whatever the flags are, so a button registered by any
                // earlier show is removed.
                scene.b((org.andengine.c.b.d) shareButton);
                scene.b((org.andengine.c.b.d) doneButton);
                scene.b((org.andengine.c.b.d) neutralButton);
                scene.b((org.andengine.c.b.d) cancelButton);
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onBackPressed() {
        // Logs through BaseDialog, then hides exactly like cancel and reports onCancel.
        super.onBackPressed();

        DialogEffects.getInstance().hideDialog(ResultDialog.this, new org.andengine.c.a.f.a() {

            @Override
            public void a(org.andengine.e.h.e<org.andengine.c.b_2> modifier, org.andengine.c.b_2 item) {
            }

            @Override
            public void b(org.andengine.e.h.e<org.andengine.c.b_2> modifier, org.andengine.c.b_2 item) {
                ResultDialog.this.hide();
                if(ResultDialog.this.listener != null) {
                    ResultDialog.this.listener.onCancel();
                }
            }
        });
    }
}
