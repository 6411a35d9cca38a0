// Stand-in for the Appodeal ad network: it never fills; initialize records what it was asked.
package com.appodeal.ads;

import android.app.Activity;

public class Appodeal {
	private static String appKey;
	private static int adTypes;

	public static void disableLocationPermissionCheck() {
	}

	public static void confirm(int adTypes) {
	}

	public static void initialize(Activity activity, String appKey, int adTypes) {
		Appodeal.appKey = appKey;
		Appodeal.adTypes = adTypes;
	}

	public static String getInitializedAppKey() {
		return appKey;
	}

	public static int getInitializedAdTypes() {
		return adTypes;
	}

	public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
	}

	public static void setSkippableVideoCallbacks(SkippableVideoCallbacks callbacks) {
	}

	public static boolean isLoaded(int adTypes) {
		// Never loaded here, unlike Appodeal, which reports whether such an ad is ready.
		return false;
	}

	public static boolean show(Activity activity, int adTypes) {
		return false;
	}
}
