/*
 * Drives the settings screen reached from the camera menu by tapping preference rows and dialog
 * items. Each test then checks what SettingsStore holds, what the preference summaries say and,
 * for some settings, the effect on CameraController or on the camera screen. openSettings launches
 * the camera, opens settings through the menu and returns the started activity. clickPreference,
 * clickRow and tapAt simulate taps and idle afterwards, so dialogs and summaries are up to date
 * before the asserts. Dialogs are fetched with ShadowAlertDialog.getLatestAlertDialog, so each
 * check reads the dialog that the tap just before it opened.
 */
package jp.dorsazo.silentcameraclassic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;

import host.AndroidHost;
import host.CameraDevice;
import jp.dorsazo.silentcameraclassic.app.SettingsActivity;
import jp.dorsazo.silentcameraclassic.camera.CameraController;
import jp.dorsazo.silentcameraclassic.storage.SettingsStore;

public class SettingsTest extends AppTest {

    @Test
    public void settingsFromTheCameraMenuApplyOnReturn() throws Exception {
        ActivityController<Activity> camera = AndroidHost.launch();
        camera.get().findViewById(R.id.menuArrow).performClick();
        camera.get().findViewById(R.id.menuSettings).performClick();
        // The camera is paused before the settings screen is built, and it is resumed only after
        // settings is paused, the order Android follows when one activity covers another. The grid
        // and focus icon are checked after that resume.
        camera.pause();
        // The settings activity is built from the intent that the menu tap started, and setup
        // takes it through create, start and resume.
        ActivityController<SettingsActivity> settings = Robolectric
                .buildActivity(SettingsActivity.class, shadowOf(camera.get()).getNextStartedActivity()).setup();

        // A tap toggles each of these three rows. The later checks expect the grid to be shown and
        // the focus icon to be switched to manual.
        clickPreference(settings.get(), "key_grid");
        clickPreference(settings.get(), "key_autofocus");
        clickPreference(settings.get(), "key_shootvib");
        assertTrue(SettingsStore.getShootVib(settings.get()));
        clickPreference(settings.get(), "key_volume_key");
        // Row 2 of the volume key dialog is "Zoom", matching the names list in the next test.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("Zoom", summary(settings.get(), "key_volume_key"));

        settings.pause();
        camera.resume();
        settings.stop().destroy();
        // Idling lets the camera's posted work run before its views are checked.
        idle();
        assertEquals(View.VISIBLE, camera.get().findViewById(R.id.grid).getVisibility());
        ImageView focus = camera.get().findViewById(R.id.modeFocus);
        assertEquals(R.drawable.ic_focus_manual_small, shadowOf(focus.getDrawable()).getCreatedFromResId());
    }

    /** Row i of the volume key dialog stores {-1, 1, 0, 2}[i]; the summary maps it back to row i. */
    @Test
    public void volumeKeyRowsMapToStoredValuesAndBack() throws Exception {
        SettingsActivity settings = openSettings();
        String[] names = { "Do nothing", "Shoot", "Zoom", "Exposure" };
        int[] stored = { -1, 1, 0, 2 };
        // The dialog is reopened for every row, so each pass reads a fresh dialog.
        for (int row = 0; row < 4; row++) {
            clickPreference(settings, "key_volume_key");
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
            assertEquals(stored[row], SettingsStore.getVolumeKey(settings));
            assertEquals(names[row], summary(settings, "key_volume_key"));
        }
    }

    @Test
    public void burstModeDisablesTheSerialEntries() throws Exception {
        SettingsActivity settings = openSettings();
        // In the starting state the serial-number row is disabled, because burst mode is on, as
        // the later click on row 1 shows.
        assertFalse(settings.findPreference("key_serialnumber").isEnabled());
        clickPreference(settings, "key_serialnumber");
        // A null here means no alert dialog has been shown in this test at all, so tapping the
        // disabled row opened nothing.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        clickPreference(settings, "key_burst_serial_shoot");
        // Row 0, "One by one", stores false and enables both serial rows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertFalse(SettingsStore.getBurstSerialShoot(settings));
        assertEquals("One by one", summary(settings, "key_burst_serial_shoot"));
        assertTrue(settings.findPreference("key_serialnumber").isEnabled());
        assertTrue(settings.findPreference("key_serialspeed").isEnabled());

        clickPreference(settings, "key_burst_serial_shoot");
        // Row 1, "Burst", stores true, and the speed row is disabled again.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(SettingsStore.getBurstSerialShoot(settings));
        assertEquals("Burst", summary(settings, "key_burst_serial_shoot"));
        assertFalse(settings.findPreference("key_serialspeed").isEnabled());
    }

    @Test
    public void serialNumberHasNoLimitUntilUncheckedAndNeverDropsBelowOne() throws Exception {
        SettingsActivity settings = openSettings();
        // Normal serial mode enables the serial-number row, which starts out with no limit.
        chooseNormalSerialMode(settings);
        assertEquals("No limit", summary(settings, "key_serialnumber"));

        clickPreference(settings, "key_serialnumber");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView number = dialog.findViewById(R.id.viewNumber);
        SeekBar bar = dialog.findViewById(R.id.serialSeekBar);
        assertEquals("No limit", number.getText().toString());
        // The bar stays disabled while there is no limit.
        assertFalse(bar.isEnabled());

        // The noSet control toggles the limit. The first press turns the limit on and shows 50 in
        // the label and in the summary. The second press turns no limit back on.
        dialog.findViewById(R.id.noSet).performClick();
        assertFalse(SettingsStore.getSerialNoLimit(settings));
        assertEquals("50", number.getText().toString());
        assertEquals("50", summary(settings, "key_serialnumber"));

        // A tap at the very left edge asks for progress 0. The stored number, the label and the
        // summary all read 1, so the count never falls below one.
        tapAt(bar, 0);
        assertEquals(1, bar.getProgress());
        assertEquals("1", number.getText().toString());
        assertEquals(1, SettingsStore.getSerialNumber(settings));
        assertEquals("1", summary(settings, "key_serialnumber"));

        // Turning no limit back on changes the summary even though the stored number stays at 1.
        dialog.findViewById(R.id.noSet).performClick();
        assertTrue(SettingsStore.getSerialNoLimit(settings));
        assertEquals("No limit", summary(settings, "key_serialnumber"));
    }

    /** The speed bar sets the capture interval 130 - 1.2 * progress, progress at least 1. */
    @Test
    public void serialSpeedSetsTheCaptureInterval() throws Exception {
        SettingsActivity settings = openSettings();
        chooseNormalSerialMode(settings);
        clickPreference(settings, "key_serialspeed");
        SeekBar bar = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.serialSeekBar);

        // Progress 50 gives 130 - 1.2 * 50 = 70.
        tapAt(bar, 50);
        assertEquals(70, CameraController.getInstance().getCaptureInterval());
        assertEquals(50, SettingsStore.getSerialSpeed(settings));

        // The tap at 0 is raised to progress 1. That gives 130 - 1.2 = 128.8, and the expected 129
        // shows the interval is rounded rather than truncated.
        tapAt(bar, 0);
        assertEquals(129, CameraController.getInstance().getCaptureInterval());
        assertEquals(1, SettingsStore.getSerialSpeed(settings));
    }

    @Test
    public void saveFolderBrowserGoesIntoAndUpAndResets() throws Exception {
        // DCIM/Trips is created before the browser opens, so there are folders to go into and back
        // out of.
        File storage = Environment.getExternalStorageDirectory();
        File dcim = new File(storage, "DCIM");
        assertTrue(new File(dcim, "Trips").mkdirs());
        SettingsActivity settings = openSettings();

        clickPreference(settings, "key_savepath");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView current = dialog.findViewById(R.id.currentDir);
        // The browser starts at the external storage root.
        assertEquals(storage.getPath(), current.getText().toString());
        // Folder rows show their name followed by a slash.
        clickRow(dialog, "DCIM/");
        assertEquals(dcim.getPath(), current.getText().toString());
        clickRow(dialog, "Trips/");
        // The "..." row goes up one level, from Trips back to DCIM.
        clickRow(dialog, "...");
        assertEquals(dcim.getPath(), current.getText().toString());
        // The positive button stores the folder currently shown, and idling lets the summary
        // update.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(dcim.getPath(), SettingsStore.getSavePath(settings));
        assertEquals(dcim.getPath(), summary(settings, "key_savepath"));

        clickPreference(settings, "key_savepath");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The reset control brings back SilentCameraSoft under the storage root, the same folder
        // as SaveFolder.dir. It also updates the dialog's saveDir label while the dialog stays
        // open.
        dialog.findViewById(R.id.initializePath).performClick();
        String initial = new File(storage, "SilentCameraSoft").getPath();
        assertEquals(initial, SettingsStore.getSavePath(settings));
        assertEquals(initial, summary(settings, "key_savepath"));
        assertEquals(initial, ((TextView) dialog.findViewById(R.id.saveDir)).getText().toString());
    }

    /** The back and front size lists store the chosen size for their own camera. */
    @Test
    public void saveSizesAndFocusAnimationStoreTheChosenRow() throws Exception {
        SettingsActivity settings = openSettings();
        // Row i of each size dialog corresponds to index i of the controller's list for that
        // camera.
        List<Camera.Size> back = CameraController.getInstance().getBackPreviewSizes();
        List<Camera.Size> front = CameraController.getInstance().getFrontPreviewSizes();

        clickPreference(settings, "key_savesize");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(back.get(1).width, SettingsStore.getOutCameraWidth(settings));
        assertEquals(back.get(1).height, SettingsStore.getOutCameraHeight(settings));
        // The summary shows the height first, then the width.
        assertEquals(back.get(1).height + " x " + back.get(1).width, summary(settings, "key_savesize"));

        clickPreference(settings, "key_frontsavesize");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(front.get(0).width, SettingsStore.getFrontCameraWidth(settings));
        assertEquals(front.get(0).height, SettingsStore.getFrontCameraHeight(settings));
        assertEquals(front.get(0).height + " x " + front.get(0).width, summary(settings, "key_frontsavesize"));

        clickPreference(settings, "key_focus_animetion");
        // Row 0 of the focus animation dialog stores 0 and reads "Red dot".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(0, SettingsStore.getFocusAnimation(settings));
        assertEquals("Red dot", summary(settings, "key_focus_animetion"));
    }

    @Test
    public void interstitialEntryShowsTheErrorWhenNoAdLoads() throws Exception {
        SettingsActivity settings = openSettings();
        clickPreference(settings, "key_interad");
        // The error toast is polled for, because it appears only after the ad load has had a
        // chance to fail.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(settings.getString(R.string.setting_interad_error), ShadowToast.getTextOfLatestToast());
    }

    /** Opened while another app holds the camera (and the camera screen was let go): the screen shows, with no size list to offer. */
    @Test
    public void saveSizesOfferNothingWhileAnotherAppHoldsTheCamera() throws Exception {
        ActivityController<Activity> camera = AndroidHost.launch();
        camera.get().findViewById(R.id.menuArrow).performClick();
        camera.get().findViewById(R.id.menuSettings).performClick();
        // The camera screen is destroyed before the camera is marked busy, so the camera is let go
        // first.
        camera.pause().stop().destroy();
        CameraDevice.setInUseByAnotherApp(true);
        // The settings screen is built from the intent that the menu tap started.
        SettingsActivity settings = startNext(camera.get());
        idle();
        clickPreference(settings, "key_savesize");
        clickPreference(settings, "key_frontsavesize");
        // A null dialog shows that neither size row opened a list.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Launches the camera screen, opens settings from its menu and idles, so the settings screen's
     * pending work is done before it is returned.
     */
    private static SettingsActivity openSettings() throws Exception {
        Activity camera = AndroidHost.launch().get();
        camera.findViewById(R.id.menuArrow).performClick();
        camera.findViewById(R.id.menuSettings).performClick();
        SettingsActivity settings = startNext(camera);
        idle();
        return settings;
    }

    /**
     * Row 0 of the burst dialog stores "One by one", which enables the serial-number and
     * serial-speed rows.
     */
    private static void chooseNormalSerialMode(SettingsActivity settings) {
        clickPreference(settings, "key_burst_serial_shoot");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    }

    /** Taps the preference's row in the settings list. */
    private static void clickPreference(PreferenceActivity activity, String key) {
        // The adapter is scanned for the Preference whose key matches, and items that are not
        // Preferences are skipped. The click gets a freshly built row view. A missing key fails
        // the test instead of passing silently.
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        fail("no row " + key);
    }

    /**
     * The summary is read back as text for comparison.
     */
    private static String summary(PreferenceActivity activity, String key) {
        return activity.findPreference(key).getSummary().toString();
    }

    /** Taps the folder row that shows the name. */
    private static void clickRow(AlertDialog dialog, String name) {
        // The folder list's items are maps whose "directoryName" entry holds the shown name. The
        // click passes no view and uses the position as the id.
        ListView list = dialog.findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("directoryName"))) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        fail("no folder row " + name);
    }

    /** A finger put down on the bar where the progress is and lifted. */
    private static void tapAt(SeekBar bar, int progress) {
        // The x position is the left padding plus the same fraction of the track as progress is of
        // the bar's maximum. For example, with a 200 px track and a maximum of 100, progress 50
        // lands 100 px past the left padding. Progress 0 lands right at the padding.
        int track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float x = bar.getPaddingLeft() + track * progress / (float) bar.getMax();
        long now = SystemClock.uptimeMillis();
        // The down and up events fall at the same x and y, 50 ms apart, making a tap and not a
        // drag. The idle afterwards lets the bar's listeners finish.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 20, 0));
        idle();
    }
}
