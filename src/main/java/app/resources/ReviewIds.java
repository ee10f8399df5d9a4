package app.resources;

/*-----------------------------------------------------------------------*/
/*	レビュー画面	リソースID												*/
/*-----------------------------------------------------------------------*/
public final class ReviewIds {
	// メニューID
	/**
	* 機能追加リクエストを送信メニュー
	 */
	public static final  int menu_select_feed = R.id.menu_select_feed;
	/**
	* ユーザーズポータルを開くメニュー
	 */
	public static final  int menu_select_portal = R.id.menu_select_portal;
	
	// レビュー画面（リクエストレビューボタンフラグメント）
	/**
	 * レビュー画面(リクエストレビューボタンフラグメント)解説テキスト
	 */
	public static final  int cd_request_review_text_message = R.id.cd_request_review_text_message;
	/**
	 * レビュー画面(リクエストレビューボタンフラグメント)「後でレビューする」(ボタン)
	 */
	public static final  int cd_request_review_button_review_later = R.id.cd_request_review_button_review_later;
	/**
	 * レビュー画面(リクエストレビューボタンフラグメント)「今すぐレビューする」(ボタン)
	 */
	public static final  int cd_request_review_button_review_now = R.id.cd_request_review_button_review_now;
	/**
	 * レビュー画面(リクエストレビューボタンフラグメント)「二度と表示しない」(ボタン)
	 */
	public static final  int cd_request_review_button_never_show_again = R.id.cd_request_review_button_never_show_again;

}
