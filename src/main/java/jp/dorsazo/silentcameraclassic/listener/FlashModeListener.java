/*
 * Offers flash on or off from a popup and applies the choice to the camera. The chosen mode lives
 * in a static field shared by all instances, so getFlashMode on any instance returns the last
 * choice made through any of them. Each item sets that field, passes it to CameraController and
 * swaps the small flash icon.
 */
package jp.dorsazo.silentcameraclassic.listener;

import android.app.Activity;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;

import jp.dorsazo.silentcameraclassic.R;
import jp.dorsazo.silentcameraclassic.camera.CameraController;
import jp.dorsazo.silentcameraclassic.submenu.SubMenuItem;
import jp.dorsazo.silentcameraclassic.submenu.SubMenuPopup;

public class FlashModeListener implements View.OnClickListener {

	private Activity activity;
	/**
	 * Starts as off, so until an item is chosen getFlashMode reports FLASH_MODE_OFF.
	 */
	public static String flashMode = Camera.Parameters.FLASH_MODE_OFF;

	public FlashModeListener (Activity activity) {
		this.activity = activity;
	}

	public String getFlashMode(){
		return flashMode;
	}

	@Override
	public void onClick(View menuItem) {
		SubMenuPopup popup = new SubMenuPopup(activity);
		// The icon is looked up from the clicked view's root, so the menu item must sit in the
		// same window as modeFlash.
		final ImageView flashView = menuItem.getRootView().findViewById(R.id.modeFlash);

		SubMenuItem on = new SubMenuItem(activity.getResources().getDrawable(R.drawable.ic_flash_on));
		on.setListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// "on" is sent as FLASH_MODE_TORCH, which keeps the light lit all the time rather
				// than flashing at capture.
				flashMode = Camera.Parameters.FLASH_MODE_TORCH;
				CameraController.getInstance().setFlashModeOnCamera(activity, flashMode);
				flashView.setImageResource(R.drawable.ic_flash_on_small);
			}
		});
		popup.addItem(on);

		SubMenuItem off = new SubMenuItem(activity.getResources().getDrawable(R.drawable.ic_flash_off));
		off.setListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				flashMode = Camera.Parameters.FLASH_MODE_OFF;
				CameraController.getInstance().setFlashModeOnCamera(activity, flashMode);
				flashView.setImageResource(R.drawable.ic_flash_off_small);
			}
		});
		popup.addItem(off);

		popup.show(menuItem);
	}
}
