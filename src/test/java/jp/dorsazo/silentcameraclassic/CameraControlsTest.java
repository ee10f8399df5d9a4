/*
 * Tests how the camera screen's controls reach the camera. The zoom and exposure bars set the
 * camera parameters, and a refocus disables the zoom bar until it ends. The volume keys act
 * according to the setting stored through SettingsStore, and the focus animation and grid follow
 * their settings. backFromSettings replays the lifecycle of returning from another screen so the
 * activity reads the settings again. press sends a key down and up, and parameters reads the
 * parameters of the singleton controller's open camera.
 */
package jp.dorsazo.silentcameraclassic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import host.AndroidHost;
import jp.dorsazo.silentcameraclassic.camera.CameraController;
import jp.dorsazo.silentcameraclassic.storage.SettingsStore;

public class CameraControlsTest extends AppTest {

    @Test
    public void zoomAndExposureBarsMoveTheCamera() throws Exception {
        Activity activity = AndroidHost.launch().get();
        SeekBar zoom = activity.findViewById(R.id.zoomSeekBar);

        // dragged to the top and let go: full zoom, then a refocus with the bar held until it ends
        zoom.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, zoom.getWidth() / 2f, 0, 0));
        // Lifting the finger at y = 0 sets full zoom at once. The bar stays disabled until the
        // refocus posted to the looper has run.
        zoom.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, zoom.getWidth() / 2f, 0, 0));
        assertEquals(30, parameters().getZoom());
        assertFalse(zoom.isEnabled());
        idle();
        assertTrue(zoom.isEnabled());

        SeekBar exposure = activity.findViewById(R.id.menuExposure);
        assertEquals(0, parameters().getExposureCompensation());
        exposure.setProgress(exposure.getMax());
        // The two ends of the bar map to +6 and -6, and the starting position maps to 0.
        assertEquals(6, parameters().getExposureCompensation());
        exposure.setProgress(0);
        assertEquals(-6, parameters().getExposureCompensation());
    }

    @Test
    public void touchOnThePreviewRefocusesWithTheZoomBarHeld() throws Exception {
        Activity activity = AndroidHost.launch().get();
        View zoom = activity.findViewById(R.id.zoomSeekBar);

        // A touch at (160, 200) lands on the preview and starts a refocus at once, like the zoom
        // release above.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 200, 0));
        assertFalse(zoom.isEnabled());
        idle();
        assertTrue(zoom.isEnabled());
    }

    @Test
    public void volumeKeysActAsTheSettingSays() throws Exception {
        ActivityController<Activity> controller = AndroidHost.launch();
        Activity activity = controller.get();
        SeekBar zoom = activity.findViewById(R.id.zoomSeekBar);

        // 1, the default: shoot
        assertTrue(press(activity, KeyEvent.KEYCODE_VOLUME_DOWN));
        // The shot fires after a delay, so 600 ms of looper time pass before the frame it captures
        // is delivered.
        idleFor(600);
        deliverFrame();
        assertEquals(1, Shooting.photos().length);

        // In mode 0 the volume keys move the zoom bar: two ups and a down leave progress at 2.
        SettingsStore.setVolumeKey(activity, 0);
        backFromSettings(controller);
        press(activity, KeyEvent.KEYCODE_VOLUME_UP);
        press(activity, KeyEvent.KEYCODE_VOLUME_UP);
        press(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(2, zoom.getProgress());

        SettingsStore.setVolumeKey(activity, 2);
        backFromSettings(controller);
        press(activity, KeyEvent.KEYCODE_VOLUME_UP);
        // In mode 2 one up press raises the exposure compensation by 1.
        assertEquals(1, parameters().getExposureCompensation());

        SettingsStore.setVolumeKey(activity, 3);
        backFromSettings(controller);
        // In mode 3 a press shoots like mode 1. The flattened parameters prove that the shot
        // changes no camera setting.
        String before = parameters().flatten();
        assertTrue(press(activity, KeyEvent.KEYCODE_VOLUME_UP));
        idleFor(600);
        deliverFrame();
        assertEquals(before, parameters().flatten());
        assertEquals(1, Shooting.photos().length);
    }

    @Test
    public void focusAnimationAndGridFollowTheirSettings() throws Exception {
        ActivityController<Activity> controller = AndroidHost.launch();
        Activity activity = controller.get();
        ImageView ring = activity.findViewById(R.id.focusEffect);
        // The grid is hidden until its setting is turned on.
        assertEquals(View.GONE, activity.findViewById(R.id.grid).getVisibility());

        // focus animation 1, set on the first start: a white ring while focusing, green at the shot, gone once saved
        activity.findViewById(R.id.shooting).performClick();
        assertEquals(View.VISIBLE, ring.getVisibility());
        // Red at 255 is the white ring while focusing. After the focus ends, red 0 with green 255
        // is the green ring.
        assertEquals(255, Color.red(ringColor(ring)));
        idle();
        assertEquals(0, Color.red(ringColor(ring)));
        assertEquals(255, Color.green(ringColor(ring)));
        idleFor(600);
        deliverFrame();
        idle();
        // Once the frame is saved, the ring turns invisible rather than gone.
        assertEquals(View.INVISIBLE, ring.getVisibility());

        // Focus animation 0 swaps the ring for the shootEffect flash, which shows after the shot
        // and is gone within 150 ms.
        SettingsStore.setFocusAnimation(activity, 0);
        SettingsStore.setEnableGrid(activity, true);
        backFromSettings(controller);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.grid).getVisibility());
        View flash = activity.findViewById(R.id.shootEffect);
        activity.findViewById(R.id.shooting).performClick();
        idle();
        assertEquals(View.VISIBLE, flash.getVisibility());
        idleFor(150);
        assertEquals(View.GONE, flash.getVisibility());
    }

    /** The settings screen covered the camera screen and closed. */
    private static void backFromSettings(ActivityController<Activity> controller) {
        // The lifecycle an activity goes through when a screen that covered it closes, so the new
        // settings are applied in its callbacks.
        controller.pause().stop().restart().start().resume();
        idle();
    }

    private static int ringColor(ImageView ring) {
        Bitmap bitmap = ((BitmapDrawable) ring.getDrawable()).getBitmap();
        // Samples one pixel 4 px in from the right edge at mid height of the ring's bitmap.
        return bitmap.getPixel(bitmap.getWidth() - 4, bitmap.getHeight() / 2);
    }

    private static boolean press(Activity activity, int key) {
        View decor = activity.getWindow().getDecorView();
        // Returns whether the down event was handled. The up event follows so the key is never
        // left held.
        boolean handled = decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        return handled;
    }

    private static Camera.Parameters parameters() {
        return CameraController.getInstance().getCamera().getParameters();
    }
}
