// Stand-in for the old Google AdMob mediation API (com.google.ads.mediation.customevent): what a
// custom banner event reports to: the banner view once it is ready, that no ad came (mediation
// then tries the next network), and each click on it.
package com.google.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener {

    void onClick();

    // Mediation's own listener does the fallback; an empty body stands in for it here.
    default void onFailedToReceiveAd() {
    }

    void onPresentScreen();

    void onLeaveApplication();

    void onReceivedAd(View view);
}
