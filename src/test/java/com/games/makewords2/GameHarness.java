/*
 * Launches GameActivity with a fake store service bound to the billing intent, then advances the
 * main looper in 50 ms steps so engine frames, posted callbacks and background billing replies all
 * run. Input goes in as raw touch actions and back-key events. The screen is read as text lines:
 * the engine's render, the latest alert and any activities started. find parses the placement at
 * the end of those lines, so items can be tapped by their text. resetSingletons must run before
 * each launch so static state from an earlier test does not carry over.
 */
package com.games.makewords2;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.android.vending.billing.StoreService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Runs GameActivity under Robolectric as a device would: the store installed, frames on the main looper, touches and keys. */
public class GameHarness {
	/**
	 * Matches the placement at a line's end, for example " at 100,-20 size 60x40" gives x 100, y
	 * -20, width 60 and height 40; coordinates may be negative.
	 */
	private static final Pattern PLACE = Pattern.compile(" at (-?\\d+),(-?\\d+) size (\\d+)x(\\d+)$");

	/**
	 * Handed to bindService for the billing intent; tests add owned purchases to it.
	 */
	public final StoreService store = new StoreService();
	public ActivityController<GameActivity> controller;
	public GameActivity activity;

	/** A fresh process: the project's singletons dropped, the store's billing service reachable, the activity launched. */
	public static GameHarness launch() {
		resetSingletons();
		GameHarness game = new GameHarness();
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// Any bind of exactly this intent now connects to the fake store instead of failing.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), game.store);
		game.start();
		return game;
	}

	private void start() {
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		// A second of frames lets start-up work finish before a test looks.
		frames(1000);
	}

	/** The user closes and reopens the app in the same process. */
	public void restart() {
		// The store and the static singletons are kept, so the new activity sees what the process
		// kept.
		controller.pause().stop().destroy();
		start();
	}

	/** Lets the main looper run (engine frames, posted callbacks, background billing replies) for this long. */
	public void frames(long millis) {
		// Runs in 50 ms slices, so 1000 means 20 slices, and a partial slice counts whole: 120
		// runs 3. The short sleep gives background threads time to post their replies.
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Press, 50 ms, release, then a second of frames, so the engine sees a tap and finishes
	 * reacting to it.
	 */
	public void tap(float x, float y) {
		activity.i().onTouch(0, x, y);
		frames(50);
		activity.i().onTouch(1, x, y);
		frames(1000);
	}

	/**
	 * Five move events at equal fractions of the path, 20 ms apart: from x 0 to 100 they land at
	 * 20, 40, 60, 80 and 100.
	 */
	public void swipe(float x1, float y1, float x2, float y2) {
		activity.i().onTouch(0, x1, y1);
		for (int step = 1; step <= 5; step++) {
			frames(20);
			activity.i().onTouch(2, x1 + (x2 - x1) * step / 5, y1 + (y2 - y1) * step / 5);
		}
		activity.i().onTouch(1, x2, y2);
		frames(1000);
	}

	public void back() {
		// Both down and up are sent, as a real key press would.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(1000);
	}

	/** What the screen shows: the engine's scene and HUD, a shown alert, and the activities started since the last look. */
	public List<String> screen() {
		// A copy of the render, so adding the alert and intent lines leaves the engine's list
		// unchanged.
		List<String> lines = new ArrayList<String>(activity.i().render());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		if (alert != null && alert.isShowing()) {
			lines.add("alert \"" + shadowOf(alert).getTitle() + "\" \"" + shadowOf(alert).getMessage() + "\"");
		}
		// Draining the started activities means each intent shows in only one call to screen.
		for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
			lines.add("intent " + describe(intent));
		}
		return lines;
	}

	private static String describe(Intent intent) {
		// A chooser wraps its target in EXTRA_INTENT, and that target is described after an arrow,
		// recursively.
		Intent target = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		String text = intent.getAction() + (intent.getData() != null ? " " + intent.getData() : "")
				+ (intent.getComponent() != null ? " " + intent.getComponent().getClassName() : "");
		if (intent.getStringExtra(Intent.EXTRA_TEXT) != null) {
			text += " \"" + intent.getStringExtra(Intent.EXTRA_TEXT) + "\"";
		}
		return target == null ? text : text + " -> " + describe(target);
	}

	/** The centre of the first shown item whose line holds this text, or null. */
	public float[] find(String text) {
		for (String line : activity.i().render()) {
			Matcher m = PLACE.matcher(line);
			// The first line holding the text that also has a placement wins; at 10,20 size 100x50
			// gives the centre 60, 45.
			if (line.contains(text) && m.find()) {
				return new float[] { Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(3)) / 2f,
						Integer.parseInt(m.group(2)) + Integer.parseInt(m.group(4)) / 2f };
			}
		}
		return null;
	}

	public void tap(String text) {
		float[] centre = find(text);
		if (centre == null) {
			// The failure lists the whole screen, showing what was there instead.
			throw new AssertionError("not on screen: " + text + "\n" + String.join("\n", screen()));
		}
		tap(centre[0], centre[1]);
	}

	public boolean shows(String text) {
		return find(text) != null;
	}

	/** Singletons live as long as the process; each test starts a new one. */
	public static void resetSingletons() {
		// In these classes every static field that is neither final nor primitive is set to null,
		// lazily built singletons and caches alike; static finals and primitives keep their
		// values.
		String[] names = { "dialog.StartScene", "dialog.WaitDialog", "dialog.ResultDialog", "dialog.MenuDialog",
				"dialog.GameScene", "dialog.StoreDialog", "WordRepository", "ForegroundScene", "manager.UiTextures",
				"manager.FontCache", "manager.LevelRegistry", "manager.ResourceCache", "manager.GameStorage",
				"manager.DialogManager", "manager.GameProgress", "widget.RemoteImageLoader", "analytics.SessionTimer" };
		try {
			for (String name : names) {
				for (Field field : Class.forName("com.games.makewords2." + name).getDeclaredFields()) {
					int mod = field.getModifiers();
					if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && !field.getType().isPrimitive()) {
						field.setAccessible(true);
						field.set(null, null);
					}
				}
			}
			// These two get a fresh instance from their private no-argument constructor instead of
			// null, so their instance field is never empty.
			for (String name : new String[] { "manager.AdManager", "manager.GameDialogs" }) {
				Class<?> type = Class.forName("com.games.makewords2." + name);
				Field field = type.getDeclaredField("instance");
				field.setAccessible(true);
				java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
				constructor.setAccessible(true);
				field.set(null, constructor.newInstance());
			}
		} catch (ReflectiveOperationException e) {
			// A renamed class or a missing field fails the test at once.
			throw new IllegalStateException(e);
		}
	}
}
