/*
 * Runnable that AdvertisingIdFetcher posts to the handler's thread. It shows a short toast with
 * the advertising ID, or "ID:NULL" when no info was returned, using the fetcher's activity as
 * context.
 */
package com.brirovia.adlibs.admob;

import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

class ShowIdToast implements Runnable {
    final AdvertisingIdFetcher fetcher;
    final AdvertisingIdClient.Info info;

    ShowIdToast(AdvertisingIdFetcher advertisingIdFetcher, AdvertisingIdClient.Info info) {
        fetcher = advertisingIdFetcher;
        this.info = info;
    }

    @Override
    public void run() {
        if (info != null) {
            Toast.makeText(fetcher.activity, "ID:" + info.getId(), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(fetcher.activity, "ID:NULL", Toast.LENGTH_SHORT).show();
    }
}
