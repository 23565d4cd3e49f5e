package com.android.tanqin.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView registered for the orientation sensor: as the phone tilts, the image shifts up or down
 * by a few percent of its height (the same parallax the teacher list gives its rows).
 */
public class OrientationSensorImageView extends ImageView implements SensorEventListener {

	public OrientationSensorImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// values[1] is the pitch in degrees, about -90 with the phone upright; the tilt up from
		// flat, in radians, is centred on 1.3 and kept within -0.3..0.2.
		float angle = (float) Math.toRadians(-event.values[1]) - 1.3f;
		angle = Math.max(-0.3f, Math.min(0.2f, angle));
		setTranslationY(getHeight() * angle * 0.2f);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
