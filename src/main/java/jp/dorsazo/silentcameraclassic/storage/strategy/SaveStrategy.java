/*
 * Base of the photo-saving strategies. Each subclass keeps the activity, writes bytes in save,
 * names its folder in getDirectory and reports an int from getSaveType. The shared helpers add a
 * file to the external images table and persist the save type through SettingsStore.
 */
package jp.dorsazo.silentcameraclassic.storage.strategy;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore.Images;

import java.io.File;
import java.io.IOException;

import jp.dorsazo.silentcameraclassic.storage.SettingsStore;

public abstract class SaveStrategy {
	
	protected Activity activity;
	
	public SaveStrategy(Activity activity){
		this.activity = activity;
	}
	
	public abstract Uri save(byte[] data, String extension) throws IOException;
	public abstract File getDirectory();
	public abstract int getSaveType();
	
	/**
	 * Does nothing if the file is missing. An extension of "jpg" becomes MIME type image/jpeg, and
	 * any other is used as given, so "png" gives image/png. The size is read from the file at call
	 * time.
	 */
	public static void insertIntoMediaStore(Activity activity, File file, String extension){
        if(file.exists()) {
        	if(extension.equals("jpg")) extension = "jpeg";
            ContentValues values = new ContentValues(7);
            values.put(Images.Media.TITLE, file.getName());
            values.put(Images.Media.DISPLAY_NAME, file.getName());
            values.put(Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(Images.Media.MIME_TYPE, "image/"+extension);
            values.put(Images.ImageColumns.ORIENTATION, 0);
            values.put(Images.Media.DATA, file.getPath());
            values.put(Images.Media.SIZE, file.length());
            
            activity.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
        }
	}

	
	/**
	 * Uses commit, so the save type is written synchronously before this method returns.
	 */
	public void persistSaveType(){
		SettingsStore.SaveTypeEditor editor = new SettingsStore().editSaveType(this.activity);
		editor.setSaveType(this.getSaveType());
		editor.putSaveType().commit();
	}
	
	public void registerFile(File file, String extension){
		SaveStrategy.insertIntoMediaStore(activity, file, extension);
	}
}
