package com.brirovia.adlibs.admob;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Wraps a single banner AdView. Every request built here except showAdMobCocos2d carries the
 * non-personalized-ads extras.
 */
public class AdMob {
    private AdView adView = null;
    private AdRequest adRequest = null;
    private AdSize mAdSize = AdSize.BANNER;
    private Bundle extras;
    private String mTestDevice;

    public AdMob(Activity activity) {
        MobileAds.initialize(activity);
        adView = new AdView(activity);
        // Request non-personalized ads
        (extras = new Bundle()).putString("npa", "1");
    }

    /**
     * The Handler binds to the calling thread's Looper, so call this from the main thread. The ID
     * lookup runs on a separate thread because it must not run on the main thread.
     */
    public void AdvertisingID(Activity activity) {
        Handler handler = new Handler();
        (new Thread(new AdvertisingIdFetcher(this, activity, handler))).start();
    }

    public void buildAd() {
        adView.setAdSize(mAdSize);
        AdRequest.Builder addNetworkExtrasBundle = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras);
        if (mTestDevice != null) {
            addNetworkExtrasBundle.addTestDevice(mTestDevice);
        }
        adRequest = addNetworkExtrasBundle.build();
    }

    /**
     * Same as buildAd, but without the test device.
     */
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

    public void set(String s) {
        if (adView != null) {
            adView.setAdUnitId(s);
        }
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    /**
     * Forces the BANNER size and a transparent background (color 0). The caller places the
     * returned view itself.
     */
    public AdView setAdmobCocos2d(String s) {
        adView.setAdSize(AdSize.BANNER);
        adView.setBackgroundColor(0);
        adView.setAdUnitId(s);
        return adView;
    }

    public void setListener(AdListener adListener) {
        if (adView != null) {
            adView.setAdListener(adListener);
        }
    }

    public void setTestDevice(String s) {
        mTestDevice = s;
    }

    /**
     * A plain request without the "npa" extras, so these ads may be personalized.
     */
    public void showAdMobCocos2d() {
        AdRequest build = new AdRequest.Builder().build();
        adView.loadAd(build);
    }

    /**
     * Falls back to a default non-personalized request if no build method ran first. The view gets
     * a new parent each call, so call this only once per AdView.
     */
    public void start(ViewGroup viewGroup) {
        MobileAds.setAppMuted(true);
        if (adRequest == null) {
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        adView.loadAd(adRequest);
        viewGroup.addView(adView);
    }
}
