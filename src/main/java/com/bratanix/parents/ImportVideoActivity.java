/*
 * Reads the file path from the intent, loads the parent's teachers into a horizontal strip, and
 * waits for 提交. Submission runs in a fixed order: fetch an upload token, upload the file, then, on
 * the handler's done message, call addWork with the teacher, the title and videoUrl. The loading
 * dialog opened in upload stays up through every step. It closes when any step fails or after
 * addWork returns.
 */
package com.bratanix.parents;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.AppManager;
import com.android.tanqin.base.BaseActivity;
import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.entity.MyTeacherEntity;
import com.android.tanqin.entity.URLs;
import com.android.tanqin.utils.PreferenceUtils;
import com.android.tanqin.utils.ToastUtils;
import com.bratanix.parents.adapter.MyTeacherHorScrollViewAdapter;

/**
 * Hands in the video at extra videopath: the parent names it and picks one of their teachers from
 * the strip; 提交 uploads the file to Qiniu and then records the work with its address.
 */
public class ImportVideoActivity extends BaseActivity {

	private EditText mWorkTitle;
	private LinearLayout mTeacherContainer;
	private String videopath;
	private MyTeacherEntity mTeacher;
	/**
	 * This is the address the file will have once uploaded; upload fixes it before the transfer
	 * and addWork sends it.
	 */
	private String videoUrl;

	/** From the upload: 1 done, 3 progress (arg1 percent), 0 failed. */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Progress only rewrites the dialog text, and any code other than 3 or 1 is handled as
			// failure.
			if (msg.what == 3) {
				mLoadingDialog.setMessage("上传中 " + msg.arg1 + "%");
			} else if (msg.what == 1) {
				addWork();
			} else {
				dismissLoadingDialog();
				ToastUtils.showShort(ImportVideoActivity.this, "上传失败");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_import_video);
		videopath = getIntent().getStringExtra("videopath");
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
		case R.id.save:
			if (mTeacher == null) {
				ToastUtils.showShort(this, "请选择老师");
			} else {
				upload();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initViews() {
		mWorkTitle = (EditText) findViewById(R.id.worktitle);
		mTeacherContainer = (LinearLayout) findViewById(R.id.teachercontainer);
	}

	@Override
	public void initData() {
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					// The task returns only a flag; showTeachers reads the teachers from
					// mApplication.mMyTeacherEntitys.
					return AppManager.getMyTeacher(mApplication, ImportVideoActivity.this);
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
					return;
				}
				showTeachers();
			}
		});
	}

	/** One item per teacher in the strip; a tap chooses it and shows only its check mark. */
	private void showTeachers() {
		// The adapter only builds views for a plain LinearLayout, so each item's click is wired by
		// hand below.
		MyTeacherHorScrollViewAdapter adapter = new MyTeacherHorScrollViewAdapter(this, mApplication.mMyTeacherEntitys);
		// Clears earlier items so that a repeated call does not show the strip twice.
		mTeacherContainer.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final MyTeacherEntity teacher = (MyTeacherEntity) adapter.getItem(i);
			final View item = adapter.getView(i, null, mTeacherContainer);
			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mTeacher = teacher;
					// Every check mark is hidden before the tapped one is shown, so exactly one
					// stays visible and it matches mTeacher.
					for (int j = 0; j < mTeacherContainer.getChildCount(); j++) {
						mTeacherContainer.getChildAt(j).findViewById(R.id.teacher_checkbox).setVisibility(View.INVISIBLE);
					}
					item.findViewById(R.id.teacher_checkbox).setVisibility(View.VISIBLE);
				}
			});
			mTeacherContainer.addView(item);
		}
	}

	/** Gets an upload token, then uploads the file; the handler goes on from there. */
	private void upload() {
		// The key is unique per user and millisecond, in the form parents/<uid>/work/<ms>.mp4, and
		// the same key names the token, the upload and the saved address.
		final String key = "parents/" + AppManager.getUID(this) + "/work/" + System.currentTimeMillis() + ".mp4";
		videoUrl = URLs.STUDENT_UPHOST + key;
		showLoadingDialog("上传中...");
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				AppManager.getQiniuToken(key, ImportVideoActivity.this, mApplication);
				// The call's return value is not used; success is judged by a non-empty string
				// stored under BaseApplication.QINIU_TOKEN.
				return !PreferenceUtils.getPrefString(ImportVideoActivity.this, BaseApplication.QINIU_TOKEN, "").equals("");
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (result) {
					// Progress and the outcome arrive as messages on handler, which calls addWork
					// on code 1.
					appManager.upLoadImage(key, videopath, ImportVideoActivity.this, handler, 1);
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		});
	}

	private void addWork() {
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					// The title is read now, after the upload, so edits made while the file was
					// uploading are included.
					return AppManager.addWork(mTeacher.getTeacherId(), mWorkTitle.getText().toString(), videoUrl, mApplication, ImportVideoActivity.this);
				} catch (AppException e) {
					e.printStackTrace();
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				if (result) {
					ToastUtils.showShort(mApplication, "提交成功");
					// The screen closes only on success; after a failure, tapping 提交 again uploads
					// the file anew.
					finish();
				} else {
					ToastUtils.showShort(ImportVideoActivity.this, "提交失败");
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
		mImageView.setVisibility(View.VISIBLE);
		mLinearLayout.setVisibility(View.GONE);
		mCenterTextView.setVisibility(View.VISIBLE);
		mCenterTextView.setText("提交作业");
		mSaveTextView.setVisibility(View.VISIBLE);
		mSaveTextView.setText("提交");
		mSaveTextView.setOnClickListener(this);
	}
}
