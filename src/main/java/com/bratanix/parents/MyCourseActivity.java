/*
 * A ViewPager shows one page per entry of KEYS, and the children of the tab row act as buttons:
 * the index of a tapped child is the page to show. Each page change, by tap or swipe, recolors the
 * tabs through selectTab.
 */
package com.bratanix.parents;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tanqin.base.BaseActivity;

/**
 * The 课程 tab: one CourseFragment page per list key (全部, 待支付, 进行中, 已完成). A tap on a
 * label or a swipe changes the page, and the label of the shown page is red.
 */
public class MyCourseActivity extends BaseActivity {

	/**
	 * The order must match the tab children in the layout, since position i ties child i to
	 * KEYS[i].
	 */
	private static final String[] KEYS = { "all", "waitpay", "going", "finished" };
	private ViewPager mViewPager;
	private LinearLayout mTabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycourse);
		initViews();
		initData();
		initHeader();
	}

	@Override
	public void initViews() {
		mViewPager = (ViewPager) findViewById(R.id.coursepager);
		mTabs = (LinearLayout) findViewById(R.id.coursetabs);
	}

	@Override
	public void initData() {
		mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// The state adapter creates pages on demand, each with its own list key.
				return CourseFragment.newInstance(KEYS[position], mApplication, MyCourseActivity.this, MyCourseActivity.this);
			}

			@Override
			public int getCount() {
				return KEYS.length;
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			mTabs.getChildAt(i).setOnClickListener(this);
		}
		// Colors the first page's tab when the screen opens.
		selectTab(0);
	}

	@Override
	public void onClick(View v) {
		mViewPager.setCurrentItem(mTabs.indexOfChild(v));
	}

	private void selectTab(int position) {
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			((TextView) mTabs.getChildAt(i)).setTextColor(getResources().getColor(i == position ? R.color.red : R.color.gray333));
		}
	}

	@Override
	public void initHeader() {
	}
}
