package jp.dorsazo.silentcameraclassic.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

/**
 * A JPEG picture that can be turned. The pixels are decoded only when a rotation needs them.
 */
public class JpegImage {
	private byte[] jpeg;

	public JpegImage(byte[] jpeg) {
		this.jpeg = jpeg;
	}

	/**
	 * Turns the picture clockwise by degrees, a multiple of 90 that may be negative or above 360,
	 * and encodes it again at quality 100. For example, -90 and 270 give the same picture.
	 */
	public void rotate(int degrees) {
		int turn = (degrees % 360 + 360) % 360;
		if (turn == 0) {
			return;
		}
		Bitmap source = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		Matrix matrix = new Matrix();
		matrix.setRotate(turn);
		Bitmap turned = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		turned.compress(Bitmap.CompressFormat.JPEG, 100, out);
		source.recycle();
		turned.recycle();
		jpeg = out.toByteArray();
	}

	public byte[] toByteArray() {
		return jpeg;
	}

	public byte[] getBytes() {
		return jpeg;
	}

	/**
	 * Drops the bytes; the image can't be used after this.
	 */
	public void release() {
		jpeg = null;
	}
}
