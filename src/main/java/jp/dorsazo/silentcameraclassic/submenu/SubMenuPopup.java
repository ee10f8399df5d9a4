/*
 * Builds a popup menu of icon buttons and shows it centred horizontally on an anchor view, with
 * its top at the bottom edge of the menuContainer view. The constructor inflates the sub_menu
 * layout and starts orientation tracking that rotates its scroll view; dismissing the popup stops
 * that tracking. addItem appends one button per SubMenuItem, and show then measures and places the
 * window. A click runs the item's listener, if it has one, and then dismisses the popup.
 */
package jp.dorsazo.silentcameraclassic.submenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import app.sensor.DeviceOrientation;
import jp.dorsazo.silentcameraclassic.R;
import jp.dorsazo.silentcameraclassic.camera.ViewRotator;

public class SubMenuPopup{
	private Activity activity;
	private PopupWindow popup;
	private DeviceOrientation deviceOrientation;
	private LayoutInflater inflater;
	private View menuView;
	private View arrowView;
	private List<SubMenuItem> items = new ArrayList<>();

	public SubMenuPopup(final Activity activity){
		this.activity = activity;

		popup = new PopupWindow(activity);
		popup.setBackgroundDrawable(new BitmapDrawable(activity.getResources()));
		popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setTouchable(true);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		// A touch outside the window dismisses the popup and is consumed; every other touch
		// returns false so it reaches the menu buttons normally.
		popup.setTouchInterceptor(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event){
				if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
					popup.dismiss();
					return true;
				}
				return false;
			}
		});

		WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);

		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuView = inflater.inflate(R.layout.sub_menu, null);
		menuView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
		));
		// The listener rotates only the scrollview inside the menu. It is started in the
		// constructor, so orientation tracking runs from construction rather than from show(),
		// and stops when the popup is dismissed.
		deviceOrientation = new DeviceOrientation(activity);
		deviceOrientation.setListener(new ViewRotator((ViewGroup)menuView.findViewById(R.id.scrollview)));
		arrowView = menuView.findViewById(R.id.arrowUp);
		popup.setContentView(menuView);

		deviceOrientation.start();
		popup.setOnDismissListener(new PopupWindow.OnDismissListener(){
			@Override
			public void onDismiss(){
				deviceOrientation.stop();
			}
		});
		popup.setAnimationStyle(R.style.Animation_SubMenu);
	}

	/**
	 * Buttons appear in the order addItem is called, because each one is appended to the items
	 * container.
	 */
	public void addItem(final SubMenuItem item){
		items.add(item);

		View itemView = inflater.inflate(R.layout.sub_menu_item, null);
		ImageButton btn = itemView.findViewById(R.id.subMenuItem);
		btn.setImageDrawable(item.getIcon());
		btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(final View v){
				// Posting defers the callback until the current click dispatch finishes; the
				// listener runs first and the popup is dismissed after it, even when no listener
				// was set.
				v.post(new Runnable(){
					@Override
					public void run(){
						View.OnClickListener cb = item.getListener();
						if(cb != null) cb.onClick(v);
						popup.dismiss();
					}
				});
			}
		});
		((ViewGroup)menuView.findViewById(R.id.items)).addView(itemView);
	}

	public void show(View anchor){
		// Measuring first gives the content view a measured width, which the horizontal centring
		// below needs.
		menuView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		//screen座標系上の絶対位置を計算する。

		//UIに使用されている全体の領域
		int[] loc = new int[2];
		// Only the bottom of this rectangle is used: it sets y, so the popup's top edge lines up
		// with the lower edge of menuContainer on screen.
		View menuContainer = anchor.getRootView().findViewById(R.id.menuContainer);
		menuContainer.getLocationOnScreen(loc);
		Rect containerScreen = new Rect(
				loc[0] /*左*/,
				loc[1] /* 上 */,
				loc[0] + anchor.getWidth() /*右*/,
				loc[1] + menuContainer.getHeight() /*下*/
				);

		// This centres the popup on the anchor. For example, screen left 100, anchor width 80 and
		// popup width 200 give 100 + (80 - 200) / 2 = 40.
		int[] anchorLoc = new int[2];
		anchor.getLocationOnScreen(anchorLoc);
		int x = anchorLoc[0] + (anchor.getMeasuredWidth() - popup.getContentView().getMeasuredWidth()) / 2;
		int y = containerScreen.bottom;

		popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
	}
}
