/*
 * Banner surface view that draws the current AdContent image and opens its link when touched.
 * While the surface exists, a single-thread scheduler repeatedly calls AdFetcher.fetchAd off the
 * UI thread and requests a redraw after each successful fetch. onDraw crops the image to
 * AdConfig's view size. The scheduler is created in surfaceCreated and shut down in
 * surfaceDestroyed, so the fetch loop lasts only as long as the surface. A click notifies the
 * optional mediation listener before launching a browser intent.
 */
package com.brirovia.adlibs.openxad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import app.drawable.Drawables;

import com.google.ads.mediation.customevent.CustomEventBannerListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@SuppressLint({"DrawAllocation", "NewApi"})
public class OpenXAdView extends SurfaceView implements SurfaceHolder.Callback {

	private Bitmap placeholderBitmap;
	private int width;
	private int height;
	public String clickUrl = null;
	private CustomEventBannerListener customListener;
	private ScheduledExecutorService scheduler = null;

	public OpenXAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		setZOrderOnTop(true);
		setBackgroundColor(Color.argb(0, 255, 255, 255));
		try {
			placeholderBitmap = BitmapFactory.decodeResource(getResources(), Drawables.openxad_initialize);
			placeholderBitmap = Bitmap.createScaledBitmap(placeholderBitmap, 150, 50, true);
			// The placeholder is scaled to 150x50, so height is 150. If any step throws a
			// NullPointerException, height also falls back to 150.
			height = 150 > placeholderBitmap.getHeight() ? 150 : placeholderBitmap.getHeight();
		} catch (NullPointerException e) {
			height = 150;
		}

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int displayWidth = display.getWidth();  // deprecated
		// Width is the full display width and ignores the measure specs.
		width = displayWidth;
	}

	// Scale that fits the default bitmap to the draw area's width, or to its height if that is larger
	private float computeScale(int drawAreaWidth, int drawAreaHeight, int defaultBitmapWidth,
			int defaultBitmapHeight) {
		// Returns the larger of the width and height ratios, so the bitmap covers the area.
		// Example: for a 640x200 area and a 320x50 bitmap, scale is 2, 50*2=100 is less than 200,
		// so 4 is returned. For a 640x100 area, 2 is returned.
		float scale = (float) drawAreaWidth / defaultBitmapWidth;
		if (defaultBitmapHeight * scale < drawAreaHeight) {
			return (float) drawAreaHeight / defaultBitmapHeight;
		}
		return scale;
	}

	@Override
	public void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		float scale = computeScale(AdConfig.viewWidth, AdConfig.viewHeight, 320, 50);
		// Offsets centre the crop in the 320x50 frame. For 640x200 at scale 4,
		// sx=(1280-640)/4/2=80 and sy=0, so src is (80,0,240,50).
		float sx = (320 * scale - AdConfig.viewWidth) / scale / 2.0f;
		float sy = (50 * scale - AdConfig.viewHeight) / scale / 2.0f;

		Rect src = new Rect((int) sx, (int) sy, (int) (AdConfig.viewWidth / scale + sx), (int) (AdConfig.viewHeight / scale + sy));
		RectF dst = new RectF(0.0f, 0.0f, AdConfig.viewWidth, AdConfig.viewHeight);
		// Nothing is drawn until both link and image exist. clickUrl is refreshed here, so a touch
		// opens the link of the last drawn ad.
		if (AdContent.getLink() != null && AdContent.getBitmap() != null) {
			clickUrl = AdContent.getLink().toString();
			canvas.drawBitmap(AdContent.getBitmap(), src, dst, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Ignores the parent's specs and always reports display width by the constructor's height.
		setMeasuredDimension(width, height);
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN acts, and nothing opens before a draw has set clickUrl.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (clickUrl != null) {
				if (customListener != null) {
					// Listener exceptions are swallowed, so the browser still opens.
					try {
						customListener.onClick();
						customListener.onPresentScreen();
						customListener.onLeaveApplication();
					} catch (Exception e) {
						// ignore
					}
				}
				Uri uri = Uri.parse(clickUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				// Clearing component and selector leaves the system to resolve the intent by
				// action, category and URI.
				intent.setComponent(null);
				intent.setSelector(null);
				getContext().startActivity(intent);
			}
		}
		// All touch events are consumed, not only handled presses.
		return true;
	}

	public void setCustomListener(CustomEventBannerListener customListener) {
		this.customListener = customListener;
	}


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The null check prevents a second scheduler if surfaceCreated repeats before
		// surfaceDestroyed.
		if (scheduler == null) {
			scheduler =
					Executors.newSingleThreadScheduledExecutor();
			// 9999 and 0 both fall back to AdConfig.defaultInterval, and any other value is the
			// period in ms. Before any fetch the interval is 0. It is read only here, so a newly
			// fetched wait applies from the next surfaceCreated.
			if (AdContent.getRefreshInterval() != 9999) {
				if (AdContent.getRefreshInterval() == 0)
					scheduler.scheduleAtFixedRate
							(invalidateTask, 0, AdConfig.defaultInterval, TimeUnit.MILLISECONDS);
				else
					scheduler.scheduleAtFixedRate
							(invalidateTask, 0, AdContent.getRefreshInterval(), TimeUnit.MILLISECONDS);
			} else {
				scheduler.scheduleAtFixedRate
						(invalidateTask, 0, AdConfig.defaultInterval, TimeUnit.MILLISECONDS);
			}
		}
	}

	public Runnable invalidateTask = new Runnable() {
		@Override
		public void run() {
			// Runs on the scheduler thread, hence postInvalidate. The first run starts
			// immediately, and a false result skips the redraw.
			boolean fetched = AdFetcher.fetchAd(getContext());
			if (fetched)
				postInvalidate();
		}
	};

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		scheduler.shutdown();
		// Clearing the field lets the next surfaceCreated build a fresh scheduler, because a
		// shut-down executor takes no new tasks.
		scheduler = null;
	}

}
