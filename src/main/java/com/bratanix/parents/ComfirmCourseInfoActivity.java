/*
 * Shows an order confirmation screen for one course and keeps the order being built,
 * mApplication.mConfirmCourseEntity, in step with the user's choices before it is handed to the
 * payment screen. onCreate reads courseId, teacherId and courseName from the Intent, and a
 * background load fills the page through initViewValues only when it reports success. Taps on the
 * page's views go through onClick, which switches between three price tabs, switches between two
 * attendance choices tracked by teachmode, and changes the class count, recomputing the total and
 * the class count each time. When teachmode is true, a per-class surcharge smPrice is added to
 * totals. The inner TeachTaocanPriceAdapter shares teachmode, smPrice and
 * mApplication.currentPosition (the index of the highlighted row) with the activity.
 */
package com.bratanix.parents;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.AppManager;
import com.android.tanqin.base.BaseActivity;
import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.entity.CoursePrice;
import com.android.tanqin.entity.Entity;
import com.android.tanqin.utils.PreferenceUtils;
import com.android.tanqin.utils.ToastUtils;
import com.android.tanqin.utils.UIHelper;
import com.android.tanqin.widget.CustomLinearLayout;
import com.bratanix.parents.adapter.MyBaseAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @描述 : 确认订单页面
 */
public class ComfirmCourseInfoActivity extends BaseActivity
{
	private TextView coursename;
	private TextView teachmodlestudentattend;
	private TextView tacherattend;
	private TextView teacherattend;
	private TextView unitprice;
	private TextView unitprices;
	private TextView totalprice;
	private EditText teachaddress;
	private ImageView coursenumadd;
	private ImageView coursenumminus;
	private CustomLinearLayout mCustomLinearLayout;
	RelativeLayout unitpricecontainer;
	ScrollView coursetoacanpricecontainer;
	private TextView gotopayfor;
	private TextView coursenum;
	private TextView shangmenprice;
	/**
	 * Per-class price used in totals; stays null until a non-empty price string is parsed, and the
	 * experience tab replaces it with the parsed experience price.
	 */
	Integer unitPrice = null;
	/**
	 * Per-class surcharge added to totals only while teachmode is true; initViewValues sets it to
	 * 0 when the detail has no value, so the surcharge case then reduces to count times unitPrice.
	 */
	Integer smPrice = null;
	/**
	 * True for the tacherattend choice, which adds smPrice and is written to the order as teach
	 * model "1"; false writes "2".
	 */
	private Boolean teachmode = false;
	private Boolean section = false;
	private TextView unitpricetitle;
	private TextView taocanjiatitle;
	private TextView experiencepricetitle;
	Intent mIntent;
	private String courseId;
	private String courseName;
	private String teacherId;
	/**
	 * CoursePrice entries whose class count is non-null and not "1"; it is rebuilt from the detail
	 * entity before each adapter is created, and an empty list blocks the taocanjiatitle tab.
	 */
	List<CoursePrice> mCoursePriceList;
	private TextView userinfo;

	/**
	 * Regenerated by getOutTradeNo on every tap of gotopayfor, so each attempt carries a new
	 * number.
	 */
	private String outTradeNo;
	private Integer orderId;
	/**
	 * Selected price tab: "1" after the experiencepricetitle tab, "2" after taocanjiatitle, "3"
	 * after unitpricetitle, which is also the starting state.
	 */
	private String orderType = "3";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_confirminfo);
		// The extras are read before initViews and initData, because initData shows courseName at
		// once and starts the load that sends courseId and teacherId.
		mIntent = getIntent();
		this.courseName = mIntent.getStringExtra("courseName");
		this.courseId = mIntent.getStringExtra("courseId");
		this.teacherId = mIntent.getStringExtra("teacherId");
		// Views must be bound first, since initData attaches listeners to them and sets text on
		// them.
		initViews();
		initData();
		initHeader();
	}

	
	@Override
	public void initViews()
	{
		coursename = (TextView) findViewById(R.id.coursename);
		teachmodlestudentattend = (TextView) findViewById(R.id.teachmodlestudentattend);
		tacherattend = (TextView) findViewById(R.id.tacherattend);
		unitpricetitle = (TextView) findViewById(R.id.unitpricetitle);
		taocanjiatitle = (TextView) findViewById(R.id.taocanjiatitle);
		unitprice = (TextView) findViewById(R.id.unitprice);
		totalprice = (TextView) findViewById(R.id.totalprice);
		shangmenprice = (TextView) findViewById(R.id.shangmenprice);
		coursenumadd = (ImageView) findViewById(R.id.coursenumadd);
		coursenumminus = (ImageView) findViewById(R.id.coursenumminus);
		mCustomLinearLayout = (CustomLinearLayout) findViewById(R.id.coursetoacanprice);
		unitpricecontainer = (RelativeLayout) findViewById(R.id.unitpricecontainer);
		coursetoacanpricecontainer = (ScrollView) findViewById(R.id.coursetoacanpricecontainer);
		gotopayfor = (TextView) findViewById(R.id.gotopayfor);
		coursenum = (TextView) findViewById(R.id.coursenum);
		experiencepricetitle = (TextView) findViewById(R.id.experiencepricetitle);
		teachaddress = (EditText) findViewById(R.id.teachaddress);
		userinfo = (TextView) findViewById(R.id.userinfo);
	}

	@Override
	public void initData()
	{		
		unitpricecontainer.setOnClickListener(this);
		taocanjiatitle.setOnClickListener(this);
		unitpricetitle.setOnClickListener(this);
		coursenumminus.setOnClickListener(this);
		coursenumadd.setOnClickListener(this);
		coursename.setText(this.courseName);
		getCourseDetail();
		gotopayfor.setOnClickListener(this);
		experiencepricetitle.setOnClickListener(this);
		// The first five characters of this text, the heading up to and including the colon, are
		// coloured black and the rest keep the view's own colour.
		SpannableString ss = new SpannableString("购买须知:\n1.可以线上咨询老师沟通时间地点。\n2.所有课程在没有上之前都可以全额退款哦，课程结束后不能退款\n3.退款周期为2个工作日\n4.请在课程结束后确认教师课程");
		ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		userinfo.setText(ss);
	}
	
	private void getCourseDetail()
	{
		// The loading dialog is shown before the request runs and dismissed after either outcome,
		// so a failed load still clears it.
		putAsyncTask(new AsyncTask<Void, Void, Boolean>()
		{

			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				mLoadingDialog.show();
			}

			@Override
			protected Boolean doInBackground(Void... arg0)
			{
				// An AppException leaves this false, so the page keeps its empty prices, says the
				// load failed and onPostExecute skips initViewValues.
				Boolean b = false;
				try
				{
					// Runs off the main thread; the boolean it returns decides whether the page is
					// filled from the course detail at all.
					b = AppManager.getCourseDetail(mApplication, ComfirmCourseInfoActivity.this,
							ComfirmCourseInfoActivity.this.courseId, ComfirmCourseInfoActivity.this.teacherId);
				}
				catch (AppException e)
				{
					e.printStackTrace();
				}
				return b;
			}

			@Override
			protected void onPostExecute(Boolean result)
			{
				super.onPostExecute(result);
				// Views are touched only here, on the main thread, after the background work has
				// finished.
				if (result){
					initViewValues();
				} else {
					ToastUtils.showShort(mApplication, "加载失败。");
				}
				mLoadingDialog.dismiss();
			}

		});
	}
	
	/**
	 * Fills the page from mApplication.mCourseDetailEntity after a successful load: it picks the
	 * attendance choice from the teach model, parses the prices, writes the starting total and
	 * class count into the order, and builds mCoursePriceList. Model "1" makes only tacherattend
	 * clickable, model "2" only teachmodlestudentattend, and model "3" both, starting with
	 * teachmode false.
	 */
	private void initViewValues(){
		
		if (mApplication.mCourseDetailEntity.getTeachModel() != null){
			// The address field stays editable only in this branch; the other two models disable
			// it and show the teacher's address instead of the saved one.
			if (mApplication.mCourseDetailEntity.getTeachModel().equals("1")){
				tacherattend.setOnClickListener(this);
				tacherattend.setTextColor(getResources().getColor(R.color.red));
				teachmodlestudentattend.setTextColor(getResources().getColor(R.color.gray333));
				teachmode = true;
				//地址
				if (!PreferenceUtils.getPrefString(this, BaseApplication.ADDRESS, "").equals(""))
				{
					teachaddress.setText(PreferenceUtils.getPrefString(this, BaseApplication.ADDRESS, ""));
					mApplication.mConfirmCourseEntity.setTeachAddress(PreferenceUtils.getPrefString(this, BaseApplication.ADDRESS, ""));
				} else {
					teachaddress.setText("");
					teachaddress.setHint("");
				}
			} else if (mApplication.mCourseDetailEntity.getTeachModel().equals("2"))
			{
				teachmodlestudentattend.setOnClickListener(this);
				teachmode = false;
				teachmodlestudentattend.setTextColor(getResources().getColor(R.color.red));
				tacherattend.setTextColor(getResources().getColor(R.color.gray333));
				//地址
				if (mApplication.mTeacherDetail.getAddress() != null && !mApplication.mTeacherDetail.getAddress().equals(""))
				{
					teachaddress.setText(mApplication.mTeacherDetail.getAddress());
					mApplication.mConfirmCourseEntity.setTeachAddress(mApplication.mTeacherDetail.getAddress());
				} else {
					teachaddress.setText("");
					teachaddress.setHint("");
				}
				teachaddress.setEnabled(false);
			}  else if (mApplication.mCourseDetailEntity.getTeachModel().equals("3"))
			{
				teachmodlestudentattend.setOnClickListener(this);
				tacherattend.setOnClickListener(this);
				teachmode = false;
				//地址
				if (mApplication.mTeacherDetail.getAddress() != null && !mApplication.mTeacherDetail.getAddress().equals(""))
				{
					teachaddress.setText(mApplication.mTeacherDetail.getAddress());
					mApplication.mConfirmCourseEntity.setTeachAddress(mApplication.mTeacherDetail.getAddress());
				} else {
					teachaddress.setText("");
					teachaddress.setHint("");
				}
				teachaddress.setEnabled(false);
			}
		}
		// An empty or missing unit price leaves unitPrice null, and every later total guarded on
		// unitPrice is then skipped, so no total is written to the order.
		if (mApplication.mCourseDetailEntity.getUnitPrice()!=null && !mApplication.mCourseDetailEntity.getUnitPrice().equals("") ){
			unitprice.setText(mApplication.mCourseDetailEntity.getUnitPrice() + "元");
			unitPrice = Integer.parseInt(mApplication.mCourseDetailEntity.getUnitPrice());
		}
		if(mApplication.mCourseDetailEntity.getSmPrice() != null && !mApplication.mCourseDetailEntity.getSmPrice().equals("")){
			smPrice = Integer.parseInt(mApplication.mCourseDetailEntity.getSmPrice());
		}else {
			smPrice = 0;
		}
		
		if (!teachmode){
			if (unitPrice != null){
				// The count starts from whatever the coursenum view holds; for example a count of
				// 3 with unitPrice 100 gives a total of 300.
				Integer totalpriceint = Integer.parseInt(coursenum.getText().toString()) * unitPrice;
				totalprice.setText(totalpriceint.toString() + "元");
				mApplication.mConfirmCourseEntity.setTotalPaid(totalpriceint.toString());
				mApplication.mConfirmCourseEntity.setClassCount(coursenum.getText().toString());
			} 
			shangmenprice.setText("");
		} else {
			// Re-parses the surcharge only for display; when the detail has none, smPrice keeps
			// the 0 set above and no surcharge text is shown.
			if (mApplication.mCourseDetailEntity.getSmPrice() != null && !mApplication.mCourseDetailEntity.getSmPrice().equals("") ){
				shangmenprice.setText(mApplication.mCourseDetailEntity.getSmPrice() + "元/课");
				smPrice = Integer.parseInt(mApplication.mCourseDetailEntity.getSmPrice());
			} 
			if (unitPrice != null && smPrice != null){
				// Surcharge is charged per class: 3 classes at unitPrice 100 with smPrice 30 give
				// 3 × (100 + 30) = 390.
				Integer totalpriceint = Integer.parseInt(coursenum.getText().toString()) * (unitPrice + smPrice);
				totalprice.setText(totalpriceint.toString() + "元");
				mApplication.mConfirmCourseEntity.setTotalPaid(totalpriceint.toString());
				mApplication.mConfirmCourseEntity.setClassCount(coursenum.getText().toString());

			}
		}
		// Model "3" is stored as "2" here, because teachmode starts false for it until the user
		// taps tacherattend.
		mApplication.mConfirmCourseEntity.setTeachModel(teachmode ? "1" : "2");
		mCoursePriceList = new ArrayList<CoursePrice>();
		//加载套餐价
		for(int i = 0 ; i < mApplication.mCourseDetailEntity.getCoursePrice().size() ; i ++){
			if (mApplication.mCourseDetailEntity.getCoursePrice().get(i).getClassCount() != null 
					&& !mApplication.mCourseDetailEntity.getCoursePrice().get(i).getClassCount().equals("1") ){
				mCoursePriceList.add(mApplication.mCourseDetailEntity.getCoursePrice().get(i));
			}
		}
		
	}

	@Override
	public void initHeader()
	{
		// These header fields are inherited from BaseActivity; the back image is wired to onClick,
		// where myinfoback finishes the page.
		mImageView = (ImageView) findViewById(R.id.myinfoback);
		mImageView.setOnClickListener(this);

		mLinearLayout = (LinearLayout) findViewById(R.id.search);

		mCenterTextView = (TextView) findViewById(R.id.titletext);
		mSaveTextView = (TextView) findViewById(R.id.save);
		mImageView.setVisibility(View.VISIBLE);
		mLinearLayout.setVisibility(View.GONE);
		mCenterTextView.setVisibility(View.VISIBLE);
		mCenterTextView.setText("确认订单");
		mSaveTextView.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onClick(View v)
	{

		super.onClick(v);
		switch (v.getId())
		{
			case R.id.gotopayfor:
				// Payment proceeds only when the stored total is present, non-empty and not "0";
				// otherwise a toast is shown and nothing else is changed.
				if (mApplication.mConfirmCourseEntity.getTotalPaid() != null && !mApplication.mConfirmCourseEntity.getTotalPaid().equals("") && !mApplication.mConfirmCourseEntity.getTotalPaid().equals("0")){
					if (AppManager.getToken(this) != null){
						mApplication.mConfirmCourseEntity.setToken(AppManager.getToken(this));
					}
					mApplication.mConfirmCourseEntity.setTeacherId(teacherId);
					mApplication.mConfirmCourseEntity.setCourseId(courseId);
					String userId = AppManager.getUID(this);
					// The trade number is generated and stored before the address check, so a tap
					// rejected for a missing address still replaces it.
					outTradeNo = getOutTradeNo(teacherId,userId);
					mApplication.mConfirmCourseEntity.setOutTradeNo(outTradeNo);
					// Only teach model "1" requires an address, and the field's current text then
					// overwrites any address stored earlier.
					if (mApplication.mConfirmCourseEntity.getTeachModel() != null && mApplication.mConfirmCourseEntity.getTeachModel().equals("1")){
						if (this.teachaddress.getText().toString().equals("")){
							ToastUtils.showShort(this, "选择老师上门需要您填写自己的地址先！");
							return;
						}else
						{
							mApplication.mConfirmCourseEntity.setTeachAddress(this.teachaddress.getText().toString());
						}
					}
					mApplication.mConfirmCourseEntity.setOrderType(orderType);
					// The same trade number is passed both as the second and the last argument,
					// together with the order's current total.
					UIHelper.startGoPayActivity(this, "", outTradeNo, mApplication.mConfirmCourseEntity.getTotalPaid(), -1,outTradeNo);
					
				} else {
					ToastUtils.showShort(mApplication, "订单金额为零，请重新下单！");
					return;
				}
				
			break;
			case R.id.teachmodlestudentattend:
			{
				//学生上门
				teachaddress.setEnabled(false);
				teachmode = false;
				if (mApplication.mTeacherDetail.getAddress() != null && !mApplication.mTeacherDetail.getAddress().equals("") ){
					teachaddress.setText(mApplication.mTeacherDetail.getAddress());
					mApplication.mConfirmCourseEntity.setTeachAddress(mApplication.mTeacherDetail.getAddress());
				}else {
					teachaddress.setText("");
					teachaddress.setHint("");
				}
				teachmodlestudentattend.setTextColor(getResources().getColor(R.color.red));
				tacherattend.setTextColor(getResources().getColor(R.color.gray333));
				
				// Falls back to a total of 0 when no unit price was parsed; the surcharge is
				// dropped, so 3 classes at 100 give 300.
				Integer totalpriceint = unitPrice != null ? Integer.parseInt(coursenum.getText().toString()) * unitPrice : 0;
				totalprice.setText(totalpriceint.toString() + "元");
				shangmenprice.setText("");
				mApplication.mConfirmCourseEntity.setTeachModel("2");
				// On the taocanjiatitle tab the rows are rebuilt instead, so they redraw without
				// the surcharge and the highlighted row writes its own total and count in getView.
				if (orderType.equals("2")){
					mCustomLinearLayout.setCustomAdapter(new TeachTaocanPriceAdapter(mApplication,this, mCoursePriceList));
				} else {
					mApplication.mConfirmCourseEntity.setTotalPaid(totalpriceint.toString());
					mApplication.mConfirmCourseEntity.setClassCount(coursenum.getText().toString());
				}
			}
			break;
			case R.id.tacherattend:
				//老师上门
				teachaddress.setEnabled(true);
				teachmode = true;
				// Selecting tacherattend unlocks the address field and fills it from the saved
				// preference, asking the user to enter one when it is empty.
				if (PreferenceUtils.getPrefString(this, BaseApplication.ADDRESS, "") != null && !PreferenceUtils.getPrefString(this, BaseApplication.ADDRESS, "").equals("")){
					teachaddress.setText(PreferenceUtils.getPrefString(this, BaseApplication.ADDRESS, ""));
					mApplication.mConfirmCourseEntity.setTeachAddress(PreferenceUtils.getPrefString(this, BaseApplication.ADDRESS, ""));
				} else {
					teachaddress.setText("");
					ToastUtils.showLong(this, "您的地址为空,请填写地址");
				}
				tacherattend.setTextColor(getResources().getColor(R.color.red));
				teachmodlestudentattend.setTextColor(getResources().getColor(R.color.gray333));
				// Rebuilt here so that a new adapter created just below sees the same filtered
				// entries as initViewValues produced.
				mCoursePriceList = new ArrayList<CoursePrice>();
				for(int i = 0 ; i < mApplication.mCourseDetailEntity.getCoursePrice().size() ; i ++){
					if (mApplication.mCourseDetailEntity.getCoursePrice().get(i).getClassCount() != null && !mApplication.mCourseDetailEntity.getCoursePrice().get(i).getClassCount().equals("1") ){
						mCoursePriceList.add(mApplication.mCourseDetailEntity.getCoursePrice().get(i));
					}
				}
				if (orderType.equals("2")){
					mCustomLinearLayout.setCustomAdapter(new TeachTaocanPriceAdapter(mApplication,this, mCoursePriceList));
				} else {
					// Without a parsed unit price the previous total stays in the order, while the
					// class count is still refreshed.
					if (unitPrice != null && smPrice != null){
						Integer totalpriceint2 = Integer.parseInt(coursenum.getText().toString()) * (unitPrice + smPrice);
						totalprice.setText(totalpriceint2.toString() + "元");
						mApplication.mConfirmCourseEntity.setTotalPaid(totalpriceint2.toString());
					}
					mApplication.mConfirmCourseEntity.setClassCount(coursenum.getText().toString());
				}
				mApplication.mConfirmCourseEntity.setTeachModel("1");
				// The surcharge text and value are only shown and stored when smPrice is set; it
				// is 0 after a load whose detail had none.
				if (smPrice != null){
					shangmenprice.setText(smPrice + "元/课");
					mApplication.mConfirmCourseEntity.setSmPrice(smPrice.toString());
				} 
			break;
			case R.id.experiencepricetitle:
				//check price is null?
				if (mApplication.mCourseDetailEntity.getTyPrice() != null){
					orderType = "1";
					unitpricecontainer.setVisibility(View.VISIBLE);
					coursetoacanpricecontainer.setVisibility(View.GONE);
					section = true;
					taocanjiatitle.setBackgroundResource(R.color.grayccc);
					unitpricetitle.setBackgroundResource(R.color.grayccc);
					unitpricetitle.setTextColor(getResources().getColor(R.color.gray333));
					taocanjiatitle.setTextColor(getResources().getColor(R.color.gray333));
					experiencepricetitle.setBackgroundResource(R.color.white);
					experiencepricetitle.setTextColor(getResources().getColor(R.color.red));
					coursenumminus.setVisibility(View.GONE);
					coursenumadd.setVisibility(View.GONE);
					coursenum.setBackgroundResource(R.color.white);
					coursenum.setText("1");
					unitprice.setText(mApplication.mCourseDetailEntity.getTyPrice() + "元");
					// This overwrites unitPrice, so switching back through unitpricetitle must
					// re-read the unit price from the detail.
					unitPrice = Integer.parseInt(mApplication.mCourseDetailEntity.getTyPrice());
					
					if (!teachmode){
						if (mApplication.mCourseDetailEntity.getTyPrice() != null ){
							totalprice.setText(mApplication.mCourseDetailEntity.getTyPrice() + "元");
							mApplication.mConfirmCourseEntity.setTotalPaid(mApplication.mCourseDetailEntity.getTyPrice());
							mApplication.mConfirmCourseEntity.setClassCount(coursenum.getText().toString());
						}
					} else {
						if (mApplication.mCourseDetailEntity.getTyPrice() != null && smPrice != null){
							// One class plus surcharge: an experience price of 50 with smPrice 30
							// gives a total of 80.
							Integer experiencenum = Integer.parseInt(mApplication.mCourseDetailEntity.getTyPrice()) + smPrice;
							totalprice.setText(experiencenum.toString() + "元");
							shangmenprice.setText(smPrice + "元/课");
							mApplication.mConfirmCourseEntity.setTotalPaid(experiencenum.toString());
							mApplication.mConfirmCourseEntity.setClassCount(coursenum.getText().toString());
						}
					}
				} else {
					ToastUtils.showLong(this, "体验价格为空。");
				}
			break;
			case R.id.unitpricetitle:
				//单课价
				orderType = "3";
				unitpricecontainer.setVisibility(View.VISIBLE);
				coursetoacanpricecontainer.setVisibility(View.GONE);
				section = true;
				taocanjiatitle.setBackgroundResource(R.color.grayccc);
				unitpricetitle.setBackgroundResource(R.color.white);
				unitpricetitle.setTextColor(getResources().getColor(R.color.red));
				taocanjiatitle.setTextColor(getResources().getColor(R.color.gray333));
				experiencepricetitle.setBackgroundResource(R.color.grayccc);
				experiencepricetitle.setTextColor(getResources().getColor(R.color.gray333));

				coursenumminus.setVisibility(View.VISIBLE);
				coursenumadd.setVisibility(View.VISIBLE);
				coursenum.setBackgroundResource(R.drawable.coursenumkuang);
				if (mApplication.mCourseDetailEntity.getUnitPrice() != null && !mApplication.mCourseDetailEntity.getUnitPrice().equals("")){
					unitPrice = Integer.parseInt(mApplication.mCourseDetailEntity.getUnitPrice());
				}
				if (!teachmode){
					if (unitPrice != null){
						Integer totalpriceint = Integer.parseInt(coursenum.getText().toString()) * unitPrice;
						totalprice.setText(totalpriceint.toString() + "元");
						unitprice.setText(mApplication.mCourseDetailEntity.getUnitPrice() + "元");
						mApplication.mConfirmCourseEntity.setTotalPaid(totalpriceint.toString());
						mApplication.mConfirmCourseEntity.setClassCount(coursenum.getText().toString());
					}
				} else {
					if (unitPrice != null && smPrice != null){
						Integer totalpriceint = Integer.parseInt(coursenum.getText().toString()) * (unitPrice + smPrice);
						totalprice.setText(totalpriceint.toString() + "元");
						unitprice.setText(mApplication.mCourseDetailEntity.getUnitPrice() + "元");
						shangmenprice.setText(smPrice + "元/课");
						mApplication.mConfirmCourseEntity.setTotalPaid(totalpriceint.toString());
						mApplication.mConfirmCourseEntity.setClassCount(coursenum.getText().toString());
					}
				}
			break;
			case R.id.taocanjiatitle:
				//套餐价
				if (mCoursePriceList != null && !mCoursePriceList.isEmpty()){
					orderType = "2";
					unitpricecontainer.setVisibility(View.GONE);
					coursetoacanpricecontainer.setVisibility(View.VISIBLE);
					section = false;
					taocanjiatitle.setBackgroundResource(R.color.white);
					unitpricetitle.setBackgroundResource(R.color.grayccc);
					unitpricetitle.setTextColor(getResources().getColor(R.color.gray333));
					taocanjiatitle.setTextColor(getResources().getColor(R.color.red));
					experiencepricetitle.setBackgroundResource(R.color.grayccc);
					experiencepricetitle.setTextColor(getResources().getColor(R.color.gray333));
					mCoursePriceList = new ArrayList<CoursePrice>();
					for(int i = 0 ; i < mApplication.mCourseDetailEntity.getCoursePrice().size() ; i ++){
						if (mApplication.mCourseDetailEntity.getCoursePrice().get(i).getClassCount() != null && !mApplication.mCourseDetailEntity.getCoursePrice().get(i).getClassCount().equals("1") ){
							mCoursePriceList.add(mApplication.mCourseDetailEntity.getCoursePrice().get(i));
						}
					}
					// A new adapter redraws every row, and the row at mApplication.currentPosition
					// writes its class count and total into the order during getView.
					mCustomLinearLayout.setCustomAdapter(new TeachTaocanPriceAdapter(mApplication,this, mCoursePriceList));
				} else {
					ToastUtils.showLong(this, "套餐价为空。");
				}
			break;
			case R.id.coursenumminus:
				// The count never drops below 1: at 1 the total is only recomputed, otherwise it
				// is decremented, so 3 classes at 100 become 2 and a total of 200.
				Integer coursenumint = Integer.parseInt(coursenum.getText().toString());
				if (!teachmode){
					if (coursenumint == 1){
						//设为1
						coursenum.setText(coursenumint.toString());
						if (unitPrice != null){
							Integer totalpriceint = Integer.parseInt(coursenum.getText().toString()) * unitPrice;
							totalprice.setText(totalpriceint.toString() + "元");
							mApplication.mConfirmCourseEntity.setTotalPaid(totalpriceint.toString());
							mApplication.mConfirmCourseEntity.setClassCount(coursenum.getText().toString());
						}
					} else {
						//-1
						coursenumint--;
						coursenum.setText(coursenumint.toString());
						if (unitPrice != null){
							Integer totalpriceint = Integer.parseInt(coursenum.getText().toString()) * unitPrice;
							totalprice.setText(totalpriceint.toString() + "元");
							mApplication.mConfirmCourseEntity.setTotalPaid(totalpriceint.toString());
							mApplication.mConfirmCourseEntity.setClassCount(coursenum.getText().toString());
						}
					}
				} else {
					if (coursenumint == 1){
						//设为1
						coursenum.setText(coursenumint.toString());
						if (unitPrice != null && smPrice != null){
							Integer totalpriceint = Integer.parseInt(coursenum.getText().toString()) * (unitPrice + smPrice);
							totalprice.setText(totalpriceint.toString() + "元");
							mApplication.mConfirmCourseEntity.setTotalPaid(totalpriceint.toString());
							mApplication.mConfirmCourseEntity.setClassCount(coursenum.getText().toString());
						}
					} else {
						//-1
						coursenumint--;
						coursenum.setText(coursenumint.toString());
						if (unitPrice != null && smPrice != null){
							Integer totalpriceint = Integer.parseInt(coursenum.getText().toString()) * (unitPrice + smPrice);
							totalprice.setText(totalpriceint.toString() + "元");
							mApplication.mConfirmCourseEntity.setTotalPaid(totalpriceint.toString());
							mApplication.mConfirmCourseEntity.setClassCount(coursenum.getText().toString());
						}
					}
				}
			break;
			case R.id.coursenumadd:
				//+1
				Integer coursenumint2 = Integer.parseInt(coursenum.getText().toString());
				coursenumint2++;
				coursenum.setText(coursenumint2.toString());
				if (!teachmode){
					if (unitPrice != null){
						Integer totalpriceint = Integer.parseInt(coursenum.getText().toString()) * unitPrice;
						totalprice.setText(totalpriceint.toString() + "元");
						mApplication.mConfirmCourseEntity.setTotalPaid(totalpriceint.toString());
						mApplication.mConfirmCourseEntity.setClassCount(coursenum.getText().toString());
					}
				} else {
					if (unitPrice != null && smPrice != null){
						Integer totalpriceint = Integer.parseInt(coursenum.getText().toString()) * (unitPrice + smPrice);
						totalprice.setText(totalpriceint.toString() + "元");
						mApplication.mConfirmCourseEntity.setTotalPaid(totalpriceint.toString());
						mApplication.mConfirmCourseEntity.setClassCount(coursenum.getText().toString());
					}
				}
			break;
			case R.id.myinfoback:
				// Resets the shared highlighted row index to 0 before the page closes.
				mApplication.currentPosition = 0;
				finish();
				break;
			default:
			break;

		}
	}
	/**
	 * Builds the number as a 14-digit local timestamp with second precision, then "-", the user
	 * id, "-" and the teacher id, so two taps by the same pair within the same second produce the
	 * same number.
	 */
	public String getOutTradeNo(String teacherId,String userId){  
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());  
        Date date = new Date();  
        String time = format.format(date);  
        return time + "-" + userId + "-" + teacherId;
    }  
	/**
	 * Draws each CoursePrice of mCoursePriceList as a row showing its class count, price and,
	 * while teachmode is true, the surcharge and the total including it. Highlighting is driven by
	 * mApplication.currentPosition: drawing or tapping the row at that index writes its class
	 * count and total into the order.
	 */
	public class TeachTaocanPriceAdapter extends MyBaseAdapter
	{

		public TeachTaocanPriceAdapter(BaseApplication base, Context c, List<? extends Entity> mData)
		{
			super(base, c, mData);
		}

		@Override
		public int getCount()
		{
			return mDatas.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			
			// Rows are reused through the tag, so a recycled view keeps its holder and only its
			// contents are rewritten below.
			ViewHolder holder = null;
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.activity_confirmcourse_taocanprice, null);
				
				holder.sectionnum = (TextView) convertView.findViewById(R.id.sectionnum);
				holder.taocanpricenum = (TextView) convertView.findViewById(R.id.taocanpricenum);
				holder.shangmenpricenum = (TextView) convertView.findViewById(R.id.shangmenpricenum);
				holder.totalpricecontent = (TextView) convertView.findViewById(R.id.totalpricecontent);
				holder.taocanpricecontainer = (RelativeLayout) convertView.findViewById(R.id.taocanpricecontainer);
				holder.coursenamecontainer = (RelativeLayout) convertView.findViewById(R.id.coursenamecontainer);
				holder.teacherattend = (ImageView) convertView.findViewById(R.id.teacherattend);
				holder.shangmenfeicontainerrr = (RelativeLayout) convertView.findViewById(R.id.shangmenfeicontainerrr);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CoursePrice mCoursePrice = (CoursePrice) getItem(position);
			// Missing class counts or prices are shown as "0" instead of leaving old text in a
			// reused row.
			if (mCoursePrice.getClassCount() != null && !mCoursePrice.getClassCount().equals("")){
				holder.sectionnum.setText(mCoursePrice.getClassCount());
			} else {
				holder.sectionnum.setText("0");
			}
			if (mCoursePrice.getPrice() != null && !mCoursePrice.getPrice().equals("")){
				holder.taocanpricenum.setText(mCoursePrice.getPrice());
			} else {
				holder.taocanpricenum.setText("0");
			}
			if (!teachmode){
				//学生上门
				holder.shangmenfeicontainerrr.setVisibility(View.INVISIBLE);
				if (mCoursePrice.getPrice() != null && !mCoursePrice.getPrice().equals("")){
					holder.totalpricecontent.setText("课程总价  " + mCoursePrice.getPrice() + " 元");
				}
			}
			else {
				//老师上门
				if (smPrice != null){
					holder.shangmenfeicontainerrr.setVisibility(View.VISIBLE);
					holder.shangmenpricenum.setText(smPrice.toString());
					if (mCoursePrice.getClassCount() != null && !mCoursePrice.getClassCount().equals("") && mCoursePrice.getPrice() != null && !mCoursePrice.getPrice().equals("")){
						// The surcharge is charged per class of the entry: 10 classes at smPrice
						// 30 on a price of 800 gives 800 + 300 = 1100.
						Integer totalpriceint = Integer.parseInt(mCoursePrice.getClassCount()) * smPrice;
						Integer totalprice = Integer.parseInt(mCoursePrice.getPrice()) + totalpriceint;
						holder.totalpricecontent.setText("课程总价  " + totalprice.toString() + " 元");
					}
				}
			}
			
			// The highlighted row updates the order every time it is drawn, so creating an adapter
			// selects a row without a tap.
			if (mApplication.currentPosition == position){
				setSelected(holder.taocanpricecontainer);
				mApplication.mConfirmCourseEntity.setClassCount(mCoursePrice.getClassCount());
				if (!teachmode){
					mApplication.mConfirmCourseEntity.setTotalPaid(mCoursePrice.getPrice());
				}
				else {
					// Unlike the display branch above, this step parses the class count and price
					// without first checking them for null or empty text.
					Integer totalpriceint = Integer.parseInt(mCoursePrice.getClassCount()) * smPrice;
					Integer totalprice = Integer.parseInt(mCoursePrice.getPrice()) + totalpriceint;
					mApplication.mConfirmCourseEntity.setTotalPaid(totalprice.toString());
				}
			}
			
			holder.taocanpricecontainer.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					setSelected(v);
					// The previous row is cleared only when it differs from the tapped one; a
					// negative index skips the clearing.
					if (mApplication.currentPosition >= 0 && mApplication.currentPosition != position){
						setUnSelected(v, mApplication.currentPosition);
					}
					mApplication.currentPosition = position;
					
					// the row index refers to the adapter's filtered list
					CoursePrice mCoursePrice = (CoursePrice) getItem(position);
					mApplication.mConfirmCourseEntity.setClassCount(mCoursePrice.getClassCount());
					if (!teachmode){
						mApplication.mConfirmCourseEntity.setTotalPaid(mCoursePrice.getPrice());
					}
					else {
						// Same rule as the drawn total: price plus class count times smPrice.
						Integer totalpriceint = Integer.parseInt(mCoursePrice.getClassCount()) * smPrice;
						Integer totalprice = Integer.parseInt(mCoursePrice.getPrice()) + totalpriceint;
						mApplication.mConfirmCourseEntity.setTotalPaid(totalprice.toString());
					}
				}

			});

			return convertView;
		}

		/**
		 * Looks its child views up by id inside the given view instead of through the holder, so
		 * it works on the view passed in by a click.
		 */
		public void setSelected(View view)
		{
			TextView taocanpricenum = (TextView) view.findViewById(R.id.taocanpricenum);
			taocanpricenum.setTextColor(getResources().getColor(R.color.red));
			TextView shangmenpricenum = (TextView) view.findViewById(R.id.shangmenpricenum);
			shangmenpricenum.setTextColor(getResources().getColor(R.color.red));
			TextView totalpricetitle = (TextView) view.findViewById(R.id.totalpricecontent);
			totalpricetitle.setTextColor(getResources().getColor(R.color.red));
			RelativeLayout coursenamecontainer = (RelativeLayout) view.findViewById(R.id.coursenamecontainer);
			coursenamecontainer.setBackgroundColor(getResources().getColor(R.color.red));
			
			ImageView teacherattend = (ImageView) view.findViewById(R.id.teacherattend);
			teacherattend.setImageResource(R.drawable.selected_circle);
			
			ImageView centerdivide = (ImageView) view.findViewById(R.id.centerdivide);
			centerdivide.setBackgroundColor(mContext.getResources().getColor(R.color.red));
			
			ImageView bottomline = (ImageView) view.findViewById(R.id.bottomline);
			bottomline.setBackgroundColor(mContext.getResources().getColor(R.color.red));
		}

		/**
		 * Expects parentView's parent to be the CustomLinearLayout and its child at
		 * currentSelectedId to be the row for that adapter position; it then restores the grey
		 * colours and the unselected circle image.
		 */
		public void setUnSelected(View parentView, int currentSelectedId)
		{
			CustomLinearLayout mCustomLinearLayout = (CustomLinearLayout) parentView.getParent();
			View view = mCustomLinearLayout.getChildAt(currentSelectedId);
			TextView taocanpricenum = (TextView) view.findViewById(R.id.taocanpricenum);
			taocanpricenum.setTextColor(getResources().getColor(R.color.gray333));
			TextView shangmenpricenum = (TextView) view.findViewById(R.id.shangmenpricenum);
			shangmenpricenum.setTextColor(getResources().getColor(R.color.gray333));
			TextView totalpricetitle = (TextView) view.findViewById(R.id.totalpricecontent);
			totalpricetitle.setTextColor(getResources().getColor(R.color.gray333));
			RelativeLayout coursenamecontainer = (RelativeLayout) view.findViewById(R.id.coursenamecontainer);
			coursenamecontainer.setBackgroundColor(getResources().getColor(R.color.graybf));
			ImageView teacherattend = (ImageView) view.findViewById(R.id.teacherattend);
			teacherattend.setImageResource(R.drawable.select_circle);
			ImageView centerdivide = (ImageView) view.findViewById(R.id.centerdivide);
			centerdivide.setBackgroundColor(mContext.getResources().getColor(R.color.grayccc));
			ImageView bottomline = (ImageView) view.findViewById(R.id.bottomline);
			bottomline.setBackgroundColor(mContext.getResources().getColor(R.color.grayccc));
		}

		public class ViewHolder
		{
			TextView sectionnum;
			TextView taocanpricenum;
			TextView totalpricecontent;
			TextView shangmenpricenum;
			RelativeLayout taocanpricecontainer;
			RelativeLayout coursenamecontainer;
			RelativeLayout shangmenfeicontainerrr;
			ImageView teacherattend;
			ImageView centerdivide;
			ImageView bottomline;
		}

	}

}
