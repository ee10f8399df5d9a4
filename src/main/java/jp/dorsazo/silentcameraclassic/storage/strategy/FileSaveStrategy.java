/*
 * Saves image bytes to a time-named file in the save folder, adds it to the media store and
 * records the save type. getDirectory uses the stored save path or, when none is set, the
 * SilentCameraSoft folder under external storage; save creates that folder if missing and stores
 * it as the save path the first time.
 */
package jp.dorsazo.silentcameraclassic.storage.strategy;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.dorsazo.silentcameraclassic.storage.SettingsStore;

public class FileSaveStrategy extends SaveStrategy {
	public FileSaveStrategy(Activity activity) {
		super(activity);
	}

	private static File getDefaultDirectory() {
		return new File(Environment.getExternalStorageDirectory().toString() + "/SilentCameraSoft/");
	}
	
	@Override
	public Uri save(byte[] data, String extension) throws IOException {
		File file = null;
		try {
			file = this.getDirectory();
			{
						if (!file.exists()) {
							file.mkdirs();
            			}
            			if(SettingsStore.getSavePath(activity) == ""){
    						SettingsStore.setSavePath(activity, file.toString());
    					}
			}
			// The name is the current time in milliseconds, a dot and the extension, so save(data,
			// "png") yields a name like 123456789.png.
			file = new File(file.getAbsolutePath() + "/" + System.currentTimeMillis() + "." + extension);
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(data);
				fos.flush();
			} finally {
				fos.close();
			}

			// Registration and persisting run only after the stream is closed, so the media store
			// reads the final file length; any exception is printed and rethrown.
			SaveStrategy.insertIntoMediaStore(activity, file, extension);
			this.persistSaveType();
			return Uri.fromFile(file);
		} catch (Exception e) {
            e.printStackTrace();
            throw e;
		}
	}

	@Override
	public File getDirectory() {
		File file = null;
		if(SettingsStore.getSavePath(activity) != ""){
			file = new File(SettingsStore.getSavePath(activity));
		}else{
			file = getDefaultDirectory();
		}
		return file;
	}

	@Override
	public int getSaveType(){return 2;}
}
