/*
 * Plays, full screen with playback controls, the path or address passed in the launching intent's
 * videoUrl extra, and starts as soon as the activity is created.
 */
package com.android.tanqin.video;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bratanix.parents.R;

/**
 * Plays the video at the address given as extra videoUrl.
 */
public class VideoPlayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_play);
		VideoView videoView = (VideoView) findViewById(R.id.videoview);
		// The controller gives the user pause, seek and resume over the video view.
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoPath(getIntent().getStringExtra("videoUrl"));
		videoView.start();
	}
}
