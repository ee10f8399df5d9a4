/*
 * Loads an image from a content URI at reduced resolution and keeps a mutable copy of it. load
 * reads the stream twice: first for the image's size without pixel data, then to decode with a
 * sample size derived from the requested width. The constructor copies the decoded bitmap, and
 * getBitmap hands that copy out.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
* ===［ クラス ］================================================================================================================
*	@name			:	ScaledBitmap（カタログ用）
*	@description	:	縮小ビットマップを扱う。
* ====================================================================================================================================
*/
public class ScaledBitmap {

	//----------------------------------------------------------------------------
	//	protected/private ...					変数
	//----------------------------------------------------------------------------
	private Bitmap bitmap;
	//----------------------------------------------------------------------------
	//	protected/private ...					メソッド
	//----------------------------------------------------------------------------
	public ScaledBitmap(Bitmap bitmap) {
		// Copies into a mutable bitmap. load passes no null here: a failed decode throws
		// IOException there.
		this.bitmap = bitmap.copy(bitmap.getConfig(), true);
	}

	/**
	* 指定幅に合わせて縮小した画像を読み込む。 *
	*/
	public static ScaledBitmap load(final Context context, final Uri imageUri, final int maxWidth) throws IOException {
		
		// A null URI skips all work and makes load return null instead of throwing.
		if (imageUri != null) {
			InputStream is = null;
			final BitmapFactory.Options options;

			try {
				// リサイズするための大きさを求めるだけ
				is = context.getContentResolver().openInputStream(imageUri);
				
				options = new BitmapFactory.Options();
				// With this flag set, decodeStream only fills outWidth and outHeight and allocates
				// no pixels, so the first pass stays cheap.
				options.inJustDecodeBounds = true; // 情報を取得するだけ
				BitmapFactory.decodeStream(is, null, options);
				
			} finally {
				try {is.close();} catch (Exception e) {}
			}
			
			try {
				// 縮小しつつ読み込む
				final BitmapFactory.Options scaledOptions = new BitmapFactory.Options();
				// The ratio is truncated to an int, and the decoder lowers inSampleSize to a power
				// of two and treats values below 1 as 1. Example: width 4000 with maxWidth 1000
				// gives 4, decoded 1000 wide; with maxWidth 1500 it gives 2 (2.67 truncated),
				// decoded 2000 wide.
				scaledOptions.inSampleSize = (int) ((float)options.outWidth / maxWidth);
				is = context.getContentResolver().openInputStream(imageUri);
				final Bitmap scaled = BitmapFactory.decodeStream(is, null,  scaledOptions);
				// decodeStream returns null for data it cannot decode; turning that into
				// IOException gives callers one failure type.
				if (scaled == null) {
					throw new IOException("Not a decodable image: " + imageUri);
				}
				return new ScaledBitmap(scaled);
			} finally {
				try {is.close();} catch (Exception e) {}
			}
		}
		
		return null;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
	
}
