/*
 * Encodes a preview frame held as a YuvImage into a quality-100 JPEG, rotated when a non-zero
 * angle was set, and stores it for the single-shot path. The target depends on setUri: with a URI,
 * the bytes go to that location through UriSaveStrategy; without one, a file strategy chosen by
 * the save-type setting creates the file. The setters return the saver for chaining, and saveToUri
 * runs on the calling thread.
 */
package jp.dorsazo.silentcameraclassic.camera;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.dorsazo.silentcameraclassic.image.JpegImage;
import jp.dorsazo.silentcameraclassic.storage.SettingsStore;
import jp.dorsazo.silentcameraclassic.storage.strategy.SaveStrategy;
import jp.dorsazo.silentcameraclassic.storage.strategy.SaveStrategyFactory;
import jp.dorsazo.silentcameraclassic.storage.strategy.UriSaveStrategy;

public class PhotoSaver {

    private YuvImage image = null;
    private Uri uri;
    private int rotation = 0;
    private Activity activity;

    /**
     * Compresses the full frame and rotates the encoded JPEG only for a non-zero angle.
     */
    private byte[] encodeJpeg() {
        final ByteArrayOutputStream jpegByteArrayStream = new ByteArrayOutputStream();
        image.compressToJpeg(
                new Rect(0, 0, image.getWidth(), image.getHeight()),
                100, jpegByteArrayStream);

        JpegImage jpegImage = new JpegImage(jpegByteArrayStream.toByteArray());

        // 回転が必要な場合のみ適用する
        if (rotation != 0) {
            jpegImage.rotate(this.rotation);
        }

        return jpegImage.toByteArray();
    }

    /**
     * この処理は同期で行う。
     */
    public Uri saveToUri() throws IOException {
        byte[] data = encodeJpeg();

        int type = SettingsStore.getSaveType(this.activity);

        SaveStrategy saveStrategy;

        // A non-null uri, such as one from CaptureListener.getPendingUri, takes precedence over
        // the save-type setting, which is then read but not used.
        if(uri != null) {
            saveStrategy = new UriSaveStrategy(this.activity);
            ((UriSaveStrategy) saveStrategy).setUri(uri);
        } else {
            saveStrategy = SaveStrategyFactory.createFileStrategy(this.activity, type);
        }
        return saveStrategy.save(data, "jpg");
    }

    public PhotoSaver setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public PhotoSaver setRotation(int rotation) {
        this.rotation = rotation;
        return this;
    }

    public PhotoSaver setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public PhotoSaver setImage(YuvImage image) {
        this.image = image;
        return this;
    }
}
