package com.android.tanqin.widget;

/**
 * A drawing position of ShareView's icons.
 */
class Point {
	private float x;
	private float y;

	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
