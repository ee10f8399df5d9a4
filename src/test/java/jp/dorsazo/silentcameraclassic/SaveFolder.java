package jp.dorsazo.silentcameraclassic;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import jp.dorsazo.silentcameraclassic.storage.strategy.SaveStrategy;

/** Pictures put in a folder and registered with the media store as the app registers its photos. */
final class SaveFolder {
    private SaveFolder() {
    }

    /** The app's default save folder. */
    static File dir() {
        return new File(Environment.getExternalStorageDirectory(), "SilentCameraSoft");
    }

    /** A w x h picture in the folder, dark with a bright top-left quarter; "jpg" or "gif". */
    static File put(File folder, String name, int w, int h) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        String type = name.substring(name.lastIndexOf('.') + 1);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w / 2, h / 2);
        g.dispose();
        ImageIO.write(image, type, file);
        SaveStrategy.insertIntoMediaStore(Robolectric.buildActivity(Activity.class).get(), file, type);
        return file;
    }

    static File put(String name, int w, int h) throws IOException {
        return put(dir(), name, w, h);
    }

    /** The media-store uri of the file's row. */
    static Uri uriOf(File file) {
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + " = ?", new String[] { file.getPath() }, null)) {
            row.moveToFirst();
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getLong(0));
        }
    }

    /** The quarters of the file's picture that are bright, as "TL", "TR", "BL", "BR". */
    static String brightQuarters(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        StringBuilder quarters = new StringBuilder();
        for (int q = 0; q < 4; q++) {
            int x = bitmap.getWidth() * (q % 2 == 0 ? 1 : 3) / 4;
            int y = bitmap.getHeight() * (q < 2 ? 1 : 3) / 4;
            if (((bitmap.getPixel(x, y) >> 8) & 0xff) > 150) {
                quarters.append(q < 2 ? "T" : "B").append(q % 2 == 0 ? "L" : "R");
            }
        }
        return quarters.toString();
    }
}
