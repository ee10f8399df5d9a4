/*
 * Tests the ACTION_IMAGE_CAPTURE path, in which another app supplies an EXTRA_OUTPUT uri.
 * shootForRequest launches with that intent, taps the shutter and delivers a frame. The tests then
 * follow the confirm screen: keeping the photo routes RESULT_OK with the caller's uri back through
 * the camera screen, and retaking deletes the written file and cancels.
 */
package jp.dorsazo.silentcameraclassic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;

import java.io.File;

import host.AndroidHost;
import jp.dorsazo.silentcameraclassic.app.TakeConfirmActivity;

public class CaptureForOtherAppTest extends AppTest {

    @Test
    public void photoIsWrittenToTheCallersUriAndReturnedThroughTheConfirmScreen() throws Exception {
        Activity camera = shootForRequest();
        // In capture-for-another-app mode the serial and gallery buttons are hidden.
        assertEquals(View.GONE, camera.findViewById(R.id.serialShooting).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.goToGallery).getVisibility());

        Bitmap photo = BitmapFactory.decodeFile(output.getPath());
        assertEquals(320 * 240, photo.getWidth() * photo.getHeight());
        // The photo goes only to the caller's uri, and Shooting.photos stays empty.
        assertEquals(0, Shooting.photos().length);

        // peek leaves the intent queued, so startNext can still start the confirm screen from it,
        // and the same intent is later used to deliver the result.
        Intent request = shadowOf(camera).peekNextStartedActivity();
        assertEquals(uri, request.getData());
        TakeConfirmActivity confirm = startNext(camera);
        confirm.findViewById(R.id.usePhoto).performClick();
        assertTrue(confirm.isFinishing());
        // The confirm screen's result code and intent are handed to the camera screen by hand, as
        // it would receive them on return.
        shadowOf(camera).receiveResult(request, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());

        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals(uri, shadowOf(camera).getResultIntent().getData());
    }

    @Test
    public void retakeDeletesThePhotoAndGivesNoResult() throws Exception {
        Activity camera = shootForRequest();
        TakeConfirmActivity confirm = startNext(camera);
        confirm.findViewById(R.id.retake).performClick();

        assertFalse(output.exists());
        assertTrue(confirm.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(confirm).getResultCode());
    }

    /**
     * Each test instance writes to request.jpg at the external storage root, and the uri is that
     * file's file uri.
     */
    private final File output = new File(Environment.getExternalStorageDirectory(), "request.jpg");
    private final Uri uri = Uri.fromFile(output);

    /** Another app asks for a photo at its uri, and the user shoots. */
    private Activity shootForRequest() throws Exception {
        Activity camera = AndroidHost.start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)).get();
        camera.findViewById(R.id.shooting).performClick();
        idleFor(600);
        deliverFrame();
        return camera;
    }
}
