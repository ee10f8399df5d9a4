/*
 * Turns a preview frame held as a YuvImage into a quality-100 JPEG, rotates it when a non-zero
 * angle was set, and writes the bytes through the no-media save strategy chosen by the save-type
 * setting. The chained setters must supply the image and activity before saveToFile, which does
 * all its work on the calling thread; continuous shooting calls it from a background task.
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

public class FilePhotoSaver {

    private YuvImage image = null;
    private int rotation = 0;
    private Activity activity;

    /**
     * Compresses the whole frame, then lets JpegImage rotate the encoded data; with rotation 0,
     * rotate is not called.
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
    public Uri saveToFile() throws IOException {
        byte[] data = encodeJpeg();

        int type = SettingsStore.getSaveType(this.activity);
        // The Uri returned by the strategy is passed straight back to the caller.
        final SaveStrategy saveStrategy = SaveStrategyFactory.createNoMediaStrategy(this.activity, type);

        return saveStrategy.save(data, "jpg");
    }

    public FilePhotoSaver setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public FilePhotoSaver setRotation(int rotation) {
        this.rotation = rotation;
        return this;
    }

    public FilePhotoSaver setImage(YuvImage image) {
        this.image = image;
        return this;
    }
}
