/*
 * Shows interstitial ads no more often than a set interval and holds at most one InterstitialAd
 * reference at a time. loadAd creates and requests an ad only when none is held. showAd shows it
 * if it is loaded and enough time has passed, then drops it, and the listener's onAdClosed loads
 * the next one. A load failure clears the ad and retries, after 10 seconds on a network error and
 * at once otherwise.
 */
package com.games.makewords2.manager;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.appodeal.ads.Appodeal;
import com.games.makewords2.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Manager class to show ads on different activities.
 * Process-wide singleton that gates interstitial display by time since the last ad.
 */
public class AdManager {

    private static final String TAG = AdManager.class.getSimpleName();

    private boolean firstAdPending = true;
    private Activity activity;
    private InterstitialAd interstitial;
    /**
     * The default is 90 000 ms; setIntervalMillis replaces it for both the half-interval first-ad
     * check and the full check.
     */
    private long intervalMillis = 90000;
    /**
     * Set when the singleton is created, so even the first ad waits half the interval counted from
     * class load.
     */
    private long lastShownTime = System.currentTimeMillis();

    private static AdManager instance = new AdManager();

    /*
     *
     * Public interface
     *
     */

    private AdManager() {
    }

    public static AdManager getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
        // Dropping the reference makes the next loadAd build a new ad for the activity.
        this.interstitial = null;
        Appodeal.disableLocationPermissionCheck();
        Appodeal.confirm(2);
        Appodeal.initialize(this.activity, "YOUR_APPODEAL_APP_KEY", 3);
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onStart() {

    }

    public void onStop() {

    }

    public void onDestroy() {

    }

    public void loadAd(Activity activity) {
        // The guard turns repeated calls into no-ops while an ad is held; init, showAd and
        // onAdFailedToLoad are the places that set it back to null.
        if (interstitial == null) {
            Log.v(TAG, "loadAd start");
            interstitial = new InterstitialAd(activity);
            interstitial.setAdUnitId(activity.getString(R.string.ad_interstitial_id));

            AdRequest adRequest = new AdRequest.Builder().build();

            // Stored so the listener's reload calls use the most recent activity.
            this.activity = activity;

            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new InterstitialListener(interstitial));
        }
    }

    public void showAd() {
        long currTimeMillis = System.currentTimeMillis();

        if (interstitial != null) {
            Log.v(TAG, "showAds " + interstitial.isLoaded() + " " + (currTimeMillis - lastShownTime));
        }

        // The first ad may appear after half of the interval
        if (
                interstitial != null && interstitial.isLoaded() &&
                        (firstAdPending && currTimeMillis - lastShownTime > intervalMillis / 2 ||
                                currTimeMillis - lastShownTime > intervalMillis) ) {
            // firstAdPending becomes false after the first show, so every later ad needs the full
            // interval; with 90 000 ms that means 45 s for the first and 90 s for each after.
            lastShownTime = currTimeMillis;
            firstAdPending = false;
            interstitial.show();
            // Clearing the reference after show lets the loadAd in onAdClosed create the next ad,
            // since loadAd returns early while one is held.
            interstitial = null;
        }
    }

    public void setIntervalMillis(long interval) {
        this.intervalMillis = interval;
    }

    private class InterstitialListener extends AdListener {
        private InterstitialAd interstitialAd;

        public InterstitialListener(InterstitialAd interstitialAd) {
            this.interstitialAd = interstitialAd;
        }

        @Override
        public void onAdClosed() {
            loadAd(activity);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Cleared first so the loadAd retries pass their null check.
            interstitial = null;

            if (errorCode != AdRequest.ERROR_CODE_NETWORK_ERROR) {
                loadAd(activity);
            } else {
                // new Handler() binds to the Looper of the calling thread. The network-error retry
                // runs 10 000 ms later, and every other error code reloads at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAd(activity);
                    }
                }, 10000);
            }
        }

        @Override
        public void onAdOpened() {

        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }
    }
}
