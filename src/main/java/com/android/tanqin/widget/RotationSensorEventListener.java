/*
 * Registers for the rotation-vector sensor at UI rate. Each reading becomes a rotation matrix,
 * whose axes are remapped to the current display rotation before azimuth, pitch and roll are read
 * from it. mCallback doubles as the on/off state: stopListening clears it, and events that arrive
 * afterwards are dropped.
 */
package com.android.tanqin.widget;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Turns the rotation-vector sensor into azimuth, pitch and roll (radians) for the screen's current
 * rotation, and hands them to a RotationSensorCallback between startListening and stopListening.
 * Pitch is the tilt of the screen up from lying flat: 0 flat, about 1.57 held upright.
 */
public class RotationSensorEventListener implements SensorEventListener {

	public interface RotationSensorCallback {
		void onOrientationChanged(float azimuth, float pitch, float roll);
	}

	private final SensorManager mSensorManager;
	private final WindowManager mWindowManager;
	private RotationSensorCallback mCallback;
	/**
	 * Buffers reused on every event, so no arrays are allocated at sensor rate.
	 */
	private final float[] mRotation = new float[9];
	private final float[] mRemapped = new float[9];
	private final float[] mOrientation = new float[3];

	public RotationSensorEventListener(SensorManager sensorManager, WindowManager windowManager) {
		mSensorManager = sensorManager;
		mWindowManager = windowManager;
	}

	public void startListening(RotationSensorCallback callback) {
		mCallback = callback;
		Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
		// On a device without this sensor nothing is registered, and the callback is never called.
		if (sensor != null) {
			mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	public void stopListening() {
		mSensorManager.unregisterListener(this);
		mCallback = null;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (mCallback == null) {
			return;
		}
		SensorManager.getRotationMatrixFromVector(mRotation, event.values);
		int x = SensorManager.AXIS_X, y = SensorManager.AXIS_Y;
		// Remaps so the angles follow the screen rather than the device's natural orientation;
		// ROTATION_0 keeps the X and Y axes as set above.
		switch (mWindowManager.getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_90:
			x = SensorManager.AXIS_Y;
			y = SensorManager.AXIS_MINUS_X;
			break;
		case Surface.ROTATION_180:
			x = SensorManager.AXIS_MINUS_X;
			y = SensorManager.AXIS_MINUS_Y;
			break;
		case Surface.ROTATION_270:
			x = SensorManager.AXIS_MINUS_Y;
			y = SensorManager.AXIS_X;
			break;
		}
		SensorManager.remapCoordinateSystem(mRotation, x, y, mRemapped);
		SensorManager.getOrientation(mRemapped, mOrientation);
		// Pitch is negated so that tilting the screen's top edge up from flat gives a positive
		// value.
		mCallback.onOrientationChanged(mOrientation[0], -mOrientation[1], mOrientation[2]);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
