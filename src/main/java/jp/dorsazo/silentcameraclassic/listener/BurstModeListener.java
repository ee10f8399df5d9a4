/*
 * Lets the user choose burst or normal serial shooting from a popup. Each click builds a fresh
 * popup with two items. Choosing an item saves the choice through SettingsStore and swaps the icon
 * on the view given to setSerialView.
 */
package jp.dorsazo.silentcameraclassic.listener;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import jp.dorsazo.silentcameraclassic.R;
import jp.dorsazo.silentcameraclassic.storage.SettingsStore;
import jp.dorsazo.silentcameraclassic.submenu.SubMenuItem;
import jp.dorsazo.silentcameraclassic.submenu.SubMenuPopup;

public class BurstModeListener implements View.OnClickListener {

	private ImageView serialView;

	private Activity activity;

	public BurstModeListener (Activity activity) {
		super();
		this.activity = activity;
	}

	public void setSerialView(ImageView view){
		serialView = view;
	}

	/**
	 * Needs setSerialView to have been called first, since the icon view is only set there.
	 */
	public void setSerialBurst(boolean burstable){
		if(burstable){
			serialView.setImageResource(R.drawable.ic_serial_shoot_burst);
		}else{
			serialView.setImageResource(R.drawable.ic_serial_shoot_normal);
		}
	}

	@Override
	public void onClick(View view) {
		// Popup and items are rebuilt on every click, so nothing from an earlier open is kept.
		SubMenuPopup popup = new SubMenuPopup(activity);

		SubMenuItem burstItem = new SubMenuItem(activity.getResources().getDrawable(R.drawable.ic_menu_serial_shoot_burst));
		burstItem.setListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The setting is stored before the icon changes, so both agree once the item's
				// click returns.
				SettingsStore.setBurstSerialShoot(activity, Boolean.TRUE);
				setSerialBurst(true);
			}
		});
		popup.addItem(burstItem);

		SubMenuItem normalItem = new SubMenuItem(activity.getResources().getDrawable(R.drawable.ic_menu_serial_shoot_normal));
		normalItem.setListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SettingsStore.setBurstSerialShoot(activity, Boolean.FALSE);
				setSerialBurst(false);
			}
		});
		popup.addItem(normalItem);

		popup.show(view);
	}
}
