package com.android.tanqin.viewpageindicator.utils;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that turns to the next page every interval between startAutoScroll and
 * stopAutoScroll. After the last page it goes back to the page setCycle names (page 0 unless set).
 */
public class AutoScrollViewPager extends ViewPager {

	private final Handler mHandler = new Handler();
	private int mInterval;
	private int mCyclePage = 0;

	private final Runnable mScroll = new Runnable() {
		@Override
		public void run() {
			int count = getAdapter() == null ? 0 : getAdapter().getCount();
			if (count > 0) {
				int next = getCurrentItem() + 1;
				setCurrentItem(next < count ? next : Math.min(mCyclePage, count - 1), true);
			}
			mHandler.postDelayed(this, mInterval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Turns the page every interval milliseconds. */
	public void startAutoScroll(int interval) {
		mInterval = interval;
		mHandler.removeCallbacks(mScroll);
		mHandler.postDelayed(mScroll, interval);
	}

	public void stopAutoScroll() {
		mHandler.removeCallbacks(mScroll);
	}

	/** The page auto-scroll goes back to after the last one. */
	public void setCycle(int page) {
		mCyclePage = page;
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAutoScroll();
		super.onDetachedFromWindow();
	}
}
