/*
 * Measures play time as a lazily created process-wide singleton: start stores the monotonic
 * elapsed-realtime clock, reset just starts again, and getElapsedMillis subtracts that mark from
 * the clock now.
 */
package com.games.makewords2.analytics;

import android.os.SystemClock;

/**
 * Times the play session: started on every resume and reset for a new game or a completed level.
 */
public class SessionTimer {
	private static SessionTimer instance;

	private long startTime;

	public static SessionTimer getInstance() {
		if (instance == null) {
			instance = new SessionTimer();
		}
		return instance;
	}

	public void start() {
		startTime = SystemClock.elapsedRealtime();
	}

	public void reset() {
		start();
	}

	public long getElapsedMillis() {
		// Before any start, startTime is 0, so the result is the whole time since boot.
		return SystemClock.elapsedRealtime() - startTime;
	}
}
