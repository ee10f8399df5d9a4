package com.brirovia.adlibs.openxad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Settings shared by AdSetup, AdFetcher, CustomEventOpenX and OpenXAdView. init fills in the sizes
 * for the device, AdSetup.configure the package and zone.
 */
public class AdConfig {

	public static AdSetup setup = null;

	// Where AdFetcher posts; the zone query and package are appended to it.
	public static String serverUrl = "http://adserver.example/json.php";

	public static String packageName = null;
	public static String zonePrefix = "?zone_id=";
	// Zone 1 until AdSetup.configure picks one.
	public static String zoneQuery = zonePrefix + 1;

	// The 320x50 banner in this device's pixels. Density 1 until init.
	public static int width = 320;
	public static int height = 50;

	// Drawing area of OpenXAdView: the display width, and the banner's height at that width.
	public static int viewWidth = 320;
	public static int viewHeight = 50;

	// Milliseconds between refreshes when the server gives no wait. Matches AdFetcher's default.
	public static int defaultInterval = 15000;

	private static int timeout = 10000;

	private static String logTag = "c";

	@SuppressWarnings("deprecation")
	public static void init(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		// Same display OpenXAdView measures its width against.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Example: density 2.0 gives 640x100, and a 1080 wide display a 1080x169 view.
		width = Math.round(320 * metrics.density);
		height = Math.round(50 * metrics.density);
		viewWidth = metrics.widthPixels;
		viewHeight = Math.round(viewWidth * 50 / 320.0f);
	}

	@SuppressWarnings("deprecation")
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// Downloads and decodes the ad image. Null when url is null, the server does not answer 200,
	// or the bytes are not an image.
	public static Bitmap loadBitmap(String url, Context context) {
		if (url == null) {
			return null;
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(logTag, "image " + connection.getResponseCode() + ": " + url);
				return null;
			}
			InputStream in = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e(logTag, "image: " + url, e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
