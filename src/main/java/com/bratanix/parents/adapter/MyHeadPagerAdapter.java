/*
 * Builds every page up front. The constructor makes one center-cropped ImageView per resource and
 * starts loading that resource's URL into it. After that, the pager only adds those same views to
 * its container and removes them. Page i always shows the i-th resource, and getImageViews hands
 * out the same views for callers that need them.
 */
package com.bratanix.parents.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.tanqin.base.BaseActivity;
import com.android.tanqin.entity.HeadResource;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a teacher's head images, one ImageView per HeadResource, loaded by URL.
 */
public class MyHeadPagerAdapter extends PagerAdapter {

	/**
	 * Filled once in the constructor; its size is the page count and is never changed afterward.
	 */
	private List<ImageView> mImageViews = new ArrayList<ImageView>();

	public MyHeadPagerAdapter(Context context, List<HeadResource> resources) {
		for (HeadResource resource : resources) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(resource.getImgUrl(), imageView, BaseActivity.buildOptions());
			mImageViews.add(imageView);
		}
	}

	/** The page views, indexed by page. */
	public List<ImageView> getImageViews() {
		return mImageViews;
	}

	@Override
	public int getCount() {
		return mImageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so a page matches only when the
		// two are the same object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mImageViews.get(position));
		return mImageViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// This only detaches the view. It stays in mImageViews and is added again when the page
		// comes back.
		container.removeView((View) object);
	}
}
