package com.android.tanqin.widget;

import android.widget.PopupWindow;

/**
 * Popup for picking a district on the teacher filter screen. The filter screen only declares one;
 * the district is picked on SelectDistrictActivity.
 */
public class SelectDistrictPopupWindow extends PopupWindow {
}
