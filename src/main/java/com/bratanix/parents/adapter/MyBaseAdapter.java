/*
 * Base for list adapters. The constructor keeps the application, the context and the data list,
 * and builds an inflater from the context. getCount, getItem and getItemId all read that one list,
 * and each subclass supplies getView. The image loader, options and first-display listener are
 * ready for subclasses that draw pictures.
 */
package com.bratanix.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.android.tanqin.base.BaseActivity;
import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.entity.Entity;
import com.android.tanqin.widget.ApplyRefundPopupWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * Base of the list adapters: one row per element of mDatas; subclasses draw the rows.
 */
public abstract class MyBaseAdapter extends BaseAdapter {

	protected BaseApplication mApplication;
	protected Context mContext;
	/**
	 * The caller's list is kept by reference, not copied. Later changes to it show only after
	 * notifyDataSetChanged, and a null list makes getCount throw.
	 */
	protected List<? extends Entity> mDatas;
	protected LayoutInflater mInflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options = BaseActivity.buildOptions();
	protected ImageLoadingListener animateFirstListener = new ApplyRefundPopupWindow.AnimateFirstDisplayListener();

	public MyBaseAdapter(BaseApplication application, Context context, List<? extends Entity> datas) {
		mApplication = application;
		mContext = context;
		mDatas = datas;
		mInflater = LayoutInflater.from(context);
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
		// The id is the row index, so it names a position, not an entity; ids shift when rows are
		// inserted or removed.
		return position;
	}
}
