/*
 * Takes the file path from the intent extra output, plays it at once in a VideoView with standard
 * media controls, and on 提交 passes the same path on to ImportVideoActivity.
 */
package com.bratanix.parents;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.tanqin.base.BaseActivity;
import com.android.tanqin.utils.UIHelper;

/**
 * Plays the chosen or recorded video (extra output); 提交 goes on to hand it in.
 */
public class MediaPreviewActivity extends BaseActivity {

	private VideoView mVideoView;
	private String output;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_preview);
		output = getIntent().getStringExtra("output");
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
			// Finishing right after starting the import screen takes the preview off the back
			// stack, so backing out of the import does not return here.
			UIHelper.startImportVideoActivity(this, output);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void initViews() {
		mVideoView = (VideoView) findViewById(R.id.previewvideo);
	}

	@Override
	public void initData() {
		mVideoView.setMediaController(new MediaController(this));
		mVideoView.setVideoPath(output);
		// Playback begins as soon as the screen is created, without waiting for a tap.
		mVideoView.start();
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
		mCenterTextView.setText("预览");
		mSaveTextView.setVisibility(View.VISIBLE);
		mSaveTextView.setText("提交");
		// The header's save text serves as the 提交 button and is routed to onClick.
		mSaveTextView.setOnClickListener(this);
	}
}
