/*
 * Reads workId from the intent, then one background task loads the work and its comment and, on
 * success, fills the texts and enables play. The work is read back from
 * mApplication.mHomeWorksEntity, not returned by the task. The play button takes its video address
 * from that same object.
 */
package com.bratanix.parents;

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
import com.android.tanqin.entity.HomeWorksEntity;
import com.android.tanqin.utils.ToastUtils;
import com.android.tanqin.utils.UIHelper;

/**
 * One handed-in work (extra workId): its title, teacher and time, the teacher's comment, and a
 * button that plays its video.
 */
public class HomeWorkDetailActivity extends BaseActivity {

	private TextView mTitle;
	private TextView mTeacher;
	private TextView mTime;
	private TextView mComment;
	private Button mPlay;
	private String workId;
	private String comment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_detail);
		workId = getIntent().getStringExtra("workId");
		initViews();
		initData();
		initHeader();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myinfoback:
			finish();
			break;
		case R.id.playvideo:
			UIHelper.startVideoPlayActivity(this, mApplication.mHomeWorksEntity.getVideoUrl());
			break;
		default:
			break;
		}
	}

	@Override
	public void initViews() {
		mTitle = (TextView) findViewById(R.id.worktitle);
		mTeacher = (TextView) findViewById(R.id.workteacher);
		mTime = (TextView) findViewById(R.id.worktime);
		mComment = (TextView) findViewById(R.id.workcomment);
		mPlay = (Button) findViewById(R.id.playvideo);
	}

	@Override
	public void initData() {
		mPlay.setOnClickListener(this);
		// The button stays disabled until the load succeeds, so a play tap cannot read
		// mApplication.mHomeWorksEntity before onPostExecute has shown it.
		mPlay.setEnabled(false);
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					// Only getWork's flag decides success; the comment call's outcome shows only
					// through the comment field, which onPostExecute reads.
					boolean b = AppManager.getWork(workId, mApplication, HomeWorkDetailActivity.this);
					comment = AppManager.getWorkComment(workId, mApplication, HomeWorkDetailActivity.this);
					return b;
				} catch (AppException e) {
					e.printStackTrace();
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (!result) {
					ToastUtils.showShort(mApplication, "加载失败。");
					// On failure the texts stay empty and the play button stays disabled.
					return;
				}
				HomeWorksEntity work = mApplication.mHomeWorksEntity;
				mTitle.setText(work.getTitle());
				mTeacher.setText("老师：" + (work.getTeacherName() == null ? "" : work.getTeacherName()));
				mTime.setText(work.getCreateTime());
				// A null or empty comment is replaced by the placeholder text.
				mComment.setText(comment == null || comment.equals("") ? "老师还没有点评" : comment);
				mPlay.setEnabled(true);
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
		mCenterTextView.setText("作业详情");
		mSaveTextView.setVisibility(View.INVISIBLE);
	}
}
