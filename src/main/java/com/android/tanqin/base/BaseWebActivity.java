package com.android.tanqin.base;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bratanix.parents.R;

/**
 * A screen that shows one web page under the shared header; the page opens inside mWebView, which
 * exists once onCreate has returned.
 */
public abstract class BaseWebActivity extends BaseActivity {

	protected WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		mWebView = (WebView) findViewById(R.id.webview);
	}

	@Override
	public void initData() {
		mWebView.setWebViewClient(new WebViewClient());
	}
}
