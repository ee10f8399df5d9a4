// Stand-in for the AppLovin SDK (com.applovin.sdk): the size of an AppLovin ad view. No ad is
// shown here, so no size is ever laid out; the app sets the view's height itself.
package com.applovin.sdk;

public final class AppLovinAdSize {

    /** The phone banner. */
    public static final AppLovinAdSize BANNER = new AppLovinAdSize();

    private AppLovinAdSize() {
    }
}
