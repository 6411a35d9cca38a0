/*
 * Builds a modal dialog that shows three tasks for the current level: a title, three task slots
 * that each hold a star sprite and a description text, an option line and a close button. The
 * constructor creates every element in buildUi and attaches them in addChildren. Each show then
 * refreshes the stars and descriptions from GameProgress and LevelRequirements before it registers
 * the touch areas. The close button closes the dialog through DialogManager and then asks
 * GameDialogs for an ad, and hide resets the buttons of ForegroundScene.
 */
package com.games.makewords2.dialog;

import android.os.Bundle;

import com.games.makewords2.ForegroundScene;
import com.games.makewords2.GameActivity;
import com.games.makewords2.R;
import com.games.makewords2.manager.DialogManager;
import com.games.makewords2.manager.FontCache;
import com.games.makewords2.manager.GameDialogs;
import com.games.makewords2.manager.GameProgress;
import com.games.makewords2.manager.LevelRequirements;
import com.games.makewords2.manager.ResourceCache;
import com.games.makewords2.util.SpriteFactory;
import com.games.makewords2.widget.MessageWidget;

import org.andengine.c.e.b_2;
import org.andengine.input.a.a_2;

/**
 * Extends ModalDialog, which receives the scene and activity in its constructor; the methods here
 * use the inherited scene and activity fields.
 */
public class TasksDialog extends ModalDialog {

    /**
     * Both halves are computed once, when the class loads, from the screen size GameActivity holds
     * at that moment; later changes to screenWidth or screenHeight are not seen here.
     */
    private static final float halfWidth = GameActivity.screenWidth * 0.5f;
    private static final float halfHeight = GameActivity.screenHeight * 0.5f;

    private static final float centerX = halfWidth;
    private static final float centerY = halfWidth;

    private org.andengine.c.d.b background;

    private b_2 titleText;
    private b_2 taskText1;
    private b_2 taskText2;
    private b_2 taskText3;
    private b_2 optionText;

    private org.andengine.c.d.b taskSlot1;
    private org.andengine.c.d.b taskSlot2;
    private org.andengine.c.d.b taskSlot3;

    private org.andengine.c.d.c stars1;
    private org.andengine.c.d.c stars2;
    private org.andengine.c.d.c stars3;

    private MessageWidget closeButton;

    // Swallows every touch so the scene behind the dialog stays inactive
    private org.andengine.c.b.d touchArea = new org.andengine.c.b.d() {
        @Override
        public boolean a(float pX, float pY) {
            return true;
        }

        @Override
        public float[] b(float pX, float pY) {
            // Returns a new two-element array of zeros, whatever point is passed.
            return new float[2];
        }

        @Override
        public boolean a(a_2 event, float pX, float pY) {
            return true;
        }
    };

    /*
     *
     * Public interfaces
     *
     */

    public TasksDialog(org.andengine.c.b.e scene, org.andengine.d.a.b activity) {
        // Delegates with all four numbers at zero, so ModalDialog gets position 0, 0.
        this(0.0f, 0.0f, 0.0f, 0.0f, scene, activity);
    }

    public TasksDialog(float pX, float pY, float width, float height, org.andengine.c.b.e scene, org.andengine.d.a.b activity) {
        super(scene, activity, pX, pY);

        // buildUi must run before addChildren, because addChildren passes the fields that buildUi
        // assigns; in the reverse order those fields would still be null.
        buildUi();
        addChildren();
    }

    /*
     *
     * Private methods
     *
     */

    private void buildUi() {
        background = new org.andengine.c.d.b(
                halfWidth,
                halfHeight,
                ResourceCache.getInstance().getTexture("gfx/new_dialog_background.png"),
                activity.j());

        // The offsets below read background.e() and f() after e(1.5f) and f(0.5f, 0.5f) have been
        // applied, so these three calls must stay in this order.
        background.e(1.5f);
        background.f(0.5f, 0.5f);
        background.c(
                halfWidth - background.e() * 0.5f,
                halfHeight - background.f() * 0.5f);

        // The title wraps by words at 90% of background.e(), read after the background setup, with
        // a capacity argument of 200. It is placed at y 80, with x offset by half of its own e().
        titleText = new b_2(0, 0, FontCache.getInstance().getTitleFont(),
                activity.getString(R.string.dialog_tasks_title), 200,
                new org.andengine.c.e.c(org.andengine.c.e.a_2.WORDS, background.e() * 0.9f, org.andengine.e.b_2.CENTER, 0),
                FontCache.getActivity().j());

        titleText.b(org.andengine.e.d.a.b_3);
        titleText.c(halfWidth - titleText.e() * 0.5f, 80f);

        closeButton = SpriteFactory.createFittedButton(
                activity,
                "gfx/button_green.png",
                0.785f,
                0.25f,
                5, 3);

        closeButton.setMessage(activity.getString(R.string.close_button));
        closeButton.setMessageColor(org.andengine.e.d.a.a);

        // On a tap the dialog is closed first. GameDialogs.showAd then runs AdManager.showAd on
        // the UI thread, and an ad appears only if one is loaded and enough time has passed.
        closeButton.a(new org.andengine.c.d.a_2.a() {
            @Override
            public void a(org.andengine.c.d.a_2 buttonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                DialogManager.getInstance().closeDialog();
                GameDialogs.getInstance().showAd(activity);
            }
        });


        taskSlot1 = new org.andengine.c.d.b(
                0,
                0,
                ResourceCache.getInstance().getTexture("gfx/task_background.png"),
                activity.j()
        );
        taskSlot2 = new org.andengine.c.d.b(
                0,
                0,
                ResourceCache.getInstance().getTexture("gfx/task_background.png"),
                activity.j()
        );
        taskSlot3 = new org.andengine.c.d.b(
                0,
                0,
                ResourceCache.getInstance().getTexture("gfx/task_background.png"),
                activity.j()
        );

        // The three slots share one texture and differ only in y: 155, 260 and 365, a step of 105.
        // Each x is half the screen width minus half of the slot's own e().
        taskSlot1.c(GameActivity.screenWidth / 2.0f - taskSlot1.e() / 2.0f, 155);
        taskSlot2.c(GameActivity.screenWidth / 2.0f - taskSlot2.e() / 2.0f, 260);
        taskSlot3.c(GameActivity.screenWidth / 2.0f - taskSlot3.e() / 2.0f, 365);

        // Each star sprite takes the tiled stars texture with arguments 2 and 1; updateStars later
        // passes 1 or 0 to a().
        stars1 = new org.andengine.c.d.c(
                0,
                0,
                ResourceCache.getInstance().getTiledTexture("gfx/stars.png", 2, 1),
                activity.j());
        stars2 = new org.andengine.c.d.c(
                0,
                0,
                ResourceCache.getInstance().getTiledTexture("gfx/stars.png", 2, 1),
                activity.j());
        stars3 = new org.andengine.c.d.c(
                0,
                0,
                ResourceCache.getInstance().getTiledTexture("gfx/stars.png", 2, 1),
                activity.j());

        // The star positions are computed from the slot's f() rather than the screen: x 30, and y
        // is half of the slot's f() minus half of the star's f().
        stars1.c(30, taskSlot1.f() / 2 - stars1.f() / 2);
        stars2.c(30, taskSlot2.f() / 2 - stars2.f() / 2);
        stars3.c(30, taskSlot3.f() / 2 - stars3.f() / 2);

        // The task texts start empty with capacity 100 and wrap at half of background.e().
        // updateStars fills and places them each time the dialog is shown.
        taskText1 = new b_2(0, 0, FontCache.getInstance().getMessageBoldFont(),
                "", 100,
                new org.andengine.c.e.c(org.andengine.c.e.a_2.WORDS, background.e() * 0.5f, org.andengine.e.b_2.LEFT, 0),
                FontCache.getActivity().j());
        taskText1.b(org.andengine.e.d.a.b_3);


        taskText2 = new b_2(0, 0, FontCache.getInstance().getMessageBoldFont(),
                "", 100,
                new org.andengine.c.e.c(org.andengine.c.e.a_2.WORDS, background.e() * 0.5f, org.andengine.e.b_2.LEFT, 0),
                FontCache.getActivity().j());
        taskText2.b(org.andengine.e.d.a.b_3);

        taskText3 = new b_2(0, 0, FontCache.getInstance().getMessageBoldFont(),
                "", 100,
                new org.andengine.c.e.c(org.andengine.c.e.a_2.WORDS, background.e() * 0.5f, org.andengine.e.b_2.LEFT, 0),
                FontCache.getActivity().j());
        taskText3.b(org.andengine.e.d.a.b_3);

        // No capacity argument is passed here. The text from R.string.task_option wraps at 85% of
        // background.e() and is centred on halfWidth at y 490.
        optionText = new b_2(0, 0, FontCache.getInstance().getMessageBoldFont(),
                activity.getString(R.string.task_option), // option
                new org.andengine.c.e.c(org.andengine.c.e.a_2.WORDS, background.e() * 0.85f, org.andengine.e.b_2.CENTER, 0),
                FontCache.getActivity().j());

        optionText.b(new org.andengine.e.d.a(0.29411764705882354f, 0.7058823529411765f, 0.6784313725490196f));
        optionText.c(halfWidth - optionText.e() * 0.5f, 490);
    }

    private void addChildren() {
        // The background goes first, then the slots, option text, title and close button. Stars
        // and task texts go to their slot's b() instead of the dialog's.
        b(background);
        b(taskSlot1);
        b(taskSlot2);
        b(taskSlot3);
        taskSlot1.b(stars1);
        taskSlot2.b(stars2);
        taskSlot3.b(stars3);
        taskSlot1.b(taskText1);
        taskSlot2.b(taskText2);
        taskSlot3.b(taskText3);
        b(optionText);
        b(titleText);
        b(closeButton);
    }

    /**
     * Reads the current level on every call, so the stars and descriptions match progress at the
     * moment the dialog opens. For requirement indices 0, 1 and 2, a() gets 1 when
     * isRequirementMet is true and 0 otherwise.
     */
    private void updateStars() {
        int levelIndex = GameProgress.getInstance().getCurrentLevel();
        LevelRequirements requirements = LevelRequirements.getInstance();

        stars1.a(requirements.isRequirementMet(activity, requirements.getRequirement(levelIndex, 0), levelIndex) ? 1 : 0);
        stars2.a(requirements.isRequirementMet(activity, requirements.getRequirement(levelIndex, 1), levelIndex) ? 1 : 0);
        stars3.a(requirements.isRequirementMet(activity, requirements.getRequirement(levelIndex, 2), levelIndex) ? 1 : 0);

        LevelRequirements.TaskRequirement task1 = requirements.getRequirement(levelIndex, 0);
        LevelRequirements.TaskRequirement task2 = requirements.getRequirement(levelIndex, 1);
        LevelRequirements.TaskRequirement task3 = requirements.getRequirement(levelIndex, 2);

        taskText1.a(task1.getDescription(activity));
        taskText2.a(task2.getDescription(activity));
        taskText3.a(task3.getDescription(activity));

        // Placement must follow the a() calls above, because the y offset reads each text's f()
        // after its new description is set. x is the star's p() plus 55, and y centres the text's
        // f() on the star's f().
        taskText1.c(stars1.p() + 55, stars1.q() + stars1.f() / 2 - taskText1.f() / 2);
        taskText2.c(stars2.p() + 55, stars2.q() + stars2.f() / 2 - taskText2.f() / 2);
        taskText3.c(stars3.p() + 55, stars3.q() + stars3.f() / 2 - taskText3.f() / 2);
    }

    /*
     *
     * Overriden methods
     *
     */

    @Override
    public void show(Bundle bundle) {
        // super.show runs first, then the content refresh, then touch registration;
        // unregisterTouchAreas removes the same areas.
        super.show(bundle);
        updateStars();
        registerTouchAreas();
    }

    @Override
    public void hide(Bundle bundle) {
        // Passes null to ModalDialog whatever bundle arrives, then resets the buttons of
        // ForegroundScene.
        super.hide(null);
        ForegroundScene.getInstance().resetButtons();
    }

    @Override
    public void registerTouchAreas() {
        // closeButton is cast to the scene's touch-area type before it is added, and touchArea is
        // added after it. unregisterTouchAreas removes the same two, so any area added here needs
        // a matching removal there.
        scene.a((org.andengine.c.b.d) closeButton);
        scene.a(touchArea);
    }

    @Override
    public void unregisterTouchAreas() {
        scene.b((org.andengine.c.b.d) closeButton);
        scene.b(touchArea);
    }

}
