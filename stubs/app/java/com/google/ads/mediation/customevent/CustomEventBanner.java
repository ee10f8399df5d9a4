// Stand-in for the old Google AdMob mediation API (com.google.ads.mediation.customevent): what a
// custom banner event implements. Mediation would call requestBannerAd, and destroy when done.
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;

public interface CustomEventBanner {

    void destroy();

    void requestBannerAd(CustomEventBannerListener listener, Activity activity, String serverParameter,
                         String label, AdSize adSize, MediationAdRequest mediationAdRequest,
                         Object customEventExtra);
}
