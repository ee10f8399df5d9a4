/*
 * Builds save strategies. createStrategy reads the stored save type and hands it to
 * createFileStrategy, which returns a FileSaveStrategy whatever the type; createNoMediaStrategy
 * likewise ignores its type.
 */
package jp.dorsazo.silentcameraclassic.storage.strategy;

import android.app.Activity;

import jp.dorsazo.silentcameraclassic.storage.SettingsStore;

public class SaveStrategyFactory {
	public static SaveStrategy createStrategy(Activity activity){
		return createFileStrategy(activity, SettingsStore.getSaveType(activity));
	}

	public static SaveStrategy createFileStrategy(Activity activity, int type) {
		return new FileSaveStrategy(activity);
	}

	public static SaveStrategy createNoMediaStrategy(Activity activity, int type) {
		return new NoMediaSaveStrategy(activity);
	}
}
