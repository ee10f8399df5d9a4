/*
 * Takes a photo while the orientation sensors report the device held upright. It checks that the
 * saved picture is turned, announced with a toast, saved as JPEG in the media store and opened
 * from the thumbnail. The sensors are set up before the launch, and the thumbnail is tapped
 * repeatedly until the store has listed the photo and a viewer intent exists.
 */
package jp.dorsazo.silentcameraclassic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import host.AndroidHost;
import jp.dorsazo.silentcameraclassic.app.PictureActivity;

public class TakePhotoTest extends AppTest {

    @Test
    public void photoIsTurnedUprightSavedAndListed() throws Exception {
        Shooting.installOrientationSensors();
        Activity activity = AndroidHost.launch().get();
        // Gravity along +y means the device is held upright.
        Shooting.hold(0, 9.81f, 0);

        Bitmap photo = Shooting.shoot(activity);
        // the 320x240 frame turned a quarter clockwise: its bright top is now on the right
        assertEquals(240, photo.getWidth());
        assertEquals(320, photo.getHeight());
        // In the 240-wide photo, x 200 lies in the right half and x 40 in the left half.
        assertTrue(Shooting.bright(photo, 200, 160));
        assertFalse(Shooting.bright(photo, 40, 160));
        assertEquals("Saved.", ShadowToast.getTextOfLatestToast());

        // The media-store row is matched to the saved file by its path in the DATA column.
        File saved = Shooting.photos()[0];
        Cursor row = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE }, MediaStore.Images.Media.DATA + " = ?",
                new String[] { saved.getPath() }, null);
        assertTrue(row.moveToFirst());
        assertEquals("image/jpeg", row.getString(1));

        // the thumbnail follows once the store lists the photo, and opens it in the viewer
        waitFor(() -> {
            activity.findViewById(R.id.picture).performClick();
            // peek leaves the intent in place, so the asserts below can still read it.
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        assertEquals(PictureActivity.class.getName(), shadowOf(activity).peekNextStartedActivity().getComponent().getClassName());
        // The viewer is opened on the content uri built from the store row's id.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getLong(0)),
                shadowOf(activity).getNextStartedActivity().getData());
    }
}
