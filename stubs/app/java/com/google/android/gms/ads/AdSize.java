// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): the banner size a request
// asks for. No ad is shown here, so no size is ever laid out.
package com.google.android.gms.ads;

public final class AdSize {

    /** The 320x50 dp banner. */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
