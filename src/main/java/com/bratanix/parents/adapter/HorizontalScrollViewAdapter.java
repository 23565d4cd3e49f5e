package com.bratanix.parents.adapter;

import android.content.Context;

import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.entity.Entity;

import java.util.List;

/**
 * Base of the adapters whose item views are laid side by side in a horizontal strip: one item per
 * element of mDatas; subclasses draw the items.
 */
public abstract class HorizontalScrollViewAdapter extends MyBaseAdapter {

	public HorizontalScrollViewAdapter(Context context, List<? extends Entity> mDatas) {
		super((BaseApplication) context.getApplicationContext(), context, mDatas);
	}
}
