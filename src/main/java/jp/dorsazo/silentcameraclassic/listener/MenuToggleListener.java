/*
 * Slides the side menu in or out when the arrow is clicked. Each click flips menuOpen, then starts
 * a 200 ms slide on the container and a matching arrow rotation. The animation listeners disable
 * the menu items and the arrow while the slide runs and enable them again at the end; the close
 * listener also hides the content. The container and content fields are looked up again on each
 * click, and the listeners read them, so they always hold the views from the latest click.
 */
package jp.dorsazo.silentcameraclassic.listener;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import jp.dorsazo.silentcameraclassic.R;

public class MenuToggleListener implements View.OnClickListener {
	private View menuContainer;
	private View menuContent;
	/**
	 * Flipped as soon as the click starts the animation, so isMenuOpen reports the state being
	 * moved to rather than what is on screen mid-slide.
	 */
	private boolean menuOpen = false;

	private Animation.AnimationListener openAnimationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
			setMenuEnabled(false);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			setMenuEnabled(true);
			// Clears the finished animation from the container so it is not left attached.
			menuContainer.setAnimation(null);
		}
	};

	private Animation.AnimationListener closeAnimationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
			setMenuEnabled(false);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Hiding waits for the slide to end so the menu stays visible while it moves out.
			menuContent.setVisibility(View.GONE);
			setMenuEnabled(true);
			menuContainer.setAnimation(null);
		}
	};

	/**
	 * Affects every direct child of menuContent plus the arrow; it relies on menuContainer having
	 * been set by onClick.
	 */
	private void setMenuEnabled(boolean enabled){
		ViewGroup menuItems = menuContainer.findViewById(R.id.menuContent);
		for(int i = 0, l = menuItems.getChildCount(); i < l; ++i){
			menuItems.getChildAt(i).setEnabled(enabled);
		}
		menuContainer.findViewById(R.id.menuArrow).setEnabled(enabled);
	}

	public boolean isMenuOpen(){
		return menuOpen;
	}

	@Override
	public void onClick(View view) {
		menuContainer = view.getRootView().findViewById(R.id.menuContainer);
		menuContent = menuContainer.findViewById(R.id.menuContent);
		Animation menuAnimation;
		Animation arrowAnimation;
		// The assignment flips the flag and the new value picks the branch: true opens the menu,
		// false closes it.
		if (menuOpen = !menuOpen) {
			menuContent.setVisibility(View.VISIBLE);
			// The content is made visible before its width is read; the slide starts one content
			// width to the left and ends at 0.
			menuAnimation = new TranslateAnimation(-menuContent.getMeasuredWidth(), 0, 0, 0);
			menuAnimation.setInterpolator(view.getContext(), android.R.anim.accelerate_decelerate_interpolator);
			menuAnimation.setAnimationListener(openAnimationListener);
			arrowAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.rotate_arrow);
		} else {
			menuAnimation = new TranslateAnimation(0, -menuContent.getMeasuredWidth(), 0, 0);
			menuAnimation.setInterpolator(view.getContext(), android.R.anim.accelerate_interpolator);
			menuAnimation.setAnimationListener(closeAnimationListener);
			arrowAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.reverse_rotate_arrow);
		}
		menuAnimation.setDuration(200);
		menuContainer.startAnimation(menuAnimation);
		arrowAnimation.setDuration(200);
		view.findViewById(R.id.menuArrow).startAnimation(arrowAnimation);
	}
}
