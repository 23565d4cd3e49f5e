package com.bratanix.parents.wxapi;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.AppManager;
import com.android.tanqin.base.BaseActivity;
import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.utils.PreferenceUtils;
import com.bratanix.parents.MyCenterPrevilleSelectActivity;
import com.bratanix.parents.R;

import payprovider.PayProvider;

/**
 * The pay screen for one order: a new one (key "" and mPosition "-1", made from
 * mApplication.mConfirmCourseEntity) or one from a course list (key and row of that list). It shows
 * the order and the amount, lets one coupon lower the amount and pays with 去支付.
 */
public class GoPayActivity extends BaseActivity {

	private static final int REQUEST_COUPON = 55;
	private String orderId, outTradeNo, totalPrice, actualMoney, key, mPosition, couponId;
	private TextView mOrderText, mMoneyText, mCouponText, mPayStatus;
	private Button mPayBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gopay);
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		outTradeNo = intent.getStringExtra("outTradeNo");
		totalPrice = intent.getStringExtra("totalPrice");
		actualMoney = intent.getStringExtra("actualMoney");
		key = intent.getStringExtra("key");
		mPosition = intent.getStringExtra("mPosition");
		initViews();
		initData();
		initHeader();
	}

	@Override
	public void initViews() {
		mOrderText = (TextView) findViewById(R.id.gopayorder);
		mMoneyText = (TextView) findViewById(R.id.gopaymoney);
		mCouponText = (TextView) findViewById(R.id.gopaycoupon);
		mPayStatus = (TextView) findViewById(R.id.gopaystatus);
		mPayBtn = (Button) findViewById(R.id.gopaybtn);
	}

	@Override
	public void initData() {
		mOrderText.setText("订单号：" + outTradeNo);
		mMoneyText.setText("应付金额：" + actualMoney + "元");
		mCouponText.setOnClickListener(this);
		mPayBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myinfoback:
			finish();
			break;
		case R.id.gopaycoupon:
			// The chooser takes only coupons whose condition this amount meets.
			Intent intent = new Intent(this, MyCenterPrevilleSelectActivity.class);
			intent.putExtra("actualPaid", actualMoney);
			startActivityForResult(intent, REQUEST_COUPON);
			break;
		case R.id.gopaybtn:
			pay();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_COUPON && resultCode == RESULT_OK) {
			couponId = data.getStringExtra("couponId");
			int money = data.getIntExtra("money", 0);
			actualMoney = String.valueOf(Math.max(0, Integer.parseInt(actualMoney) - money));
			mMoneyText.setText("应付金额：" + actualMoney + "元");
			// One coupon per order.
			mCouponText.setText("已使用优惠券：减" + money + "元");
			mCouponText.setEnabled(false);
		}
	}

	/**
	 * Pays actualMoney for the order; a new one is first made on the server from
	 * mApplication.mConfirmCourseEntity (the same outTradeNo gives the same order on a retry). With
	 * nothing due it goes through zeroPay, else through the payment provider (the trade pay/weixin
	 * names) and then payCourse.
	 * Paid: FINISHPAY makes the tab host open 课程, and the screen closes. Not paid: the order stays
	 * awaiting payment and the screen says so.
	 */
	private void pay() {
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				showLoadingDialog("支付中...");
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					if ("".equals(key) && "-1".equals(mPosition)) {
						orderId = String.valueOf(AppManager.ConfirmCourse(mApplication.mConfirmCourseEntity, mApplication, GoPayActivity.this));
					}
					if (!actualMoney.equals("0") && PayProvider.pay(AppManager.weixinPay(orderId, couponId, actualMoney,
							mApplication, GoPayActivity.this), actualMoney) != PayProvider.PAID) {
						return false;
					}
					return AppManager.payCourse(orderId, couponId, actualMoney, mApplication, GoPayActivity.this);
				} catch (AppException e) {
					e.printStackTrace();
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean paid) {
				dismissLoadingDialog();
				if (paid) {
					PreferenceUtils.setPrefBoolean(GoPayActivity.this, BaseApplication.FINISHPAY, true);
					finish();
				} else {
					mPayStatus.setText("支付未完成，订单仍待支付");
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
		mLinearLayout.setVisibility(View.GONE);
		mCenterTextView.setText("支付订单");
		mSaveTextView.setVisibility(View.INVISIBLE);
	}
}
