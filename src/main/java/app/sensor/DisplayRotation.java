/*
 * Converts the rotation of the activity's default display from a Surface constant to degrees: 90,
 * 180 or 270 for those constants, and 0 for any other value.
 */
package app.sensor;

import android.app.Activity;
import android.view.Surface;

/**
 * The rotation of the activity's display, in degrees.
 */
public class DisplayRotation {
    public static int getDegrees( Activity activity ) {
        switch( activity.getWindowManager().getDefaultDisplay().getRotation() ) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
