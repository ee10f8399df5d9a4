// Stand-in for android-gif-drawable (pl.droidsonroids.gif): a drawable that plays a GIF file. The
// real library's native decoder can't load outside Android, so this one shows the file's picture
// (its first frame) as decoded by BitmapFactory, at the file's own pixel size, and does not
// animate. It throws IOException when the file can't be read or decoded.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(File file) throws IOException {
        super(null, decode(file));
    }

    private static Bitmap decode(File file) throws IOException {
        if (!file.isFile() || !file.canRead()) {
            throw new FileNotFoundException(file.getPath());
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            throw new IOException("Cannot decode " + file.getPath());
        }
        // Density-free, so the drawable's size is the picture's pixel size on any screen.
        bitmap.setDensity(Bitmap.DENSITY_NONE);
        return bitmap;
    }
}
