package app.resources;

/*-----------------------------------------------------------------------*/
/*	共通						文言										*/
/*-----------------------------------------------------------------------*/
public final class CommonStringIds {
	// カタログ URL
	/**
	* カタログ用オプションメニュー(ユーザーズポータルへ遷移)
	 */
	public static final  int common_option_menu_portal = R.string.common_option_menu_portal;
	
	/**
	* カタログ用オプションメニュー(機能追加リクエスト)
	 */
	public static final  int common_option_menu_feed = R.string.common_option_menu_feed;

	// 機能追加リクエスト
	/**
	* カタログ用オプションメニュー(機能追加リクエスト FB表題)
	 */
	public static final  int common_option_feed_title = R.string.common_option_feed_title;
	/**
	* カタログ用オプションメニュー(機能追加リクエスト ダイアログ表題)
	 */
	public static final  int common_option_dialog_title = R.string.common_option_dialog_title;
	/**
	* カタログ用オプションメニュー(機能追加リクエスト ダイアログ本文)
	 */
	public static final  int common_option_dialog_body = R.string.common_option_dialog_body;
	/**
	* カタログ用オプションメニュー(機能追加リクエスト ダイアログ　OKボタン)
	 */
	public static final  int common_option_dialog_bt_ok = R.string.common_option_dialog_bt_ok;
	/**
	* カタログ用オプションメニュー(機能追加リクエスト ダイアログ　CANCELボタン)
	 */
	public static final  int common_option_dialog_bt_cancel = R.string.common_option_dialog_bt_cancel;
	
	/**
	* カタログ用ダイアログ（レビューリクエスト表題）
	 */
	public static final  int common_review_title = R.string.common_review_title;
	/**
	* カタログ用ダイアログ（レビューリクエストメッセージ１）
	 */
	public static final  int common_review_message1 = R.string.common_review_message1;
	/**
	* カタログ用ダイアログ（レビューリクエストメッセージ２）
	 */
	public static final  int common_review_message2 = R.string.common_review_message2;
	/**
	* カタログ用ダイアログ（レビューリクエスト後でレビュー）
	 */
	public static final  int common_review_bt_review_later = R.string.common_review_bt_review_later;
	/**
	* カタログ用ダイアログ（レビューリクエストすぐにレビュー）
	 */
	public static final  int common_review_bt_review_now = R.string.common_review_bt_review_now;
	/**
	* カタログ用ダイアログ（レビューリクエスト次回以降表示しない）
	 */
	public static final  int common_review_bt_never_show_again = R.string.common_review_bt_never_show_again;
	
}
