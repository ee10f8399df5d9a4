// Stand-in for the AppLovin SDK (com.applovin.sdk): its helpers. dpToPx is real work: dp times
// the display density, rounded to whole pixels.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdkUtils {

    private AppLovinSdkUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
