package com.android.tanqin.widget;

import android.animation.TypeEvaluator;

/**
 * Moves a Point in a straight line from the start to the end as the fraction goes from 0 to 1.
 */
class PointEvaluator implements TypeEvaluator<Point> {

	@Override
	public Point evaluate(float fraction, Point startValue, Point endValue) {
		return new Point(startValue.getX() + fraction * (endValue.getX() - startValue.getX()),
				startValue.getY() + fraction * (endValue.getY() - startValue.getY()));
	}
}
