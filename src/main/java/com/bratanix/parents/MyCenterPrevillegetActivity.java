/*
 * Shows a list of coupons and lets the user redeem an exchange code for a new one. The redeem
 * action and the list load each run as a background task through putAsyncTask, with a loading
 * dialog shown until the task ends. The list data does not come back through the task result:
 * getCouponList asks appManager to load, then builds the adapter from mApplication.mCouponEntity,
 * so the shared application object carries the coupons from the task to the view. A successful
 * redemption starts the list load again.
 */
package com.bratanix.parents;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.BaseActivity;
import com.android.tanqin.utils.ToastUtils;
import com.android.tanqin.widget.BrataNixRefreshListView;
import com.bratanix.parents.adapter.MyCouponAdapter;

public class MyCenterPrevillegetActivity extends BaseActivity implements
		AdapterView.OnItemClickListener ,BrataNixRefreshListView.OnRefreshListener, BrataNixRefreshListView.OnCancelListener{
	private Button exchangeBtn;
	private EditText mExchangeCode;
	private BrataNixRefreshListView mListView;
	/**
	 * The code text is copied here on the UI thread at click time, so the background task sends
	 * the text as it was when the button was pressed, not anything typed afterwards.
	 */
	private String exchangeCodeStr;
	private MyCouponAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privillege);
		// initViews must run before initData, because initData attaches listeners to the views
		// found here and then starts the first list load.
		initViews();
		initData();
		initHeader();
	}

	@Override
	public void initViews() {
		mListView=(BrataNixRefreshListView) findViewById(R.id.couponlist);
		exchangeBtn=(Button) findViewById(R.id.exchangebtn);
		mExchangeCode=(EditText)findViewById(R.id.inputexchangecode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myinfoback:
			finish();
			break;
		case R.id.exchangebtn:
			exchangeCodeStr = mExchangeCode.getText().toString();
			putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showLoadingDialog("加载中...");
				}

				@Override
				protected Boolean doInBackground(Void... params) {
					try {
						// Both a false answer and an AppException end in the same expired-coupon
						// toast, since the caught exception is only logged and falls through to
						// return false.
						return appManager.convertCoupon(exchangeCodeStr,
								mApplication,MyCenterPrevillegetActivity.this);
					} catch (AppException e) {
						e.printStackTrace();
					}
					return false;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					dismissLoadingDialog();
					if (!result) {
						ToastUtils.showShort(MyCenterPrevillegetActivity.this,
								"优惠券已过期！");
					} else {
						ToastUtils.showShort(MyCenterPrevillegetActivity.this,
								"优惠券获取成功！");
						// This starts a second task with its own loading dialog, so a redeemed
						// coupon shows up in the list.
						getCouponList();
					}
				}
			});

			break;
		}
	}

	@Override
	public void initData() {
		exchangeBtn.setOnClickListener(this);
		mListView.setOnCancelListener(this);
		mListView.setOnItemClickListener(this);
		getCouponList();
	}

	@Override
	public void initHeader() {
		// These header fields are inherited from BaseActivity. The back image sends its click to
		// onClick, whose myinfoback case closes the screen. The search bar is removed from layout,
		// and the save text is hidden but still takes space.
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onCancel() {

	}


	/**
	 * The adapter is rebuilt from mApplication.mCouponEntity whatever the result, not from the
	 * task's return value. After a failure the list therefore shows whatever that shared list
	 * already held, following a failure toast.
	 */
	private void getCouponList() {
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("加载中...");
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					return appManager.getCouponList(mApplication,
							MyCenterPrevillegetActivity.this);
				} catch (AppException e) {
					e.printStackTrace();

				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				if (!result) {
					// The toast uses the application context rather than the activity.
					ToastUtils.showShort(mApplication, "加载失败。");
					mAdapter = new MyCouponAdapter(mApplication,
							MyCenterPrevillegetActivity.this,
							mApplication.mCouponEntity);
					mListView.setAdapter(mAdapter);
					mListView.setResultSize(5);
				} else {
					mAdapter = new MyCouponAdapter(mApplication,
							MyCenterPrevillegetActivity.this,
							mApplication.mCouponEntity);
					mListView.setAdapter(mAdapter);
					mListView.setResultSize(5);
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		// Waits about two seconds off the UI thread, then tells the list its pull-to-refresh has
		// finished. No coupons are reloaded here.
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {

				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {

				}
				// The null result is not read. onPostExecute only ends the refresh.
				return null;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				mListView.onRefreshComplete();
			}

		});
	}
}
