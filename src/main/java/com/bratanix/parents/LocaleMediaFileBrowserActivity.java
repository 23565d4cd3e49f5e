/*
 * Shows the device's videos from the external MediaStore in a grid, lets the user pick one and
 * passes its file path to a preview screen. setData loads the list on a worker through
 * mApplication.execRunnable, sorts it and posts 1 or 0 to the handler. The handler then drops
 * unknown-type files and builds the adapter on the UI thread. A click toggles the file in
 * AppManager's shared chosen-files list and in the adapter's single choice, but "下一步" forwards
 * only the adapter's choice.
 */
package com.bratanix.parents;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tanqin.base.AppManager;
import com.android.tanqin.base.BaseActivity;
import com.android.tanqin.entity.BXFile;
import com.android.tanqin.utils.ToastUtils;
import com.android.tanqin.utils.UIHelper;
import com.bratanix.parents.adapter.LocaleFileAdapter;

import java.util.Collections;
import java.util.List;

/**
 * 本地视频列表
 * 
 */
public class LocaleMediaFileBrowserActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private AppManager mAppManager;
	private GridView mGridView;
	/**
	 * Written by the worker, then read by the handler and click code on the UI thread.
	 */
	private List<BXFile> data;
	private LocaleFileAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.localefile_browser);
		mAppManager = AppManager.getAppManager();
		initViews();
		initData();
		initHeader();
		onFileClick();
	}

	private void setData(final Uri uri) {
		mApplication.execRunnable(new Runnable() {

			@Override
			public void run() {

				data = mAppManager.getMediaFiles(LocaleMediaFileBrowserActivity.this, uri);
				if (data != null) {
					Collections.sort(data);
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(0);
				}

			}
		});
	}

	/**
	 * Created with no looper, so it runs on the thread that builds the activity, and the grid is
	 * changed only there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 1：已找到本地视频，0：未找到
			if (1 == msg.what && data != null) {
				mGridView.setVisibility(View.VISIBLE);
				// After a removal, i-- re-checks the element that shifted into slot i.
				for (int i = 0; i < data.size(); i++) {
					if (data.get(i).getMimeType().equals(BXFile.MimeType.UNKNOWN)) {
						data.remove(i);
						i--;
					}
				}
				// The adapter wraps the filtered list, so the grid positions in onItemClick index
				// the same list as data.
				adapter = new LocaleFileAdapter(data, LocaleMediaFileBrowserActivity.this);
				mGridView.setAdapter(adapter);
			} else if (msg.what == 0) {
				mGridView.setVisibility(View.GONE);
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		BXFile bxfile = data.get(pos);
		List<BXFile> choosedFiles = mAppManager.getChoosedFiles();
		// Toggles membership in the shared list, relying on BXFile equality: a second click on a
		// chosen file removes it.
		if (choosedFiles.contains(bxfile)) {
			choosedFiles.remove(bxfile);
		} else {
			choosedFiles.add(bxfile);
		}
		// Clicking file A twice clears the choice, while clicking A then B leaves B chosen; the
		// adapter holds at most one file even when the shared list holds several.
		adapter.choosedFile = bxfile.equals(adapter.choosedFile) ? null : bxfile;
		adapter.notifyDataSetChanged();
		onFileClick();
	}

	private void onFileClick() {
		// The count is fetched and its result ignored.
		mAppManager.getFilesCnt();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (data != null) {
			data.clear();
		}
		data = null;
		adapter = null;
		// Drops any pending 0/1 message so the handler does not touch the grid after destroy.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.save:
			// The adapter stays null until loading finishes, so an early tap gets the same toast
			// as having nothing chosen.
			if(adapter!=null){
				if(adapter.choosedFile!=null){
					UIHelper.startMediaPreviewActivity(LocaleMediaFileBrowserActivity.this, adapter.choosedFile.getFilePath());
					finish();
				}else{
					ToastUtils.showShort(this, "未选择视频!");
				}
			}else{
				ToastUtils.showShort(this, "未选择视频!");
			}
			break;
		case R.id.myinfoback:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void initViews() {
		mGridView = (GridView) findViewById(R.id.listView);
		mGridView.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		setTitle(getIntent().getStringExtra("title"));
		setData(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
	}

	@Override
	public void initHeader() {
		mImageView = (ImageView) findViewById(R.id.myinfoback);
		mImageView.setOnClickListener(this);
		mLinearLayout = (LinearLayout) findViewById(R.id.search);
		mCenterTextView = (TextView) findViewById(R.id.titletext);
		mSaveTextView = (TextView) findViewById(R.id.save);
		// The back button is hidden but keeps its click listener.
		mImageView.setVisibility(View.INVISIBLE);
		mLinearLayout.setVisibility(View.GONE);
		mCenterTextView.setVisibility(View.VISIBLE);
		mCenterTextView.setText("本地视频");
		mSaveTextView.setVisibility(View.VISIBLE);
		mSaveTextView.setText("下一步");
		mSaveTextView.setOnClickListener(this);
	}
}
