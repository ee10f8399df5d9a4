/*
 * Pairs JPEG bytes with a rotation in degrees, applied later.
 */
package jp.dorsazo.silentcameraclassic.photo;

public class JpegData {
	public byte[] data;
	public final int rotation;

	public JpegData(byte[] data, int rotation) {
		this.data = data;
		this.rotation = rotation;
	}
}
