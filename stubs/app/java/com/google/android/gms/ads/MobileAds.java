// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): the SDK-wide settings.
// There is no ad service to start, and no ad ever plays sound, so these change nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context) {
    }

    public static void setAppMuted(boolean muted) {
    }

    public static void setAppVolume(float volume) {
    }
}
