/*
 * On creation the web view loads the agreement page over plain HTTP and narrows its layout so the
 * text wraps to the screen width. It then sets up a header with a back arrow and a title; the back
 * arrow is the only click this screen acts on.
 */
package com.bratanix.parents;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tanqin.base.BaseWebActivity;

/**
 * Shows the user service agreement from the CDN (system property cdn.host) in the web view supplied
 * by BaseWebActivity.
 */
public class ProtocolActivity extends BaseWebActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the cdn.host property is not set, the second argument of getProperty is used as the
        // host.
        String path = "http://" + System.getProperty("cdn.host", "cdn.example") + "/userprotocol.html";
        mWebView.loadUrl(path);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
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
            default:
                break;
        }
    }

    /**
     * The search box and the save text are hidden, so only the back arrow and the title remain;
     * the save text keeps its space as INVISIBLE, while GONE removes the search box from the
     * layout.
     */
    @Override
    public void initHeader() {
        mImageView = (ImageView) findViewById(R.id.myinfoback);
        mImageView.setOnClickListener(this);
        mImageView.setVisibility(View.VISIBLE);

        mLinearLayout = (LinearLayout) findViewById(R.id.search);
        mCenterTextView = (TextView) findViewById(R.id.titletext);
        mSaveTextView = (TextView) findViewById(R.id.save);
        mLinearLayout.setVisibility(View.GONE);
        mCenterTextView.setVisibility(View.VISIBLE);
        mSaveTextView.setVisibility(View.INVISIBLE);

        mCenterTextView.setText("小音咖用户服务协议");
    }

}
