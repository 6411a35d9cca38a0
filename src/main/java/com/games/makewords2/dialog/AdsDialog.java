/*
 * A modal dialog showing a remote promotional image with a title, a label and one button over a
 * scaled background. It fills in those texts when the shared RemoteImageLoader reports a load. The
 * constructor builds the views, attaches them and creates a touch listener. registerTouchAreas,
 * called from show, hooks the button and that listener into the scene, and unregisterTouchAreas
 * removes them. Before a load the button closes the dialog and asks GameDialogs to show an ad;
 * after a load the button opens the loaded link instead.
 */
package com.games.makewords2.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.games.makewords2.ForegroundScene;
import com.games.makewords2.GameActivity;
import com.games.makewords2.R;
import com.games.makewords2.analytics.EventLogger;
import com.games.makewords2.util.SpriteFactory;
import com.games.makewords2.manager.DialogManager;
import com.games.makewords2.manager.FontCache;
import com.games.makewords2.manager.GameDialogs;
import com.games.makewords2.manager.ResourceCache;
import com.games.makewords2.widget.MessageWidget;
import com.games.makewords2.widget.RemoteImageLoader;

import org.andengine.c.e.b_2;
import org.andengine.input.a.a_2;

public class AdsDialog extends ModalDialog {

	private org.andengine.c.b.d touchListener;
    private org.andengine.c.d.b background;
	private RemoteImageLoader adsView;
    private MessageWidget closeButton;
    private b_2 socialTitle;
    private b_2 tasksTitle;

    /**
     * Static finals computed once at class initialisation from GameActivity's screen size.
     */
    private static final float centerX = GameActivity.screenWidth * 0.5f;
    private static final float centerY = GameActivity.screenHeight * 0.5f;

    private static final float offsetX = centerX;
    private static final float offsetY = centerX;

    public AdsDialog(org.andengine.c.b.e scene, org.andengine.d.a.b activity) {
        this(0, 0, 0, 0, scene, activity);
    }

	public AdsDialog(final float pX, final float pY, final float left, final float top, org.andengine.c.b.e scene, org.andengine.d.a.b activity) {
		super(scene, activity, pX, pY);

        // createViews must run before attachViews, which passes the objects it builds to b.
        // tasksTitle is only created at the end of createViews, after the load listener is added,
        // so onLoaded relies on it being set by then.
        createViews();
        attachViews();

        // Swallows all touches while the dialog is open
        touchListener = new org.andengine.c.b.d() {

            @Override
            public boolean a(float pSceneTouchEventX, float pSceneTouchEventY) {
                return true;
            }

            @Override
            public float[] b(float pSceneTouchEventX, float pSceneTouchEventY) {
                return new float[]{ 0, 0 };
            }

            @Override
            public boolean a(a_2 pTouchEvent, float pSceneTouchEventX, float pSceneTouchEventY) {
                return true;
            }
        };
	}

	private void createViews() {
        background = new org.andengine.c.d.b(centerX, centerY, ResourceCache.getInstance().getTexture("gfx/new_dialog_background.png"), activity.j());
        background.e(1.5f);
        background.f(0.5f, 0.5f);
        // Placed at centerX minus half of e() and centerY minus half of f(). The two titles below
        // use the same arithmetic horizontally.
        background.c(centerX - background.e() * 0.5f, centerY - background.f() * 0.5f);

        socialTitle = new b_2(0, 0, FontCache.getInstance().getTitleFont(), activity.getString(R.string.dialog_social_title), 200, new org.andengine.c.e.c(org.andengine.c.e.a_2.WORDS, background.e()*0.9f, org.andengine.e.b_2.CENTER, 0), FontCache.getActivity().j());
        socialTitle.b(org.andengine.e.d.a.b_3);

        socialTitle.c(centerX - socialTitle.e()*0.5f, 80);

        closeButton = SpriteFactory.createFittedButton(activity, "gfx/button_green.png", 0.785f, 0.25f, 5, 3);
        closeButton.setMessage(activity.getString(R.string.close_button));
        closeButton.setMessageColor(org.andengine.e.d.a.a);
        // This handler applies until an ad loads. It closes the current dialog through
        // DialogManager, then asks GameDialogs to show an ad.
        closeButton.a(new org.andengine.c.d.a_2.a() {
            @Override
            public void a(org.andengine.c.d.a_2 button, float touchX, float touchY) {
                DialogManager.getInstance().closeDialog();
                GameDialogs.getInstance().showAd(activity);
            }
        });

        adsView = RemoteImageLoader.getInstance();
        adsView.addListener(new RemoteImageLoader.Listener() {
            @Override
            public void onLoaded() {
                // On a load, the three texts are replaced with the loader's title, label and
                // button text. The button handler is then swapped so a press logs "ads_click_"
                // plus the loader's hint and opens the loader's link with an ACTION_VIEW intent.
                tasksTitle.a(adsView.getTitle());
                socialTitle.a(adsView.getLabel());
                closeButton.setMessage(adsView.getButtonText());
                closeButton.a(new org.andengine.c.d.a_2.a() {
                    @Override
                    public void a(org.andengine.c.d.a_2 button, float touchX, float touchY) {
                        EventLogger.logButtonPress(activity, "ads_click_" + adsView.getHint());
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adsView.getLink()));
                        try
                        {
                            activity.startActivity(intent);
                        }
                        catch (ActivityNotFoundException e)
                        {
                            // If no installed app can handle the link, startActivity throws
                            // ActivityNotFoundException and a short toast is shown instead.
                            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onFailed() {

            }
        });

        tasksTitle = new b_2(0, 0, FontCache.getInstance().getMessageBoldFont(), activity.getString(R.string.task_option), 200, new org.andengine.c.e.c(org.andengine.c.e.a_2.WORDS, background.e()*0.85f, org.andengine.e.b_2.CENTER, 0), FontCache.getActivity().j());
        tasksTitle.b(new org.andengine.e.d.a(0.168627450980392f, 0.4f, 0.384313725490196f));
        tasksTitle.c(centerX - tasksTitle.e()*0.5f, 490);
	}

	private void attachViews() {
        b(background);
        b(adsView);
        b(tasksTitle);
        b(socialTitle);
        b(closeButton);
	}

	/**
	 * Empty, but show still calls it between super.show and registerTouchAreas.
	 */
	private void onLoad() {
	}

    @Override
    public void show(Bundle args) {
        // ModalDialog's own show steps run before the touch areas are registered.
        super.show(args);

        onLoad();

        registerTouchAreas();
    }

    @Override
    public void hide(Bundle results) {
        // The results bundle is ignored and null is passed up. ForegroundScene then resets its
        // buttons. unregisterTouchAreas is a separate call and is not made here.
        super.hide(null);
        ForegroundScene.getInstance().resetButtons();
    }

    @Override
    public void registerTouchAreas() {
        // The same two objects must later be passed to scene.b in unregisterTouchAreas to remove
        // them. The cast selects the overload of scene.a that takes that type.
        scene.a((org.andengine.c.b.d) closeButton);
        scene.a(touchListener);
    }

    @Override
    public void unregisterTouchAreas() {
        scene.b((org.andengine.c.b.d) closeButton);
        scene.b(touchListener);
    }
}
