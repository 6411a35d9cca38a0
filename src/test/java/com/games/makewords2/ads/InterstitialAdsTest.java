/*
 * Checks when the interstitial ad is loaded, shown and replaced. AdManager's private interstitial
 * field is read by reflection, and GameDialogs.showAd asks for a show. The harness's frames
 * advance the clock that decides whether enough time has passed. The Appodeal custom event is
 * driven directly with a label, as the ad SDK would drive it.
 */
package com.games.makewords2.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.appodeal.ads.Appodeal;
import com.games.makewords2.GameHarness;
import com.games.makewords2.customevent.AppodealCustomEvent;
import com.games.makewords2.manager.AdManager;
import com.games.makewords2.manager.GameDialogs;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** AdManager reads the wall clock; instrumented, it reads Robolectric's, which the harness's frames move. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.games.makewords2.manager.AdManager")
public class InterstitialAdsTest {
	/**
	 * Records, in order, each callback the custom event sends to its mediation listener.
	 */
	private final List<String> heard = new ArrayList<String>();
	private final CustomEventInterstitialListener mediation = new CustomEventInterstitialListener() {
		public void onAdLoaded() { heard.add("loaded"); }
		public void onAdFailedToLoad(int errorCode) { heard.add("failed " + errorCode); }
		public void onAdOpened() { heard.add("opened"); }
		public void onAdClosed() { heard.add("closed"); }
		public void onAdLeftApplication() { heard.add("left"); }
	};
	private GameHarness game;

	@Test
	public void anInterstitialLoadedOnResumeShowsWhenATaskDialogClosesAfterTheLabelsInterval() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("START_NUMBER", 1).commit();
		game = GameHarness.launch();
		// Taps OK until no tip dialog is left.
		while (game.shows("\"ОК\"")) {
			game.tap("\"ОК\"");
		}
		assertEquals("YOUR_APPODEAL_APP_KEY", Appodeal.getInitializedAppKey());
		InterstitialAd first = ad();
		assertTrue(first.isLoaded());

		// The ad SDK hands the Appodeal custom event its label: app key and interval.
		AppodealCustomEvent appodeal = new AppodealCustomEvent();
		// The label is the app key and the interval in ms, joined by |. Given an activity, the
		// custom event initialises Appodeal with that key.
		appodeal.requestInterstitialAd(game.activity, mediation, "test-app-key|4000", null, null);
		assertEquals("test-app-key", Appodeal.getInitializedAppKey());
		assertEquals(3, Appodeal.getInitializedAdTypes());
		appodeal.showInterstitial();
		game.frames(100);
		// With nothing loaded, showing sends no callback at all.
		assertTrue("Appodeal has nothing loaded: " + heard, heard.isEmpty());

		// The first tap at 49,372 opens the tasks dialog. Closing it with the second tap shows the
		// loaded ad and loads a new one.
		game.tap(49, 372);
		assertTrue(game.shows("\"Задания\""));
		game.tap(49, 372);
		assertFalse(first.isLoaded());
		InterstitialAd next = ad();
		assertNotSame(first, next);
		assertTrue(next.isLoaded());
	}

	@Test
	public void showingWaitsHalfTheIntervalFirstThenTheWholeAndFailedLoadsRetry() {
		game = GameHarness.launch();
		// An application context, not an activity, leaves Appodeal initialised with the key it
		// had.
		new AppodealCustomEvent().requestInterstitialAd(game.activity.getApplicationContext(), mediation, "other-key|4000", null, null);
		assertEquals("no activity, no initialising", "YOUR_APPODEAL_APP_KEY", Appodeal.getInitializedAppKey());
		InterstitialAd a = ad();
		// The first show needs half the interval since start: nothing shows at 1 s, but it does at
		// 2.1 s.
		showAd();
		assertTrue("1 s after start", a.isLoaded());
		game.frames(1100);
		showAd();
		assertFalse("2.1 s after start", a.isLoaded());
		game.frames(3000);
		InterstitialAd b = ad();
		assertTrue(b.isLoaded());
		// Later shows need the whole interval: 3 s after the last show is too early, 4.1 s is not.
		showAd();
		assertTrue("3 s after the last", b.isLoaded());
		game.frames(1100);

		// A no-fill failure replaces the ad at once, and the unloaded replacement is neither shown
		// nor replaced.
		fail(b, AdRequest.ERROR_CODE_NO_FILL);
		InterstitialAd c = ad();
		assertNotSame(b, c);
		assertFalse(c.isLoaded());
		showAd();
		assertSame("not loaded yet", c, ad());
		game.frames(50);
		showAd();
		assertFalse("4.1 s after the last", c.isLoaded());
		game.frames(50);

		// A network error drops the ad, and a new one appears only between 9.9 s and 10.1 s later.
		fail(ad(), AdRequest.ERROR_CODE_NETWORK_ERROR);
		assertNull(ad());
		game.frames(9900);
		assertNull(ad());
		game.frames(200);
		assertTrue(ad().isLoaded());
	}

	private void showAd() {
		GameDialogs.getInstance().showAd(game.activity);
	}

	private static InterstitialAd ad() {
		return (InterstitialAd) field(AdManager.getInstance(), "interstitial");
	}

	/** The ad SDK's part: the load of this ad fails. */
	private static void fail(InterstitialAd ad, int errorCode) {
		((AdListener) field(ad, "listener")).onAdFailedToLoad(errorCode);
	}

	private static Object field(Object owner, String name) {
		try {
			// getDeclaredField looks only at the object's own class, not its superclasses; a
			// missing field becomes an IllegalStateException.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
