// Stand-in for the AppLovin SDK (com.applovin.adview): the banner view. There is no ad service
// here, so it stays an empty view of the size its layout gives it, and loading, pausing and
// resuming do nothing.
package com.applovin.adview;

import android.content.Context;
import android.view.View;

import com.applovin.sdk.AppLovinAdSize;

public class AppLovinAdView extends View {

    public AppLovinAdView(AppLovinAdSize adSize, Context context) {
        super(context);
    }

    public void loadNextAd() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
