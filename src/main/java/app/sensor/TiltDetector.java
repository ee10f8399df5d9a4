/*
 * Turns raw sensor readings into portrait, reverse-portrait and two landscape callbacks. start
 * registers this object for every accelerometer, magnetometer and orientation sensor found. Each
 * event updates one Axis, and once both accelerometer and magnetic values exist, angles from a
 * rotation matrix replace the orientation sensor's readings; the matrix is remapped for the
 * configuration orientation captured at construction. After each event, pitch and roll are tested
 * against fixed degree bands and the matching OrientationListener callback fires. The mapping
 * swaps when deviceRotation is 270 or on one named device. stop unregisters only if start
 * registered something.
 */
package app.sensor;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import java.util.List;

@Deprecated
public class TiltDetector implements SensorEventListener {

    private AnglesListener anglesListener;
    private OrientationListener orientationListener;
    
    /**
     * True once start registers at least one sensor; stop checks it, so a second stop does
     * nothing.
     */
    private boolean registered = false;
    
    /**
     * The three Axis objects share the outer rotationReady flag; orientationAxis holds the angles
     * that are classified, and the other two hold the latest raw readings.
     */
    private Axis orientationAxis = new Axis();
    private Axis magneticAxis = new Axis();
    private Axis accelAxis = new Axis();
    
    /**
     * Reused buffers; rotationMatrix also receives the angles from getOrientation, and
     * getRotationMatrix rewrites it on the next event.
     */
    private float[] rotationMatrix = new float[16];
    private float[] remappedMatrix = new float[16];
    /**
     * Turns true once accelerometer and magnetic values both exist and never turns back; after
     * that, Axis.update reads input as radians and orientation-sensor events are ignored.
     */
    private boolean rotationReady = false;
    
    /**
     * Read once in the constructor, so a later configuration change does not reach this instance.
     */
    private final int screenOrientation;
    
    // 画面の回転角度（度）
    private int deviceRotation = 0;
    
    private Context context;
    private SensorManager sensorManager;
    
    public TiltDetector(Context context) {
        this.context = context;
        this.sensorManager = (SensorManager) context.getSystemService( Context.SENSOR_SERVICE );
        this.screenOrientation = this.context.getResources().getConfiguration().orientation;
    }
    
    public boolean isRotationReady() {
		return rotationReady;
	}

	public void start() {
        // TYPE_ALL lists every sensor, so each one of the three types is registered, even when a
        // type has more than one sensor.
        List<Sensor> sensors = sensorManager.getSensorList( Sensor.TYPE_ALL);
        for (Sensor sensor : sensors) {
        	switch (sensor.getType()) {
        	case Sensor.TYPE_ACCELEROMETER:
        	case Sensor.TYPE_MAGNETIC_FIELD:
        	case Sensor.TYPE_ORIENTATION:
        		sensorManager.registerListener( this, sensor, SensorManager.SENSOR_DELAY_UI);
        		this.registered = true;
        		break;
        	}
        }
    }
    
	/**
	 * Degrees of screen rotation; only the value 270 changes behaviour, in onSensorChanged.
	 */
	public TiltDetector setDeviceRotation(int deviceRotation) {
		this.deviceRotation = deviceRotation;
		return this;
	}

	public TiltDetector setOrientationListener( OrientationListener listener ) { 
        orientationListener = listener;
        return this;
    }
    
    public void stop() {
    	if(registered) {
    		sensorManager.unregisterListener( this );
    		registered = false;
    	}
    }
    
    @Override
    public void onSensorChanged( SensorEvent sensorEvent ) {
        switch(sensorEvent.sensor.getType()) {
        case Sensor.TYPE_ORIENTATION:
			// Orientation-sensor angles are used only until the matrix path is ready; after that
			// they would overwrite the computed angles.
			if (!rotationReady) {
        		orientationAxis.update(sensorEvent.values);
        	}
        	break;
        case Sensor.TYPE_MAGNETIC_FIELD:
        	magneticAxis.update(sensorEvent.values);
        	break;
        case Sensor.TYPE_ACCELEROMETER:
        	accelAxis.update(sensorEvent.values);
        	break;
        }

        // Both Axis arrays start null, so this waits for at least one reading of each sensor.
        if(accelAxis.values != null && 
        	magneticAxis.values != null) {
        	
        	// Set before the matrix call, so even a failed getRotationMatrix ends the raw-degree
        	// fallback for good.
        	rotationReady = true;
        	if(SensorManager.getRotationMatrix(rotationMatrix, null, accelAxis.values, magneticAxis.values)) {
        		switch (this.screenOrientation) {
        		case Configuration.ORIENTATION_PORTRAIT:
        			// In portrait the axes stay as they are; in landscape they turn a quarter, Y
        			// becoming X and X becoming minus Y.
        			SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Y, remappedMatrix);
        			break;
        		case Configuration.ORIENTATION_LANDSCAPE:
        			SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, remappedMatrix);
        			break;
        		}
        		// getOrientation returns its output array, so update receives radians and, with
        		// rotationReady true, stores them as degrees.
        		orientationAxis.update(SensorManager.getOrientation(remappedMatrix, rotationMatrix));
        	}
        }
        	
        // No angles exist until an orientation-sensor event or a successful matrix, so nothing is
        // reported before then.
        if( null != orientationAxis.values ) {
            if ( null != anglesListener ) anglesListener.onAngles( orientationAxis.azimuth, orientationAxis.pitch, orientationAxis.roll );
            if ( 
            		orientationListener != null
            ) {
            	// Here each result is moved a quarter turn from the default branch: pitch below
            	// -40 with roll below 30 gives landscape left instead of portrait.
            	if( 270 == deviceRotation || (Build.DEVICE.equals("SGP511") && Build.BRAND.equals("Sony")) ){
					// 画面が270度回転している、またはSGP511の場合
					if ( -40 > orientationAxis.pitch && 30 > orientationAxis.roll ) {
	                    orientationListener.onLandscapeLeft();
	                }
	                else if( 40 < orientationAxis.pitch && 30 > orientationAxis.roll) {
	                    orientationListener.onLandscapeRight();
	                }
	                else if( 45 < orientationAxis.roll && 135 > orientationAxis.roll && -30 < orientationAxis.pitch && 30 > orientationAxis.pitch ) {
	                    orientationListener.onPortrait();
	                }
	                else if( -135 < orientationAxis.roll && -45 > orientationAxis.roll  && -30 < orientationAxis.pitch && 30 > orientationAxis.pitch ) {
	                    orientationListener.onReversePortrait();
	                }
            		
            	} else {
					// The bands match DeviceOrientation.toDirection: pitch -60 with roll 10 gives
					// portrait, pitch 0 with roll 90 gives landscape right, and pitch 0 with roll
					// 0 fires nothing.
					if(isRotationReady()) {
						if ( -40 > orientationAxis.pitch && 30 > orientationAxis.roll ) {
		                    orientationListener.onPortrait();
		                }
		                else if( 40 < orientationAxis.pitch && 30 > orientationAxis.roll) {
		                    orientationListener.onReversePortrait();
		                }
		                else if( 45 < orientationAxis.roll && 135 > orientationAxis.roll && -30 < orientationAxis.pitch && 30 > orientationAxis.pitch ) {
		                    orientationListener.onLandscapeRight();
		                }
		                else if( -135 < orientationAxis.roll && -45 > orientationAxis.roll  && -30 < orientationAxis.pitch && 30 > orientationAxis.pitch ) {
		                    orientationListener.onLandscapeLeft();
		                }
	                } else {
		                // Before a rotation matrix exists, raw orientation-sensor degrees are
		                // tested against 70. Pitch -80 (held upright) gives portrait, as in the
		                // branch above, and roll -80 gives landscape left.
		                if (orientationAxis.pitch < -70) {
		                    orientationListener.onPortrait();
		                }
		                else if (70 < orientationAxis.pitch) {
		                    orientationListener.onReversePortrait();
		                }
		                else if (orientationAxis.roll < -70) {
		                    orientationListener.onLandscapeLeft();
		                }
		                else if (70 < orientationAxis.roll) {
		                    orientationListener.onLandscapeRight();
		                }
	                }
            	}
            }
        }        
    }
 
    @Override
    public void onAccuracyChanged( Sensor sensor, int accuracy ) {
    }
 
    private class Axis {
        private float[] values;
        private double azimuth;
        private double pitch;
        private double roll;
                    
        public void update(float[] updated) {
        	
        	// A null array is ignored and the previous reading stays.
        	if(updated == null)
        		return;

        	
        	if(3 > updated.length)
            {
                throw new IllegalArgumentException( "Axis constructor's argument need three elements" );
            }
        	
        	// Cloned so later changes to the caller's array leave the stored reading as it was.
        	this.values = updated.clone();
        	// The unit depends on the outer flag: radians converted to degrees once rotationReady
        	// is true, otherwise raw values already taken as degrees.
        	if(rotationReady){
        		this.azimuth = Math.toDegrees( updated[ 0 ] );
    			this.pitch = Math.toDegrees( updated[ 1 ] );
    			this.roll = Math.toDegrees( updated[ 2 ] );
            }else{
            	this.azimuth = updated[0]; 
    			// In landscape the raw axes are swapped: pitch comes from index 2 and roll is the
    			// negated index 1. For any other configuration value, pitch and roll keep their
    			// previous values.
    			switch (screenOrientation) {
    			case Configuration.ORIENTATION_PORTRAIT:
    				this.pitch = updated[1];
    				this.roll = updated[2];
    				break;
    			case Configuration.ORIENTATION_LANDSCAPE:
    				this.pitch = updated[2];
    				this.roll = -updated[1];
    				break;
    			}
            }
        }
        
        @Override
        public String toString() {
        	// Prints pitch, roll and azimuth in that order, each floored.
        	return String.valueOf(Math.floor(pitch)) + "," + String.valueOf(Math.floor(roll)) + "," +String.valueOf(Math.floor(azimuth));
        }
    }
    
    public static interface AnglesListener {
        public void onAngles( double azimuth, double pitch, double roll );
    }
    
    /**
     * A class with empty default methods, so a caller overrides only the callbacks it needs.
     */
    public static class OrientationListener {
        /** デバイスが縦向きに立てられた */
        public void onPortrait(){};
        /** デバイスが逆さまに縦向きに立てられた */
        public void onReversePortrait(){};
        /** デバイスが左向きに倒された */
        public void onLandscapeLeft(){};
        /** デバイスが横向きに倒された */
        public void onLandscapeRight(){};
    }
}
