/*
 * Registers itself with AdConfig and chooses the ad zone query from the device locale. configure
 * also stores the package name and activity and returns a type label.
 */
package com.brirovia.adlibs.openxad;

import android.app.Activity;

import java.util.Locale;

public class AdSetup {

	public Activity activity = null;

	public AdSetup(Activity activity){
		AdConfig.setup = this;
		AdConfig.init(activity);
	}

	public String configure(String packageName, Activity activity, int zone_id, boolean test){
		AdConfig.packageName = packageName;
		this.activity = activity;
		// Only an exact ja_JP default locale takes this branch. Elsewhere, test mode leaves
		// zoneQuery untouched.
		if (Locale.JAPAN.equals(Locale.getDefault())){
			if(zone_id != 1){		
				AdConfig.zoneQuery = AdConfig.zonePrefix + zone_id;
			} else {
				AdConfig.zoneQuery = "?zone_id=1";
			}
			return "AD_TYPE_JP";
		} else {
			if(test){
				return "AD_TYPE_WORLD";
			} else {
				AdConfig.zoneQuery = "?zone_id=11";
				return "AD_TYPE_JP";
			}
		}
	}
}
