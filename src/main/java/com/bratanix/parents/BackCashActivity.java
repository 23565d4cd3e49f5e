/*
 * Lets the user send a refund reason for one order. onCreate reads the order id from the intent,
 * binds the reason box and two buttons, and sends both clicks to onClick. Confirming runs
 * AppManager.applyRefund off the UI thread with the typed text and the order id. Cancelling just
 * finishes.
 */
package com.bratanix.parents;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.AppManager;
import com.android.tanqin.base.BaseActivity;
import com.android.tanqin.utils.ToastUtils;

public class BackCashActivity extends BaseActivity {

	private Button mcancel;

	private Button mConfirmcourseBtn;
	private EditText mExcuse;
	/**
	 * Read from the "orderId" extra in onCreate. A missing extra leaves it null, and that null is
	 * passed on to applyRefund.
	 */
	String orderId;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_refund);
		orderId = getIntent().getStringExtra("orderId");
		initViews();
		initData();
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.continuerefund:
			putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

				@Override
				protected Boolean doInBackground(Void... arg0) {
					// Stays null if applyRefund throws; the screen then stays open and says so.
					Boolean result = null;
					try {
						result = AppManager.applyRefund(mExcuse.getText().toString(), orderId, mApplication, BackCashActivity.this);
					} catch (AppException e) {
						e.printStackTrace();
					}
					return result;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					// The boxed result is null-checked before unboxing. Only true closes the
					// screen; false and null both show the failure toast.
					if (result != null && result) {
						finish();
					} else {
						ToastUtils.showShort(BackCashActivity.this, "申请退款失败");
					}
				}
			});
			break;
		case R.id.cancel:
			finish();
			break;
		}
	}

	@Override
	public void initHeader() {

	}

	@Override
	public void initViews() {
		mcancel = (Button) findViewById(R.id.cancel);
		mConfirmcourseBtn = (Button) findViewById(R.id.continuerefund);
		mExcuse = (EditText) findViewById(R.id.inputexcuse);
	}

	@Override
	public void initData() {
		mcancel.setOnClickListener(this);
		mConfirmcourseBtn.setOnClickListener(this);
	}
}
