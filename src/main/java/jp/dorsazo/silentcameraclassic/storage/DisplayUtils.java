package jp.dorsazo.silentcameraclassic.storage;

import android.app.Activity;
import android.graphics.Point;

public class DisplayUtils {
	/**
	 * The display's size in pixels for its current rotation.
	 */
	public static Point getScreenSize(Activity activity) {
		Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(size);
		return size;
	}
}
