// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): the callbacks an AdView or
// InterstitialAd reports a load result to. Here every load fails (there is no ad service).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
