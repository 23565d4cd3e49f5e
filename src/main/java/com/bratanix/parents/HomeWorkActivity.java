/*
 * Wires the list and the ShareView buttons in onCreate. Each onResume either starts a background
 * load of the works or, with no token, clears the list in mApplication. Rows are drawn from
 * mApplication.mHomeWorksEntities through a new WorkAdapter set after each change. A tap passes
 * the row's work id to the detail screen.
 */
package com.bratanix.parents;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.AppManager;
import com.android.tanqin.base.BaseActivity;
import com.android.tanqin.entity.HomeWorksEntity;
import com.android.tanqin.utils.ToastUtils;
import com.android.tanqin.utils.UIHelper;
import com.android.tanqin.widget.ShareView;
import com.bratanix.parents.adapter.MyBaseAdapter;

/**
 * 作业 tab: the parent's handed-in works, each opening its detail, under ShareView's two buttons
 * (take a video, upload a video from the phone). The list is loaded again each time the tab shows,
 * so a work just handed in is there; with no one logged in it is emptied and asks to log in.
 */
public class HomeWorkActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		ShareView.OnDownActionListener {

	private ListView mListView;
	private ShareView mShareView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework);
		initViews();
		initData();
		initHeader();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (AppManager.getToken(this) != null) {
			getMyWorks();
		} else {
			mApplication.mHomeWorksEntities.clear();
			// A new adapter over the just-cleared list makes the screen show no rows.
			mListView.setAdapter(new WorkAdapter());
			ToastUtils.showShort(mApplication, "您未登录，请先登录！");
		}
	}

	@Override
	public void initViews() {
		mListView = (ListView) findViewById(R.id.homeworklist);
		mShareView = (ShareView) findViewById(R.id.shareview);
	}

	@Override
	public void initData() {
		mListView.setOnItemClickListener(this);
		mShareView.setOnDownActionListener(this);
	}

	@Override
	public void initHeader() {
		mImageView = (ImageView) findViewById(R.id.myinfoback);
		mLinearLayout = (LinearLayout) findViewById(R.id.search);
		mCenterTextView = (TextView) findViewById(R.id.titletext);
		mSaveTextView = (TextView) findViewById(R.id.save);
		mImageView.setVisibility(View.INVISIBLE);
		mLinearLayout.setVisibility(View.GONE);
		mCenterTextView.setVisibility(View.VISIBLE);
		mCenterTextView.setText("作业");
		mSaveTextView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void OnDown(int action) {
		// Action 1 opens the recorder and action 2 the local file browser; any other value does
		// nothing.
		if (action == 1) {
			UIHelper.startMediaRecorderActivity(this);
		} else if (action == 2) {
			UIHelper.startLocaleMediaFileBrowserActivity(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the work id is passed on; the detail screen loads the rest itself.
		UIHelper.startHomeWorkDetailActivity(this, ((HomeWorksEntity) parent.getItemAtPosition(position)).getWorkId());
	}

	private void getMyWorks() {
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					// The task returns only a success flag, and an AppException is logged and
					// counted as failure.
					return AppManager.getMyWorks(mApplication, HomeWorkActivity.this);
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
				}
				// The adapter is set even after a failure, so the list shows whatever
				// mApplication.mHomeWorksEntities holds at that point.
				mListView.setAdapter(new WorkAdapter());
			}
		});
	}

	/** One row per work: its title, and the teacher and time under it. */
	private class WorkAdapter extends MyBaseAdapter {

		WorkAdapter() {
			// Built over the shared mApplication.mHomeWorksEntities; getMyWorks and onResume
			// create a new one after that list changes.
			super(HomeWorkActivity.this.mApplication, HomeWorkActivity.this, HomeWorkActivity.this.mApplication.mHomeWorksEntities);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// simple_list_item_2 supplies text1 and text2, and both are set on every bind, so
				// a recycled row is safe to reuse as it is.
				convertView = mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
			}
			HomeWorksEntity work = (HomeWorksEntity) getItem(position);
			((TextView) convertView.findViewById(android.R.id.text1)).setText(work.getTitle());
			((TextView) convertView.findViewById(android.R.id.text2)).setText(
					(work.getTeacherName() == null ? "" : work.getTeacherName() + "  ")
					+ (work.getCreateTime() == null ? "" : work.getCreateTime()));
			return convertView;
		}
	}
}
