/*
 * Lazily builds one analytics Tracker for the whole application on first request. At that moment
 * it also installs an ExceptionReporter as the default uncaught-exception handler, and the
 * reporter formats crashes with StackTraceExceptionParser. EventLogger reaches this tracker by
 * casting an Activity's Application to this class.
 */
package com.games.makewords2.analytics;

import android.app.Application;

import com.games.makewords2.R;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsApplication extends Application {
	private Tracker tracker;

	/**
	 * Synchronized so that concurrent first calls build the tracker and install the reporter only
	 * once. Later calls return the cached instance.
	 */
	synchronized public Tracker getTracker() {
		if (tracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			tracker = analytics.newTracker(R.xml.global_tracker);
			// Enable Activity tracking.
			tracker.enableAutoActivityTracking(true);

			// Enable uncaught exception crash reporting
			ExceptionReporter exceptionReporter = new ExceptionReporter(
					tracker, Thread.getDefaultUncaughtExceptionHandler(),
					getApplicationContext());
			// The previous default handler was handed to the reporter above, so it is kept as the
			// reporter's delegate rather than discarded.
			Thread.setDefaultUncaughtExceptionHandler(exceptionReporter);
			// Create new parser
			StackTraceExceptionParser stackTraceExceptionParser = new StackTraceExceptionParser();
			// Set parser in exception reporter
			exceptionReporter.setExceptionParser(stackTraceExceptionParser);
		}
		return tracker;
	}
}
