package com.brirovia.adlibs.admob;

import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Runs on the Handler's thread and shows the advertising ID, or "ID:NULL" when no info was
 * returned.
 */
class ShowIdToast implements Runnable {
    final AdvertisingIdFetcher fetcher;
    final AdvertisingIdClient.Info info;

    ShowIdToast(AdvertisingIdFetcher advertisingIdFetcher, AdvertisingIdClient.Info info2) {
        fetcher = advertisingIdFetcher;
        info = info2;
    }

    @Override
    public void run() {
        if (info != null) {
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(fetcher.activity, "ID:" + info.getId(), 0).show();
            return;
        }
        Toast.makeText(fetcher.activity, "ID:NULL", 0).show();
    }
}
