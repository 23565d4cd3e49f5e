/*
 * Shows a read-only preview of the parent's profile. initData calls AppManager.getParentInfo on a
 * background task, and initValue runs only if that call returns true; it copies fields of
 * mApplication.mParentEntity into the text views and turns coded values into labels. Tapping the
 * teachercommentlist image closes the screen. The nested MyTeachPriceAdapter renders CoursePrice
 * items as white text rows.
 */
package com.bratanix.parents;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.AppManager;
import com.android.tanqin.base.BaseActivity;
import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.entity.CoursePrice;
import com.android.tanqin.entity.Entity;
import com.android.tanqin.entity.ParentEntity;
import com.android.tanqin.utils.Utility;
import com.bratanix.parents.adapter.MyBaseAdapter;

import java.util.List;

public class StudentDetailPreviewActivity extends BaseActivity implements View.OnClickListener {
	String uid;
	private TextView stuname,age, address,currentbase;
	private TextView gender, teachmode1, otherrequire;
	private ImageView teachercommentlist;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_detail_preview_popuwindow);
		uid = getIntent().getStringExtra("uid");
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		stuname = (TextView) findViewById(R.id.stuname);
		gender = (TextView) findViewById(R.id.gender);
		age = (TextView) findViewById(R.id.age);
		address = (TextView) findViewById(R.id.address);
		currentbase = (TextView) findViewById(R.id.currentbase);
		teachmode1 = (TextView) findViewById(R.id.stuattend);
		otherrequire = (TextView) findViewById(R.id.otherrequire);
		teachercommentlist = (ImageView) findViewById(R.id.teachercommentlist);
	}

	@Override
	public void initHeader() {

	}

	@Override
	public void initData() {
		teachercommentlist.setOnClickListener(this);
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mLoadingDialog.show();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				Boolean result = false;
				try {
					// An AppException is printed and leaves result false, so initValue is skipped
					// and the views keep their layout text.
					result = AppManager.getParentInfo(mApplication,StudentDetailPreviewActivity.this,"");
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
				}
				// Dismissed on both paths, so a failed load still closes the dialog.
				mLoadingDialog.dismiss();
			}
		});
	}


	public void  initValue(){
		// Precondition: mApplication.mParentEntity is non-null, or getUsername throws. A null
		// field leaves its view as laid out, except the name, which is blanked.
		ParentEntity parentEntity = mApplication.mParentEntity;
		if (parentEntity.getUsername() != null) {
			stuname.setText(parentEntity.getUsername());
		}else {
			stuname.setText("");
		}
		if (parentEntity.getSex() != null) {
			// Only "0" maps to male (男); every other non-null code, even an empty string, shows
			// female (女).
			if (parentEntity.getSex().equals("0")) {
				gender.setText("男");
			}else {
				gender.setText("女");
			}
		}
		if (parentEntity.getBirthday() != null) {
			// Integer division by 365 truncates and ignores leap days: 7,664 days gives 20, shown
			// as "20岁".
			long year = Utility.getDays(parentEntity.getBirthday(), Utility.getStringDate())/365;
			age.setText(year+"岁");
		}
		if (parentEntity.getAddress() != null) {
			address.setText(parentEntity.getAddress());
		}
		if (mApplication.mParentEntity.getBasis() != null) {
			// Codes "1" to "4" map to experience labels; any other code leaves the view unchanged.
			if (mApplication.mParentEntity.getBasis().equals("1")) {
				currentbase.setText("零基础");
			}else if (mApplication.mParentEntity.getBasis().equals("2")) {
				currentbase.setText("半年");
			}else if (mApplication.mParentEntity.getBasis().equals("3")) {
				currentbase.setText("1-3年");
			}else if (mApplication.mParentEntity.getBasis().equals("4")) {
				currentbase.setText("3年以上");
			}
		}
		if (mApplication.mParentEntity.getTeachModel() != null) {
			// Codes "1" to "3" mean teacher visits, student visits, or either; other codes leave
			// the view unchanged.
			if (mApplication.mParentEntity.getTeachModel().equals("1")) {
				teachmode1.setText("老师上门");
			}else if (mApplication.mParentEntity.getTeachModel().equals("2")) {
				teachmode1.setText("学生上门");
			}else if (mApplication.mParentEntity.getTeachModel().equals("3")) {
				teachmode1.setText("两者皆可");
			}
		}
		if (mApplication.mParentEntity.getOther() != null) {
			otherrequire.setText(mApplication.mParentEntity.getOther());
		}
	}


	@Override
	public void onClick(View v) {
		// The base handler runs first for every click.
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
	 * Every item must be a CoursePrice, or the cast in getView throws ClassCastException.
	 */
	public class MyTeachPriceAdapter extends MyBaseAdapter {

		public MyTeachPriceAdapter(BaseApplication application,
				Context context, List<? extends Entity> datas) {
			super(application, context, datas);
		}

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CoursePrice mCoursePrice = (CoursePrice) getItem(position);
			// A new TextView is built for each row rather than reusing convertView. Its text joins
			// the class count, 节课, the price and 元, so 10 and 800 give "10节课800元".
			TextView mTextView = new TextView(mContext);
			mTextView.setText(mCoursePrice.getClassCount()+"节课"+ mCoursePrice.getPrice()+"元");
			mTextView.setTextColor(StudentDetailPreviewActivity.this.getResources().getColor(R.color.white));
			return mTextView;
		}

	}
}
