/*
 * Entry screen for coupons that shows the same privilege layout as the selection screen with only
 * the header wired up; the back button opens the course confirmation screen through UIHelper
 * instead of calling finish().
 */
package com.bratanix.parents;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tanqin.base.BaseActivity;
import com.android.tanqin.utils.UIHelper;

/**
 * 优惠券界面入口
 * 
 */
public class MyCenterPrevillegeSettActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privillege);
		initViews();
		initData();
		initHeader();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myinfoback:
			UIHelper.startConfirmCourseActivity(MyCenterPrevillegeSettActivity.this);
			break;
		default:
			break;
		}
	}

	/**
	 * Nothing in activity_privillege is bound here, so its list and exchange code views stay inert
	 * on this screen.
	 */
	@Override
	public void initViews() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void initHeader() {
		mImageView = (ImageView) findViewById(R.id.myinfoback);
		mImageView.setOnClickListener(this);
		mLinearLayout = (LinearLayout) findViewById(R.id.search);
		mCenterTextView = (TextView) findViewById(R.id.titletext);
		mSaveTextView = (TextView) findViewById(R.id.save);
		mImageView.setVisibility(View.VISIBLE);
		mLinearLayout.setVisibility(View.GONE);
		mCenterTextView.setVisibility(View.VISIBLE);
		mSaveTextView.setVisibility(View.INVISIBLE);
	}

}
