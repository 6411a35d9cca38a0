/*
 * Base for dialogs that hold a scene, an activity and a position. It starts with c(false) and
 * d(true), and show and hide swap those two flags in opposite order before logging the class name.
 * Subclasses override the empty touch-area and onPrepare hooks.
 */
package com.games.makewords2.dialog;

import android.os.Bundle;
import android.util.Log;

import org.andengine.c.a_2;

public class ModalDialog extends a_2 {

    protected org.andengine.c.b.e scene;
    protected org.andengine.d.a.b activity;

    /**
     * Taken from BaseDialog, so log lines from this class appear under BaseDialog's simple name.
     */
    private static final String TAG = BaseDialog.class.getSimpleName();

    public ModalDialog(org.andengine.c.b.e scene, org.andengine.d.a.b activity, float x, float y) {
        super(x, y);
        this.scene = scene;
        this.activity = activity;

        c(false);
        d(true);
    }

    public void hide(Bundle args) {
        d(true);
        c(false);
        Log.d(TAG, "hide " + toString());
    }

    public void show(Bundle args) {
        d(false);
        c(true);
        Log.d(TAG, "show " + toString());
    }

    public void registerTouchAreas() {

    }

    public void unregisterTouchAreas() {

    }

    public void onPrepare() {

    }

    /**
     * The simple class name is what appears in the show and hide log lines, for example "show
     * AdsDialog".
     */
    public String toString() {
        return this.getClass().getSimpleName();
    }
}
