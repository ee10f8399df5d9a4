/*
 * Turns the on-screen controls to match the device's orientation while the layout itself stays
 * put. onDirectionChanged records a camera orientation offset and calls rotateTo, which picks the
 * shorter way round and walks the view tree through rotateChildren. Each leaf control gets a 500
 * ms RotateAnimation from currentDegree, and the animation's end pose is kept after it finishes.
 * currentDegree is shared by all these steps and changes only after the animations have started,
 * so they all begin from the old angle. Views that are not yet laid out get one delayed retry.
 */
package jp.dorsazo.silentcameraclassic.camera;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.sensor.DeviceOrientation;
import jp.dorsazo.silentcameraclassic.R;
import jp.dorsazo.silentcameraclassic.view.PicturePreviewView;

public class ViewRotator implements DeviceOrientation.Listener {
	private ViewGroup rootGroup;
	private float currentDegree = 0;
	private int rotateCount = 0;
	private Handler handler;
	/**
	 * Views with these ids, and every view inside them, keep their orientation.
	 */
	private List<Integer> nonRotatingIds = new ArrayList<Integer>(){{
		add(R.id.shooting);
		add(R.id.menuArrow);
		add(R.id.goToGallery);
	}};

	public ViewRotator(ViewGroup rootGroup) {
		this.rootGroup = rootGroup;
		handler = new Handler();
	}

	private void rotateView(final float degree, final View v, final boolean isRetry) {

		// A width of 0 or 1 is taken to mean the view is not laid out yet; otherwise the pivot is
		// the view's centre.
		if (v.getWidth() > 1) {
				Animation anim = new RotateAnimation(currentDegree, degree,
						(v.getWidth() / 2.0f), (v.getHeight() / 2.0f));
				anim.setFillAfter(true);
				anim.setDuration(500);
				v.startAnimation(anim);
				Log.d("rotate", v.toString());
		} else {
			// まだレイアウトされていないViewは一度だけ後で再試行する
			if (v.getVisibility() == View.VISIBLE && !isRetry && v.getAnimation() == null) {
				// Retries once after 300 ms. The retry passes isRetry true, so it never posts
				// again, and turns to currentDegree, which by then holds the new angle: the
				// animation starts there, so the old end angle could be a full turn away.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Log.d("rotate", "cnt"+(++rotateCount)+"/degree"+degree);
						rotateView(currentDegree, v, true);
					}
				}, 300);
			}
		}
	}

	private void rotateChildren(float degree, ViewGroup group){

		int cnt = group.getChildCount();
		for (int i = 0; i < cnt; i++) {
			View child = group.getChildAt(i);

			if (nonRotatingIds.contains(child.getId())) {
				continue;
			}

			if (
					(child instanceof Button)
					|| (child instanceof TextView)
					|| (child instanceof ImageView)
					|| (child instanceof PicturePreviewView)
							) {
				rotateView(degree, child, false);
			} else if ((child instanceof ViewGroup) || (child instanceof ListView)) rotateChildren(degree, (ViewGroup)child);
		}
	}

	/**
	 * 回転する
	 */
	private void rotateTo(float targetDegree, final boolean isRepeat) {
		// Compares currentDegree modulo 360 with the target; isRepeat forces a pass even when they
		// match, as refresh needs.
		if (currentDegree%360 != targetDegree || isRepeat) {
			Log.d("rotate", "retate");
			// 近い方向へ回す
			float reverseDiff = (currentDegree%360 - targetDegree + 360) % 360;
			float normalDiff = (targetDegree - currentDegree%360 + 360) % 360;
			rotateChildren(currentDegree + (reverseDiff < normalDiff ? -reverseDiff : normalDiff), rootGroup);
			currentDegree = targetDegree;
		}
	}

	/**
	 * 向きの変更アクション
	 */
	@Override
	public void onDirectionChanged(DeviceOrientation.Direction direction) {
		// The offset is (90 - target) mod 360: D_0 gives 90, D_90 gives 0, D_180 gives 270 and
		// D_270 gives 180. Any direction not listed changes nothing.
		switch (direction) {
			case D_0:
				CameraController.getInstance().orientationOffset = 90;
				rotateTo(0f, false);
				break;
			case D_90:
				CameraController.getInstance().orientationOffset = 0;
				rotateTo(90f, false);
				break;
			case D_270:
				CameraController.getInstance().orientationOffset = 180;
				rotateTo(270f, false);
				break;
			case D_180:
				CameraController.getInstance().orientationOffset = 270;
				rotateTo(180f, false);
				break;
		}
	}

	/**
	 * currentDegree only ever holds 0 or a target from the switch, so both diffs are 0 and every
	 * control is animated again to the angle it should already show.
	 */
	public void refresh(){
		rotateTo(currentDegree, true);
	}

}
