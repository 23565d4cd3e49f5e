package com.android.tanqin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The home screen's search bar: updateShow(false) slides it up out of sight and hides it,
 * updateShow(true) brings it back down.
 */
public class ViewUpSearch extends LinearLayout {

	public ViewUpSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void updateShow(final boolean show) {
		animate().cancel();
		if (show) {
			setVisibility(View.VISIBLE);
		}
		animate().translationY(show ? 0 : -getHeight()).setDuration(200).withEndAction(new Runnable() {
			@Override
			public void run() {
				setVisibility(show ? View.VISIBLE : View.INVISIBLE);
			}
		});
	}
}
