/*
 * Turns volume-key presses into calls on one optional VolumeListener. An activity passes its key
 * events to handleKey, which calls onVolumeUp or onVolumeDown on key-down and reports both volume
 * keys as handled, so the system volume does not change.
 */
package jp.dorsazo.silentcameraclassic.input;

import android.view.KeyEvent;

public class VolumeKeyHandler {

	// ボリュームキーのイベントを受け取るリスナ
	private VolumeListener listener;

	/**
	 * コンストラクタ
	 */
	public VolumeKeyHandler() {
		super();
	}

	/**
	 * ボリュームアップのキーを押したときの処理
	 */
	public void volumeUp() {
		// With no listener set, a press is dropped without effect.
		if (listener != null) {
			listener.onVolumeUp();
		}
	}

	/**
	 * ボリュームダウンのキーを押したときの処理
	 */
	public void volumeDown() {
		if (listener != null) {
			listener.onVolumeDown();
		}
	}

	/**
	 * ボリュームキーのリスナをセットする
	 * 
	 * @param listener
	 */
	public void setListener(VolumeListener listener) {
		this.listener = listener;
	}

	/**
	 * ボリュームキー用のリスナを設定するインターフェース
	 */
	public interface VolumeListener {
		public void onVolumeDown();

		public void onVolumeUp();
	}

	/**
	 * ボリュームキーのキーイベントを処理するメソッド
	 * 各アクティビティのonKeyDownから呼び出すように
	 * 
	 * @param event
	 * @return ボリュームキーが押された場合はtrue,そうでないときはfalseを帰す
	 */
	public boolean handleKey(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if(event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP){
				// ボリュームアップのキーを押したとき
				volumeUp();
			}else if(event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN){
				// ボリュームダウンのキーを押したとき
				volumeDown();

			}
		}
		/* ボリュームアップ、ダウンの操作はボリューム音変更を抑止 */
		if(
			(event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)
			||
			(event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)
			){
			return true;
		}else{
			return false;
		}
	}

}
