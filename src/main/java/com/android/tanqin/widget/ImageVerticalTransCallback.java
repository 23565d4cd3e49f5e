/*
 * Callback that receives a new orientation as three float components.
 */
package com.android.tanqin.widget;

public interface ImageVerticalTransCallback {
	public void onOrientationChanged(float rx, float ry, float rz);
}
