/*
 * Writes image bytes into the SilentCameraSoftSerial folder under external storage without adding
 * them to the media store. save first writes a ".nomedia" file into that folder, a name Android's
 * media scanner takes as a sign to skip the directory, then writes the photo under a time-based
 * .jpg name. getDirectory also stores SilentCameraSoft as the save path when none is set, while
 * the folder it returns is the Serial one.
 */
package jp.dorsazo.silentcameraclassic.storage.strategy;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.dorsazo.silentcameraclassic.storage.SettingsStore;

public class NoMediaSaveStrategy extends SaveStrategy{

	public NoMediaSaveStrategy(Activity activity) {
		super(activity);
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
			}
			
			// The .nomedia file gets the same bytes as the photo and is overwritten on each save.
			File nomedia = new File(file.getAbsolutePath() + "/.nomedia");
			FileOutputStream fos = new FileOutputStream(nomedia);
			try {
				fos.write(data);
				fos.flush();
			} finally {
				fos.close();
			}

			// The extension argument is not used here; the photo always gets a .jpg name.
			file = new File(file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
			fos = new FileOutputStream(file);
			try {
				fos.write(data);
				fos.flush();
			} finally {
				fos.close();
			}

			return Uri.fromFile(file);
		} catch (Exception e) {
            e.printStackTrace();
            throw e;
		}

	}

	@Override
	public File getDirectory() {
		try{
			if(SettingsStore.getSavePath(activity) == ""){
				File file =new File(Environment.getExternalStorageDirectory().toString() + "/SilentCameraSoft/");
            	if (!file.exists()) {
            		file.mkdirs();
            	}
            	
            SettingsStore.setSavePath(activity, file.toString());
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return new File(Environment.getExternalStorageDirectory().toString() + "/SilentCameraSoftSerial/");
	}

	@Override
	public int getSaveType() {
		return 2;
	}
}
