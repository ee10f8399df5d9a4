/*
 * Offers two options-menu actions: opening a portal page in a viewer app, and a feedback dialog
 * that leads to a pre-addressed email. onCreate fills appName from the package label.
 * showFeedbackDialog later reads appName and contactEmail to build the dialog text and the mail
 * subject. onCreateOptionsMenu inflates the common menu, and onOptionsItemSelected routes its two
 * item ids to openPortal or showFeedbackDialog. contactEmail is never assigned in this class, so
 * whatever value it holds when the dialog opens goes into both the message and the mailto address.
 */
package app.feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import app.resources.AdIds;
import app.resources.CommonMenuIds;
import app.resources.CommonStringIds;
import app.resources.ReviewIds;

/**
* ===［ Activity ］================================================================================================================
*	@name			:	機能追加リクエスト（共通）
*	@description	: 	このアプリの機能追加リクエスト 担当先にメールを送信する。
* ====================================================================================================================================
*/
public class FeedbackActivity extends Activity {
	//----------------------------------------------------------------------------
	//	private/protected ...					変数
	//----------------------------------------------------------------------------
	/**
	 * ログタグ
	 */
	private final String logTag = this.getClass().getSimpleName();
    /**
     * アプリの名前
     */
	private String appName = "";
    /**
     * アプリメール送信先
     */
	private String contactEmail = "";
	//----------------------------------------------------------------------------
	//	protected/private ...					メソッド
	//----------------------------------------------------------------------------
	/**
	 * ［ メニュー用：カタログ掲載ユーザーポータルへのリンク ］
	 *  ***** 共通処理 *****
	 */
	public boolean openPortal() {
        // ACTION_VIEW with a web URI lets the system choose the app that opens it, and returning
        // true marks the menu selection as handled.
        Uri uri = Uri.parse( "https://portal.example/" );
        startActivity( new Intent( Intent.ACTION_VIEW, uri ) );
		return true;
	}

	/**
	 * ［ メニュー用：機能追加リクエストダイアログ ］
	 * ***** 共通処理 *****
	 *
	 */
	public boolean showFeedbackDialog() {		
		// The body resource is a format pattern, so the address shown to the user is the same one
		// the OK button later puts in the mailto URI.
		final String body = String.format( getString( CommonStringIds.common_option_dialog_body), contactEmail );	//担当先メアドを挿入

		// show() returns at once, so this method reports the menu item as handled before the user
		// picks a button; the email intent starts only from the OK callback, and Cancel just
		// closes the dialog.
		new AlertDialog.Builder(this)
		.setTitle( CommonStringIds.common_option_dialog_title )
		.setMessage( body )
        .setIcon( AdIds.common_option_ic_tab_feed)
		.setPositiveButton( getString( CommonStringIds.common_option_dialog_bt_ok ), new DialogInterface.OnClickListener() {	//OKボタン
			// The subject uses appName, which onCreate loaded; if that lookup failed, appName
			// still holds its initial value here.
			@Override
			public void onClick( final DialogInterface dialog, final int which ) {
				final String title = String.format( getString( CommonStringIds.common_option_feed_title ), appName	);		
				// ACTION_SENDTO with a mailto URI limits the choice to mail apps, and
				// Uri.fromParts treats contactEmail as the scheme-specific part.
				final Intent intent = new Intent( Intent.ACTION_SENDTO, Uri.fromParts( "mailto", contactEmail, null ) );	//mailto:で始まるURIを指定
				// The body starts blank so the user writes the request; only the subject is
				// prefilled.
				intent.putExtra( Intent.EXTRA_TEXT, "" );		    // 初期値（本文）
				intent.putExtra( Intent.EXTRA_SUBJECT, title );	    // 初期値（表題）
				startActivity(intent);
			}
		})
		.setNegativeButton( getString( CommonStringIds.common_option_dialog_bt_cancel ), null )			//Cancelボタン
		.show();
        return true;
	}

	//----------------------------------------------------------------------------
	//	[override]からの呼び出しメソッド
	//----------------------------------------------------------------------------
	/**
	 * ［ 活動生成 イベント ］
	 */
	@Override
	protected void onCreate( final Bundle savedInstanceState ) { // 起動時
		// The label is read once here so the menu handlers can use appName later without querying
		// PackageManager again.
		super.onCreate( savedInstanceState );
		// ***** 共通処理 *****
		final PackageManager pm = getPackageManager();
		try {
			final PackageInfo packageInfo = pm.getPackageInfo( getPackageName(), PackageManager.GET_ACTIVITIES );
			// loadLabel resolves the user-visible application label through the PackageManager and
			// returns it as a CharSequence.
			appName = packageInfo.applicationInfo.loadLabel( pm ).toString();
		} catch ( PackageManager.NameNotFoundException e ) {
			// On failure only a log line is written and the activity keeps starting; appName keeps
			// its earlier value.
			Log.e( logTag, "AppName can't retrieve from PackageManager" );
		}
	}
	//------------------------------------------------------------------------
	//	[override] ...メニュー別処理
	//------------------------------------------------------------------------
	/**
	 * ［ 選択メニュー設定 イベント ］
	 * *** 共通処理 ***
	 */
	@Override
	public boolean onCreateOptionsMenu( final Menu menu ) {
		// The superclass result is returned unchanged; inflating adds the common items to the same
		// menu.
		final boolean result = super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate( CommonMenuIds.common, menu );
		return result;
	}
	
	/**
	* ［ 選択メニュー押下 イベント ］*
	*/
	@Override
	public boolean onOptionsItemSelected( final MenuItem item ) {
		// Item ids are compared with the ReviewIds constants; any other id falls through to the
		// final return and is still reported as handled, so the superclass handler is never
		// consulted.
		if ( ReviewIds.menu_select_feed == item.getItemId() ) {
			return showFeedbackDialog();							// 機能追加リクエスト（共通）
		}else if( ReviewIds.menu_select_portal == item.getItemId() ) {
			return openPortal();							// ユーザーズポータル（共通）
		}
		return true;
	}
}
