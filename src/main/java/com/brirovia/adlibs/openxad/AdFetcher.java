/*
 * Fetches one ad over HTTP and publishes it into AdContent. fetchAd POSTs to the configured server
 * with the zone query and package name, then parses the JSON array in the response. It loads the
 * image and stores the image, link and wait together. It returns false when the network check
 * fails or the request throws a protocol or I/O error. A non-200 status or a body that cannot be
 * read or parsed still returns true and leaves AdContent unchanged.
 */
package com.brirovia.adlibs.openxad;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdFetcher {

	private static String responseBody;

	private static String logTag = "c";

	public static boolean fetchAd(final Context context){
		if (!AdConfig.isNetworkAvailable(context)) {
			return false;
		}

		HttpClient httpclient = new DefaultHttpClient();
		// AdSetup.configure sets zoneQuery and packageName, which are concatenated here as they
		// are.
		HttpPost post = new HttpPost(AdConfig.serverUrl + AdConfig.zoneQuery + "&package=" + AdConfig.packageName);
		try {
			httpclient.execute(post, new ResponseHandler<String>() {
				@Override
				public String handleResponse(HttpResponse response) {
					String imageUrl = null;
					String link = null;
					// Default used only when the array is empty, since any element must supply
					// "wait".
					int wait = 15000;
					if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
						try {
							ByteArrayOutputStream stream = new ByteArrayOutputStream();
							response.getEntity().writeTo(stream);
							AdFetcher.responseBody = stream.toString();
						} catch (Exception e) {
							e.printStackTrace();
							Log.e(logTag, "message 4", e);
							return null;
						}
						JSONArray ads;
						try {
							ads = new JSONArray(AdFetcher.responseBody);
							// Each element overwrites the previous values, so only the last ad is
							// kept. An empty array passes a null image URL and link to setContent.
							for (int j = 0; j < ads.length(); j++) {
								JSONObject ad = ads.getJSONObject(j);
								imageUrl = ad.getString("image");
								link = ad.getString("url");
								wait = ad.getInt("wait");
							}
						} catch (JSONException e) {
							e.printStackTrace(); Log.e(logTag, "message 5", e);
							return null;
						}
						AdContent.setContent(AdConfig.loadBitmap(imageUrl, context), link,wait);
					}
					return null;
				}
			});
		} catch (ClientProtocolException e) {
			return false;
		} catch (IOException e) {
			return false;
		} finally {
			// Runs on every path, including after an exception, so the client's connections are
			// always released.
			httpclient.getConnectionManager().shutdown();
		}
		return true;
	}
}
