/*
 * Tests the burst flow from shooting to the confirm screen. shootBurst launches the camera, taps
 * the serial button, hands the open camera frames and starts the confirm screen once its
 * thumbnails have loaded. The tests check that the selected frames are saved with numbered names
 * and shared as content URIs. They also check that an unwritable folder is reported with the
 * controls returned, that a burst stops at 50 frames, that an empty selection writes nothing, and
 * how the cancel dialog behaves.
 */
package jp.dorsazo.silentcameraclassic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import host.AndroidHost;

public class BurstShootingTest extends AppTest {

    /**
     * Taps the serial button and lets the sensor deliver frames; with stop, the second tap comes before the last
     * frame (a stop takes effect on the next frame). Opens the confirm screen once its thumbnails are loaded.
     */
    static Activity shootBurst(int frames, boolean stop) throws Exception {
        Activity camera = AndroidHost.launch().get();
        camera.findViewById(R.id.serialShooting).performClick();
        // Example with frames = 4 and stop = true: the second tap comes at i = 3, before the
        // fourth frame. Because a stop takes effect on the next frame, the fourth is still taken
        // and the confirm screen shows 4 thumbnails.
        for (int i = 0; i < frames; i++) {
            if (stop && i == frames - 1) {
                camera.findViewById(R.id.serialShooting).performClick();
            }
            deliverFrame();
        }
        // Runs the camera screen's posted work so that it has asked for the confirm screen before
        // startNext reads it.
        idle();
        Activity confirm = startNext(camera);
        // Save is enabled only once the thumbnails are loaded, so callers get a ready screen.
        waitFor(() -> confirm.findViewById(R.id.btnSave).isEnabled());
        return confirm;
    }

    @Test
    public void burstIsConfirmedAndSelectedFramesAreSavedAndShared() throws Exception {
        Activity confirm = shootBurst(4, true);
        ViewGroup thumbnails = confirm.findViewById(R.id.layoutPhotos);
        assertEquals(4, thumbnails.getChildCount());
        // Every frame starts selected. Tapping the second frame's check removes it, leaving 3 of 4
        // to save.
        thumbnails.getChildAt(1).findViewById(R.id.check).performClick();

        confirm.findViewById(R.id.btnSave).performClick();
        // Saving disables the button until the write ends, so its return to enabled marks
        // completion.
        waitFor(() -> confirm.findViewById(R.id.btnSave).isEnabled());
        assertEquals(confirm.getString(R.string.save_complete), ShadowToast.getTextOfLatestToast());
        String[] names = SaveFolder.dir().list();
        Arrays.sort(names);
        // All names share the part before the first underscore. The numbers 1 to 3 run on past the
        // dropped frame, so they count the saved frames, not the original positions.
        String time = names[0].substring(0, names[0].indexOf('_'));
        assertArrayEquals(new String[] { time + "_1.jpg", time + "_2.jpg", time + "_3.jpg" }, names);
        assertEquals(320, BitmapFactory.decodeFile(new File(SaveFolder.dir(), names[2]).getPath()).getWidth());

        confirm.findViewById(R.id.btnShare).performClick();
        // Sharing finishes in the background. peek leaves the intent in place for the get that
        // follows.
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent send = shadowOf(confirm).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> shared = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The share carries the same 3 selected frames as the save.
        assertEquals(3, shared.size());
        for (Uri uri : shared) {
            assertEquals("content", uri.getScheme());
            assertEquals("jp.dorsazo.silentcameraclassic.provider", uri.getAuthority());
        }
    }

    /** A file stands where the save folder would be made, so no frame can be written. */
    @Test
    public void framesThatCannotBeWrittenAreReportedAndTheControlsComeBack() throws Exception {
        Activity confirm = shootBurst(3, true);
        // The parent must exist for createNewFile to succeed.
        SaveFolder.dir().getParentFile().mkdirs();
        assertTrue(SaveFolder.dir().createNewFile());

        confirm.findViewById(R.id.btnSave).performClick();
        // The button comes back enabled even when every write fails.
        waitFor(() -> confirm.findViewById(R.id.btnSave).isEnabled());
        assertEquals(confirm.getString(R.string.error_save), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void burstEndsAtFiftyFramesAndAnEmptySelectionSavesNothing() throws Exception {
        // No second tap: of 51 delivered frames only 50 are kept, because the burst ends by itself
        // at fifty.
        Activity confirm = shootBurst(51, false);
        assertEquals(50, ((ViewGroup) confirm.findViewById(R.id.layoutPhotos)).getChildCount());

        // All frames start selected, so this tap clears the selection, as the notice that follows
        // shows.
        confirm.findViewById(R.id.buttonCheckAll).performClick();
        confirm.findViewById(R.id.btnSave).performClick();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(confirm.getString(R.string.error_no_select), shadowOf(notice).getTitle().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // list() returns null because the folder was never created, so nothing was written.
        assertNull(SaveFolder.dir().list());

        confirm.findViewById(R.id.btnCancel).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The negative answer keeps the confirm screen. Only the positive answer below finishes
        // it.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(confirm.isFinishing());
        confirm.findViewById(R.id.btnCancel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(confirm.isFinishing());
    }
}
