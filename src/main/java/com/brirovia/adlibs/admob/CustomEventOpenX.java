/*
 * Custom mediation banner that serves ads from the openxad classes. It configures AdSetup from the
 * label and fetches an ad in a background task. Back on the main thread, it scales the fetched
 * bitmap into an ImageView and hands that view to the banner listener. Clicking the view reports
 * click, present and leave events, then opens the ad's link with a view intent. A failed fetch, a
 * null link or a missing bitmap each end in onFailedToReceiveAd.
 */
package com.brirovia.adlibs.admob;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.brirovia.adlibs.R;
import com.brirovia.adlibs.openxad.AdConfig;
import com.brirovia.adlibs.openxad.AdContent;
import com.brirovia.adlibs.openxad.AdFetcher;
import com.brirovia.adlibs.openxad.AdSetup;

public class CustomEventOpenX implements CustomEventBanner {

    @Override
    public void destroy() {
    }

    @Override
    public void requestBannerAd(final CustomEventBannerListener bannerListener, final Activity activity,
                                String serverParameter, String label, AdSize adSize, MediationAdRequest mediationAdRequest,
                                Object customEventExtra) {
        // The label carries the integer passed to AdSetup.configure. A null label returns without
        // any listener callback, and a non-numeric label throws NumberFormatException here.
        if (label != null) {
            AdSetup adSetup = new AdSetup(activity);
            adSetup.configure(activity.getPackageName(), activity, Integer.parseInt(label), false);
            new AsyncTask<Object, Object, String>() {

                @Override
                protected String doInBackground(Object... params) {
                    try {
                        // Runs off the main thread. A false result or any exception yields null,
                        // which onPostExecute reports as a failure.
                        if (!AdFetcher.fetchAd(activity)) {
                            return null;
                        }
                        // Only the presence of the link decides success here; the bitmap is read
                        // later from AdContent on the main thread.
                        CharSequence url = AdContent.getLink();
                        Log.d("openx", "url:" + url);

                        if (url != null) {
                            return url.toString();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(final String html) {
                    if (html == null) {
                        bannerListener.onFailedToReceiveAd();
                        return;
                    }
                    // The target is a fixed 320x50, whatever the adSize argument says.
                    int adWidth = 320;
                    int adHeight = 50;
                    int reqWidth = AdConfig.width;
                    int reqHeight = AdConfig.height;
                    // For an AdConfig of 640x100 the scale is 2. For 640x200 it becomes 4, because
                    // a height of 50 times 2 still falls short of 200.
                    float scale = calcBitmapScale(reqWidth, reqHeight, adWidth, adHeight);
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);

                    try {
                        // If AdContent has no bitmap, the NullPointerException is caught below and
                        // the failure is reported instead of onReceivedAd.
                        Bitmap bitmap = Bitmap.createBitmap(AdContent.getBitmap(), 0, 0,
                                AdContent.getBitmap().getWidth(),
                                AdContent.getBitmap().getHeight(),
                                matrix, true);

                        ImageView iv = (ImageView) LayoutInflater.from(activity)
                                .inflate(R.layout.openx_ad_image_view, null);
                        iv.setImageBitmap(bitmap);
                        // The link is read from AdContent again at click time rather than captured
                        // from the fetch.
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String url = AdContent.getLink().toString();
                                if (url != null) {
                                    if (bannerListener != null) {
                                        // Listener exceptions are swallowed so that the view
                                        // intent still starts.
                                        try {
                                            bannerListener.onClick();
                                            bannerListener.onPresentScreen();
                                            bannerListener.onLeaveApplication();
                                        } catch (Exception e) {
                                        }
                                    }
                                    Uri uri = Uri.parse(url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    activity.startActivity(intent);
                                }
                            }
                        });
                        bannerListener.onReceivedAd(iv);
                    } catch (NullPointerException e) {
                        bannerListener.onFailedToReceiveAd();
                    }
                }
            }.execute();
        }
    }

    // Scale by width, unless the scaled height would still fall short of the source height
    private float calcBitmapScale(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        // Returns the larger of srcWidth/dstWidth and srcHeight/dstHeight. The only caller passes
        // 320 and 50, so neither divisor is zero.
        float ratio = (float) srcWidth / dstWidth;
        if (dstHeight * ratio < srcHeight) {
            ratio = (float) srcHeight / dstHeight;
        }
        return ratio;
    }
}
