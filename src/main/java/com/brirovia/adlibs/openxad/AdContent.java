/*
 * Holds the latest ad as process-wide static state. setContent replaces the image, link and
 * refresh interval together. The ad view reads them back when it draws and when it schedules
 * fetches.
 */
package com.brirovia.adlibs.openxad;

import android.graphics.Bitmap;
import android.text.Html;

public class AdContent {

	private static Bitmap bitmap = null;
	private static String link = null;
	private static int refreshInterval;

	public static Bitmap getBitmap() {
		try {
			return bitmap;
		} catch (NullPointerException e) {
			return null;
		}
	}

	public static CharSequence getLink() {
		try {
			// The link is stored raw and parsed as HTML on each call, so callers get a
			// CharSequence built from it.
			return Html.fromHtml(link);
		} catch (NullPointerException e) {
			return null;
		}
	}

	public static int getRefreshInterval() {
		try {
			return refreshInterval;
		} catch (NullPointerException e) {
			return 9999;
		}
	}

	public static void setContent(Bitmap image, String link, int interval) {
		bitmap = image;
		AdContent.link = link;
		refreshInterval = interval;
	}
}
