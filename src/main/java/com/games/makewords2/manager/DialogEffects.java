/*
 * Gives callers one shared instance that attaches a new org.andengine.c.a.g to a dialog through
 * its a method. That object is built from 0.5f, two values taken from GameActivity.screenWidth,
 * the caller's listener and either showEffect or hideEffect. The two-argument overloads pass
 * false, so dialog.B() runs first only when a caller asks for it.
 */
package com.games.makewords2.manager;

import android.util.Log;

import com.games.makewords2.GameActivity;

import org.andengine.c.a_2;

public class DialogEffects {

	private static DialogEffects instance = new DialogEffects();

	private DialogEffects() {
	}

	public static DialogEffects getInstance() {
		return instance;
	}

	public static final org.andengine.e.h.a.g entranceEffect = org.andengine.e.h.a.c.a();
	public static final org.andengine.e.h.a.g showEffect = org.andengine.e.h.a.b.a();
	public static final org.andengine.e.h.a.g exitEffect = org.andengine.e.h.a.c.a();
	public static final org.andengine.e.h.a.g hideEffect = org.andengine.e.h.a.a.a();
	public static final org.andengine.e.h.a.g idleEffect = org.andengine.e.h.a.d.a();

	public void showDialog(a_2 dialog, org.andengine.c.a.f.a listener) {
		showDialog(dialog, listener, false);
	}

	public void showDialog(a_2 dialog, org.andengine.c.a.f.a listener, boolean resetModifiers) {
		if (resetModifiers) {
			dialog.B();
		}
		// Passes screenWidth then 0; hideDialog passes 0 then -screenWidth, so the values used for
		// hiding mirror these.
		dialog.a(new org.andengine.c.a.g(0.5f, GameActivity.screenWidth, 0, 0, 0, listener, showEffect));
		Log.d("ShowDialog", dialog.getClass().getCanonicalName() + "effect");
	}

	public void hideDialog(a_2 dialog, org.andengine.c.a.f.a listener) {
		hideDialog(dialog, listener, false);
	}

	public void hideDialog(a_2 dialog, org.andengine.c.a.f.a listener, boolean resetModifiers) {
		if (resetModifiers) {
			dialog.B();
		}
		dialog.a(new org.andengine.c.a.g(0.5f, 0, -GameActivity.screenWidth, 0, 0, listener, hideEffect));
		Log.d("HideDialog", dialog.getClass().getCanonicalName() + "effect");
	}
}
