// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): an ad request and its
// builder. There is no ad service here to read what a request carries, so the builder keeps none
// of it.
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest {

    /** The request went through, but no ad was returned: what every load reports here. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
