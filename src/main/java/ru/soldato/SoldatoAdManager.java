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

    SoldatoInterstitialAd getAdViewById(String AdUnitId){
        return mADs.get(AdUnitId);
    }

    void addAdView(SoldatoInterstitialAd adView, String adUnitId){
        mADs.put(adUnitId, adView);
    }

    void removeAdViewById(String AdUnitId){
        mADs.remove(AdUnitId);
    }

}
