/*
 * Lists a teacher's comments and rating summary. onCreate reads the teacherId extra, then a
 * background task calls getTeacherCommentList. On success the result handler reads sumCount,
 * averageScore and mCommentList from the application object and fills the count label, the rating
 * bar and the list. On failure it shows a short "加载失败。" (load failed) toast. Tapping the
 * teachercommentlist image closes the screen.
 */
package com.bratanix.parents;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.BaseActivity;
import com.android.tanqin.utils.ToastUtils;
import com.android.tanqin.widget.ColoredRatingBar;
import com.android.tanqin.widget.BrataNixRefreshListView;
import com.bratanix.parents.adapter.TeacherCommentAdapter;

public class TeacherEvaluationActivity extends BaseActivity {


	private BrataNixRefreshListView mListView;
	private ImageView mImageView;
	ColoredRatingBar averageevaluate;
	private String teacherId;
	TextView averagescores,commentnum;
	private TeacherCommentAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teahcer_evalation);
		teacherId = getIntent().getStringExtra("teacherId");
		initViews();
		initData();
	}

	@Override
	public void onClick(View v){
		switch (v.getId()) {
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
		commentnum = (TextView) findViewById(R.id.commentnum);
		averageevaluate = (ColoredRatingBar) findViewById(R.id.averageevaluate);
		averagescores = (TextView) findViewById(R.id.averagescores);
	}

	@Override
	public void initHeader() {

	}

	@Override
	public void initData() {
		mImageView.setOnClickListener(this);
		getCommentList();
	}

	private void getCommentList() {
		// The loading dialog is shown before the request and dismissed first in onPostExecute, so
		// it closes on both success and failure.
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("加载中...");
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				Boolean result = false;
				try {
					result = appManager.getTeacherCommentList(teacherId, "0", "50", mApplication, TeacherEvaluationActivity.this);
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
				} else {
					commentnum.setText(mApplication.sumCount+"");
					// averageScore is unboxed in the next step, so it must be non-null after a
					// successful request.
					Float score = mApplication.averageScore;
					// round the average score to one decimal place
					float rounded = (float)(Math.round(score*10)*0.1);
					
					// Worked example: 3.86 becomes 38.6 and rounds to 39. Times 0.1 that gives
					// 3.9000000000000004 as a double, and the float cast yields 3.9. The same
					// value drives both the stars and the label.
					averageevaluate.setRating(rounded);
					averagescores.setText(rounded+"");
					// A fresh adapter wrapping mCommentList is created for each successful load.
					mAdapter = new TeacherCommentAdapter(mApplication, TeacherEvaluationActivity.this, mApplication.mCommentList);
					mListView.setAdapter(mAdapter);
					mListView.setResultSize(5);
				}
			}
		});
	}
}
