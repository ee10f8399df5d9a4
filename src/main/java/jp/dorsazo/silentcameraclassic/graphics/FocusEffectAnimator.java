package jp.dorsazo.silentcameraclassic.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * The focus ring in the middle of the preview (focus animation setting 1). It closes in while the
 * camera focuses, turns green and blinks when the frame is taken, and fades out once the photo is
 * saved.
 */
public class FocusEffectAnimator {
	private static final int FOCUSING_COLOR = Color.WHITE;
	private static final int SHUTTER_COLOR = Color.GREEN;

	private ImageView view;
	private Bitmap ring;
	/**
	 * A sixth of the shorter screen side, e.g. 180 px on a 1080x1920 screen.
	 */
	private int radius;

	public FocusEffectAnimator(ImageView view, Point screenSize) {
		this.view = view;
		radius = Math.min(screenSize.x, screenSize.y) / 6;
	}

	/**
	 * Prepares the ring, hidden until a focus starts.
	 */
	public void start() {
		view.setScaleType(ImageView.ScaleType.CENTER);
		drawRing(FOCUSING_COLOR);
		view.setVisibility(View.INVISIBLE);
	}

	public void stop() {
		view.clearAnimation();
		view.setVisibility(View.INVISIBLE);
	}

	public void release() {
		stop();
		view.setImageBitmap(null);
		if (ring != null) {
			ring.recycle();
			ring = null;
		}
	}

	public void startFocusAnimation() {
		drawRing(FOCUSING_COLOR);
		view.setVisibility(View.VISIBLE);
		Animation closeIn = new ScaleAnimation(1.5f, 1f, 1.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		closeIn.setDuration(300);
		view.startAnimation(closeIn);
	}

	public void showShutterAnimation() {
		drawRing(SHUTTER_COLOR);
		view.setVisibility(View.VISIBLE);
		Animation blink = new AlphaAnimation(1f, 0.2f);
		blink.setDuration(150);
		blink.setRepeatMode(Animation.REVERSE);
		blink.setRepeatCount(1);
		view.startAnimation(blink);
	}

	public void finishFocusAnimation() {
		Animation fadeOut = new AlphaAnimation(1f, 0f);
		fadeOut.setDuration(300);
		fadeOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.INVISIBLE);
			}
		});
		view.startAnimation(fadeOut);
	}

	private void drawRing(int color) {
		if (ring == null) {
			ring = Bitmap.createBitmap(radius * 2 + 8, radius * 2 + 8, Bitmap.Config.ARGB_8888);
		}
		ring.eraseColor(Color.TRANSPARENT);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(color);
		new Canvas(ring).drawCircle(radius + 4, radius + 4, radius, paint);
		view.setImageBitmap(ring);
	}
}
