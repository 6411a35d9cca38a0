package com.games.makewords2.manager;

import android.os.Bundle;
import android.util.Log;

import com.games.makewords2.dialog.AdsDialog;
import com.games.makewords2.dialog.DialogTab;
import com.games.makewords2.dialog.ModalDialog;
import com.games.makewords2.dialog.StatsScene;
import com.games.makewords2.dialog.TasksDialog;

import java.util.ArrayList;

import org.andengine.b.a_2;

/**
 * Creates and manages dialogs
 */
public class DialogManager {

    private static final String TAG = GameDialogs.class.getSimpleName();
    private static DialogManager instance;
    private AdsDialog socialDialog;
    private TasksDialog tasksDialog;
    private StatsScene statsDialog;

    private org.andengine.d.a.b activity;
    private ArrayList<ModalDialog> dialogStack = new ArrayList<>();

    private DialogManager() {

    }

    public static DialogManager getInstance() {

        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    /**
     * Drops the stack and all dialog references. createAllDialogs must run again before a dialog
     * can be shown.
     */
    public static void reset() {
        DialogManager.instance = new DialogManager();
    }

    /**
     * Makes one dialog per DialogTab value, and each call replaces the previous one for that tab.
     */
    public void createAllDialogs(org.andengine.d.a.b activity, org.andengine.c.b.e scene, a_2 engine) {
        for (DialogTab tab : DialogTab.values()) {
            createDialog(activity, scene, engine, tab);
        }
    }

    public void createDialog(org.andengine.d.a.b activity, org.andengine.c.b.e scene, a_2 engine, DialogTab tab) {
        // Stores the activity that dismissTopDialog and hideTopDialog use later.
        this.activity = activity;
        ModalDialog dialog = null;
        switch (tab) {
            case Tasks:
                tasksDialog = new TasksDialog(scene, activity);
                dialog = tasksDialog;
                break;
            case Social:
                socialDialog = new AdsDialog(scene, activity);
                dialog = socialDialog;
                break;
            case Stats:
                statsDialog = new StatsScene(scene, activity);
                dialog = statsDialog;
                break;
        }
        // A tab without a case returns here without touching the scene.
        if (dialog == null) return;

        scene.b(dialog);
    }

    /**
     * Removes the top n entries from the top down and calls onPrepare on each. Nothing changes
     * when n is 0 or less, or when n is larger than the stack. For example, with size 3 and n = 2,
     * indices 2 and 1 are removed.
     */
    private void closeTopDialogs(int numberOfDialogs) {
        if (numberOfDialogs > 0 && dialogStack.size() >= numberOfDialogs) {
            int startIndex = dialogStack.size() - numberOfDialogs;
            for (int k = dialogStack.size() - 1; k >= startIndex; k--) {
                ModalDialog dialog = dialogStack.remove(k);
                dialog.onPrepare();
            }
        }
    }

    public void showDialog(DialogTab tab, int dialogsToClose) {
        showDialogWithArgs(tab, dialogsToClose, null, null);
    }

    /**
     * Order: the current top is hidden but kept, then dialogsToClose entries are removed, then the
     * new dialog is pushed and shown. An unknown tab returns before any change.
     */
    public void showDialogWithArgs(DialogTab tab, int dialogsToClose, Bundle showArgs, Bundle hideArgs) {
        // No modification to the dialog stack is allowed while an animation is in progress
        ModalDialog newDialog;
        Log.v(TAG, "Show dialog " + tab.toString());
        if (dialogsToClose < 0) dialogsToClose = 0;
        if (AnimationState.getInstance().isAnimationInProgress()) {
            Log.v(TAG, "ANIMATION IN PROGRESS");
            return;
        } else {
            switch (tab) {
                case Stats:
                    newDialog = statsDialog;
                    break;
                case Tasks:
                    newDialog = tasksDialog;
                    break;
                case Social:
                    newDialog = socialDialog;
                    break;
                default:
                    return;
            }
            // When dialogsToClose is 1 or more, the top that was just hidden is also the first one
            // removed.
            hideTopDialog(hideArgs);
            closeTopDialogs(dialogsToClose);
            pushDialog(newDialog, showArgs);
        }
    }

    /**
     * Closes the top dialog of the stack.
     *
     * @return <code>true</code>, when there was a dialog that could be closed or an animation is in progress.
     */
    public boolean closeDialog() {
        return dismissTopDialog(null, null);
    }

    /**
     * Closes the top dialog of the stack.
     *
     * @param newDialogArgs not used
     * @param oldDialogArgs arguments which will be passed to the closing dialog
     * @return <code>true</code>, when there was a dialog that could be closed or an animation is in progress.
     */
    public boolean dismissTopDialog(Bundle newDialogArgs, Bundle oldDialogArgs) {
        // Returns false only when the stack is empty and no animation is running. During an
        // animation it reports success without changing anything.
        boolean hideAccepted = false;
        // No modification to the dialog stack is allowed while an animation is in progress
        if (AnimationState.getInstance().isAnimationInProgress()) {
            return true;
        }
        if (dialogStack.size() > 0) {
            final ModalDialog lastDialog = dialogStack.remove(dialogStack.size() - 1);
            // The removed dialog's unregisterTouchAreas is handed to the engine as a Runnable, and hide is then
            // called directly.
            activity.a(new Runnable() {
                @Override
                public void run() {
                    lastDialog.unregisterTouchAreas();
                }
            });
            lastDialog.hide(oldDialogArgs);
            hideAccepted = true;
        }
        return hideAccepted;
    }

    /**
     * Shows the given dialog
     */
    private void pushDialog(ModalDialog newDialog, Bundle args) {
        Log.v(TAG, "addNewDialog " + newDialog.toString());
        if (newDialog != null) {
            dialogStack.add(newDialog);
            newDialog.show(args);
        }
    }

    /**
     * Hides the top dialog of the stack without removing it
     */
    private void hideTopDialog(Bundle args) {
        // Needs the activity stored by createDialog. With an empty stack it does nothing.
        if (dialogStack.size() > 0) {
            final ModalDialog topDialog = dialogStack.get(dialogStack.size() - 1);
            activity.a(new Runnable() {
                                     @Override
                                     public void run() {
                                         topDialog.unregisterTouchAreas();
                                     }
                                 }
            );
            topDialog.hide(args);
        }
    }

}
