package jp.dorsazo.silentcameraclassic.storage;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Static helpers that copy a photo into the gallery folder and remove a photo together with its
 * media-store row.
 */
public class PhotoFiles {
	public static interface Callback{
		void onSuccess();
		void onFailure();
	};

	/**
	 * Copies the file at the uri's path into the stored save path, or DCIM/Camera when none is
	 * stored, then registers the copy with the media store. Exceptions end the call without a
	 * result or a rethrow.
	 */
	public static void saveImageToGallery(Activity activity, Uri uri){
		String path = uri.getPath();
		File src;
        File dest;
		String destDirectory = "";
		if(SettingsStore.getSavePath(activity) != ""){
			destDirectory = SettingsStore.getSavePath(activity);
		}else{
			destDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),"Camera").toString();
		}
		// The name is the current epoch millis, e.g. 1700000000000.jpg, so two saves in the same
		// millisecond target the same name.
		String destString = destDirectory + "/" + System.currentTimeMillis() + ".jpg";

        src = new File(path);
        dest = new File(destString);

        try {
            copyFile(src, dest);
            
            // copyFile reports no errors, so the existence of dest is the only sign that the copy
            // produced a file.
            if(dest.exists()) {
                ContentValues values = new ContentValues(7);
                values.put(Images.Media.TITLE, dest.getName());
                values.put(Images.Media.DISPLAY_NAME, dest.getName());
                values.put(Images.Media.DATE_TAKEN, System.currentTimeMillis());
                values.put(Images.Media.MIME_TYPE, "image/jpeg");
                values.put(Images.ImageColumns.ORIENTATION, 0);
                values.put(Images.Media.DATA, dest.getPath());
                values.put(Images.Media.SIZE, dest.length());

                activity.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        } catch (Exception e) {
        }
	}
	
	/**
	 * Copies the whole source with FileChannel.transferTo. IOExceptions are printed, not thrown,
	 * and a partly written dest is deleted. Each channel is closed in its own try so a failing close
	 * does not skip the other.
	 */
	static public void copyFile(File src, File dest) {
	    FileChannel srcChannel = null;
	    FileChannel destChannel = null;
	    try {
	        try {
	            srcChannel = new FileInputStream(src).getChannel();
	            destChannel = new FileOutputStream(dest).getChannel();
	            srcChannel.transferTo(0, srcChannel.size(), destChannel);
	        } catch (IOException e) {
	            e.printStackTrace();
	            dest.delete();
	        }
	    } finally {
	        try {
	            if (srcChannel != null) {
	                srcChannel.close();
	            }
	        } catch (IOException e) {
	        }
	        try {
	            if (destChannel != null) {
	                destChannel.close();
	            }
	        } catch (IOException e) {
	        } 
	    }
	}
	
	/**
	 * Only the path part of the uri is used, so it has to name a local file.
	 */
	public static void deleteImage(Activity activity, Uri uri, Callback callback){
		deleteImageFile(activity, new File(uri.getPath()), callback); 
	}

	/**
	 * Finds the media-store row whose DATA equals the file path and deletes the first match by id,
	 * which deletes the file with it. A file with no row, or whose lookup or delete throws, is
	 * deleted directly.
	 */
	public static void deleteImageFile(Activity activity, File file, Callback callback){
		try{
			if(file.exists()){
				String[] projection = new String[] { ImageColumns._ID, ImageColumns.DATA };
				String selection = ImageColumns.DATA + " = ?";
				String[] selectionArgs = new String[] { file.getPath() }; 
				
				@SuppressWarnings("deprecation")
				Cursor c = activity.managedQuery(Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
	
				// With no matching row, nothing is removed from the media store.
				if(c.getCount()!=0) {
					c.moveToFirst();
			        Uri delUri;
					long id = c.getLong(c.getColumnIndex(ImageColumns._ID));
					delUri = ContentUris.appendId(Images.Media.EXTERNAL_CONTENT_URI.buildUpon(), id).build();
					activity.getContentResolver().delete(delUri, null, null);
				} else {
					file.delete();
				}
			}
			if(callback != null){
				callback.onSuccess();
			}
		}catch(Exception e){
			try {
				file.delete();
				if(callback != null){
					callback.onSuccess();
				}
			} catch (Exception f) {
				// invoked only when the direct delete fails as well
				if(callback != null){
					callback.onFailure();
				}
			}
		}
	}
}
