/*
 * Shows a rules page in the web view inherited from BaseWebActivity. The URL is built from the
 * URLs scheme, host and separator constants plus a fixed page path, and is loaded with the
 * narrow-column layout. The header shows only a back button, which finishes the activity.
 */
package com.bratanix.parents;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tanqin.base.BaseWebActivity;
import com.android.tanqin.entity.URLs;

public class ClientPointActivity extends BaseWebActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = URLs.HTTP + URLs.HOST + URLs.URL_SPLITTER + "point/pointRule-student.html";
		mWebView.loadUrl(url);
		mWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		initHeader();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myinfoback:
			finish();
			break;

		}
	}

	@Override
	public void initHeader() {
		mImageView = (ImageView) findViewById(R.id.myinfoback);
		mImageView.setOnClickListener(this);
		mImageView.setVisibility(View.VISIBLE);
		mLinearLayout = (LinearLayout) findViewById(R.id.search);
		mCenterTextView = (TextView) findViewById(R.id.titletext);
		mSaveTextView = (TextView) findViewById(R.id.save);
		mLinearLayout.setVisibility(View.GONE);
		// The title text is set below, but its view is made invisible, so the header shows only
		// the back arrow.
		mCenterTextView.setVisibility(View.INVISIBLE);
		mSaveTextView.setVisibility(View.INVISIBLE);
		mCenterTextView.setText("小音咖用户服务协议");
	}
}
