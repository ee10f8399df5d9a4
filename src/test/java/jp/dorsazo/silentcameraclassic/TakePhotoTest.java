package jp.dorsazo.silentcameraclassic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;

import host.AndroidHost;
import jp.dorsazo.silentcameraclassic.app.PictureActivity;

public class TakePhotoTest extends AppTest {

    @Test
    public void photoIsTurnedUprightSavedAndListed() throws Exception {
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
        Activity activity = AndroidHost.launch().get();

        // held upright: gravity along the device's y axis
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 0, 9.81f, 0 }).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetometer).setValues(new float[] { 0, 0, -50 }).build());

        activity.findViewById(R.id.shooting).performClick();
        idleFor(600);
        deliverFrame();

        File[] saved = new File(Environment.getExternalStorageDirectory(), "SilentCameraSoft").listFiles();
        assertEquals(1, saved.length);
        Bitmap photo = BitmapFactory.decodeFile(saved[0].getPath());
        // the 320x240 frame turned a quarter clockwise: its bright top is now on the right
        assertEquals(240, photo.getWidth());
        assertEquals(320, photo.getHeight());
        assertTrue(Color_brightness(photo.getPixel(200, 160)) > 150);
        assertTrue(Color_brightness(photo.getPixel(40, 160)) < 80);

        Cursor row = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE }, MediaStore.Images.Media.DATA + " = ?", new String[] { saved[0].getPath() }, null);
        assertTrue(row.moveToFirst());
        assertEquals("image/jpeg", row.getString(1));

        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null || clickThumbnail(activity));
        assertEquals(PictureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static boolean clickThumbnail(Activity activity) {
        activity.findViewById(R.id.picture).performClick();
        return false;
    }

    private static int Color_brightness(int color) {
        return (color >> 8) & 0xff;
    }
}
