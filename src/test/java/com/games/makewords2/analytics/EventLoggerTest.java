/*
 * Checks the hits the analytics tracker records: level-load events prefixed by the player's test
 * group, zero-padded labels and sampling by rate. It also checks the report of an uncaught
 * exception. events filters the tracker's hits by action and renders category, label and value.
 */
package com.games.makewords2.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.games.makewords2.GameHarness;
import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EventLoggerTest {
	private Tracker tracker() {
		return ((AnalyticsApplication) RuntimeEnvironment.getApplication()).getTracker();
	}

	/** The events with this action, each as "category label value". */
	private List<String> events(String action) {
		List<String> events = new ArrayList<String>();
		for (Map<String, String> hit : tracker().getHits()) {
			if (action.equals(hit.get("ea"))) {
				events.add(hit.get("ec") + " " + hit.get("el") + " " + hit.get("ev"));
			}
		}
		return events;
	}

	@Test
	public void openingALevelLogsItsLoadUnderThePlayersTestGroup() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("START_NUMBER", 1).putInt("TEST_DATA_VERSION", 101).commit();
		GameHarness.launch();
		// TEST_DATA_VERSION 101 becomes the 101_ prefix, and the first level loads as level_0000
		// with value 0.
		assertEquals(List.of("data_action level_0000 0"), events("101_load_level"));
	}

	@Test
	public void eventsCarryZeroPaddedLabelsAndSampledOnesKeepTheirShare() {
		// A bare activity is enough to log with, with no game launch needed.
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		EventLogger.logLoadLevel(activity, 45L, "2_");
		EventLogger.logLoadLevel(activity, 123L, "2_");
		EventLogger.logLoadLevel(activity, 1234L, "2_");
		// Labels pad the number to four digits: 45 becomes 0045, while 1234 already has four.
		assertEquals(List.of("data_action level_0045 45", "data_action level_0123 123", "data_action level_1234 1234"),
				events("2_load_level"));
		EventLogger.logButtonPress(activity, "rate_button");
		assertEquals(List.of("ui_action rate_button 0"), events("button_press"));
		// A rate of 1 always sends, and 0 never does.
		EventLogger.sendSampledEvent(activity, "c", "always", "l", 5L, 1f);
		EventLogger.sendSampledEvent(activity, "c", "never", "l", 5L, 0f);
		assertEquals(List.of("c l 5"), events("always"));
		assertEquals(List.of(), events("never"));

		for (int i = 0; i < 300; i++) {
			EventLogger.logCompleteLevel(activity, 12L, 40L, "2_");
			EventLogger.logStartOnDay(activity, 5L, "2_");
		}
		for (String[] sampled : new String[][] { { "2_complete_level", "data_action c_level_0012 40" },
				{ "2_start_on_day", "data_action 0005 0" } }) {
			List<String> kept = events(sampled[0]);
			// At a rate of 0.1 about 30 of 300 are expected; the bounds 5 and 80 leave wide room
			// for chance, and every kept hit must be identical.
			assertTrue(sampled[0] + " kept " + kept.size() + " of 300 at a rate of 0.1", kept.size() > 5 && kept.size() < 80);
			assertEquals(sampled[1], kept.get(0));
			assertEquals(1, new HashSet<String>(kept).size());
		}
	}

	@Test
	public void anUncaughtExceptionIsReportedWithItsStackTraceAndHandedOn() {
		Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
		final List<Throwable> handedOn = new ArrayList<Throwable>();
		Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn.add(throwable));
		try {
			// Getting the tracker first makes the application install its handler around the one
			// set above.
			tracker();
			IllegalStateException crash = new IllegalStateException("crash");
			// The crash is recorded as an exception hit and still reaches the test's handler.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
			assertEquals(List.of(crash), handedOn);
			Map<String, String> hit = tracker().getHits().get(0);
			assertEquals("exception", hit.get("t"));
			String description = hit.get("exd");
			assertTrue(description, description.startsWith("Thread: " + Thread.currentThread().getName()
					+ ", Exception: java.lang.IllegalStateException: crash\n\tat com.games.makewords2.analytics.EventLoggerTest."));
		} finally {
			// Restores the default handler so later tests run with it.
			Thread.setDefaultUncaughtExceptionHandler(original);
		}
	}
}
