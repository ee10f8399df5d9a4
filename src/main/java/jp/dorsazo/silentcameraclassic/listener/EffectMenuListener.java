/*
 * Opens a popup with a scene item and a color item; each asks the CameraView given at construction
 * to show its dialog on the activity.
 */
package jp.dorsazo.silentcameraclassic.listener;

import android.app.Activity;
import android.view.View;

import jp.dorsazo.silentcameraclassic.R;
import jp.dorsazo.silentcameraclassic.submenu.SubMenuItem;
import jp.dorsazo.silentcameraclassic.submenu.SubMenuPopup;
import jp.dorsazo.silentcameraclassic.view.CameraView;

public class EffectMenuListener implements View.OnClickListener {

	private Activity activity;
	private CameraView cameraView;

	/**
	 * Both arguments are used only when an item is chosen, so they must still be valid while the
	 * popup is showing.
	 */
	public EffectMenuListener(Activity activity, CameraView cameraView) {
		this.activity = activity;
		this.cameraView = cameraView;
	}

	@Override
	public void onClick(View view) {
		// A new popup and new items are built on each click, so nothing carries over between
		// opens.
		SubMenuPopup popup = new SubMenuPopup(activity);

		SubMenuItem scene = new SubMenuItem(activity.getResources().getDrawable(R.drawable.ic_effect_scene));
		scene.setListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cameraView.showSceneDialog(activity);
			}
		});
		popup.addItem(scene);

		SubMenuItem color = new SubMenuItem(activity.getResources().getDrawable(R.drawable.ic_effect_color));
		color.setListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cameraView.showColorDialog(activity);
			}
		});
		popup.addItem(color);

		popup.show(view);
	}
}
