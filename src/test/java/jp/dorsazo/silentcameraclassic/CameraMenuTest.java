/*
 * Tests the camera screen's menu: the flash submenu, the scene and colour effect dialogs, and
 * switching to the front camera and back. choose taps a menu entry and then an item of the submenu
 * it opens. parameters reads the parameters of the singleton controller's open camera. Orientation
 * sensors are installed before launch where a test needs them, and Shooting holds, shoots and
 * inspects the photo.
 */
package jp.dorsazo.silentcameraclassic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import host.AndroidHost;
import jp.dorsazo.silentcameraclassic.camera.CameraController;

public class CameraMenuTest extends AppTest {

    @Test
    public void flashMenuTurnsTheLightOnAndOff() throws Exception {
        // Installed before launch so the activity can register orientation listeners.
        Shooting.installOrientationSensors();
        Activity activity = AndroidHost.launch().get();
        activity.findViewById(R.id.menuArrow).performClick();
        // The listener count taken with the menu open must be the same after two submenu choices
        // have closed the menu.
        int listening = sensorListeners();

        // Item 0 of the flash submenu turns on the torch, and item 1 turns it off.
        choose(activity, R.id.menuFlash, 0);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, parameters().getFlashMode());
        choose(activity, R.id.menuFlash, 1);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, parameters().getFlashMode());
        assertEquals("a closed menu stops following the device", listening, sensorListeners());
    }

    private static int sensorListeners() {
        return shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).getListeners().size();
    }

    @Test
    public void effectMenuSetsTheSceneAndTheColour() throws Exception {
        Activity activity = AndroidHost.launch().get();
        activity.findViewById(R.id.menuArrow).performClick();

        choose(activity, R.id.menueffect, 0);
        // Dialog item 1 sets the night scene. In the second dialog, item 3 sets sepia.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertEquals(Camera.Parameters.SCENE_MODE_NIGHT, parameters().getSceneMode());

        choose(activity, R.id.menueffect, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        idle();
        assertEquals(Camera.Parameters.EFFECT_SEPIA, parameters().getColorEffect());
    }

    /** The front camera's photo is turned the other way round: upright, its bright top lands on the left. */
    @Test
    public void switchCameraShootsWithTheFrontCameraAndGoesBack() throws Exception {
        Shooting.installOrientationSensors();
        Activity activity = AndroidHost.launch().get();
        // Gravity along the y axis holds the device upright.
        Shooting.hold(0, 9.81f, 0);

        activity.findViewById(R.id.menuArrow).performClick();
        activity.findViewById(R.id.menuSwitchCamera).performClick();
        idle();
        // Camera 1 is the front camera here. Switching reopens the camera with that id.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // The effect menu is hidden while the front camera is in use.
        assertEquals(View.GONE, activity.findViewById(R.id.menueffect).getVisibility());
        Bitmap photo = Shooting.shoot(activity);
        assertEquals(240, photo.getWidth());
        // The frame's bright top half ends up on the left: x = 40 is bright and x = 200 is dark.
        assertTrue(Shooting.bright(photo, 40, 160));
        assertTrue(!Shooting.bright(photo, 200, 160));

        activity.findViewById(R.id.menuArrow).performClick();
        activity.findViewById(R.id.menuSwitchCamera).performClick();
        idle();
        // The second switch reopens camera 0 and brings the effect menu back.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menueffect).getVisibility());
    }

    private static void choose(Activity activity, int menu, int item) {
        activity.findViewById(menu).performClick();
        chooseSubMenuItem(item);
    }

    private static Camera.Parameters parameters() {
        return CameraController.getInstance().getCamera().getParameters();
    }
}
