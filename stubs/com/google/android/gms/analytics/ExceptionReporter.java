// Stand-in for Google Analytics' ExceptionReporter: sends an exception hit, then hands the throwable on.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
	private final Tracker tracker;
	private final Thread.UncaughtExceptionHandler previous;
	private ExceptionParser parser;

	public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler previous, Context context) {
		this.tracker = tracker;
		this.previous = previous;
	}

	public void setExceptionParser(ExceptionParser parser) {
		this.parser = parser;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		Map<String, String> hit = new HashMap<String, String>();
		hit.put("t", "exception");
		// Without a parser this sends toString(), where the library falls back to its standard
		// exception parser.
		hit.put("exd", parser != null ? parser.getDescription(thread.getName(), throwable) : throwable.toString());
		hit.put("exf", "1");
		tracker.send(hit);
		if (previous != null) {
			previous.uncaughtException(thread, throwable);
		}
	}
}
