/*
 * Reports which way the device is held as one of four quarter-turn directions or unknown, through
 * a single Listener. When both an accelerometer and a magnetometer exist, start registers them.
 * Each magnetic reading then builds a rotation matrix, which computeOrientation remaps for the
 * current display rotation and toDirection classifies by pitch and roll. Otherwise start hands the
 * work to a TiltDetector and maps its four callbacks onto the same Direction values. stop
 * unregisters whichever path is active and drops the activity and detector. setListener should run
 * before start, because the TiltDetector callbacks call the listener without a null check.
 */
package app.sensor;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;

import java.util.List;

//==================================================================================================
//	センサー	方向
//==================================================================================================
public class DeviceOrientation {
    //------------------------------------------------------------------------
    //	[public] 内部クラス
    //------------------------------------------------------------------------
    public enum Direction {
        D_UNK,
        D_0,
        D_90,
        D_180,
        D_270
    }
    /**
     * この変化に対する通知
     */
    public interface Listener {
        /**
         * 方向の変化を通知する
         */
        public void onDirectionChanged(Direction newDirection);
    }
    //------------------------------------------------------------------------
    //	[private] 変数
    //------------------------------------------------------------------------
    private final SensorManager sensorManager;
    /**
     * Non-null only while the fallback path is in use; unregisterListeners checks it to decide
     * which path to stop.
     */
    private TiltDetector detector;
    private Activity act;
    private Listener orientationListener;
    /**
     * Start as zero-filled arrays, not null, so the null test in the listener does not hold back
     * the first events; magneticReady and getRotationMatrix decide whether a reading is usable.
     */
    float[] gravityValues = new float[3];
    float[] magneticValues = new float[3];
    //------------------------------------------------------------------------
    //	[public] メソッド
    //------------------------------------------------------------------------
    public DeviceOrientation( Activity activity ) {
        // The activity is kept so that each sensor event can read the display rotation, and so
        // start can build a TiltDetector.
        act = activity;
        sensorManager = (SensorManager) act.getSystemService( Context.SENSOR_SERVICE );
    }
    //------------------------------------------------------------------------
    //	[private] メソッド
    //------------------------------------------------------------------------
    private void computeOrientation( float[] matrix, float[] orientation ) {
        // Each quarter turn applies one more (Y, -X) remap, so the angles are measured relative to
        // the screen.
        int rotation = getDisplayRotation(act);
        // At ROTATION_0 the screen and sensor axes agree, so the angles come straight from the
        // matrix.
        if (rotation == Surface.ROTATION_0) {
            SensorManager.getOrientation(matrix, orientation);
        } else {
            // remapCoordinateSystem needs an output array distinct from its input, which is why
            // each extra quarter turn writes into a fresh temporary.
            float[] properMatrix = new float[16];
            if (rotation == Surface.ROTATION_90) {
                SensorManager.remapCoordinateSystem(
                        matrix,
                        SensorManager.AXIS_Y,
                        SensorManager.AXIS_MINUS_X,
                        properMatrix);
            } else if (rotation == Surface.ROTATION_180) {
                float[] tmpMatrix = new float[16];

                SensorManager.remapCoordinateSystem(
                        matrix,
                        SensorManager.AXIS_Y,
                        SensorManager.AXIS_MINUS_X,
                        tmpMatrix);

                SensorManager.remapCoordinateSystem(
                        tmpMatrix,
                        SensorManager.AXIS_Y,
                        SensorManager.AXIS_MINUS_X,
                        properMatrix);
            } else if (rotation == Surface.ROTATION_270) {
                float[] tmpMatrix1 = new float[16];
                float[] tmpMatrix2 = new float[16];

                SensorManager.remapCoordinateSystem(
                        matrix,
                        SensorManager.AXIS_Y,
                        SensorManager.AXIS_MINUS_X,
                        tmpMatrix1);

                SensorManager.remapCoordinateSystem(
                        tmpMatrix1,
                        SensorManager.AXIS_Y,
                        SensorManager.AXIS_MINUS_X,
                        tmpMatrix2);

                SensorManager.remapCoordinateSystem(
                        tmpMatrix2,
                        SensorManager.AXIS_Y,
                        SensorManager.AXIS_MINUS_X,
                        properMatrix);
            }
            SensorManager.getOrientation( properMatrix, orientation );
        }
    }
    /**
     * Set by every magnetic event and cleared once used, so a direction is computed at most once
     * per magnetometer reading; accelerometer events only refresh gravityValues.
     */
    boolean magneticReady;
    private Direction toDirection( float[] orientation ) {
        double azimuth = Math.toDegrees( orientation[ 0 ] );
        // getOrientation gives radians in the order azimuth, pitch, roll; only pitch and roll, in
        // degrees, decide the direction.
        float pitch = (float)Math.toDegrees( orientation[ 1 ] );
        float roll = (float)Math.toDegrees( orientation[ 2 ] );

        Direction result = Direction.D_UNK;

        // Tests run in order and the first match wins. Pitch -60 with roll 10 gives D_0; pitch 50
        // with roll 0 gives D_180; pitch 0 with roll 90 gives D_270; pitch 0 with roll -90 gives
        // D_90. Pitch 0 with roll 0, or pitch -60 with roll 60, matches no test and stays D_UNK.
        if ( -40 > pitch && 30 > roll ) {
        	result = Direction.D_0;
        }
        else if( 40 < pitch && 30 > roll) {
            result = Direction.D_180;
        }
        else if( 45 < roll && 135 > roll && -30 < pitch && 30 > pitch) {
            result = Direction.D_270;
        }
        else if( -135 < roll && -45 > roll && -30 < pitch && 30 > pitch) {
            result = Direction.D_90;
        }

        return result;
    }
    /**
     * アクティビティのオリエンテーション値を取得
     */
    private static int getDisplayRotation( Activity activity )
    {
        // Returns a Surface.ROTATION_ constant, not degrees, which is the form computeOrientation
        // compares.
        return activity.getWindowManager().getDefaultDisplay().getRotation();
    }
    //------------------------------------------------------------------------
    //	[public] メソッド
    //------------------------------------------------------------------------
    /**
     * 端末のセンサーコントロールを開放する
     */
    public void stop() {
        // Unregistering comes first so that sensor callbacks, which read act, end before it is
        // cleared.
        unregisterListeners();
        act = null;
        // With detector cleared, a later unregisterListeners call takes the SensorManager branch.
        detector = null;
    }
    /**
     * 端末のセンサーコントロール取得を開始する。
     * （端末に磁気センサーと重力センサーが搭載されていなければ代替手段を使う）
     */
    public void start() {
        final List<Sensor> magnetics = sensorManager.getSensorList( Sensor.TYPE_MAGNETIC_FIELD );
        // An absent sensor type yields an empty or null list; the matrix path needs both types
        // present.
        final boolean magneticEnabled = (magnetics != null && 0 < magnetics.size());

        final List<Sensor> accels = sensorManager.getSensorList( Sensor.TYPE_ACCELEROMETER );
        final boolean accelEnabled = (accels != null && 0 < accels.size());

        if( magneticEnabled && accelEnabled ) {
            // Only the first sensor of each type is registered; both feed the one sensorListener,
            // which tells them apart by type.
            sensorManager.registerListener( sensorListener, magnetics.get( 0 ), SensorManager.SENSOR_DELAY_UI );
            sensorManager.registerListener( sensorListener, accels.get( 0 ), SensorManager.SENSOR_DELAY_UI );
        }
        else {
            /*** 端末デバイスに「重力センサー」が搭載されていない機種があるため、***/
            final TiltDetector tiltDetector = new TiltDetector( act );
            // TiltDetector switches to its alternate mapping when this value is 270.
            tiltDetector.setDeviceRotation( DisplayRotation.getDegrees( act ) );
            tiltDetector.setOrientationListener( new TiltDetector.OrientationListener()
            {
                //--------------------------------------------------------------------------
                //	[public] メソッド
                //--------------------------------------------------------------------------
                @Override
                public void onPortrait()
                {
                    // Portrait maps to D_0, reverse portrait to D_180, landscape left to D_90 and
                    // landscape right to D_270, which matches toDirection's numbering in
                    // TiltDetector's default branch.
                    orientationListener.onDirectionChanged( Direction.D_0 );
                }

                @Override
                public void onReversePortrait()
                {
                    orientationListener.onDirectionChanged( Direction.D_180 );
                }

                @Override
                public void onLandscapeLeft()
                {
                    orientationListener.onDirectionChanged( Direction.D_90 );
                }

                @Override
                public void onLandscapeRight()
                {
                    orientationListener.onDirectionChanged( Direction.D_270 );
                }
            } );
            // Kept so unregisterListeners stops the detector instead of the SensorManager
            // listener.
            detector = tiltDetector;
            detector.start();
        }
    }
    /**
     * @param listener the listener to set
     */
    public void setListener( Listener listener )
    {
        orientationListener = listener;
    }
    /**
     * リスナ登録を解除する
     */
    public void unregisterListeners() {
        // start enables only one path, so exactly one of the two is stopped here.
        if( null != detector ) {
            detector.stop();
        }
        else {
            // 重力センサー
            sensorManager.unregisterListener( sensorListener );
        }
    }
    //------------------------------------------------------------------------
    //	[private] センサーリスナー
    //------------------------------------------------------------------------
    private SensorEventListener sensorListener = new SensorEventListener()
    {
        //--------------------------------------------------------------------------
        //	[public] メソッド
        //--------------------------------------------------------------------------
        @Override
        public void onSensorChanged( SensorEvent event )
        {
            // Each event replaces only its own sensor's array, cloned because the framework may
            // reuse event.values.
            switch( event.sensor.getType() ) {
                case Sensor.TYPE_ACCELEROMETER:
                    gravityValues = event.values.clone();
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    magneticValues = event.values.clone();
                    magneticReady = true;
                    break;
            }

            if( null == magneticValues || null == gravityValues ) {
                return;
            }
            if( !magneticReady ) {
                return;
            }
            magneticReady = false;
            // getRotationMatrix takes 9- or 16-element arrays; 16 keeps the 4x4 form that the
            // remap and getOrientation then use. The inclination output is not used.
            float[] matrix = new float[ 16 ];
            // False before any accelerometer reading or in free fall: no direction then.
            if( !SensorManager.getRotationMatrix( matrix, new float[ 16 ], gravityValues, magneticValues ) ) {
                return;
            }
            // 現在の端末の角度を取得する
            float radians[] = new float[ 3 ];
            // radians receives azimuth, pitch and roll in radians, relative to the screen.
            computeOrientation( matrix, radians );

            Direction newDirection = toDirection( radians );
            {
                // 変化があればその通知をする
                if( null != orientationListener ) {
                    // Fires on every processed magnetic reading, even when the direction has not
                    // changed, so listeners get repeats.
                    orientationListener.onDirectionChanged( newDirection );
                }
            }
        }

        @Override
        public void onAccuracyChanged( Sensor sensor, int accuracy )
        {
            // 未使用
        }
    };
}
