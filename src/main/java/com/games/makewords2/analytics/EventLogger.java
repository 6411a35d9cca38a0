/*
 * Sends analytics events through the application's shared Tracker, randomly dropping a share of
 * hits per call. sendEvent is the send path used by the level, day and button helpers. The level
 * and day helpers first build an action prefixed with the stored test data version and a label
 * holding the number zero-padded to four digits. Each send casts the Activity's Application to
 * AnalyticsApplication.
 */
package com.games.makewords2.analytics;

import android.app.Activity;

import com.games.makewords2.manager.GameStorage;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Random;

public class EventLogger {

	/**
	 * nextFloat returns a value in [0, 1), so a hit is kept with probability about sampleRate. For
	 * example, 0.25 keeps roughly a quarter of hits, 1.0 keeps every hit, and 0 skips almost all
	 * of them.
	 */
	public static void sendSampledEvent(Activity activity, String category, String action, String label, Long value, float sampleRate) {
		Tracker tracker = ((AnalyticsApplication)activity.getApplication()).getTracker();
		Random rand = new Random(); 
		boolean skipHit = (rand.nextFloat() > sampleRate);
		if(!skipHit) {
			tracker.send(new HitBuilders.EventBuilder()
				.setCategory(category)
				.setAction(action)
				.setLabel(label)
				.setValue(value)
				.build());
		}
	}

    /**
     * The rate is fixed at 1.0, and nextFloat is always below 1.0, so the skip test never fires
     * and every call is sent.
     */
    public static void sendEvent(Activity activity, String category, String action, String label, Long value) {
        float sampleRate = 1.0f;
        Tracker tracker = ((AnalyticsApplication)activity.getApplication()).getTracker();
        Random rand = new Random();
        boolean skipHit = (rand.nextFloat() > sampleRate);
        if(!skipHit) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .setValue(value)
                    .build());
        }
    }

    public static void logLoadLevel(Activity activity, Long value) {
        int testDataVersion = GameStorage.getTestDataVersion(activity);
        // The prefix is the version followed by an underscore, so version 3 gives the action
        // "3_load_level".
        logLoadLevel(activity, value, "" + testDataVersion + "_");
    }

    public static void logLoadLevel(Activity activity, Long value, String testPrefix) {
        float sampleRate = 1.0f;
        Random rand = new Random();
        boolean skipHit = (rand.nextFloat() > sampleRate);
        if(!skipHit) {
            // Pads to four digits: 7 passes all three checks and becomes "0007", 42 becomes
            // "0042", 999 becomes "0999", and 1000 or more is left unchanged.
            String numStr = "" + value;
            if(value < 1000) {
                numStr = "0" + numStr;
            }
            if(value < 100) {
                numStr = "0" + numStr;
            }
            if(value < 10) {
                numStr = "0" + numStr;
            }
            String eventType = testPrefix + "load_level";
            String dataLabel = "level_" + numStr;
            EventLogger.sendEvent(activity, "data_action", eventType, dataLabel, value);
        }
    }

    public static void logCompleteLevel(Activity activity, Long value, Long wordsFound) {
        int testDataVersion = GameStorage.getTestDataVersion(activity);
        logCompleteLevel(activity, value, wordsFound, "" + testDataVersion + "_");
    }

    public static void logCompleteLevel(Activity activity, Long value, Long wordsFound, String testPrefix) {
        // Only about one call in ten gets past this check. The surviving call goes through
        // sendEvent, which then always sends it.
        float sampleRate = 0.1f;
        Random rand = new Random();
        boolean skipHit = (rand.nextFloat() > sampleRate);
        if(!skipHit) {
            String numStr = "" + value;
            if(value < 1000) {
                numStr = "0" + numStr;
            }
            if(value < 100) {
                numStr = "0" + numStr;
            }
            if(value < 10) {
                numStr = "0" + numStr;
            }
            String eventType = testPrefix + "complete_level";
            String dataLabel = "c_level_" + numStr;
            // The event value is wordsFound; the level number appears only in the label, for
            // example level 12 gives "c_level_0012".
            EventLogger.sendEvent(activity, "data_action", eventType, dataLabel, wordsFound);
        }
    }

	public static void logStartOnDay(Activity activity, Long value) {
        int testDataVersion = GameStorage.getTestDataVersion(activity);
		logStartOnDay(activity, value, testDataVersion + "_");
	}

    public static void logStartOnDay(Activity activity, Long value, String testPrefix) {
        // Sampled at about one call in ten, the same rate as logCompleteLevel.
        float sampleRate = 0.1f;
        Random rand = new Random();
        boolean skipHit = (rand.nextFloat() > sampleRate);
        if(!skipHit) {
            String numStr = "" + value;
            if(value < 1000) {
                numStr = "0" + numStr;
            }
            if(value < 100) {
                numStr = "0" + numStr;
            }
            if(value < 10) {
                numStr = "0" + numStr;
            }
            String eventType = testPrefix + "start_on_day";
            // The label is just the padded number, so day 5 gives "0005", and the event value is
            // fixed at 0.
            String dataLabel = "" + numStr;
            EventLogger.sendEvent(activity, "data_action", eventType, dataLabel, 0L);
        }
    }

    /**
     * Button presses go through sendEvent and are never sampled out. The button name becomes the
     * label, and the value defaults to 0.
     */
    public static void logButtonPress(Activity activity, String buttonName) {
        logButtonPress(activity, buttonName, 0L);
    }

    public static void logButtonPress(Activity activity, String buttonName, Long value) {
        EventLogger.sendEvent(activity, "ui_action", "button_press", buttonName, value);
    }
}
