/*
 * Shows the comments left for a teacher on an order. onCreate inflates the layout, binds the views
 * and reads teacherId and orderId from the launching intent; initData then makes the image view
 * close the screen and starts a background load. The load runs through putAsyncTask, and
 * appManager.getShowComment fills mApplication.mCourseCommentList. onPostExecute binds that shared
 * list to the list view and shows the comment count and the average score rounded to one decimal.
 * A failed or thrown load shows a failure toast instead.
 */
package com.bratanix.parents;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.BaseActivity;
import com.android.tanqin.entity.CommentEntity;
import com.android.tanqin.utils.ToastUtils;
import com.android.tanqin.widget.ColoredRatingBar;
import com.android.tanqin.widget.BrataNixRefreshListView;
import com.bratanix.parents.adapter.TeacherCommentAdapter;

public class CourseEvaluationActivity extends BaseActivity{
	
	private BrataNixRefreshListView mListView;
	private ImageView mImageView;
	
	private TeacherCommentAdapter mAdapter;
	
	private String teacherId;
	private String orderId;
	
	TextView averagescores,commentnum;
	ColoredRatingBar averageevaluate;
	RelativeLayout mRelativeLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teahcer_evalation);
		initViews();
		
		// The ids are read after initViews but before initData, because the task started in
		// initData passes both to getShowComment; either is null when the intent lacks that extra.
		teacherId=getIntent().getStringExtra("teacherId");
		orderId=getIntent().getStringExtra("orderId");
		
		initData();
	}

	@Override
	public void initHeader() {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The image view is the only view this activity registers with the listener, so this case
		// is the only one that acts.
		case R.id.teachercommentlist:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void initViews() {
		mListView = (BrataNixRefreshListView) findViewById(R.id.commentlist);
		mImageView = (ImageView) findViewById(R.id.teachercommentlist);
		commentnum=(TextView)findViewById(R.id.commentnum);
		averageevaluate=(ColoredRatingBar)findViewById(R.id.averageevaluate);
		averagescores=(TextView)findViewById(R.id.averagescores);
	}
	
	
	@Override
	public void initData() {
		mImageView.setOnClickListener(this);
		getCommentList();
	}
	
	private void getCommentList() {
			putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showLoadingDialog("加载中...");
					
				}
				@Override
				protected Boolean doInBackground(Void... params) {
					try {
						
						return appManager.getShowComment(teacherId, orderId,mApplication,CourseEvaluationActivity.this);
						
					} catch (AppException e) {
						e.printStackTrace();
					}
					
					// An AppException is logged and the task reports false, so onPostExecute shows
					// the failure toast.
					return false;
				}
				
				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					dismissLoadingDialog();
					if (result) {
						
						mAdapter = new TeacherCommentAdapter(mApplication, CourseEvaluationActivity.this, mApplication.mCourseCommentList);
						mListView.setAdapter(mAdapter);
						mListView.setResultSize(-1);
						
						
						Float score = 0f;
						// The total is the sum of getScore over every comment in the shared list,
						// e.g. scores 4, 5 and 5 give 14.
						for (CommentEntity mCourseComment : mApplication.mCourseCommentList) {
							score += mCourseComment.getScore();
						}
						
						float averageScore = score / mApplication.mCourseCommentList.size();
						
						commentnum.setText(mApplication.mCourseCommentList.size()+"");
						
						// Rounds to one decimal: 14 / 3 = 4.666… times 10 is 46.67, which rounds
						// to 47, and 47 × 0.1 cast to float is 4.7, shown by both the rating bar
						// and the text.
						float num=(float) (Math.round(averageScore*10)*0.1);
						averageevaluate.setRating(num);
						averagescores.setText(num + "");
						
					} else {
						ToastUtils.showShort(mApplication, "加载失败。");
					}
					
				}
			});
	}

}
