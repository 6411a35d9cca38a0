/*
 * Ad event callbacks with empty defaults; subclasses override only the events they need.
 */
package ru.soldato;

public abstract class SoldatoInterstitialListener {

    public void onAdLoaded(){}

    public void onAdFailedToLoad(SoldatoErrorCode errorCode){}

    public void onAdOpened(){}

    public void onAdClosed(){}

    public void onAdClicked(){}
}
