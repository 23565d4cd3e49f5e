package com.android.tanqin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * LinearLayout that holds one child per adapter row, in adapter order (so getChildAt(i) is row i),
 * for short lists inside a scrolling page. The rows handle their own clicks.
 */
public class CustomLinearLayout extends LinearLayout {

	public CustomLinearLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	/** Rows stack vertically unless the layout gives android:orientation. */
	public CustomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null) {
			setOrientation(VERTICAL);
		}
	}

	/** Drops the rows shown before and adds the adapter's rows. */
	public void setCustomAdapter(ListAdapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
	}
}
