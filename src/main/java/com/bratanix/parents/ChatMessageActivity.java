/*
 * Shows the chat screen's pull-to-refresh list over the application-wide mChat list, reporting
 * failed loads with a toast. When mChat is empty, a background task resolves chat data through the
 * application object while a loading dialog is shown, then binds an adapter; when it is not empty
 * the adapter is bound at once. The header is reduced to a title, and a refresh pull just waits
 * two seconds before stopping its animation.
 */
package com.bratanix.parents;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tanqin.base.BaseActivity;
import com.android.tanqin.utils.JsonResolveUtils;
import com.android.tanqin.utils.ToastUtils;
import com.android.tanqin.widget.BrataNixRefreshListView;
import com.bratanix.parents.adapter.MyChatAdapter;

public class ChatMessageActivity extends BaseActivity implements AdapterView.OnItemClickListener, BrataNixRefreshListView.OnRefreshListener, BrataNixRefreshListView.OnCancelListener{
    private BrataNixRefreshListView mListView;
    private MyChatAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatmessage);
        // initViews runs before initData, which needs mListView assigned to attach listeners and
        // the adapter; initHeader only touches the header views, so it can come last.
        initViews();
        initData();
        initHeader();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initViews() {
        mListView = (BrataNixRefreshListView)this.findViewById(R.id.mylistviewchat);

    }
    @Override
    public void initData() {
        mListView.setOnItemClickListener(this);
        getChatList();
        // 设置取消时间回调
        mListView.setOnCancelListener(this);
        mListView.setOnRefreshListener(this);

        mListView.setOnItemClickListener(this);
    }

    private void getChatList(){
        // An empty shared list is the only trigger for loading, so a list that was filled once is
        // never resolved again from this screen.
        if(mApplication.mChat.isEmpty()){
            putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showLoadingDialog("加载中...");
                }

                @Override
                protected Boolean doInBackground(Void... params) {
                    // Background work; resolveChat gets the application object, whose mChat the
                    // adapter reads afterwards.
                    return JsonResolveUtils.resolveChat(mApplication);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    dismissLoadingDialog();
                    // On failure a short toast is shown, but the adapter is still built over
                    // mChat, so the screen lists any entries already present instead of staying
                    // without an adapter.
                    if (!result) {
                        ToastUtils.showShort(mApplication,"加载失败。");
                         mAdapter = new MyChatAdapter(mApplication,ChatMessageActivity.this,mApplication.mChat);
                         mListView.setAdapter(mAdapter);

                    } else {
                        mAdapter = new MyChatAdapter(mApplication,ChatMessageActivity.this,mApplication.mChat);
                        mListView.setAdapter(mAdapter);

                    }
                }
            });
        }else {
            // Data already loaded: bind synchronously without a dialog.
            mAdapter = new MyChatAdapter(mApplication,ChatMessageActivity.this,mApplication.mChat);
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void initHeader() {
        mImageView = (ImageView) this.findViewById(R.id.myinfoback);
        mLinearLayout =(LinearLayout)this.findViewById(R.id.search);
        mCenterTextView = (TextView) this.findViewById(R.id.titletext);
        mSaveTextView = (TextView) this.findViewById(R.id.save);
        // Back image and search bar are removed from the layout; the save view turns invisible but
        // keeps its space.
        mImageView.setVisibility(View.GONE);
        mLinearLayout.setVisibility(View.GONE);
        mCenterTextView.setVisibility(View.VISIBLE);
        mCenterTextView.setText(R.string.chat);
        mSaveTextView.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    @Override
    public void onCancel() {
    }

    @Override
    public void onRefresh() {
        putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // Only delays, so the refresh indicator stays visible for two seconds; the
                    // result is unused.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // Called on the main thread once the delay ends, returning the list from its
                // refreshing state.
                mListView.onRefreshComplete();
            }
        });
    }
}
