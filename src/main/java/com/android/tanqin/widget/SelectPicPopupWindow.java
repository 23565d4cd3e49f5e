package com.android.tanqin.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bratanix.parents.R;

/**
 * The head image source chooser: albumselect and takepicture call the listener handed in; a tap
 * beside the buttons closes the window.
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View menuView = context.getLayoutInflater().inflate(R.layout.select_pic_popup, null);
		menuView.findViewById(R.id.albumselect).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.takepicture).setOnClickListener(itemsOnClick);
		menuView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(menuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		setBackgroundDrawable(new ColorDrawable(0x80000000));
	}
}
