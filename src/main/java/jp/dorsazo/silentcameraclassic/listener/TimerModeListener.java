/*
 * Holds the self-timer setting and shows it on two icons: a small mode icon and a count icon.
 * Choosing off, 3, 5 or 10 seconds from the popup stores the value, sets the matching mode icon
 * and calls setTimerSeconds. setTimerSeconds shows the count icon taken from
 * ShutterTimer.TIMER_ICONS at that index. getTimerSeconds returns the stored value, where 0 means
 * off. hideTimerCount and showTimerCount hide the count icon and bring it back without changing
 * the value.
 */
package jp.dorsazo.silentcameraclassic.listener;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import jp.dorsazo.silentcameraclassic.R;
import jp.dorsazo.silentcameraclassic.camera.ShutterTimer;
import jp.dorsazo.silentcameraclassic.submenu.SubMenuItem;
import jp.dorsazo.silentcameraclassic.submenu.SubMenuPopup;

public class TimerModeListener implements View.OnClickListener {

	private ImageView timerModeView;
	private ImageView timerCountView;

	private Activity activity;

	private int timerTime = 0;

	/**
	 * Looks up both icon views from the activity, so it must be built after the layout holding
	 * them has been set.
	 */
	public TimerModeListener (Activity activity) {
		super();
		this.activity = activity;
		this.timerModeView = activity.findViewById(R.id.modeTimer);
		this.timerCountView = this.activity.findViewById(R.id.timerCount);
	}

	public int getTimerSeconds(){
		return timerTime;
	}

	public void hideTimerCount(){
		// Clearing the image as well as hiding it leaves nothing behind if the view is shown again
		// before a new icon is set.
		timerCountView.setImageBitmap(null);
		timerCountView.setVisibility(View.GONE);
	}

	/**
	 * The value is used as an array index, so TIMER_ICONS must reach index 10 for the ten-second
	 * item. Even 0 gets its icon and is made visible.
	 */
	public void setTimerSeconds(int timerTime){
		this.timerTime = timerTime;
		timerCountView.setImageResource(ShutterTimer.TIMER_ICONS[timerTime]);
		timerCountView.setVisibility(View.VISIBLE);
	}

	/**
	 * Turns the timer off, as the menu's off item does.
	 */
	public void resetTimer(){
		timerTime = 0;
		timerModeView.setImageResource(R.drawable.ic_selftimer_off_small);
		setTimerSeconds(timerTime);
	}

	public void showTimerCount(){
		setTimerSeconds(timerTime);
		timerCountView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View menuItem) {
		SubMenuPopup popup = new SubMenuPopup(activity);

		SubMenuItem off = new SubMenuItem(activity.getResources().getDrawable(R.drawable.ic_selftimer_off));
		off.setListener(new View.OnClickListener() {
			@Override
			public void onClick(View item) {
				timerTime = 0;
				timerModeView.setImageResource(R.drawable.ic_selftimer_off_small);
				setTimerSeconds(timerTime);
			}
		});
		popup.addItem(off);

		SubMenuItem three = new SubMenuItem(activity.getResources().getDrawable(R.drawable.ic_selftimer_3));
		three.setListener(new View.OnClickListener() {
			@Override
			public void onClick(View item) {
				timerTime = 3;
				timerModeView.setImageResource(R.drawable.ic_selftimer_3_small);
				setTimerSeconds(timerTime);
			}
		});
		popup.addItem(three);

		SubMenuItem five = new SubMenuItem(activity.getResources().getDrawable(R.drawable.ic_selftimer_5));
		five.setListener(new View.OnClickListener() {
			@Override
			public void onClick(View item) {
				// Example: choosing five stores 5, shows ic_selftimer_5_small and sets the count
				// icon to TIMER_ICONS[5].
				timerTime = 5;
				timerModeView.setImageResource(R.drawable.ic_selftimer_5_small);
				setTimerSeconds(timerTime);
			}
		});
		popup.addItem(five);

		SubMenuItem ten = new SubMenuItem(activity.getResources().getDrawable(R.drawable.ic_selftimer_10));
		ten.setListener(new View.OnClickListener() {
			@Override
			public void onClick(View item) {
				timerTime = 10;
				timerModeView.setImageResource(R.drawable.ic_selftimer_10_small);
				setTimerSeconds(timerTime);
			}
		});
		popup.addItem(ten);

		popup.show(menuItem);
	}
}
