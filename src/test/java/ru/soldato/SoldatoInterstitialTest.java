/*
 * Tests SoldatoInterstitialAd by playing its WebViewClient callbacks by hand. load() builds an ad
 * for a unit id, logs every listener event in heard and calls loadAd, which points the ad's web
 * view at the unit's click address. The test then reports page starts, finishes and errors as a
 * web view would, and builds the SoldatoInterstitialActivity that show() starts from the intent
 * left on the test activity.
 */
package ru.soldato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The test plays the ad web view's page callbacks; Robolectric's web view loads nothing. */
@RunWith(RobolectricTestRunner.class)
public class SoldatoInterstitialTest {
	/**
	 * JUnit makes a new instance per test, so each test has its own activity and an empty heard.
	 */
	private final Activity app = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> heard = new ArrayList<String>();

	private SoldatoInterstitialAd load(String adUnitId) {
		SoldatoInterstitialAd ad = new SoldatoInterstitialAd(app);
		ad.setAdUnitId(adUnitId);
		ad.setInterstitialListener(new SoldatoInterstitialListener() {
			public void onAdLoaded() { heard.add("loaded"); }
			public void onAdFailedToLoad(SoldatoErrorCode errorCode) { heard.add("failed " + errorCode); }
			public void onAdOpened() { heard.add("opened"); }
			public void onAdClosed() { heard.add("closed"); }
		});
		ad.loadAd();
		return ad;
	}

	private static WebView web(SoldatoInterstitialAd ad) {
		// The cast requires getAdWebView to return the WebView the client is attached to; a reload
		// may replace it, so callers fetch it afresh each time.
		return (WebView) ad.getAdWebView();
	}

	private static WebViewClient client(SoldatoInterstitialAd ad) {
		return shadowOf(web(ad)).getWebViewClient();
	}

	/**
	 * Only isForMainFrame varies, to tell a failure of the page itself from a missing resource.
	 */
	private static WebResourceRequest request(boolean mainFrame) {
		return new WebResourceRequest() {
			public Uri getUrl() { return Uri.parse("http://promo.example/favicon.ico"); }
			public boolean isForMainFrame() { return mainFrame; }
			public boolean isRedirect() { return false; }
			public boolean hasGesture() { return false; }
			public String getMethod() { return "GET"; }
			public Map<String, String> getRequestHeaders() { return Map.of(); }
		};
	}

	@Test
	public void aLoadedAdShowsInItsActivityAndReportsOpenedAndClosed() {
		SoldatoInterstitialAd ad = load("unit-7");
		assertEquals("http://adserver.example/clck/unit-7", shadowOf(web(ad)).getLastLoadedUrl());
		client(ad).onPageStarted(web(ad), "http://adserver.example/clck/unit-7", null);
		// A finished page on the ad server itself does not count as loaded yet; the load is
		// reported once a page on another host finishes.
		client(ad).onPageFinished(web(ad), "http://adserver.example/clck/unit-7");
		assertFalse(ad.isLoaded());
		client(ad).onPageStarted(web(ad), "http://promo.example/ad", null);
		client(ad).onPageFinished(web(ad), "http://promo.example/ad");
		assertTrue(ad.isLoaded());
		assertEquals(List.of("loaded"), heard);

		ad.show();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(SoldatoInterstitialActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<SoldatoInterstitialActivity> shown = Robolectric.buildActivity(SoldatoInterstitialActivity.class, intent).setup();
		// The ad stays hidden while the activity comes up and turns visible, with opened reported,
		// only after about 900 ms on the main looper.
		assertEquals(View.INVISIBLE, web(ad).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertEquals(View.VISIBLE, web(ad).getVisibility());
		assertEquals(List.of("loaded", "opened"), heard);
		ad.getCloseButton().performClick();
		assertTrue(shown.get().isFinishing());
		shown.pause().stop().destroy();
		// closed comes only when the activity is destroyed, after the close button has finished
		// it.
		assertEquals(List.of("loaded", "opened", "closed"), heard);

		heard.clear();
		ad = load("unit-8");
		// A finish alone, with no page start before it, is enough to load.
		client(ad).onPageFinished(web(ad), "http://promo.example/ad");
		ad.show();
		shown = Robolectric.buildActivity(SoldatoInterstitialActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		ad.getCloseButton().performClick();
		shown.pause().stop().destroy();
		// Closed before its delay ran out, the ad never reports opened, even once the delay
		// passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertEquals("closed before it showed", List.of("loaded", "closed"), heard);
	}

	@Test
	public void loadsFailOnFilteredHostsNetworkErrorsAndRepeatedUnknownHosts() {
		try {
			// Loading without an ad unit id throws IllegalStateException at once.
			new SoldatoInterstitialAd(app).loadAd();
			fail("no ad unit id");
		} catch (IllegalStateException expected) {
		}
		SoldatoInterstitialAd ad = load("unit-1");
		// A page starting on a filtered host fails the load with NO_FILL at once.
		client(ad).onPageStarted(web(ad), "http://filtered.com/x", null);
		assertEquals(List.of("failed NO_FILL"), heard);
		ad = load("unit-2");
		// A host lookup error on the click address fails with NETWORK_ERROR.
		client(ad).onReceivedError(web(ad), WebViewClient.ERROR_HOST_LOOKUP, "no host", "http://adserver.example/clck/unit-2");
		assertEquals(List.of("failed NO_FILL", "failed NETWORK_ERROR"), heard);
		ad = load("unit-4");
		client(ad).onPageFinished(web(ad), "http://promo.example/ad");
		WebResourceResponse notFound = new WebResourceResponse("image/png", null, 404, "Not Found", Map.of(), null);
		// An HTTP error for a resource that is not the main frame is ignored, but one for the main
		// frame fails even an ad already reported loaded.
		client(ad).onReceivedHttpError(web(ad), request(false), notFound);
		assertEquals("a missing picture of the page", List.of("failed NO_FILL", "failed NETWORK_ERROR", "loaded"), heard);
		client(ad).onReceivedHttpError(web(ad), request(true), notFound);
		assertEquals(List.of("failed NO_FILL", "failed NETWORK_ERROR", "loaded", "failed NETWORK_ERROR"), heard);

		heard.clear();
		ad = load("unit-3");
		// Twice, a page on an unknown host makes the ad swap in a new web view and reload the
		// click address without telling the listener; the third time fails with UNKNOWN.
		for (int attempt = 1; attempt < 3; attempt++) {
			WebView before = web(ad);
			client(ad).onPageStarted(before, "http://elsewhere.example/", null);
			assertNotSame("reloaded", before, web(ad));
			assertEquals("http://adserver.example/clck/unit-3", shadowOf(web(ad)).getLastLoadedUrl());
		}
		assertEquals(List.of(), heard);
		client(ad).onPageStarted(web(ad), "http://elsewhere.example/", null);
		assertEquals(List.of("failed UNKNOWN"), heard);
		assertFalse(ad.isLoaded());
	}

	@Test
	public void theAdActivityFinishesAtOnceWithoutAKnownAdUnitId() {
		// With no extra, and with an id that no ad holds, the activity finishes during setup.
		assertTrue(Robolectric.buildActivity(SoldatoInterstitialActivity.class).setup().get().isFinishing());
		Intent unknown = new Intent(app, SoldatoInterstitialActivity.class).putExtra(SoldatoInterstitialActivity.SOLDATO_AD_UNIT_ID, "none");
		assertTrue(Robolectric.buildActivity(SoldatoInterstitialActivity.class, unknown).setup().get().isFinishing());
	}
}
