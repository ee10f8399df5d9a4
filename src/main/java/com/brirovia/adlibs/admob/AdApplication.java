/*
 * Application subclass that holds one shared InterstitialManager. It is null until
 * setInterstitialManager is called, and components reach it through the Application object.
 */
package com.brirovia.adlibs.admob;

import android.app.Application;

public class AdApplication extends Application{
	protected InterstitialManager interstitialManager;

	public InterstitialManager getInterstitialManager() {
		return interstitialManager;
	}

	public void setInterstitialManager(InterstitialManager interstitialManager) {
		this.interstitialManager = interstitialManager;
	}
}
