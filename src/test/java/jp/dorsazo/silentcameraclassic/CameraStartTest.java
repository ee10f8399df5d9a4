/*
 * Robolectric tests of how the camera screen starts. A launch through AndroidHost must request
 * three permissions, open camera id 0, start its preview, show the shooting controls, and hand the
 * newest saved photo's media row to the viewer. A second test marks the camera device as busy
 * before launch and checks that the error dialog's OK button finishes the screen. A third pins the
 * preview size chosen under a small screen configuration.
 */
package jp.dorsazo.silentcameraclassic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import host.AndroidHost;
import host.CameraDevice;
import jp.dorsazo.silentcameraclassic.app.PictureActivity;
import jp.dorsazo.silentcameraclassic.camera.CameraController;

public class CameraStartTest extends AppTest {

    @Test
    public void startAsksPermissionsOpensTheBackCameraAndShowsTheControls() throws Exception {
        // a photo left in the folder by an earlier session
        File old = new File(SaveFolder.dir(), "1000.jpg");
        // The folder may not exist yet in a fresh test filesystem, so it is created before the
        // JPEG is written.
        old.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(old)) {
            Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The row's DATA points at the file, because the thumbnail tap later opens the viewer with
        // this row's uri, which the last assertion compares against.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, old.getPath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri row = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Activity activity = AndroidHost.launch().get();

        // The lists are compared element by element, so the order of the requested permissions
        // matters as well as their presence.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // ShadowCamera records the id last passed to Camera.open, and the test expects id 0.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(CameraController.getInstance().getCamera()).isPreviewing());
        // Only the ids in this array are checked for visibility.
        for (int id : new int[] { R.id.menuArrow, R.id.shooting, R.id.serialShooting, R.id.goToGallery, R.id.zoom, R.id.menuExposure, R.id.picture }) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }

        activity.findViewById(R.id.picture).performClick();
        // getNextStartedActivity removes the intent from the queue, so a later call would see the
        // next started activity.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(row, viewer.getData());
    }

    @Test
    public void cameraHeldByAnotherAppShowsTheErrorAndOkFinishes() throws Exception {
        // This is set before the launch, so the camera open during start-up already finds the
        // device busy.
        CameraDevice.setInUseByAnotherApp(true);
        Activity activity = AndroidHost.launch().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.msg_faild_camera_open), shadowOf(dialog).getMessage().toString());
        // idle runs the work queued by the click, so the screen has finished by the time
        // isFinishing is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    /** The largest preview size within the screen enlarged by 1.3: 640x480 fits a 400x544 preview only so. */
    @Test
    @Config(qualifiers = "w400dp-h600dp-mdpi")
    public void previewTakesTheLargestSizeWithinTheEnlargedScreen() throws Exception {
        Activity activity = AndroidHost.launch().get();

        View preview = activity.findViewById(R.id.preview);
        // This brackets the height: 544 * 1.3 = 707.2 reaches 640, but 544 does not, so width 640
        // is allowed only through the 1.3 factor.
        assertTrue(preview.getHeight() * 1.3 >= 640 && preview.getHeight() < 640);
        Camera.Size size = CameraController.getInstance().getCamera().getParameters().getPreviewSize();
        assertEquals(640, size.width);
        assertEquals(480, size.height);
    }
}
