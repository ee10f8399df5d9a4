/*
 * Holds one submenu entry, an icon and an optional click listener; SubMenuPopup reads the listener
 * at click time, so setting it after addItem still works.
 */
package jp.dorsazo.silentcameraclassic.submenu;

import android.graphics.drawable.Drawable;
import android.view.View;

public class SubMenuItem{
	private static final String TAG = SubMenuItem.class.getClass().getSimpleName();
	private Drawable icon;
	private View.OnClickListener listener = null;

	public SubMenuItem(Drawable icon){
		this.icon = icon;
	}

	public Drawable getIcon(){
		return icon;
	}

	public  View.OnClickListener getListener(){
		return listener;
	}

	public void setListener(View.OnClickListener listener){
		this.listener = listener;
	}
}
