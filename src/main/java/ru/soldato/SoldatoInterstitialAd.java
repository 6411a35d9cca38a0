/*
 * Builds and drives one interstitial. loadAd registers the ad with the shared manager and builds a
 * layout holding a centred progress bar, a full-size web view and a top-right close button. It
 * then points the web view at the init URL for the ad unit id. The inner web view client judges
 * each navigation by its host: finishing a page on the ad host marks the ad loaded, while a
 * filtered host, an unexpected host or a main-frame error ends the load with an error code. show
 * launches the display activity, which calls back onShow and onClose.
 */
package ru.soldato;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

public class SoldatoInterstitialAd {


    /**
     * Both base URLs get an id appended directly: the ad unit id for the init page, and the show
     * callback id for the impression request.
     */
    private static final String CALLBACK_SHOW_AD_URL = "http://adserver.example/rtcode/";
    private static final String INIT_AD_URL = "http://adserver.example/clck/";

    private static final int PROGRESS_SIZE_DP = 44;
    private static final int CLOSE_SIZE_DP = 36;
    private static final int CLOSE_PADDING_DP = 8;

    private Activity mActivity;

    private WebView mAdWebView;
    private RelativeLayout mSoldatoInterstitialLayout;
    private ImageView mCloseButton;
    private SoldatoInterstitialListener mInterstitialListener;

    private String mAdUnitId;
    private String mAdUnitShowCallbackId;
    /**
     * Counts UNKNOWN failures and is reset to 0 whenever an ad-host page finishes loading.
     */
    private int mUnknownErrorCounter = 0;
    private boolean mIsLoaded = false;
    /**
     * True from the start of a load until it succeeds or fails; while it is set, loadAd only
     * clears mIsLoaded.
     */
    private boolean mIsLoadingInProcess = false;

    public SoldatoInterstitialAd(Activity activity) {
        mActivity = activity;
    }

    View getAdView(){
        return mSoldatoInterstitialLayout;
    }

    View getAdWebView(){
        return mAdWebView;
    }

    View getCloseButton(){
        return mCloseButton;
    }

    public boolean isLoaded(){
        return mIsLoaded;
    }

    /**
     * Clears mIsLoaded before launching, so a second call does nothing until another load
     * succeeds; NO_HISTORY keeps the activity off the back stack once the user leaves it.
     */
    public void show(){
        if (isLoaded()) {
            mIsLoaded = false;
            Intent intent = new Intent(mActivity, SoldatoInterstitialActivity.class);
            intent.putExtra(SoldatoInterstitialActivity.SOLDATO_AD_UNIT_ID, mAdUnitId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Throws unless setAdUnitId was called first. Each call builds fresh views and a fresh client,
     * replacing those held from an earlier load.
     */
    public void loadAd(){
        mIsLoaded = false;
        if (mAdUnitId == null) {
            throw new IllegalStateException("Soldato ad unit id is null. Set it before call loadAd");
        } else if (!mIsLoadingInProcess) {
            SoldatoAdManager.getInstance().addAd(this, mAdUnitId);

            float dpRatio = mActivity.getResources().getDisplayMetrics().density;

            mSoldatoInterstitialLayout = new RelativeLayout(mActivity);
            mSoldatoInterstitialLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            ProgressBar progressBar = new ProgressBar(mActivity);
            // Converts dp to pixels, rounded to the nearest whole pixel: 44 dp at density 1.5
            // gives 66.5, truncated to 66 pixels.
            int progressBarLayoutSize = (int) (PROGRESS_SIZE_DP * dpRatio + 0.5f);
            RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(progressBarLayoutSize, progressBarLayoutSize);
            progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            progressBar.setLayoutParams(progressParams);
            mSoldatoInterstitialLayout.addView(progressBar);

            // The web view is added after the progress bar, so it is drawn over it and the spinner
            // shows only while the web view is invisible.
            mAdWebView = new WebView(mActivity);
            mAdWebView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            mSoldatoInterstitialLayout.addView(mAdWebView);

            mCloseButton = new ImageView(mActivity);
            // A missing asset is only logged; the button stays without an image but keeps its size
            // and padding.
            try {
                InputStream ims = mActivity.getAssets().open("close_soldato_interstitial.png");
                Drawable d = Drawable.createFromStream(ims, null);
                ims.close();
                mCloseButton.setImageDrawable(d);
            } catch (IOException e) {
                e.printStackTrace();
            }
            int closeButtonSize = (int) (CLOSE_SIZE_DP * dpRatio + 0.5f);
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeButtonSize, closeButtonSize);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mCloseButton.setLayoutParams(closeParams);
            int pad = (int) (CLOSE_PADDING_DP * dpRatio + 0.5f);
            mCloseButton.setPadding(pad, pad, pad, pad);
            mSoldatoInterstitialLayout.addView(mCloseButton);

            mAdWebView.getSettings().setJavaScriptEnabled(true);
            mAdWebView.setWebViewClient(new SoldatoWebViewClient());
            CookieManager.getInstance().setAcceptCookie(true);
            mAdWebView.loadUrl(INIT_AD_URL + mAdUnitId);

            mIsLoadingInProcess = true;

        }
    }

    void onClose(){
        if (mInterstitialListener != null){
            mInterstitialListener.onAdClosed();
        }
    }

    /**
     * Sends the impression request through a separate web view with a plain client, so none of the
     * host checks apply, then notifies the listener.
     */
    void onShow(){
        if (mAdUnitShowCallbackId != null){
            WebView webView = new WebView(mActivity);
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(CALLBACK_SHOW_AD_URL + mAdUnitShowCallbackId);
        }
        if (mInterstitialListener != null){
            mInterstitialListener.onAdOpened();
        }
    }

    private class SoldatoWebViewClient extends WebViewClient {

        private static final String NEEDED_HOST = "adserver.example";
        private static final String AD_HOST = "promo.example";
        private static final String FILTERED_HOST = "filtered.com";
        /**
         * With 3, the first two UNKNOWN failures trigger a silent reload, and the third one is
         * reported to the listener.
         */
        private static final int UNKNOWN_ERROR_AMOUNT_FOR_NOTIFY = 3;

        //flag for next @shouldOverrideUrlLoading call
        private boolean mOpenNextInBrowser = false;

        /**
         * Latches after the first failure, so later callbacks for the same page report nothing.
         */
        private boolean mLoadingFailed = false;

        /**
         * Returning true stops the web view from loading the url. After an ad page has finished,
         * the next navigation counts as a click and is sent to an external app. A filtered or
         * foreign host ends the load, while the init host and the ad host load normally.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            boolean isNeedNextCall = false;
            if (mOpenNextInBrowser){
                mOpenNextInBrowser = false;
                if (mInterstitialListener != null){
                    mInterstitialListener.onAdClicked();
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    if (view.getRootView().getContext() instanceof Activity) ((Activity)view.getRootView().getContext()).finish();
                }
                isNeedNextCall = true;
            } else {
                if (isFilteredHost(url)) {
                    handleLoadingFailed(view, SoldatoErrorCode.NO_FILL);
                    isNeedNextCall = true;
                } else if (!isNeededHost(url) && !isAdHost(url)) {
                    handleLoadingFailed(view, SoldatoErrorCode.UNKNOWN);
                    isNeedNextCall = true;
                }
            }
            return isNeedNextCall;
        }

        /**
         * Repeats the host checks for page loads that do not pass through
         * shouldOverrideUrlLoading, such as the initial loadUrl.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (isFilteredHost(url)){
                handleLoadingFailed(view, SoldatoErrorCode.NO_FILL);
            } else if (!isNeededHost(url) && !isAdHost(url)){
                handleLoadingFailed(view, SoldatoErrorCode.UNKNOWN);
            }
        }

        /**
         * Only the first finished ad-host page reports onAdLoaded, but every finished ad-host page
         * re-arms mOpenNextInBrowser and resets the counter.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            if (isAdHost(url)){
                if (!mIsLoaded) {
                    mIsLoaded = true;
                    mIsLoadingInProcess = false;
                    if (mInterstitialListener != null) {
                        mInterstitialListener.onAdLoaded();
                    }
                }
                mOpenNextInBrowser = true;
                mUnknownErrorCounter = 0;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            handleLoadingFailed(view, SoldatoErrorCode.NETWORK_ERROR);
        }

        /**
         * Errors on subresources such as images are ignored; only main-frame failures end the
         * load.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (request.isForMainFrame()) handleLoadingFailed(view, SoldatoErrorCode.NETWORK_ERROR);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (request.isForMainFrame()) handleLoadingFailed(view, SoldatoErrorCode.NETWORK_ERROR);
        }


        private boolean isNeededHost(String url){
            String host = Uri.parse(url).getHost();
            if (host != null && host.equals(NEEDED_HOST)) {
                return true;
            }
            return false;
        }

        private boolean isAdHost(String url){
            String host = Uri.parse(url).getHost();
            if (host != null && host.equals(AD_HOST)) {
                return true;
            }
            return false;
        }

        private boolean isFilteredHost(String url){
            String host = Uri.parse(url).getHost();
            if (host != null && host.equals(FILTERED_HOST)) {
                return true;
            }
            return false;
        }

        /**
         * Example: the first unexpected host raises the counter to 1, which is below 3, so the ad
         * reloads without notifying anyone; the third one clears the page and reports UNKNOWN.
         * Other error codes are reported at once.
         */
        private void handleLoadingFailed(WebView view, SoldatoErrorCode errorCode){
            if (!mLoadingFailed) {
                if (errorCode == SoldatoErrorCode.UNKNOWN){
                    mUnknownErrorCounter++;
                    if (mUnknownErrorCounter < UNKNOWN_ERROR_AMOUNT_FOR_NOTIFY){
                        // Both flags are set before loadAd. mLoadingFailed silences this old
                        // client, which stays attached to the old web view, and
                        // mIsLoadingInProcess must be false or loadAd would do nothing.
                        mLoadingFailed = true;
                        mIsLoadingInProcess = false;
                        //reload
                        loadAd();
                        return;
                    }
                }

                view.loadUrl("");
                mLoadingFailed = true;
                mIsLoadingInProcess = false;
                if (mInterstitialListener != null) {
                    mInterstitialListener.onAdFailedToLoad(errorCode);
                }
            }
        }
    }

    public void setAdUnitId(String adUnitId){
        mAdUnitId = adUnitId;
    }

    public void setAdUnitShowCallbackId(String adUnitShowCallbackId){
        mAdUnitShowCallbackId = adUnitShowCallbackId;
    }

    public void setInterstitialListener(SoldatoInterstitialListener soldatoInterstitialListener){
        mInterstitialListener = soldatoInterstitialListener;
    }

    SoldatoInterstitialListener getInterstitialListener(){
        return mInterstitialListener;
    }
}
