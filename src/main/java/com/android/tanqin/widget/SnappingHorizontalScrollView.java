package com.android.tanqin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroller of items, one of which is the selected one.
 */
public class SnappingHorizontalScrollView extends HorizontalScrollView {

	public SnappingHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Told the index of the item the scroller settled on. */
	public interface OnScrollerItemSelectedListener {
		void onScrollerItemSelected(int selectedItem);
	}
}
