// Stand-in for the old Google AdMob mediation API (com.google.ads.mediation.customevent): what a
// custom banner event reports to: the banner view once it is ready, and each click on it.
package com.google.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener {

    void onClick();

    void onPresentScreen();

    void onLeaveApplication();

    void onReceivedAd(View view);
}
