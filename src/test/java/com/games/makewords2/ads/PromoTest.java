/*
 * Serves a picture over HTTP on this machine and hands the promo custom event a label naming it.
 * It checks the social toggle, its badge, the promo dialog and its link. request polls the image
 * loader's state while sleeping and running frames, and reads the screen only once loading ends.
 */
package com.games.makewords2.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.games.makewords2.GameHarness;
import com.games.makewords2.analytics.AnalyticsApplication;
import com.games.makewords2.customevent.AndEngineCustomAdCustomEvent;
import com.games.makewords2.widget.RemoteImageLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The remote promo behind the social toggle, its picture served from this machine. */
@RunWith(RobolectricTestRunner.class)
public class PromoTest {
	private HttpServer server;
	private GameHarness game;
	private final List<Integer> failures = new ArrayList<Integer>();

	@Before
	public void serve() throws Exception {
		byte[] png;
		// The promo picture is the app's own coin asset.
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("gfx/coin.png")) {
			png = in.readAllBytes();
		}
		// Port 0 lets the system pick a free port, which url reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Only /promo.png has a handler; other paths such as /missing.png get a 404.
		server.createContext("/promo.png", exchange -> {
			exchange.sendResponseHeaders(200, png.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(png);
			}
		});
		server.start();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("START_NUMBER", 1).commit();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void aLoadedPromoShowsTheSocialToggleWhoseDialogOpensItsLink() throws Exception {
		open();
		String link = url("/game");
		request(url("/promo.png"), link);
		// The custom event reports no fill to the ad SDK even when the promo has loaded.
		assertEquals("never an interstitial", AdRequest.ERROR_CODE_NO_FILL, (int) failures.get(0));
		// Frame 0 of the toggle shows, with message_circle2 beside it.
		assertTrue(game.shows("ui_social.png#0"));
		assertTrue(game.shows("message_circle2.png"));

		game.tap("ui_social.png");
		// Opening the dialog clears the badge.
		assertFalse(game.shows("message_circle2.png"));
		assertTrue(game.shows("sprite stream"));
		assertTrue(game.shows("\"Слова три\""));
		assertTrue(game.shows("\"Новая игра\""));
		game.tap("\"Играть\"");
		// Play fires a VIEW intent for the link and logs two button presses.
		assertTrue(game.screen().contains("intent android.intent.action.VIEW " + link));
		assertTrue(pressed("show_message_ads_promo1_false"));
		assertTrue(pressed("ads_click_promo1"));

		game.restart();
		dismissTips();
		request(url("/promo.png"), link);
		assertTrue(game.shows("ui_social.png#0"));
		// After a restart the same promo shows the toggle without the badge, since it was opened
		// before.
		assertFalse("seen", game.shows("message_circle2.png"));
	}

	@Test
	public void aPromoWhosePictureIsMissingOrWhoseLabelIsShortLeavesTheToggleHidden() throws Exception {
		open();
		request(url("/missing.png"), url("/game"));
		assertFalse(game.shows("ui_social.png"));
		// A label with only four fields, lacking button, picture and link, also leaves the toggle
		// hidden.
		request("60000|promo1|Новая игра|Слова три");
		assertFalse(game.shows("ui_social.png"));
	}

	private void open() {
		game = GameHarness.launch();
		dismissTips();
	}

	private void dismissTips() {
		while (game.shows("\"ОК\"")) {
			game.tap("\"ОК\"");
		}
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** The ad SDK's part: it hands the custom event its label (interval|hint|label|title|caption|picture|link). */
	private void request(String picture, String link) throws InterruptedException {
		request("60000|promo1|Новая игра|Слова три|Играть|" + picture + "|" + link);
	}

	private void request(String label) throws InterruptedException {
		new AndEngineCustomAdCustomEvent().requestInterstitialAd(game.activity, new CustomEventInterstitialListener() {
			public void onAdLoaded() {}
			public void onAdFailedToLoad(int errorCode) { failures.add(errorCode); }
			public void onAdOpened() {}
			public void onAdClosed() {}
			public void onAdLeftApplication() {}
		}, label, null, null);
		// Waits up to 500 rounds of 10 ms while the loader is loading, running 50 ms of frames
		// each round so its result reaches the scene.
		for (int i = 0; i < 500 && RemoteImageLoader.getInstance().getState() == RemoteImageLoader.STATE_LOADING; i++) {
			Thread.sleep(10);
			game.frames(50);
		}
		game.frames(200);
	}

	private boolean pressed(String label) {
		for (Map<String, String> hit : ((AnalyticsApplication) game.activity.getApplication()).getTracker().getHits()) {
			// ea and el are the Measurement Protocol fields for event action and event label.
			if ("button_press".equals(hit.get("ea")) && label.equals(hit.get("el"))) {
				return true;
			}
		}
		return false;
	}
}
