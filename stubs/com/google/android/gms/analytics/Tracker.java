// Stand-in for Google Analytics' Tracker: keeps every hit it is sent, so tests can read them.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
	private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

	public void enableAutoActivityTracking(boolean enabled) {
	}

	public synchronized void send(Map<String, String> hit) {
		// Kept in memory here; the library dispatches hits.
		hits.add(new HashMap<String, String>(hit));
	}

	public synchronized List<Map<String, String>> getHits() {
		return new ArrayList<Map<String, String>>(hits);
	}
}
