/*
 * Installs multidex support when the base context is attached and sets up a shared analytics
 * tracker in onCreate. It also holds a PhotoLoader that screens read through getLoader; the burst
 * confirm screen clears it with setLoader(null) when destroyed.
 */
package jp.dorsazo.silentcameraclassic.app;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.brirovia.adlibs.admob.AdApplication;

import jp.dorsazo.silentcameraclassic.photo.PhotoLoader;

public class AdcApplication extends AdApplication {

    /**
     * Null until set; the burst confirm screen finishes at once when it reads null here.
     */
    private PhotoLoader loader;

    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public PhotoLoader getLoader() {
        return loader;
    }

    public void setLoader(PhotoLoader loader) {
        this.loader = loader;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        analytics = GoogleAnalytics.getInstance(this);
        // Hits are batched on the device and sent every 1800 seconds, that is every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics
                .newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
    }

}
