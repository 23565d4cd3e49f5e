package com.bratanix.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.android.tanqin.base.BaseActivity;
import com.android.tanqin.entity.Entity;
import com.android.tanqin.widget.ApplyRefundPopupWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * Base of the adapters whose item views are laid side by side in a horizontal strip: one item per
 * element of mDatas; subclasses draw the items.
 */
public abstract class HorizontalScrollViewAdapter extends BaseAdapter {

	protected LayoutInflater inflater;
	protected List<? extends Entity> mDatas;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options = BaseActivity.buildOptions();
	protected ImageLoadingListener animateFirstListener = new ApplyRefundPopupWindow.AnimateFirstDisplayListener();

	public HorizontalScrollViewAdapter(Context context, List<? extends Entity> mDatas) {
		inflater = LayoutInflater.from(context);
		this.mDatas = mDatas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
