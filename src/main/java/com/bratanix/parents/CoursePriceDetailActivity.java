/*
 * Shows one teacher's course details and prices in a popup-style screen, loaded for the ids passed
 * in the launching intent. onCreate reads the ids, binds the views and then starts the load in
 * initData. That load runs AppManager.getCourseDetail through putAsyncTask off the main thread,
 * with the loading dialog showing while it runs. On success, initValue reads the result from the
 * shared mApplication.mCourseDetailEntity, not from the task. It turns coded digit strings into
 * display labels and fills the package-price list through the inner adapter.
 */
package com.bratanix.parents;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.AppManager;
import com.android.tanqin.base.BaseActivity;
import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.entity.CoursePrice;
import com.android.tanqin.entity.Entity;
import com.android.tanqin.entity.OperCourseRequestEntity;
import com.android.tanqin.utils.ToastUtils;
import com.android.tanqin.widget.CustomLinearLayout;
import com.bratanix.parents.adapter.MyBaseAdapter;

import java.util.List;

public class CoursePriceDetailActivity extends BaseActivity implements View.OnClickListener{
	private TextView selcontent;                          //课程描述
	private TextView teachobj;                            //教学对象
	private TextView teacharrange;						  //上门安排
	private TextView teachmode;							  //教学模式
	private TextView usebook;							  //使用教材
	private TextView xuefeibaohanjiaocai;			      //学费是否包含教材
	private TextView xueshenghasjiaocai;				  //学员是否已有教材
	ImageView teachercommentlist;                        //关闭页面
	private TextView coursetitle;                         //课程名称
	private TextView unitpricetitle;                      //课程单价
	private TextView smpricetitle;                        //老师上门价格
	private TextView experiencetitle;                     //体验课价格
	CustomLinearLayout  taocanprice;                     //老师套餐价格
	LinearLayout taocancontianer;
	/**
	 * Both ids come straight from intent extras and are null if the extra is absent; they are
	 * passed unchanged to getCourseDetail.
	 */
	String courseId;
	String teacherId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_detail_preview_popuwindow);
		courseId=getIntent().getStringExtra("courseId");
		// The extra key is read exactly as "teahcerId", so the launching screen must put the
		// teacher id under that same spelling.
		teacherId=getIntent().getStringExtra("teahcerId");
		// initViews must run before initData, because initData sets a listener on
		// teachercommentlist and initValue writes into the bound views.
		initViews();
		initData();
	}
	
	@Override
	public void initViews() {
		selcontent = (TextView) findViewById(R.id.selcontent);
		teachobj = (TextView) findViewById(R.id.teachobj);
		teacharrange = (TextView) findViewById(R.id.teacharrange);
		teachmode = (TextView) findViewById(R.id.teachmode);
		usebook = (TextView) findViewById(R.id.usebook);
		xuefeibaohanjiaocai = (TextView) findViewById(R.id.xuefeibaohanjiaocai);
		xueshenghasjiaocai = (TextView) findViewById(R.id.xueshenghasjiaocai);
		coursetitle = (TextView) findViewById(R.id.coursetitle);
		teachercommentlist=(ImageView) findViewById(R.id.teachercommentlist);
		unitpricetitle = (TextView) findViewById(R.id.unitpricetitle);
		smpricetitle = (TextView) findViewById(R.id.smpricetitle);
		experiencetitle =(TextView) findViewById(R.id.experiencetitle);
		taocanprice = (CustomLinearLayout) findViewById(R.id.taocanprice);
		taocancontianer = (LinearLayout) findViewById(R.id.taocancontianer);
	}
	@Override
	public void initHeader() {}
	
	@Override
	public void initData() {
		// The close icon gets its listener before loading starts, so the screen can be closed
		// while the request is still running.
		teachercommentlist.setOnClickListener(this);
		// 发送异步请求
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mLoadingDialog.show();
			}
			@Override
			protected Boolean doInBackground(Void... params) {
				boolean result = false;
				// An AppException is only printed, so result stays false and onPostExecute shows
				// the "加载失败。" toast.
				try {
					result = AppManager.getCourseDetail(mApplication,
							CoursePriceDetailActivity.this, courseId, teacherId);
				} catch (AppException e) {
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (result) {
					initValue();
				} else {
					ToastUtils.showShort(mApplication, "加载失败。");
				}
				// The dialog is dismissed after either branch, so it closes on failure as well as
				// success.
				mLoadingDialog.dismiss();
			}
		});
	}
	
	public void initValue() {
		// The entity is read from shared application state rather than from the task, so this
		// method must only run after getCourseDetail has returned true.
		OperCourseRequestEntity mCourseDetailEntity = mApplication.mCourseDetailEntity;
		/** 课程名称 */
		if (mCourseDetailEntity.getCourseName() != null
				&& !mCourseDetailEntity.getCourseName().equals("")) {
			coursetitle.setText(mCourseDetailEntity.getCourseName());
		}else{
			coursetitle.setText("");
		}
		/** 课程描述 */
		if (mCourseDetailEntity.getDescription() != null
				&& !mCourseDetailEntity.getDescription().equals("")) {
			selcontent.setText(mCourseDetailEntity.getDescription());
		}else{
			selcontent.setText("还未设置课程描述");
		}
		/** 教学对象 */
		if (mCourseDetailEntity.getTeachObject() != null
				&& !mCourseDetailEntity.getTeachObject().equals("")) {
			// Code "1" shows 儿童, "2" shows 成人 and "3" shows both. Any other non-empty value leaves
			// the text as the layout set it.
			if (mCourseDetailEntity.getTeachObject().equals("1")) {
				teachobj.setText("儿童");
			}else if (mCourseDetailEntity.getTeachObject().equals("2")) {
				teachobj.setText("成人");
			}else if(mCourseDetailEntity.getTeachObject().equals("3")){
				teachobj.setText("儿童、成人");
			}
		}else{
			teachobj.setText("");
		}
		/** 上门安排 */
		if (mCourseDetailEntity.getTeachModel() != null
				&& !mCourseDetailEntity.getTeachModel().equals("")) {
			if (mCourseDetailEntity.getTeachModel().equals("1")) {
				teacharrange.setText("老师上门");
			}else if (mCourseDetailEntity.getTeachModel().equals("2")) {
				teacharrange.setText("学生上门");
			}else if(mCourseDetailEntity.getTeachModel().equals("3")){
				teacharrange.setText("老师上门、学生上门");
			}
		}else{
			teacharrange.setText("");
		}
		/** 教学模式 */
		if (mCourseDetailEntity.getTeachScope() != null
				&& !mCourseDetailEntity.getTeachScope().equals("")) {
			// Only "1" (1对1) and "2" (1对多) are mapped. As with the fields above, other codes leave
			// the view untouched.
			if (mCourseDetailEntity.getTeachScope().equals("1")) {
				teachmode.setText("1对1");
			}else if (mCourseDetailEntity.getTeachScope().equals("2")) {
				teachmode.setText("1对多");
			}
		}else{
			teachmode.setText("");
		}
		/** 使用教材 */
		if (mCourseDetailEntity.getTeachMaterial() != null
				&& !mCourseDetailEntity.getTeachMaterial().equals("")) {
			usebook.setText(mCourseDetailEntity.getTeachMaterial());
		}else{
			usebook.setText("");
		}
		/** 学费是否包含教材 */
		if (mCourseDetailEntity.getMaterialFee() != null
				&& !mCourseDetailEntity.getMaterialFee().equals("")) {
			// An absent or empty material-fee code defaults to 否, while an absent material-owned
			// code below defaults to 是.
			if (mCourseDetailEntity.getMaterialFee().equals("1")) {
				xuefeibaohanjiaocai.setText("是");
				
			}else if( mCourseDetailEntity.getMaterialFee().equals("0")){
				xuefeibaohanjiaocai.setText("否");
			}
		} else {
			xuefeibaohanjiaocai.setText("否");
		}
		/** 学员是否已有教材 */
		if (mCourseDetailEntity.getMaterialOwned() != null
				&& !mCourseDetailEntity.getMaterialOwned().equals("")) {
			if (mCourseDetailEntity.getMaterialOwned().equals("1")) {
				xueshenghasjiaocai.setText("是");
				
			}else if (mCourseDetailEntity.getMaterialOwned().equals("0")) {
				xueshenghasjiaocai.setText("否");
			}
		} else {
			xueshenghasjiaocai.setText("是");
		}
		/**套餐价格*/
		if (mCourseDetailEntity.getCoursePrice() != null
				  && !mCourseDetailEntity.getCoursePrice().isEmpty()) {
			// A non-empty list is rendered through MyTeachPriceAdapter. A null or empty list hides
			// the whole container, title included.
			taocanprice
				.setCustomAdapter(new MyTeachPriceAdapter(mApplication, this,
						mCourseDetailEntity.getCoursePrice()));
		} else {
			taocancontianer.setVisibility(View.GONE);
		}
		
		/**单价*/
		if (mCourseDetailEntity.getUnitPrice() != null) {
			// Any non-null value is concatenated, so a unit price of 150 gives "课程单价: 150元". Null
			// hides the line, and this branch never sets it back to visible.
			unitpricetitle.setText("课程单价: "+mCourseDetailEntity.getUnitPrice()+"元");
		}else{
			unitpricetitle.setVisibility(View.GONE);
		}
		
		/**老师上门费*/
		if (mCourseDetailEntity.getSmPrice() != null) {
			smpricetitle.setText("老师上门费: "+mCourseDetailEntity.getSmPrice()+"元");
		}else{
			smpricetitle.setVisibility(View.GONE);
		}
		
		/**体验课价格*/
		if (mCourseDetailEntity.getTyPrice() != null) {
			experiencetitle.setText("体验课价格: "+mCourseDetailEntity.getTyPrice()+"元");
		}else{
			experiencetitle.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// super.onClick runs first. Only the close icon is handled here, and it finishes the
		// activity.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.teachercommentlist:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds one plain TextView per package price for CustomLinearLayout. Its items come from the
	 * entity's getCoursePrice list.
	 */
	public class MyTeachPriceAdapter extends MyBaseAdapter{

		public MyTeachPriceAdapter(BaseApplication application, Context context, List<? extends Entity> datas) {
			super(application, context, datas);
		}
		
		@Override
		public int getCount() {
			// The count is the size of mDatas, so a null list would fail here; initValue only
			// builds this adapter for a non-empty list.
			return mDatas.size();
		}
		
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			// Every item must be a CoursePrice, or this cast throws. The recycled view v is
			// ignored, so each call creates a new TextView.
			CoursePrice mCoursePrice = (CoursePrice)getItem(position);
			TextView mTextView = new TextView(mContext);
			// For example, a class count of 10 and a price of 1500 give "10节课1500元".
			mTextView.setText(mCoursePrice.getClassCount()+"节课"+mCoursePrice.getPrice()+"元");
			mTextView.setTextColor(CoursePriceDetailActivity.this.getResources().getColor(R.color.white));
			return mTextView;
		}
	}
}
