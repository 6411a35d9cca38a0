/*
 * Bridges AdMob custom-event interstitial mediation to the Appodeal SDK. requestInterstitialAd
 * parses a pipe-separated label into an app key, an optional minimum interval for AdManager and an
 * optional ad type. It initialises Appodeal and registers interstitial and skippable-video
 * callbacks that relay to the AdMob listener. It reports a load at once when the matching ad is
 * already loaded. showInterstitial reads the activity and mAdsType stored by the request, so it
 * shows nothing until a request has received an Activity context; the lifecycle hooks do nothing.
 */
package com.games.makewords2.customevent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.SkippableVideoCallbacks;
import com.games.makewords2.manager.AdManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

public class AppodealCustomEvent implements CustomEventInterstitial {

    //
    // Constants
    //

    private static final String VIDEO = "";
    private static final String INTERSTITIAL = "";
    private static final String VIDEO_AND_INTERSTITIAL = "";


    //
    // Data
    //

    // General
    public Activity activity;

    // Ads
    private String mAdsType = "";


    @Override
    public void requestInterstitialAd(Context context, final CustomEventInterstitialListener interstitialListener, String customEventLabel, MediationAdRequest mediationAdRequest, Bundle bundle) {
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }

        // split always returns at least one element, so data[0] exists even for a label without a
        // pipe; a null label throws here. Example: "key|60000|T" gives appKey "key", interval
        // 60000 and type "T".
        String data[] = customEventLabel.split("\\|");
        // data[0] = appKey
        // data[1] = minIntervalMillis
        // data[2] = adsType
        String appKey = data[0].trim();

        // The length check runs on the untrimmed field. So "key| " passes it, parseInt then sees
        // an empty string, and the NumberFormatException is only logged, leaving the interval
        // unset.
        if (data.length > 1 && data[1] != null && data[1].length() > 0) {
            try {
                int minIntervalMillis = Integer.parseInt(data[1].trim());
                AdManager.getInstance().setIntervalMillis(minIntervalMillis);
            } catch (NumberFormatException e) {
                Log.d("Min interval (Ads)", "Not a number");
            }
        }

        // Without an Activity nothing is initialised and no callbacks are registered, so the
        // listener gets neither a load nor a failure from this request.
        if(this.activity != null) {
            if (data.length > 2 && data[2] != null && data[2].length() > 0) {
                // mAdsType is stored untrimmed and compared exactly with the constants, both here
                // and in showInterstitial.
                this.mAdsType = data[2];

                // The three type checks below are separate ifs, not else-ifs. A type matching none
                // of the constants still sets mAdsType but leads to no initialize call.
                Appodeal.confirm(2);

                // init appodeal SDK
                if (data[2].equals(VIDEO)) {
                    Appodeal.initialize(this.activity, appKey, 1);
                }
                if(data[2].equals(INTERSTITIAL)) {
                    Appodeal.initialize(this.activity, appKey, 2);
                }
                if(data[2].equals(VIDEO_AND_INTERSTITIAL)) {
                    Appodeal.initialize(this.activity, appKey, 3);
                }

            } else {
                // Resetting mAdsType clears any type stored by an earlier request on this same
                // instance.
                this.mAdsType = "";
                Appodeal.confirm(2);

                // init appodeal SDK
                Appodeal.initialize(this.activity, appKey, 3);
            }

            // Both callback objects wrap the same AdMob listener, so either an interstitial or a
            // video event can complete this request.
            Appodeal.setInterstitialCallbacks(new AppodealInterstitialListener(interstitialListener));
            // catch video callbacks
            Appodeal.setSkippableVideoCallbacks(new AppodealVideoListener(interstitialListener));

            if ((this.mAdsType.equals(VIDEO) && Appodeal.isLoaded(3)) ||
                (this.mAdsType.equals(INTERSTITIAL) && Appodeal.isLoaded(2)) ||
                (this.mAdsType.equals(VIDEO_AND_INTERSTITIAL) && Appodeal.isLoaded(1))
                    ) {
                // onAdLoaded is posted to the main looper rather than called directly, so it
                // arrives on the UI thread after requestInterstitialAd has returned.
                Handler mainHandler = new Handler(Looper.getMainLooper());

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        interstitialListener.onAdLoaded();
                    }
                });
            }
        }
    }

    @Override
    public void showInterstitial() {
        // Tries the stored type's code first, then falls back to code 3 whenever that one is
        // loaded. If nothing matches, or no activity was stored, the call returns without showing
        // anything.
        if(this.activity != null) {
            if(this.mAdsType.equals(VIDEO) && Appodeal.isLoaded(3)) {
                Appodeal.show(this.activity, 3);
            } else if(this.mAdsType.equals(INTERSTITIAL) && Appodeal.isLoaded(2)) {
                Appodeal.show(this.activity, 2);
            } else if(this.mAdsType.equals(VIDEO_AND_INTERSTITIAL) && Appodeal.isLoaded(1)) {
                Appodeal.show(this.activity, 1);
            } else if(Appodeal.isLoaded(3)) {
                Appodeal.show(this.activity, 3);
            }
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /**
     * Relays Appodeal interstitial events one-to-one to the AdMob listener; every load failure is
     * reported as no fill.
     */
    private class AppodealInterstitialListener implements InterstitialCallbacks {

        private final CustomEventInterstitialListener interstitialListener;

        public AppodealInterstitialListener(CustomEventInterstitialListener interstitialListener) {
            this.interstitialListener = interstitialListener;
        }

        @Override
        public void onInterstitialClicked() {
            interstitialListener.onAdLeftApplication();
        }

        @Override
        public void onInterstitialClosed() {
            interstitialListener.onAdClosed();
        }

        @Override
        public void onInterstitialFailedToLoad() {
            Log.d("AppodealInteListe (Ads)", "My custom event. onInterstitialFailedToLoad");

            interstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }

        @Override
        public void onInterstitialLoaded(final boolean isPrecache) {
            Log.d("AppodealInteListe (Ads)", "My custom event. onInterstitialLoaded " + isPrecache);

            interstitialListener.onAdLoaded();
        }

        @Override
        public void onInterstitialShown() {
            interstitialListener.onAdOpened();
        }
    }

    /**
     * Relays skippable-video events the same way. Close reports onAdClosed whether or not the
     * video finished, and the finished event itself is ignored.
     */
    private class AppodealVideoListener implements SkippableVideoCallbacks {

        private final CustomEventInterstitialListener interstitialListener;

        public AppodealVideoListener(CustomEventInterstitialListener interstitialListener) {
            this.interstitialListener = interstitialListener;
        }

        @Override
        public void onSkippableVideoClosed(boolean finished) {
            interstitialListener.onAdClosed();
        }

        @Override
        public void onSkippableVideoFailedToLoad() {
            Log.d("AppodealInteListe (Ads)", "My custom event. onVideoFailedToLoad");

            interstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }

        @Override
        public void onSkippableVideoFinished() {
        }

        @Override
        public void onSkippableVideoLoaded() {
            Log.d("AppodealInteListe (Ads)", "My custom event. onVideoLoaded ");

            interstitialListener.onAdLoaded();
        }

        @Override
        public void onSkippableVideoShown() {
            interstitialListener.onAdOpened();
        }
    }
}
