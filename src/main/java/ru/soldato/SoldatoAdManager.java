/*
 * Process-wide registry that maps an ad unit id to its interstitial ad, so the display activity
 * can find the ad from the id in its intent.
 */
package ru.soldato;

import java.util.HashMap;

public class SoldatoAdManager {

    private static SoldatoAdManager msInstance;

    private HashMap<String, SoldatoInterstitialAd> mADs; // key - adUnitId

    public SoldatoAdManager(){
        mADs = new HashMap<>();
    }

    static SoldatoAdManager getInstance(){
        if (msInstance == null) msInstance = new SoldatoAdManager();
        return msInstance;
    }

    SoldatoInterstitialAd getAdById(String adUnitId){
        return mADs.get(adUnitId);
    }

    /**
     * A second ad with the same id replaces the first.
     */
    void addAd(SoldatoInterstitialAd ad, String adUnitId){
        mADs.put(adUnitId, ad);
    }

    void removeAdById(String adUnitId){
        mADs.remove(adUnitId);
    }

}
