package jp.dorsazo.silentcameraclassic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import host.AndroidHost;

public class DeviceTurnTest extends AppTest {

    @Test
    public void landscapeTurnsTheControlsAndLeavesThePhotoUnturned() throws Exception {
        Shooting.installOrientationSensors();
        Activity activity = AndroidHost.launch().get();

        Shooting.hold(9.81f, 0, 0);
        assertEquals(90f, turnOf(activity.findViewById(R.id.modeFlash)), 0);
        assertNull(activity.findViewById(R.id.shooting).getAnimation());

        Bitmap photo = Shooting.shoot(activity);
        assertEquals(320, photo.getWidth());
        assertEquals(240, photo.getHeight());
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
        assertSame(landscape, control.getAnimation());

        Shooting.hold(-9.81f, 0, 0);
        assertEquals(270f, turnOf(control), 0);
        Bitmap photo = Shooting.shoot(activity);
        assertEquals(320, photo.getWidth());
        assertTrue(Shooting.bright(photo, 160, 200));
        assertFalse(Shooting.bright(photo, 160, 40));

        Shooting.hold(0, -9.81f, 0);
        assertEquals(180f, turnOf(control), 0);
        photo = Shooting.shoot(activity);
        assertEquals(240, photo.getWidth());
        assertTrue(Shooting.bright(photo, 40, 160));
        assertFalse(Shooting.bright(photo, 200, 160));
    }

    /** The angle the control's rotation ends at. */
    private static float turnOf(View control) {
        return (Float) ReflectionHelpers.getField(control.getAnimation(), "mToDegrees");
    }
}
