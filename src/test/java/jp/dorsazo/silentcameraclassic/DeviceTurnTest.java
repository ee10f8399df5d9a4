/*
 * Tests how the way the device is held turns the on-screen controls and the saved photo.
 * Shooting.installOrientationSensors and Shooting.hold supply gravity readings, and turnOf reads
 * the end angle of the rotation animation on a control. Shooting.shoot and Shooting.bright show
 * where the bright area of the photo lies, which tells whether the content was rotated. The last
 * test registers only a TYPE_ORIENTATION sensor and sends pitch values to its listeners directly.
 */
package jp.dorsazo.silentcameraclassic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.animation.Animation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import host.AndroidHost;

public class DeviceTurnTest extends AppTest {

    @Test
    public void landscapeTurnsTheControlsAndLeavesThePhotoUnturned() throws Exception {
        Shooting.installOrientationSensors();
        Activity activity = AndroidHost.launch().get();

        Shooting.hold(9.81f, 0, 0);
        // Gravity along +x is a landscape hold, and the controls animate to 90 degrees.
        assertEquals(90f, turnOf(activity.findViewById(R.id.modeFlash)), 0);
        // The shutter button gets no rotation animation.
        assertNull(activity.findViewById(R.id.shooting).getAnimation());

        Bitmap photo = Shooting.shoot(activity);
        assertEquals(320, photo.getWidth());
        assertEquals(240, photo.getHeight());
        // The photo stays 320x240 with the bright area near the top centre, so a landscape hold
        // saves it unturned.
        assertTrue(Shooting.bright(photo, 160, 40));
        assertFalse(Shooting.bright(photo, 160, 200));
    }

    /** Flat is in no band and changes nothing; the other landscape and upside down each have their own turn. */
    @Test
    public void eachHoldHasItsTurnAndFlatKeepsTheLast() throws Exception {
        Shooting.installOrientationSensors();
        Activity activity = AndroidHost.launch().get();
        View control = activity.findViewById(R.id.modeFlash);

        Shooting.hold(9.81f, 0, 0);
        Animation landscape = control.getAnimation();
        Shooting.hold(0, 0, 9.81f);
        // Flat, with gravity along z, leaves the same animation object on the control, so no new
        // turn starts.
        assertSame(landscape, control.getAnimation());

        Shooting.hold(-9.81f, 0, 0);
        // Gravity along -x is the other landscape hold, at 270 degrees, and its photo is bright
        // near the bottom instead.
        assertEquals(270f, turnOf(control), 0);
        Bitmap photo = Shooting.shoot(activity);
        assertEquals(320, photo.getWidth());
        assertTrue(Shooting.bright(photo, 160, 200));
        assertFalse(Shooting.bright(photo, 160, 40));

        Shooting.hold(0, -9.81f, 0);
        assertEquals(180f, turnOf(control), 0);
        photo = Shooting.shoot(activity);
        // Upside down gives a 240-wide photo bright on the left, so this hold rotates the saved
        // image.
        assertEquals(240, photo.getWidth());
        assertTrue(Shooting.bright(photo, 40, 160));
        assertFalse(Shooting.bright(photo, 200, 160));
    }

    /** Without a magnetometer the orientation sensor's pitch turns the controls: about -90 is upright. */
    @Test
    public void withoutAMagnetometerUprightKeepsTheControlsAndUpsideDownTurnsThem() throws Exception {
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        sensors.addSensor(orientation);
        Activity activity = AndroidHost.launch().get();
        View control = activity.findViewById(R.id.modeFlash);

        // A pitch of -85 lies near the upright -90 and sets no animation, while 85 turns the
        // controls to 180.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[] { 0, -85, 0 }).build());
        assertNull(control.getAnimation());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[] { 0, 85, 0 }).build());
        assertEquals(180f, turnOf(control), 0);
    }

    /** The angle the control's rotation ends at. */
    private static float turnOf(View control) {
        // mToDegrees is RotateAnimation's private end angle, read by reflection.
        return ReflectionHelpers.getField(control.getAnimation(), "mToDegrees");
    }
}
