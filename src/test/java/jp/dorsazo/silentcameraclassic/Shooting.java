package jp.dorsazo.silentcameraclassic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.time.Duration;

/** The device's orientation sensors and the shutter, for the camera screen's tests. */
final class Shooting {
    private Shooting() {
    }

    /** Gives the device an accelerometer and a magnetometer; call before the launch. */
    static void installOrientationSensors() {
        sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
    }

    /** The device is held with gravity along (x, y, z) in its own axes. */
    static void hold(float x, float y, float z) {
        ShadowSensorManager sensors = sensors();
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { x, y, z }).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor(Sensor.TYPE_MAGNETIC_FIELD)).setValues(new float[] { 0, 20, -40 }).build());
    }

    /** Taps the shutter, lets the camera focus and hand over a frame; returns the newest photo. */
    static Bitmap shoot(Activity activity) {
        activity.findViewById(R.id.shooting).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppTest.deliverFrame();
        File newest = null;
        for (File file : photos()) {
            newest = newest == null || file.getName().compareTo(newest.getName()) > 0 ? file : newest;
        }
        return newest == null ? null : BitmapFactory.decodeFile(newest.getPath());
    }

    /** The photos in the app's save folder. */
    static File[] photos() {
        File[] files = SaveFolder.dir().listFiles();
        return files == null ? new File[0] : files;
    }

    static boolean bright(Bitmap photo, int x, int y) {
        return ((photo.getPixel(x, y) >> 8) & 0xff) > 150;
    }

    private static ShadowSensorManager sensors() {
        return shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
    }

    private static Sensor sensor(int type) {
        return ((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(type);
    }
}
