/*
 * Shows a pull-to-refresh list of chat entries backed by the application-wide mChat list. initData
 * fills the list right away when mChat already has entries; otherwise a background task resolves
 * chat data through the application object under a loading dialog and sets the adapter when it
 * finishes. Pulling to refresh only waits two seconds before ending the refresh animation.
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
import com.android.tanqin.widget.BrataNixRefreshListView;
import com.bratanix.parents.adapter.MyChatAdapter;

public class ChatActivity extends BaseActivity implements AdapterView.OnItemClickListener, BrataNixRefreshListView.OnRefreshListener, BrataNixRefreshListView.OnCancelListener{
    private BrataNixRefreshListView mListView;
    private MyChatAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // initViews must run first, since initData attaches listeners and an adapter to mListView,
        // which stays null until findViewById assigns it.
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
        // mChat lives on the application object, so entries resolved once are reused by later
        // launches of this screen.
        if(mApplication.mChat.isEmpty()){
            putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showLoadingDialog("加载中...");
                }

                @Override
                protected Boolean doInBackground(Void... params) {
                    // Runs off the main thread; the adapter below reads mApplication.mChat, so
                    // resolveChat is expected to fill that shared list.
                    return JsonResolveUtils.resolveChat(mApplication);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    dismissLoadingDialog();
                    // Both outcomes build the same adapter over mChat, so a false result still
                    // shows whatever entries the list holds, possibly none.
                    if (!result) {
                        mAdapter = new MyChatAdapter(mApplication,ChatActivity.this,mApplication.mChat);
                        mListView.setAdapter(mAdapter);

                    } else {
                        mAdapter = new MyChatAdapter(mApplication,ChatActivity.this,mApplication.mChat);
                        mListView.setAdapter(mAdapter);

                    }
                }
            });
        }else {
            mAdapter = new MyChatAdapter(mApplication,ChatActivity.this,mApplication.mChat);
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void initHeader() {
        mImageView = (ImageView) this.findViewById(R.id.myinfoback);
        mLinearLayout =(LinearLayout)this.findViewById(R.id.search);
        mCenterTextView = (TextView) this.findViewById(R.id.titletext);
        mSaveTextView = (TextView) this.findViewById(R.id.save);
        // GONE removes the back image and search bar from the layout, while INVISIBLE keeps the
        // save view's space so the title stays in place.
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
                    // The pause only keeps the refresh indicator visible; nothing is reloaded.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // Runs on the main thread after the delay and ends the list's refreshing state.
                mListView.onRefreshComplete();
            }
        });
    }
}
