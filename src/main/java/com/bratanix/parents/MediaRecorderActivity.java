/*
 * One button toggles recording. The first tap opens the camera and starts a MediaRecorder writing
 * an MPEG-4 file. The second tap stops it, releases both and hands the file path to
 * MediaPreviewActivity. A non-null mRecorder marks that recording is in progress; release() clears
 * it and the camera on stop, on a setup error and in onDestroy.
 */
package com.bratanix.parents;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tanqin.base.BaseActivity;
import com.android.tanqin.utils.ToastUtils;
import com.android.tanqin.utils.UIHelper;

import java.io.File;

/**
 * Records a practice video with the camera into a file; stop opens MediaPreviewActivity with it.
 */
public class MediaRecorderActivity extends BaseActivity {

	private SurfaceView mSurfaceView;
	private Button mRecord;
	private Camera mCamera;
	private MediaRecorder mRecorder;
	private String output;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_recorder);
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
		case R.id.recordbutton:
			if (mRecorder == null) {
				startRecord();
			} else {
				stopRecord();
			}
			break;
		default:
			break;
		}
	}

	private void startRecord() {
		// Each recording gets a new file, named by the current milliseconds, in the app's own
		// external movies folder.
		output = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), System.currentTimeMillis() + ".mp4").getAbsolutePath();
		try {
			mCamera = Camera.open();
			// The camera must be unlocked before MediaRecorder.setCamera can take it over.
			mCamera.unlock();
			mRecorder = new MediaRecorder();
			mRecorder.setCamera(mCamera);
			// MediaRecorder needs this order: sources, then output format, then encoders and
			// output file, then prepare and start; any other order throws IllegalStateException.
			mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mRecorder.setOutputFile(output);
			mRecorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());
			mRecorder.prepare();
			mRecorder.start();
			mRecord.setText("停止");
		} catch (Exception e) {
			e.printStackTrace();
			// Sets mRecorder back to null, so the next tap retries from scratch.
			release();
			ToastUtils.showShort(this, "无法录制");
		}
	}

	private void stopRecord() {
		mRecorder.stop();
		release();
		UIHelper.startMediaPreviewActivity(this, output);
		finish();
	}

	private void release() {
		if (mRecorder != null) {
			// The recorder is released before the camera it was using.
			mRecorder.release();
			mRecorder = null;
		}
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the camera and recorder if the screen closes while still recording.
		release();
	}

	@Override
	public void initViews() {
		mSurfaceView = (SurfaceView) findViewById(R.id.recordsurface);
		mRecord = (Button) findViewById(R.id.recordbutton);
	}

	@Override
	public void initData() {
		mRecord.setOnClickListener(this);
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
		mCenterTextView.setText("录制视频");
		mSaveTextView.setVisibility(View.INVISIBLE);
	}
}
