package com.brirovia.adlibs.openxad;

import android.graphics.Bitmap;
import android.text.Html;

public class AdContent {

	private static Bitmap bitmap = null;
	private static String html = null;
	private static int refreshInterval;

	public static Bitmap getBitmap() {
		try {
			return bitmap;
		} catch (NullPointerException e) {
			return null;
		}
	}

	public static CharSequence getHtml() {
		try {
			return Html.fromHtml(html);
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

	public static void setContent(Bitmap bitmap2, String html2, int refreshInterval2) {
		bitmap = bitmap2;
		html = html2;
		refreshInterval = refreshInterval2;
	}
}
