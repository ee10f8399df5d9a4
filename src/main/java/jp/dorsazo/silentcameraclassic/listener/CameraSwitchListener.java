/*
 * Switches between cameras from a menu item and brings the screen in line with the new camera. The
 * click first closes the menu by clicking the menuArrow view, then posts the rest so that it runs
 * after the current event. That posted step switches the camera, shows zoom only if the camera
 * supports it, resets the preview, and sets the effect button and the flash. It calls
 * setupControls on the activity last.
 */
package jp.dorsazo.silentcameraclassic.listener;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import jp.dorsazo.silentcameraclassic.R;
import jp.dorsazo.silentcameraclassic.app.CameraActivity;
import jp.dorsazo.silentcameraclassic.camera.CameraController;
import jp.dorsazo.silentcameraclassic.view.CameraView;

public class CameraSwitchListener implements View.OnClickListener {

	private CameraActivity activity;
	/**
	 * When true, the effect button stays hidden even on the rear camera.
	 */
	private boolean effectDisabled = false;

	public CameraSwitchListener(CameraActivity activity) {
		this.activity = activity;
	}

	public void setEffectDisabled(boolean disabled) {
		this.effectDisabled = disabled;
	}

	@Override
	public void onClick(View menuItem) {
		final ViewGroup rootView = (ViewGroup) menuItem.getRootView();
		rootView.findViewById(R.id.menuArrow).performClick();
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				CameraController.getInstance().switchCamera();
				rootView.findViewById(R.id.zoom).setVisibility(CameraController.getInstance().hasZoom() ? View.VISIBLE : View.INVISIBLE);
				((CameraView)rootView.findViewById(R.id.preview)).resetPreview();
				// The effect button is shown only for a camera other than the front one and only
				// while effects are not disabled; otherwise it is removed from the layout with
				// GONE and given the off icon.
				if (!CameraController.getInstance().isFrontCameraInUse() && !effectDisabled) {
					rootView.findViewById(R.id.menueffect).setVisibility(View.VISIBLE);
					((ImageView)rootView.findViewById(R.id.menueffect)).setImageResource(R.drawable.ic_menu_effect);
				} else {
					rootView.findViewById(R.id.menueffect).setVisibility(View.GONE);
					((ImageView)rootView.findViewById(R.id.menueffect)).setImageResource(R.drawable.ic_menu_effect_off);
				}
				// Flash is reapplied only when the front camera is not in use.
				if (!CameraController.getInstance().isFrontCameraInUse()) {
					CameraController.getInstance().applyCurrentFlashMode(activity);
				}
				activity.setupControls();
			}
		});
	}
}
