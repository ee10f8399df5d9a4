/*
 * Tests serial shooting and the GIF confirm screen, GenerateNormalGifActivity.
 * startContinuousController stores the serial number, no-limit flag and speed through
 * SettingsStore, launches, picks the second item of the serial-mode submenu and taps the serial
 * button. deliverFrames then feeds frames one at a time and waits until every save
 * CameraController has counted is on disk in the SilentCameraSoftSerial folder. confirmOf builds
 * the confirm screen directly on copies of one JPEG, so the 50-shot selection cap, save failures,
 * damaged input and teardown can be tested without the camera. Saved GIFs are read from
 * SaveFolder.dir() and checked through their frame delays with BurstGifTest.gifDelays.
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
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import host.AndroidHost;
import jp.dorsazo.silentcameraclassic.app.GenerateNormalGifActivity;
import jp.dorsazo.silentcameraclassic.camera.CameraController;
import jp.dorsazo.silentcameraclassic.storage.SettingsStore;

public class ContinuousShootingTest extends AppTest {

    private static int serialShots() {
        // Only .jpg files are counted. listFiles returns null while the folder does not exist, and
        // that counts as zero.
        File[] shots = new File(Environment.getExternalStorageDirectory(), "SilentCameraSoftSerial").listFiles((dir, name) -> name.endsWith(".jpg"));
        return shots == null ? 0 : shots.length;
    }

    /** The sensor delivers frames, each once the saves started so far have landed, as frames tens of ms apart would. */
    private static void deliverFrames(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            deliverFrame();
            // The count is read after the frame, so the wait covers a save this frame may have
            // started, and the next frame never arrives while a save is still being written.
            int started = CameraController.getInstance().getShotCount();
            waitFor(() -> serialShots() == started);
        }
    }

    /** Launches with burst shooting switched off in the serial-mode menu and taps the serial button. */
    private static Activity startContinuous(int serialNumber, boolean noLimit) throws Exception {
        return startContinuousController(serialNumber, noLimit).get();
    }

    private static ActivityController<Activity> startContinuousController(int serialNumber, boolean noLimit) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SettingsStore.setSerialNumber(context, serialNumber);
        SettingsStore.setSerialNoLimit(context, noLimit);
        SettingsStore.setSerialSpeed(context, 100); // a save every 10th frame
        // The settings are written before the launch, so the screen reads them as it starts.
        ActivityController<Activity> controller = AndroidHost.launch();
        Activity camera = controller.get();
        camera.findViewById(R.id.menuSerialShoot).performClick();
        chooseSubMenuItem(1);
        camera.findViewById(R.id.serialShooting).performClick();
        return controller;
    }

    /** The check box of a thumbnail as the gallery shows it. */
    private static CheckBox thumbnailCheck(Activity confirm, int position) {
        Gallery gallery = confirm.findViewById(R.id.gallery);
        // Asking the adapter for a fresh view, with no convertView, gives the check state the
        // gallery would draw for that position without scrolling to it.
        return gallery.getAdapter().getView(position, null, gallery).findViewById(R.id.check);
    }

    private static String selectionText(Activity confirm) {
        return ((TextView) confirm.findViewById(R.id.textProgressing)).getText().toString();
    }

    @Test
    public void continuousShootingStopsAtTheSerialNumberAndSavesAGifOfTheSelection() throws Exception {
        // Serial number 3 with the no-limit flag off means shooting stops by itself after the
        // third save.
        Activity camera = startContinuous(3, false);
        View button = camera.findViewById(R.id.serialShooting);
        // 11 + 10 + 9 = 30 frames leave two shots, and one more frame makes the third. These
        // counts put the saves at frames 11, 21 and 31.
        deliverFrames(11 + 10 + 9);
        assertEquals(2, serialShots());
        assertTrue(button.isSelected());
        deliverFrames(1);
        assertFalse(button.isSelected());
        // The confirm screen starts only after the last save ends off the main thread, so the test
        // polls rather than asserting at once.
        waitFor(() -> shadowOf(camera).peekNextStartedActivity() != null);

        Activity confirm = startNext(camera);
        assertEquals(3, ((Gallery) confirm.findViewById(R.id.gallery)).getAdapter().getCount());
        // The text reads selected / limit, and all three shots start selected.
        assertEquals("3 / 50", selectionText(confirm));
        // Unchecking the middle shot leaves two, so the GIF gets two frames.
        thumbnailCheck(confirm, 1).performClick();
        assertEquals("2 / 50", selectionText(confirm));
        confirm.findViewById(R.id.btnSave).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(confirm::isFinishing);
        File[] gifs = SaveFolder.dir().listFiles((dir, name) -> name.endsWith(".gif"));
        // Both kept frames carry a delay of 10 at serial speed 100.
        assertArrayEquals(new int[] { 10, 10 }, BurstGifTest.gifDelays(gifs[0]));
    }

    @Test
    public void withoutLimitATapStopsAndTheConfirmScreenWaitsForTheLastSave() throws Exception {
        // With no limit, serial number 1 does not stop shooting; only a tap does.
        Activity camera = startContinuous(1, true);
        View button = camera.findViewById(R.id.serialShooting);
        // This tap stops the burst that startContinuous began before any frame arrived, so no shot
        // exists and no confirm screen may open.
        button.performClick();
        idle();
        assertNull("no shot, no confirm screen", shadowOf(camera).peekNextStartedActivity());

        // The tap restarts shooting. The 21 waited frames give two saves, and the 10 further
        // frames, delivered without waiting, start the third, so the stopping tap lands while that
        // save may still be writing.
        button.performClick();
        deliverFrames(11 + 10);
        assertTrue("past the serial number", button.isSelected());
        for (int i = 0; i < 10; i++) {
            deliverFrame();
        }
        button.performClick();
        // the main thread is busy for a second before the third save's end reaches it
        Thread.sleep(1000);
        waitFor(() -> shadowOf(camera).peekNextStartedActivity() != null);
        Activity confirm = startNext(camera);
        // All three shots reach the confirm screen, so it waited for the save still running at the
        // tap.
        assertEquals("3 / 50", selectionText(confirm));
    }

    /** The app leaves the screen while a save waits for a thread: the save lands and no camera stays open. */
    @Test
    public void aSaveThatRunsAfterTheAppStopsOpensNoCamera() throws Exception {
        List<Runnable> waiting = new ArrayList<>();
        // Async tasks are collected instead of run, so the saves are held back until after pause
        // and stop.
        ShadowPausedAsyncTask.overrideExecutor(waiting::add);
        ActivityController<Activity> camera = startContinuousController(1, true);
        // Eleven frames reach the first save at a save every 10th frame.
        for (int i = 0; i < 11; i++) {
            deliverFrame();
        }
        // The pause and stop run before the held tasks, so the save completes after the app has
        // left the screen.
        camera.pause().stop();
        waiting.forEach(Runnable::run);
        idle();
        assertEquals(1, serialShots());
        // CameraController's private field camera is read by reflection; null means the late save
        // did not reopen a camera.
        Field open = CameraController.class.getDeclaredField("camera");
        open.setAccessible(true);
        assertNull("no camera held while the app is stopped", open.get(CameraController.getInstance()));
    }

    /** The serial confirm screen on count copies of one shot. */
    private static ActivityController<GenerateNormalGifActivity> confirmOf(int count) throws IOException {
        // One 320x240 JPEG is written at the external storage root, and count uris of that same
        // file make up the shot list.
        File shot = new File(Environment.getExternalStorageDirectory(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<Uri> shots = new ArrayList<>(Collections.nCopies(count, Uri.fromFile(shot)));
        // The shot uris travel as a parcelable list under the extra key picture.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenerateNormalGifActivity.class).putParcelableArrayListExtra("picture", shots);
        return Robolectric.buildActivity(GenerateNormalGifActivity.class, intent).setup();
    }

    @Test
    public void leavingWithAPreviewQueuedStartsNoTaskOnTheClosedScreen() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // A default handler collects uncaught exceptions from any thread, because a failure in a
        // background task would not fail the test thread by itself.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            ActivityController<GenerateNormalGifActivity> confirm = confirmOf(2);
            ((SeekBar) confirm.get().findViewById(R.id.timeSeekbar)).setProgress(40);
            confirm.pause().stop().destroy();
            // The looper is advanced and the real thread sleeps, so late work on the main looper
            // and on background threads gets time to run and fail.
            idleFor(200);
            Thread.sleep(1000);
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            // The handler is restored in finally, so later tests get the previous handler even
            // when an assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void aGifThatCannotBeWrittenIsReportedAndTheScreenStays() throws Exception {
        // the save folder's place holds a file
        SaveFolder.dir().getParentFile().mkdirs();
        // The parent is created first, so createNewFile can put a plain file where the save folder
        // belongs and the GIF write into it fails.
        assertTrue(SaveFolder.dir().createNewFile());
        Activity confirm = confirmOf(2).get();
        confirm.findViewById(R.id.btnSave).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The poll ends on either outcome, and the assertions that follow tell which one happened.
        waitFor(() -> confirm.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Could not save the image.", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isFinishing());
        // The save button is enabled again after the failure, so the user can retry.
        assertTrue(confirm.findViewById(R.id.btnSave).isEnabled());
    }

    @Test
    public void atMostFiftyShotsStaySelectedAndOnlyAValidSelectionIsSaved() throws Exception {
        Activity confirm = confirmOf(60).get();
        // Of 60 shots, 50 start selected. Positions 0 and 54 are unchecked and positions 1 and 59
        // are checked.
        assertEquals("50 / 50", selectionText(confirm));
        assertFalse(thumbnailCheck(confirm, 0).isChecked());
        assertTrue(thumbnailCheck(confirm, 1).isChecked());
        assertFalse(thumbnailCheck(confirm, 54).isChecked());
        assertTrue(thumbnailCheck(confirm, 59).isChecked());

        // Checking one more shot gives 51, above the cap of 50, so the save is refused.
        thumbnailCheck(confirm, 0).performClick();
        assertEquals("51 / 50", selectionText(confirm));
        assertSaveRefused(confirm);
        CheckBox all = confirm.findViewById(R.id.allCheck);
        // The all box toggles: the first tap clears the selection to 0, which is also refused, and
        // the second restores 50.
        all.performClick();
        assertEquals("0 / 50", selectionText(confirm));
        assertSaveRefused(confirm);
        all.performClick();
        assertEquals("50 / 50", selectionText(confirm));
        confirm.findViewById(R.id.btnSave).performClick();
        // A valid selection reaches the save confirmation rather than the error.
        assertEquals(confirm.getString(R.string.confirm_save_gif), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** A shot that doesn't decode (a damaged file) is left out of the GIF; the others are saved. */
    @Test
    public void aShotThatDoesNotDecodeIsLeftOutOfTheSavedGif() throws Exception {
        File shot = new File(Environment.getExternalStorageDirectory(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        File damaged = new File(Environment.getExternalStorageDirectory(), "damaged.jpg");
        try (FileOutputStream out = new FileOutputStream(damaged)) {
            // The bytes are plain text, not JPEG data, so this shot fails to decode.
            out.write("no picture".getBytes());
        }
        ArrayList<Uri> shots = new ArrayList<>(Arrays.asList(Uri.fromFile(shot), Uri.fromFile(damaged), Uri.fromFile(shot)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenerateNormalGifActivity.class).putParcelableArrayListExtra("picture", shots);
        Activity confirm = Robolectric.buildActivity(GenerateNormalGifActivity.class, intent).setup().get();
        // The damaged shot still counts toward the selection; it is dropped only when the GIF is
        // built.
        assertEquals("3 / 50", selectionText(confirm));

        confirm.findViewById(R.id.btnSave).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(confirm::isFinishing);
        File[] gifs = SaveFolder.dir().listFiles((dir, name) -> name.endsWith(".gif"));
        // Two of the three shots decode, so the GIF has two frames.
        assertEquals(2, BurstGifTest.gifDelays(gifs[0]).length);
    }

    private static void assertSaveRefused(Activity confirm) {
        // An invalid selection shows an error whose message is error_no_select_or_max formatted
        // with 50. OK dismisses it, so the next lookup finds the next dialog.
        confirm.findViewById(R.id.btnSave).performClick();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(confirm.getString(R.string.error_no_select_or_max, 50), shadowOf(error).getMessage().toString());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
