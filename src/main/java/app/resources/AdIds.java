/*
 * Int constants that re-export drawable ids from R under names used elsewhere, so callers refer to
 * AdIds rather than to R. They cover a feedback-tab icon, a more-apps image, one more drawable,
 * and two parallel sets of ten in-app ad images.
 */
package app.resources;

public final class AdIds {
	/**
	 * カタログ用アイコンの採用
	 */
	public static final  int common_option_ic_tab_feed = R.drawable.common_option_ic_tab_feed;
	/**
	 * 「もっとアプリを見る」画像の採用
	 */
	public static final  int common_option_ic_tab_more_apps = R.drawable.common_option_ic_tab_more_apps;
	
	public static final  int openxad_initialize = R.drawable.openxad_initialize;
	
	// アプリ内広告画像
	public static final  int inappad_1 = R.drawable.inappad_1;
	/**
	 * The plain set runs from inappad_1 to inappad_10; each is its own constant, so code choosing
	 * one by number must map the number to a name, not add an offset to an id.
	 */
	public static final  int inappad_2 = R.drawable.inappad_2;
	public static final  int inappad_3 = R.drawable.inappad_3;
	public static final  int inappad_4 = R.drawable.inappad_4;
	public static final  int inappad_5 = R.drawable.inappad_5;
	public static final  int inappad_6 = R.drawable.inappad_6;
	public static final  int inappad_7 = R.drawable.inappad_7;
	public static final  int inappad_8 = R.drawable.inappad_8;
	public static final  int inappad_9 = R.drawable.inappad_9;
	public static final  int inappad_10 = R.drawable.inappad_10;
	
	// アプリ内広告画像（海外用）
	public static final  int inappad_world_1 = R.drawable.inappad_world_1;
	/**
	 * The world set mirrors the plain set one for one, so the same index range 1 to 10 picks an
	 * image from either.
	 */
	public static final  int inappad_world_2 = R.drawable.inappad_world_2;
	public static final  int inappad_world_3 = R.drawable.inappad_world_3;
	public static final  int inappad_world_4 = R.drawable.inappad_world_4;
	public static final  int inappad_world_5 = R.drawable.inappad_world_5;
	public static final  int inappad_world_6 = R.drawable.inappad_world_6;
	public static final  int inappad_world_7 = R.drawable.inappad_world_7;
	public static final  int inappad_world_8 = R.drawable.inappad_world_8;
	public static final  int inappad_world_9 = R.drawable.inappad_world_9;
	public static final  int inappad_world_10 = R.drawable.inappad_world_10;

}
