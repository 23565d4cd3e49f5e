/*
 * Shows the user's coupons and lets them pick one for a payment, returning its id and amount to
 * the caller. The list is fetched in the background into mApplication.mCouponEntity and shown
 * through MyCouponAdapter. Redeeming an exchange code triggers a fresh fetch afterwards, whether
 * redemption succeeds or fails. Tapping a coupon checks its threshold against the actualPaid
 * intent extra and its status before returning RESULT_OK with the coupon's extras.
 */
package com.bratanix.parents;

import android.content.Intent;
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
import com.android.tanqin.entity.CouponEntity;
import com.android.tanqin.utils.ToastUtils;
import com.android.tanqin.widget.BrataNixRefreshListView;
import com.bratanix.parents.adapter.MyCouponAdapter;

public class MyCenterPrevilleSelectActivity extends BaseActivity implements
		BrataNixRefreshListView.OnCancelListener, AdapterView.OnItemClickListener,
		BrataNixRefreshListView.OnRefreshListener {
	private BrataNixRefreshListView mListView;
	private MyCouponAdapter mAdapter;
	private Button exchangeBtn;
	private EditText mExchangeCode;
	
	/**
	 * Captured on the UI thread before the redeem task starts, so the background call reads a
	 * fixed value.
	 */
	private String exchangeCodeStr;
	LinearLayout myprivilege;
	/**
	 * Must parse as an integer; read in onCreate after the init calls and used only when a coupon
	 * is tapped.
	 */
	String actualPaid;
	Intent mIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privillege);
		initViews();
		initData();
		initHeader();
		/**
		 * value: 当用于支付界面选择优惠券时，我们需要一个实际支付金额来判断是否满足使用优惠券的条件
		 * 如果订单实付金额小于优惠券的必须满足的金额，优惠券则无效，且不应该让用户选择该优惠券 key:actualPaid
		 */
		mIntent = getIntent();
		// Read after initData has already started the list fetch; this order works because
		// actualPaid is not needed until an item click.
		actualPaid = mIntent.getStringExtra("actualPaid");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myinfoback:
			finish();
			break;
		case R.id.exchangebtn:
			exchangeCodeStr = mExchangeCode.getText().toString();
			// 用兑换码兑换优惠券，完成后刷新列表
			putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showLoadingDialog("加载中...");

				}

				@Override
				protected Boolean doInBackground(Void... params) {
					// Starts false so a thrown AppException is reported as a failed redemption.
					Boolean result = false;
					try {
						result = appManager.convertCoupon(exchangeCodeStr,
								mApplication, MyCenterPrevilleSelectActivity.this);
					} catch (AppException e) {
						e.printStackTrace();
					}
					return result;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					dismissLoadingDialog();

					// Both outcomes reload the list so it reflects the server state after the
					// attempt; only the toast differs.
					if (!result) {
						ToastUtils.showShort(MyCenterPrevilleSelectActivity.this,
								"优惠券获取失败！");
						getCouponList();
					} else {
						ToastUtils.showShort(MyCenterPrevilleSelectActivity.this,
								"优惠券获取成功！");
						getCouponList();
					}

				}

			});

			break;
		default:
			break;
		}
	}

	@Override
	public void initViews() {
		mListView = (BrataNixRefreshListView) findViewById(R.id.couponlist);
		exchangeBtn = (Button) findViewById(R.id.exchangebtn);
		mExchangeCode = (EditText) findViewById(R.id.inputexchangecode);
		myprivilege = (LinearLayout) findViewById(R.id.myprivilege);
	}

	
	@Override
	public void initData() {
		mListView.setOnCancelListener(this);
		mListView.setOnItemClickListener(this);
		exchangeBtn.setOnClickListener(this);
		getCouponList();
	}

	private void getCouponList() {
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("加载中...");

			}

			@Override
			protected Boolean doInBackground(Void... params) {
				// Defaults to false, so an exception shows the failure toast but still binds the
				// adapter below.
				Boolean result = false;
				try {
					result = appManager.getCouponList(mApplication,MyCenterPrevilleSelectActivity.this);
				} catch (AppException e) {
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dismissLoadingDialog();

				// Both branches rebuild the adapter from mApplication.mCouponEntity, so on failure
				// the list shows whatever coupons the application already held.
				if (!result) {
					ToastUtils.showShort(mApplication, "加载失败。");
					mAdapter = new MyCouponAdapter(mApplication,
							MyCenterPrevilleSelectActivity.this, 
							mApplication.mCouponEntity);
					mListView.setAdapter(mAdapter);
					mListView.setResultSize(5);
				} else {
					mAdapter = new MyCouponAdapter(mApplication,
							MyCenterPrevilleSelectActivity.this, 
							mApplication.mCouponEntity);
					mListView.setAdapter(mAdapter);
					mListView.setResultSize(5);
				}
			}
		});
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

	@Override
	public void onCancel() {

	}


	@Override
	public void onRefresh() {
		// 等待2秒后调用onRefreshComplete()结束刷新
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					// An interrupt cuts the wait short, and onRefreshComplete still runs.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
				}
				return null;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				mListView.onRefreshComplete();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Row positions are shifted down by one, so position 1 maps to the first coupon at index
		// 0.
		CouponEntity mCouponEntity = mApplication.mCouponEntity.get(position - 1);
		/*
		 * exceed为使用该优惠券需满足的金额
		 */
		if (mCouponEntity.getExceed() <= Integer.parseInt(actualPaid)) {

			// Only status "1" counts as usable; any other value shows the already-used toast.
			if (mCouponEntity.getStatus().equals("1")) {
				// 满足使用条件且未使用，带回优惠券信息并返回支付界面
				mIntent.putExtra("couponId", mCouponEntity.getCouponId());
				mIntent.putExtra("money", mCouponEntity.getMoney());
				MyCenterPrevilleSelectActivity.this.setResult(RESULT_OK, mIntent);
				finish();
			} else {
				ToastUtils.showShort(MyCenterPrevilleSelectActivity.this, "优惠券已使用");
			}
		} else {
			ToastUtils.showShort(MyCenterPrevilleSelectActivity.this,
					"没有满足使用优惠券的条件");
		}

	}

}
