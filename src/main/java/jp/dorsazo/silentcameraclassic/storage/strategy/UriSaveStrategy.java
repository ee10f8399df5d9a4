/*
 * Writes image bytes to a Uri given by the caller and returns that Uri, so setUri must be called
 * before save. save first writes to the Uri's path as a plain file. If that throws, the error is
 * printed and the bytes go through the content resolver's output stream instead, where an
 * IOException is printed and rethrown.
 */
package jp.dorsazo.silentcameraclassic.storage.strategy;

import android.app.Activity;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class UriSaveStrategy extends SaveStrategy {

	private Uri uri;

	public UriSaveStrategy(Activity activity) {
		super(activity);
	}
	
	@Override
	public Uri save(byte[] data, String extension) throws IOException {

		try{
			FileOutputStream fos = new FileOutputStream(new File(uri.getPath()));
			try{
				fos.write(data);
				fos.flush();
			}finally{
				fos.close();
			}
		}catch(Exception e){
			e.printStackTrace();			
			OutputStream stream = null;
			try {
				stream = activity.getContentResolver().openOutputStream(uri);
				stream.write(data);
				return uri;
			} catch (IOException e2) {
					e2.printStackTrace();
					throw e2;
			}finally{
				if (stream != null) {
					stream.close();
				}
			}
		}
		return uri;
	}

    public SaveStrategy setUri(Uri uri) {
		this.uri = uri;
		return this;
	}

	@Override
	public File getDirectory() {
		// No folder belongs to this strategy, so callers get null.
		return null;
	}

	@Override
	public int getSaveType() {
		return 111;
	}
}
