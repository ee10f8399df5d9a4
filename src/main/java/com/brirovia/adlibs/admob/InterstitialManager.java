/*
 * Owns one InterstitialAd whose listener sets the volatile loaded and failed flags. load and
 * loadWithRequest clear both flags and start a request. showWithListener shows the ad at once when
 * it is loaded. Otherwise it polls the flags every 200 ms until the ad is loaded, the load has
 * failed or timeoutMillis has passed, then reports onFailed or onShown on the main thread.
 */
package com.brirovia.adlibs.admob;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;

public class InterstitialManager {

	private InterstitialAd interstitialAd;

	/**
	 * These flags are written by SDK callbacks and read by the polling worker thread, hence
	 * volatile.
	 */
	private volatile boolean loaded = false;
	private volatile boolean failed = false;
	/**
	 * Three seconds, measured from onPreExecute; no setter changes it.
	 */
	private long timeoutMillis = 3000;


	public InterstitialManager(Context context, String adUnitId) {
		MobileAds.initialize(context);
		MobileAds.setAppVolume(0.0f);
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(adUnitId);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				failed = true;
			}

			@Override
			public void onAdLoaded() {
				loaded = true;
				failed = false;
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public InterstitialManager load() {
		MobileAds.setAppMuted(true);
		loadWithRequest(new AdRequest.Builder().build());
		return this;
	}

	public InterstitialManager loadWithRequest(AdRequest adRequest) {
		failed = false;
		loaded = false;
		interstitialAd.loadAd(adRequest);
		return this;
	}

	public void show() {
		showWithListener(null);
	}

	public void showWithChance(int chance) {
		showWithChanceListener(chance, null);
	}

	public void showWithChanceListener(int chance, InterstitialListener interstitialListener) {
		// nextInt(100) is 0..99 and the test is <=, so chance 0 shows 1 time in 100, chance 50
		// shows 51 in 100, and chance >= 99 always shows.
		if (new Random().nextInt(100) <= chance)
			showWithListener(interstitialListener);
		else if (interstitialListener != null) {
			interstitialListener.onFailed();
		}
	}

	public void showWithListener(final InterstitialListener interstitialListener) {
		// No load is started here, so the flags only change if a load is already in progress.
		if (!isLoaded()) {
			new AsyncTask<Object, Object, Object>() {
				private long startTime;

				protected Object doInBackground(Object... objects) {
					System.currentTimeMillis();
					// Wait until the ad is loaded, loading failed or the timeout elapsed
					while (true) {
						// With the 3000 ms timeout and 200 ms sleeps, the loop checks about 15
						// times before giving up.
						if (isLoaded() || System.currentTimeMillis() - startTime > timeoutMillis || failed)
							break;
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
						}
					}
					return null;
				}

				protected void onPostExecute(Object obj) {
					try {
						if (!isLoaded()) {
							if (interstitialListener != null)
								interstitialListener.onFailed();
							return;
						}

						// onShown fires before show() and is reported even when the ad's own
						// isLoaded is false and nothing is displayed.
						if (interstitialListener != null)
							interstitialListener.onShown();

						try {
							if (interstitialAd != null && interstitialAd.isLoaded()) {
								interstitialAd.show();
							}
						} catch (Exception e) {
							if (interstitialListener != null)
								interstitialListener.onFailed();
						}
						return;
					} catch (NullPointerException nullPointerException) {
						if (interstitialListener != null)
							interstitialListener.onFailed();
						return;
					}
				}

				protected void onPreExecute() {
					startTime = System.currentTimeMillis();
					if (interstitialListener != null)
						interstitialListener.onLoading();
				}
			}.execute();
			return;
		}
		// The loaded path shows the ad synchronously on the caller's thread; loaded stays true
		// until the next loadWithRequest.
		interstitialAd.show();
		if (interstitialListener != null) {
			interstitialListener.onShown();
			return;
		}
	}

	public static interface InterstitialListener {
		void onFailed();

		void onLoading();

		void onShown();
	}
}
