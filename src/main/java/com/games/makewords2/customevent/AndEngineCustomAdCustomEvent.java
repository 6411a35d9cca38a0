/*
 * Acts as an AdMob custom-event interstitial. Each request is answered with a no-fill error before
 * anything else happens. The pipe-separated label is then used to give the shared
 * RemoteImageLoader its texts, an image address and a link, and to start its load. The label's
 * first field also sets the minimum ad interval on AdManager. The nested listener class passes ad
 * callbacks straight through to an AdMob listener.
 */
package com.games.makewords2.customevent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.appodeal.ads.InterstitialCallbacks;
import com.games.makewords2.manager.AdManager;
import com.games.makewords2.manager.GameStorage;
import com.games.makewords2.widget.RemoteImageLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import org.andengine.d.a.b;

/**
 * Ads custom event
 */

public class AndEngineCustomAdCustomEvent implements CustomEventInterstitial {

    //
    // Data
    //

    // General
    public Activity activity;


    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener interstitialListener, String customEventLabel, MediationAdRequest mediationAdRequest, Bundle bundle) {
        // activity keeps its previous value (null on first use) when the context is not an
        // Activity. It is later passed to GameStorage and cast for the image loader.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }

        // No fill is reported before the label is parsed, so the mediation request has already
        // failed by the time the loader below is configured.
        interstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);

        // Example: "30000|hint|label|title|Play|pic|link" splits into seven fields, data[0]
        // through data[6]. A null label throws here.
        String data[] = customEventLabel.split("\\|");
        RemoteImageLoader remoteImageLoader = RemoteImageLoader.getInstance();

        // isAdShown needs the hint field; with a single field it is false without asking
        // GameStorage.
        boolean isAdShown = data.length > 1 && GameStorage.isAdShowed(this.activity, data[1]);

        // An ad already shown whose label has an empty eighth field skips all setup. Otherwise
        // setup runs only while the loader is in STATE_NOT_LOADED and the label passes
        // verification. The && short-circuits, so verification is not even run when the loader is
        // in another state.
        if(data.length > 7 && data[7].equals("") && isAdShown) {
            // no custom ad
        } else if (remoteImageLoader.getState() == RemoteImageLoader.STATE_NOT_LOADED && this.isVerifyAndFixSuccess(data)) {
            // data[0] = minIntervalMillis
            // data[1] = hint
            // data[2] = label
            // data[3] = title
            // data[4] = buttonText
            // data[5] = url
            // data[6] = link

            remoteImageLoader.setLabel(data[2]);
            // The setters receive trimmed values because isVerifyAndFixSuccess rewrote the array
            // in place while the condition was evaluated.
            remoteImageLoader.setButtonText(data[4]);
            remoteImageLoader.setTitle(data[3]);
            remoteImageLoader.setHint(data[1]);
            remoteImageLoader.changeUrl(data[5]);
            remoteImageLoader.setLink(data[6]);

            // The activity is cast to b for load; when the context was not an Activity, this field
            // may still be null here.
            remoteImageLoader.load((b) this.activity);

            try {
                // With the example label, 30000 is passed to AdManager. A non-numeric first field
                // is only logged and setIntervalMillis is not called, though the loader has
                // already started.
                int minIntervalMillis = Integer.parseInt(data[0].trim());
                AdManager.getInstance().setIntervalMillis(minIntervalMillis);
            } catch (NumberFormatException e) {
                Log.d("Min interval (Ads)", "Not a number");
            }

            if(this.activity != null) {
            }
        }
    }

    /**
     * Returns true only when there are at least seven fields and every field, including any beyond
     * the seventh, is non-empty after trimming. Each visited field is replaced by its trimmed
     * form, so a failure partway leaves the earlier fields trimmed. For "a| |b|c|d|e|f" it trims
     * data[0], then returns false at data[1].
     */
    private boolean isVerifyAndFixSuccess(String[] data) {
        boolean success = false;
        if(data.length >= 7) {
            for(int i = 0; i < data.length; ++i) {
                if(data[i] == null) {
                    return false;
                }

                data[i] = data[i].trim();
                if(data[i].length() == 0) {
                    return false;
                }
            }

            success = true;
        }

        return success;
    }

    @Override
    public void showInterstitial() {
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
     * Maps each interstitial callback to its AdMob counterpart: click to onAdLeftApplication,
     * close to onAdClosed, a load failure to a no-fill error, a load to onAdLoaded and shown to
     * onAdOpened.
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
}
