/*
 * Wraps one banner AdView. The constructor initializes the Mobile Ads SDK and prepares extras that
 * ask for non-personalized ads. Setters record the size, ad unit, listener and test device.
 * buildAd or buildInMobiAd turns these into an AdRequest, and start loads that request and adds
 * the view to a container. pause, resume and destroy pass host lifecycle events to the view.
 * setAdmobCocos2d and showAdMobCocos2d form a separate path that configures the view directly and
 * loads a plain request without the extras.
 */
package com.brirovia.adlibs.admob;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class AdMob {
    private AdView adView = null;
    private AdRequest adRequest = null;
    /**
     * Only buildAd and buildInMobiAd apply this to the view, so setAdSize must come before one of
     * them; start alone never sets a size.
     */
    private AdSize mAdSize = AdSize.BANNER;
    private Bundle extras;
    private String mTestDevice;

    public AdMob(Activity activity) {
        MobileAds.initialize(activity);
        adView = new AdView(activity);
        // Request non-personalized ads
        (extras = new Bundle()).putString("npa", "1");
    }

    public void AdvertisingID(Activity activity) {
        // The Handler binds to the calling thread's looper, which is where the fetched ID is later
        // posted.
        Handler handler = new Handler();
        (new Thread(new AdvertisingIdFetcher(this, activity, handler))).start();
    }

    public void buildAd() {
        adView.setAdSize(mAdSize);
        AdRequest.Builder builder = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras);
        if (mTestDevice != null) {
            builder.addTestDevice(mTestDevice);
        }
        adRequest = builder.build();
    }

    public void buildInMobiAd() {
        adView.setAdSize(mAdSize);
        adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }

    public void destroy() {
        adView.destroy();
    }

    public void pause() {
        adView.pause();
    }

    public void resume() {
        adView.resume();
    }

    public void set(String adUnitId) {
        if (adView != null) {
            adView.setAdUnitId(adUnitId);
        }
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    /**
     * Forces the BANNER size and a transparent background. The caller places the
     * returned view itself.
     */
    public AdView setAdmobCocos2d(String adUnitId) {
        adView.setAdSize(AdSize.BANNER);
        adView.setBackgroundColor(Color.TRANSPARENT);
        adView.setAdUnitId(adUnitId);
        return adView;
    }

    public void setListener(AdListener adListener) {
        if (adView != null) {
            adView.setAdListener(adListener);
        }
    }

    public void setTestDevice(String testDevice) {
        mTestDevice = testDevice;
    }

    public void showAdMobCocos2d() {
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void start(ViewGroup viewGroup) {
        MobileAds.setAppMuted(true);
        // If buildAd was never called, this falls back to a request carrying only the
        // non-personalized extras and no test device.
        if (adRequest == null) {
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        adView.loadAd(adRequest);
        viewGroup.addView(adView);
    }
}
