/*
 * Runnable that AdMob.AdvertisingID runs on a worker thread. It reads the advertising ID info
 * through Google Play services, a blocking call, and posts a ShowIdToast to the handler's thread
 * for display.
 */
package com.brirovia.adlibs.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.io.IOException;

class AdvertisingIdFetcher implements Runnable {
    final Activity activity;
    final Handler handler;

    AdvertisingIdFetcher(AdMob adMob, Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        Context applicationContext = activity.getApplicationContext();
        try {
            AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(applicationContext);
            // The toast must be shown on the handler's thread, not on this worker. On any of the
            // caught failures nothing is posted and the error is only printed.
            handler.post(new ShowIdToast(this, advertisingIdInfo));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }
    }
}
