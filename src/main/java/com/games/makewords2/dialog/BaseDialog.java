/*
 * Base for dialogs that begin with c(false). show and hide set c to true or false, run the onShow
 * or onHide hook, and log the concrete class name. Subclasses override the empty hooks and
 * onBackPressed.
 */
package com.games.makewords2.dialog;

import android.util.Log;

import org.andengine.c.a_2;

public class BaseDialog extends a_2 {
    public BaseDialog() {
        c(false);
    }

    public void show() {
        c(true);
        onShow();
        Log.d("ShowDialog", this.getClass().getCanonicalName());
    }

    public void hide() {
        c(false);
        onHide();
        Log.d("HideDialog", this.getClass().getCanonicalName());
    }

    public void onShow() {

    }

    public void onHide() {

    }

    public void onBackPressed() {
        Log.d("onBackPressed", this.getClass().getCanonicalName());
    }
}
