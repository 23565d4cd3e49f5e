/*
 * Displays a list of system notifications fed by a NotificationAdapter bound to the single-chat
 * conversation with the id "admin", under a header that shows only a back arrow and a centred
 * title. onCreate sets the layout, finds the list, attaches the adapter and then configures the
 * header. onResume asks the adapter to refresh, so messages that arrived while the screen was
 * hidden appear when it returns.
 */
package com.bratanix.parents;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tanqin.base.BaseActivity;
import com.easemob.chatuidemo.adapter.NotificationAdapter;

public class NotificationActivity extends BaseActivity {

    private ListView notificationlist;
    private NotificationAdapter adapter;
    public static final int CHATTYPE_SINGLE = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // initViews must run before initData, because initData calls setAdapter on the list that
        // initViews finds.
        initViews();
        initData();
        initHeader();
    }
    @Override
    public void initViews() {
        notificationlist = (ListView) findViewById(R.id.notificationlist);
    }

    @Override
    public void initData() {
        adapter = new NotificationAdapter(this, "admin", CHATTYPE_SINGLE);
        notificationlist.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The guard covers the case where the adapter does not exist yet; once onCreate has run,
        // initData has always set it.
        if (adapter != null) {
            adapter.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Only the back arrow closes the screen; any other id is left to the super call above.
        switch (v.getId()) {
            case R.id.myinfoback:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initHeader() {
        mImageView = (ImageView) findViewById(R.id.myinfoback);
        mImageView.setVisibility(View.VISIBLE);
        mImageView.setOnClickListener(this);

        mLinearLayout = (LinearLayout) findViewById(R.id.search);
        mCenterTextView = (TextView) findViewById(R.id.titletext);
        mSaveTextView = (TextView) findViewById(R.id.save);
        mLinearLayout.setVisibility(View.GONE);
        mCenterTextView.setVisibility(View.VISIBLE);
        mSaveTextView.setVisibility(View.INVISIBLE);
        mImageView.setOnClickListener(this);
        mCenterTextView.setText("系统消息");
    }

}
