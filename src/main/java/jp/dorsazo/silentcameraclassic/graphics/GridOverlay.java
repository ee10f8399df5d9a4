package jp.dorsazo.silentcameraclassic.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;

/**
 * Rule-of-thirds lines over the preview: two vertical and two horizontal lines at a third and two
 * thirds of the screen.
 */
public class GridOverlay {
	private static final int LINE_COLOR = 0x80FFFFFF;

	private ImageView view;
	private Point screenSize;
	private Bitmap grid;

	public GridOverlay(ImageView view, Point screenSize) {
		this.view = view;
		this.screenSize = screenSize;
	}

	/**
	 * The lines are drawn once, the first time the grid is shown.
	 */
	public void setGridEnabled(boolean enabled) {
		if (enabled && grid == null) {
			grid = Bitmap.createBitmap(screenSize.x, screenSize.y, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(grid);
			Paint paint = new Paint();
			paint.setColor(LINE_COLOR);
			paint.setStrokeWidth(2);
			for (int i = 1; i < 3; i++) {
				float x = screenSize.x * i / 3f;
				float y = screenSize.y * i / 3f;
				canvas.drawLine(x, 0, x, screenSize.y, paint);
				canvas.drawLine(0, y, screenSize.x, y, paint);
			}
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setImageBitmap(grid);
		}
		view.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void release() {
		view.setImageBitmap(null);
		if (grid != null) {
			grid.recycle();
			grid = null;
		}
	}
}
