/*
 * Full-screen activity that displays an interstitial which has already been loaded. It reads the
 * ad unit id from the intent extras and looks the ad up in the shared manager. It finishes at once
 * if the id, the ad or its view is missing. Otherwise it unregisters the ad and wires the close
 * button to finish. It then hides the web view for a short progress phase, reveals it and reports
 * the show, and reports the close when it is destroyed.
 */
package ru.soldato;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

public class SoldatoInterstitialActivity extends Activity {

    static final String SOLDATO_AD_UNIT_ID = "SOLDATO_AD_UNIT_ID";
    private static final int PROGRESS_SHOWING_TIME = 850; //ms - time the progress bar is shown before the ad web view
    private View mSoldatoInterstitialView;
    private SoldatoInterstitialAd mInterstitialAd;
    private final Handler mHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        super.onCreate(savedInstanceState);

        String adUnitId = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            adUnitId = extras.getString(SOLDATO_AD_UNIT_ID);
        }
        if (adUnitId == null) {
            finish();
        } else {
            mInterstitialAd = SoldatoAdManager.getInstance().getAdById(adUnitId);
            if (mInterstitialAd == null) {
                finish();
            } else {
                //get InterstitialView
                mSoldatoInterstitialView = mInterstitialAd.getAdView();
                if (mSoldatoInterstitialView == null) {
                    finish();
                } else {
                    // Removing the entry means this load can be shown only once; a new loadAd
                    // registers the ad again.
                    SoldatoAdManager.getInstance().removeAdById(adUnitId);
                    mInterstitialAd.getCloseButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                    //show start page progress bar
                    mInterstitialAd.getAdWebView().setVisibility(View.INVISIBLE);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mInterstitialAd.getAdWebView().setVisibility(View.VISIBLE);
                            mInterstitialAd.onShow();
                        }
                    }, PROGRESS_SHOWING_TIME);
                    setContentView(mSoldatoInterstitialView);
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the delayed reveal so onShow never fires after the activity is gone, for example
        // when it is closed within the first 850 ms.
        mHandler.removeCallbacksAndMessages(null);
        if (mInterstitialAd != null){
            mInterstitialAd.onClose();
        }
    }
}
