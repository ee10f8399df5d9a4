/*
 * A Callable that a thread pool runs to turn one raw camera frame into a JpegData; the chained
 * setters configure it first, and setSize must come before call because width and height describe
 * how the byte array is laid out.
 */
package jp.dorsazo.silentcameraclassic.photo;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

// Converts an NV21 preview frame into a JPEG.
public class JpegEncoder implements Callable<JpegData> {
	private Camera.Size size;
	private byte[] data;
	private int rotation;

	public JpegEncoder(byte[] yuv) {
		this.data = yuv;
	}

	public JpegData call() {
		YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, size.width,
				size.height, null);
		ByteArrayOutputStream outstr = new ByteArrayOutputStream();
		// Compresses the whole frame at quality 100; a 640x480 NV21 frame holds 640*480*3/2 =
		// 460800 bytes.
		yuvImage.compressToJpeg(new Rect(0, 0, yuvImage.getWidth(), yuvImage.getHeight()), 100, outstr);
		// The field is reassigned, so after call the task holds the JPEG bytes instead of the raw
		// frame.
		data = outstr.toByteArray();
		return new JpegData(data, rotation);
	}

	public JpegEncoder setRotation(int rotation) {
		this.rotation = rotation;
		return this;
	}

	public JpegEncoder setSize(Camera.Size size) {
		this.size = size;
		return this;
	}

	public JpegEncoder setIndex(int index) {
		return this;
	}
}
