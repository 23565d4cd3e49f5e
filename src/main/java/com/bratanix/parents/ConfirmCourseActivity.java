/*
 * Builds and places a lesson order held in the shared mApplication.mConfirmCourseEntity. onCreate
 * binds the views and reads the level price from the teacher detail already loaded. It then either
 * refetches that detail (type "rebuy") or runs initData, which sets the default mode, class count
 * and price. Radio changes switch the teaching mode and the address line, and results for request
 * codes 55 and 56 apply a coupon or a chosen address. The pay button fills the entity and posts it
 * through appManager.ConfirmCourse in the background. On success it opens the payment screen with
 * a time-based trade number.
 */
package com.bratanix.parents;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.AppManager;
import com.android.tanqin.base.BaseActivity;
import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.entity.TeacherDetailEntity;
import com.android.tanqin.utils.PreferenceUtils;
import com.android.tanqin.utils.ToastUtils;
import com.android.tanqin.utils.UIHelper;
import com.android.tanqin.widget.SnappingHorizontalScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ConfirmCourseActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener,
		SnappingHorizontalScrollView.OnScrollerItemSelectedListener {

	 /**
	  * Last address returned for request code 56; it is written into the entity as the teaching
	  * address.
	  */
	 String normalAddr;
	private TextView mAcctualprice;
	Integer actuallyPaid;
	String outTradeNo;
	String couponId;
	Integer couponMoney;
	private TextView mTeachAddr;
	private RadioGroup mTeachMode;
	private RadioGroup mLearnAim;
	private RadioGroup mTeachLevel;
	private List<TeacherDetailEntity.Level> levelList;
	Intent mIntent;
	private TextView mTextView;
	private RadioGroup mBuySection;
	private TextView mPricepersection;
	private RadioButton mradd;
	private String[] monthsArray;
	private String teacherId;
	private String type;
	private Integer orderId;
	private Button mSetAddrBtn;
	private Button mCouponsBtn;
	/**
	 * Starts as "4" and is replaced by an entry of monthsArray when the scroller reports a
	 * selection.
	 */
	private String selectedAge = "4";
	/**
	 * Unit price per level key. Only "13" is put, in initOptionGroups, and initData reads it, so
	 * initOptionGroups must run first.
	 */
	private HashMap<String, Integer> hashMapLevel = new HashMap<String, Integer>();
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_confirmcourse);
		// initView must run before initData, because it binds the views initData uses and fills
		// hashMapLevel from mTeacherDetail.
		initView(arg0);
		mIntent = getIntent();
		type = mIntent.getStringExtra("type");
		teacherId = mIntent.getStringExtra("teacherId");
		// Only the non-rebuy path runs initData here. The rebuy path fetches the teacher detail
		// and shows a toast if that fails.
		if (type != null && type.equals("rebuy")) {
			putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

				@Override
				protected Boolean doInBackground(Void... arg0) {
					boolean result = false;
					try {
						result = AppManager.getTeacherDetailInfo(teacherId,
								mApplication, ConfirmCourseActivity.this);
					} catch (AppException e) {
						e.printStackTrace();
					}
					return result;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					dismissLoadingDialog();
					if (!result) {
						ToastUtils.showShort(mApplication, "加载失败。");
					}
				}
			});
		}else{
			initData();
		}
		initHeader();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gotopayfor:
			// The order is refused when the payable amount is null, empty or "0". The check
			// compares text, not a number.
			if (mApplication.mConfirmCourseEntity.getActuallyPaid() != null && !mApplication.mConfirmCourseEntity.getActuallyPaid().equals("") &&  !mApplication.mConfirmCourseEntity.getActuallyPaid().equals("0")) {
				// The saved address is set first as a default; the mode branch below may replace
				// it with the teacher's address.
				mApplication.mConfirmCourseEntity.setTeachAddress(PreferenceUtils.getPrefString(this, BaseApplication.ADDRESS, ""));
				if (AppManager.getToken(this) != null) {
					mApplication.mConfirmCourseEntity.setToken(AppManager.getToken(this));
				}
				mApplication.mConfirmCourseEntity.setTeacherId(teacherId);
				String userId = AppManager.getUID(this);
				// Kept in outTradeNo so that onPostExecute passes the same value on to the payment
				// screen.
				outTradeNo = getOutTradeNo(teacherId,userId);
				mApplication.mConfirmCourseEntity.setOutTradeNo(outTradeNo);
				mApplication.mConfirmCourseEntity.getClassCount().equals("1");
				if (mApplication.mConfirmCourseEntity.getTeachModel().equals("2")) {
					mApplication.mConfirmCourseEntity.setTeachAddress(mApplication.mTeacherDetail.getAddress());
				}else if(mApplication.mConfirmCourseEntity.getTeachModel().equals("3")){
					// Home visits need a saved address. Without one, the toast shows and break
					// leaves the switch before any order task is queued.
					if (PreferenceUtils.getPrefString(this, BaseApplication.ADDRESS, "").equals("")) {
						ToastUtils.showShort(this, "选择老师上门需要您填写自己的地址先！");
						break;
					}
					mApplication.mConfirmCourseEntity.setTeachAddress(PreferenceUtils.getPrefString(this, BaseApplication.ADDRESS, ""));
				}
				// Runs in the background; only once the order is made does the payment screen open
				// and this activity finish. A failed order is told and the screen stays.
				putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

					@Override
					protected Boolean doInBackground(Void... arg0) {
						Boolean result = null;
						try {
							// result becomes true only when ConfirmCourse returns without an
							// AppException. The returned order id is stored in orderId, while the
							// payment screen is given outTradeNo.
							orderId = appManager.ConfirmCourse(mApplication.mConfirmCourseEntity, mApplication, ConfirmCourseActivity.this);
							result = true;
						} catch (AppException e) {
							e.printStackTrace();
						}
						return result;
					}

					@Override
					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						if (result != null && result) {
							UIHelper.startGoPayActivity(ConfirmCourseActivity.this,"",  outTradeNo , mApplication.mConfirmCourseEntity.getActuallyPaid(),-1, outTradeNo);
							finish();
						} else {
							ToastUtils.showShort(mApplication, "下单失败，请重新下单！");
						}
					}
				});
			}else {
				ToastUtils.showShort(mApplication, "订单金额为零，请重新下单！");
			}
			break;

		case R.id.myinfoback:
			finish();
			break;
		}
	}
	/**
	 * 重写onActivityResult方法
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode标示请求的标示 resultCode表示有数据
		if (requestCode == 55) {
			// Coupon result: the coupon amount is subtracted from the current payable value. For
			// example, 150 payable with a 50 coupon gives "100". A missing "money" extra subtracts
			// 0.
			if (resultCode == RESULT_OK) {
				couponId = data.getStringExtra("couponId");
				couponMoney = data.getIntExtra("money", 0);
				Integer actualPaid = Integer.parseInt(mApplication.mConfirmCourseEntity.getActuallyPaid()) - couponMoney;
				mApplication.mConfirmCourseEntity.setActuallyPaid(actualPaid.toString());
				mApplication.mConfirmCourseEntity.setCouponId(couponId);
				mAcctualprice.setText(mApplication.mConfirmCourseEntity.getActuallyPaid());
				// Making the coupon button unclickable stops a second coupon from being subtracted
				// from the already reduced amount.
				mCouponsBtn.setClickable(false);
			}
		} else if(requestCode == 56){
			if (resultCode == RESULT_OK) {
				// Address result: the chosen address goes into the entity and the label, and
				// parent info is fetched again in the background.
				normalAddr = data.getStringExtra("addr");
				mApplication.mConfirmCourseEntity.setTeachAddress(normalAddr);
				getParentInfo();
				mTeachAddr.setText(normalAddr);
			}
		}
	}
	public void initView(Bundle savedInstanceState) {
		initViews();
initOptionGroups(savedInstanceState);
	}
	private void initOptionGroups(Bundle savedInstanceState) {
		mLearnAim = (RadioGroup) findViewById(R.id.learnaim);
		mTeachLevel = (RadioGroup) findViewById(R.id.teachlevel);
		mTeachMode = (RadioGroup) findViewById(R.id.teachmode);
		mBuySection = (RadioGroup) findViewById(R.id.buysection);
		// 级别 "13" 的单课价：所选老师的起价（老师详情未加载时为 0）
		String minPrice = mApplication.mTeacherDetail.getMinPrice();
		// parseInt throws NumberFormatException if the min price is not a plain integer.
		hashMapLevel.put("13", minPrice == null || minPrice.equals("") ? 0 : Integer.parseInt(minPrice));
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onScrollerItemSelected(int selectedItem) {
			// Indexes past the end wrap around: with 12 entries, item 14 maps to index 14 % 12 =
			// 2.
			selectedAge = selectedItem >= monthsArray.length ? monthsArray[selectedItem
					% monthsArray.length]
					: monthsArray[selectedItem];
	}

	@Override
	public void initData() {
		mApplication.mConfirmCourseEntity.setTeachModel("3");
		mApplication.mConfirmCourseEntity.setClassCount("1");
		mTextView.setOnClickListener(this);
		mLearnAim.setOnCheckedChangeListener(this);
		mTeachLevel.setOnCheckedChangeListener(this);
		mTeachMode.setOnCheckedChangeListener(this);
		mBuySection.setOnCheckedChangeListener(this);
		// The listeners are registered before these check calls. So checking teacherattend runs
		// onCheckedChanged, which sets mode "3" and the address label.
		mTeachLevel.check(R.id.level1);
		mTeachMode.check(R.id.teacherattend);
		mApplication.mConfirmCourseEntity.setUnitPrice(hashMapLevel.get("13").toString());
		// 应付：单课价 x 节数
		String paid = String.valueOf(hashMapLevel.get("13") * Integer.parseInt(mApplication.mConfirmCourseEntity.getClassCount()));
		// For example, a level price of 150 and class count "1" give paid "150", shown as "150元".
		// Total and actual paid start equal until a coupon lowers the actual amount.
		mApplication.mConfirmCourseEntity.setTotalPaid(paid);
		mApplication.mConfirmCourseEntity.setActuallyPaid(paid);
		mAcctualprice.setText(paid + "元");
		mSetAddrBtn.setOnClickListener(this);
		mCouponsBtn.setOnClickListener(this);
		mTeachAddr.setText("教学地址:"+ PreferenceUtils.getPrefString(this, BaseApplication.ADDRESS, ""));
	}
	public void getParentInfo() {
		// onPostExecute ignores the result, so a failure here shows nothing to the user.
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... arg0) {
				boolean result = false;
				try {
					result = AppManager.getParentInfo(mApplication,ConfirmCourseActivity.this,"");
				} catch (AppException e) {
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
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
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Integer.parseInt(mApplication.mConfirmCourseEntity.getClassCount());
		mApplication.mConfirmCourseEntity.getTeachModel();
		// Only the teachmode group changes state; checks in the other groups pass through the
		// switch with no effect.
		switch (group.getId()) {
		case R.id.teachmode:
			if (checkedId == R.id.teacherattend) {
				mApplication.mConfirmCourseEntity.setTeachModel("3");
				mTeachAddr.setText("教学地址:"+ PreferenceUtils.getPrefString(this, BaseApplication.ADDRESS, ""));
			}
			else if(checkedId == R.id.studentattend){
				mApplication.mConfirmCourseEntity.setTeachModel("2");
				// Requires mTeacherDetail to be loaded already.
				mTeachAddr.setText("教学地址:"+ mApplication.mTeacherDetail.getAddress());
			}
			break;
		}
	}

	@Override
	public void initViews() {
		mTextView = (TextView) findViewById(R.id.gotopayfor);
		mTeachAddr = (TextView) findViewById(R.id.teachaddr);
		mAcctualprice = (TextView) findViewById(R.id.acctualprice);
		mSetAddrBtn = (Button) findViewById(R.id.setaddr);
		mCouponsBtn = (Button) findViewById(R.id.coupons);
	}

	/**
	 * Joins a 14-digit local time, from year down to second, with the user id and the teacher id,
	 * using hyphens. Two orders by the same user for the same teacher within one second get the
	 * same number.
	 */
	public String getOutTradeNo(String teacherId,String userId){
		SimpleDateFormat   format   =   new   SimpleDateFormat("yyyyMMddHHmmss",   Locale.getDefault());   
		Date date   =   new   Date(); 
		String time   =   format.format(date); 
		return time+"-"+userId+"-"+teacherId;
	}
}
