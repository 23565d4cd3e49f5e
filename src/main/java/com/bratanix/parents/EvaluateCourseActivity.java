/*
 * Screen for ending one lesson of an order and rating its teacher. onCreate reads teacherId,
 * orderId and sectionNum from the launching intent, then fills the header from the matching entry
 * of mApplication.mCourseList. Two buttons each start a background task through putAsyncTask that
 * calls appManager.endCourse: one without a comment, one with a UserComment built from the rating
 * bar and text box. The extras must be read before initData, because the lookup and the section
 * label both use them.
 */
package com.bratanix.parents;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.BaseActivity;
import com.android.tanqin.entity.CourseEntity;
import com.android.tanqin.entity.UserComment;
import com.android.tanqin.utils.ToastUtils;
import com.android.tanqin.widget.ColoredRatingBar;

public class EvaluateCourseActivity extends BaseActivity {
	private float ratingValue;
	private ImageView mImageView;
	private Button mConfirmcourseBtn;
	private TextView mtotalcourse;
	private ColoredRatingBar mRatingBar;
	private EditText mInputComment;
	private Button submitBtn;
	/**
	 * Kept as the intent's strings; orderId and classNumber are parsed to int only when a comment
	 * is built.
	 */
	private String orderId,teacherId,classNumber;
	CourseEntity mEntity;
	TextView coursesection;
	ImageView teacheravatur;
	TextView teachername,totalcourse,teachage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_evalation);
		Intent mIntent=getIntent();
		teacherId=mIntent.getStringExtra("teacherId");
		orderId=mIntent.getStringExtra("orderId");
		classNumber=mIntent.getStringExtra("sectionNum");
		// Must follow the extra reads and precede initData, which binds listeners to these views.
		initViews();
		initData();
		initHeader();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.closeevaluate:
			finish();
			break;
		case R.id.confirmcourse://结束课程
			putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					mLoadingDialog.show();
				}
				@Override
				protected Boolean doInBackground(Void... params) {
					// Starts false so an AppException reports failure and leaves the button
					// enabled for another try.
					Boolean bln=false;
					try {
						// Ends this lesson of the order with no comment; the screen stays open for
						// the rating.
						bln=appManager.endCourse(orderId, classNumber, mApplication, EvaluateCourseActivity.this, null);
					} catch (AppException e) {
						e.printStackTrace();
					}
					return bln;
				}
				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					mLoadingDialog.dismiss();
					if (result) {
						// Disabling the button stops the lesson from being ended twice from this
						// screen.
						mConfirmcourseBtn.setText("课程已结束");
						mConfirmcourseBtn.setEnabled(false);
					}
				}
			});
			break;
		case R.id.submitbtn:
			putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(Void... params) {
					// Starts null rather than false, which is why onPostExecute checks for null
					// before unboxing.
					Boolean bln=null;
					try {
						UserComment mComment=new UserComment();
						// Both ids go from intent strings to ints, for example "3" becomes 3.
						mComment.setClassNumber(Integer.parseInt(classNumber));
						mComment.setContents(mInputComment.getText().toString());
						mComment.setOrderId(Integer.parseInt(orderId));
						// Takes the bar's rating at submit time, not a value saved by the change
						// listener.
						mComment.setScore(mRatingBar.getRating());
						mComment.setTeacherId(teacherId);
						bln=appManager.endCourse(orderId, classNumber, mApplication,EvaluateCourseActivity.this, mComment);
					} catch (AppException e) {
						e.printStackTrace();
					}
					return bln;
				}
				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					// Closes the screen once the comment is in; otherwise it stays with the rating
					// and comment for another try.
					if (result != null && result) {
						finish();
					} else {
						ToastUtils.showShort(EvaluateCourseActivity.this, "提交失败");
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
		mImageView=(ImageView)findViewById(R.id.closeevaluate);
		mConfirmcourseBtn=(Button)findViewById(R.id.confirmcourse);
		mtotalcourse=(TextView)findViewById(R.id.evaluatetitle);
		mRatingBar=(ColoredRatingBar)findViewById(R.id.evaluate);
		mInputComment=(EditText)findViewById(R.id.inputcomment);
		submitBtn=(Button)findViewById(R.id.submitbtn);
		coursesection=(TextView)findViewById(R.id.coursesection);
		teacheravatur=(ImageView)findViewById(R.id.teacheravatur);
		teachername=(TextView)findViewById(R.id.teachername);
		teachage=(TextView)findViewById(R.id.teachage);
		totalcourse=(TextView)findViewById(R.id.totalcourse);
	}

	@Override
	public void initData() {
		mImageView.setOnClickListener(this);
		mConfirmcourseBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		mRatingBar.setOnRatingBarChangeListener(new ColoredRatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(ColoredRatingBar ratingBar, float rating, boolean fromUser) {
				// A zero rating leaves the submit button's clickable state as it was.
				if(rating>0){
					submitBtn.setClickable(true);
				}
			}
		});
		//绑定数据
		for(CourseEntity mCourseEntity:mApplication.mCourseList){
			// If several entries share this orderId, the last one wins, since the loop does not
			// stop on a match.
			if(mCourseEntity.getOrderId().equals(orderId)){
				mEntity=mCourseEntity;
			}
		}
		// With sectionNum "3" and a course of 10 lessons this shows "3/10节课程".
		coursesection.setText(classNumber+"/"+mEntity.getSumClassCount()+"节课程");
		// The image loader, options and listener come from BaseActivity.
		imageLoader.displayImage(mEntity.getCover(), teacheravatur, options, animateFirstListener);
		teachername.setText(mEntity.getUserName());
		teachage.setText("老师上门｜钢琴基础教学(0-3)级");
		totalcourse.setText("地址:"+mEntity.getTeachAddress());
	}

	@Override
	public void initHeader() {
		
	}

}
