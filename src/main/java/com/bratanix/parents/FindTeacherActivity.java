/*
 * Lists teachers for one subject and keeps that list in step with the user's filters, paging,
 * touch gestures and device tilt. Every load runs as an AsyncTask handed to putAsyncTask. Its
 * background step builds a FindTeacherRequestEntity from the stored latitude, longitude and token,
 * the application-wide filter entity mApplication.mFindTeacherEntity and the teachTypeKey extra,
 * then calls AppManager.getNearbyTeacher; its UI step shows the rows held in
 * mApplication.mTeacherList. The first load, swipe refresh and filter refresh ask for page 1,
 * while onLoad moves currentPage forward to fetch the next page. Touch events pass through
 * dispatchTouchEvent to a listener that slides the search bar out or back in and moves the list's
 * top margin to match, and rotation sensor callbacks shift the images of visible rows.
 */
package com.bratanix.parents;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.AppManager;
import com.android.tanqin.base.BaseActivity;
import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.base.NetReceiver;
import com.android.tanqin.entity.FindTeacherRequestEntity;
import com.android.tanqin.entity.TeacherEntity;
import com.android.tanqin.utils.DesityUtil;
import com.android.tanqin.utils.PreferenceUtils;
import com.android.tanqin.utils.ToastUtils;
import com.android.tanqin.widget.RotationSensorEventListener;
import com.android.tanqin.widget.BrataNixRefreshListView;
import com.bratanix.parents.adapter.FindTeacherAdapter;
import com.umeng.update.UmengUpdateAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看找到老师的信息
 */
@TargetApi(14)
public class FindTeacherActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, BrataNixRefreshListView.OnCancelListener,
        BrataNixRefreshListView.OnLoadListener, Handler.Callback, Animator.AnimatorListener,
        RotationSensorEventListener.RotationSensorCallback, Serializable {
    /**
     * The list view that raises onLoad for the next page and onCancel. Each load path hands its
     * setResultSize a different value: 0, -1, the full list size, or the list size modulo 10.
     */
    private BrataNixRefreshListView mListView;
    ImageView mDialImageView;
    LinearLayout mSearchlayout;
    public RelativeLayout errorItem;
    public TextView errorText;
    private FindTeacherAdapter mAdapter;
    private int mHeight;
    protected LayoutInflater mInflater;
    View view = null;
    Button button = null;
    /**
     * Number of the last page asked for. onRefresh and onFilterRefresh set it to 1, onLoad adds
     * one and takes it back if the load fails. loadTeachers always sends "1" and leaves this field
     * as it is.
     */
    private int currentPage = 1;

    /**
     * Read from the "teachTypeKey" launch extra in onCreate and copied into every request this
     * screen sends.
     */
    private String teachTypeKey;// 教学科目
    Intent mIntent;

    /**
     * 下拉刷新
     */
    private SwipeRefreshLayout mSwipeLayout;

    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }

        ;
    };
    /**
     * Read from the "name" launch extra. It is shown in dividetitle, and an empty title is shown
     * when the extra is absent.
     */
    private String name;
    TextView dividetitle;
    /**
     * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired, or
     * unregisterReceiver throws for a receiver that was never registered.
     */
    NetReceiver mReceiver = new NetReceiver();
    IntentFilter mFilter = new IntentFilter();
    /**
     * Built in onCreate but only listening between onResume and onPause, so onOrientationChanged
     * is called only while the screen is in the foreground.
     */
    private RotationSensorEventListener mRotationSensorEventListener;

    /**
     * Gives the same error row and text as handleMessage does for what 0. Nothing in this class
     * hides the row again.
     */
    public void showTheNetStatus() {// 显示网络断开时的状态
        errorItem.setVisibility(View.VISIBLE);
        errorText.setText("无法连接网络，请检查网络设置");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmengUpdateAgent.setDefault();
        UmengUpdateAgent.setSlotId("BratanixParents");
        UmengUpdateAgent.update(this);
        setContentView(R.layout.activity_findteacher);
        // The rotation listener is built here from the sensor and window services, but it does not
        // start listening until onResume.
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mRotationSensorEventListener = new RotationSensorEventListener(sensorManager, windowManager);
        mInflater = LayoutInflater.from(this);
        // initHeader must run before the title is set below, because it is the step that finds
        // dividetitle.
        initHeader();
        // The extras are read before initData starts the first load, whose background step copies
        // teachTypeKey into the request.
        mIntent = getIntent();
        teachTypeKey = mIntent.getStringExtra("teachTypeKey");
        name = mIntent.getStringExtra("name");
        // initViews finds the list and swipe layout and initEvents attaches listeners to them. The
        // order matters: if it were swapped, initEvents would call methods on null views.
        initViews();
        initEvents();
        initData();
        // The connectivity-change broadcast action, so mReceiver hears whenever the network state
        // changes.
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registers NetReceiver for connectivity changes; onDestroy unregisters it.
        registerReceiver(mReceiver, mFilter);
        if (name != null) {
            dividetitle.setText(name);
        } else {
            dividetitle.setText("");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Handles clicks from the three header views wired in initHeader. The search bar opens
     * TeacherFilterActivity with request code 50 and the extra "first"; onActivityResult then
     * picks up the result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                Intent mIntent = new Intent();
                mIntent.setClass(this, TeacherFilterActivity.class);
                mIntent.putExtra("first", "first");
                startActivityForResult(mIntent, 50);
                break;
            case R.id.myinfoback:// 返回
                finish();
                break;
            case R.id.dialphone:// 打电话
                // ACTION_DIAL only opens the dialer with the number filled in. The user still has
                // to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                startActivity(intent);
                break;
        }
    }

    /**
     * The filter entity lives on the application object and outlives this screen. Swapping in an
     * empty FindTeacherRequestEntity stops filters chosen here from reaching the next request; a
     * null entity is left as null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        if (mApplication.mFindTeacherEntity != null) {
            mApplication.mFindTeacherEntity = new FindTeacherRequestEntity();
        }
    }

    /**
     * errorText is looked up inside errorItem rather than the whole layout. initListener then
     * registers the title swipe handler that dispatchTouchEvent feeds.
     */
    @Override
    public void initViews() {
        mListView = (BrataNixRefreshListView) findViewById(R.id.teacher_overview);
        errorItem = (RelativeLayout) findViewById(R.id.rl_error_item);
        errorText = (TextView) errorItem.findViewById(R.id.tv_connect_errormsg);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        initListener();
    }

    /**
     * The activity itself serves as the item-click, cancel, load-more and swipe-refresh listener.
     * The four colours cycle in the swipe spinner.
     */
    protected void initEvents() {
        mListView.setOnItemClickListener(this);
        mListView.setOnCancelListener(this);
        mListView.setOnLoadListener(this);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    /**
     * Only the first page is loaded here. Later pages come from onLoad, and reloads come from
     * onRefresh or onFilterRefresh.
     */
    @Override
    public void initData() {
        loadTeachers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRotationSensorEventListener.startListening(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mRotationSensorEventListener.stopListening();
    }

    /**
     * First load, shown behind a loading dialog. Missing location preferences fall back to an
     * empty string, and the token is set only when one is stored. Unlike onRefresh and
     * onFilterRefresh, this request carries no sort order. The page is the literal "1", not
     * currentPage. The task returns only a Boolean, and the rows shown come from
     * mApplication.mTeacherList. An AppException becomes false, so the user sees a "load failed"
     * toast.
     */
    private void loadTeachers() {
        putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoadingDialog("加载中...");
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                boolean result;
                FindTeacherRequestEntity findTeacherRequest = new FindTeacherRequestEntity();
                findTeacherRequest.setLatitude(PreferenceUtils.getPrefString(FindTeacherActivity.this,
                        BaseApplication.LATITUDE, ""));
                findTeacherRequest.setLongitude(PreferenceUtils.getPrefString(FindTeacherActivity.this,
                        BaseApplication.LONGITUDE, ""));
                findTeacherRequest.setTeachModel(mApplication.mFindTeacherEntity.getTeachModel());
                findTeacherRequest.setTeachArea(mApplication.mFindTeacherEntity.getTeachArea());
                findTeacherRequest.setTeachLocation(mApplication.mFindTeacherEntity.getTeachLocation());
                findTeacherRequest.setPrice(mApplication.mFindTeacherEntity.getPrice());
                findTeacherRequest.setTeachTypeKey(teachTypeKey);
                findTeacherRequest.setStar(mApplication.mFindTeacherEntity.getStar());
                findTeacherRequest.setSex(mApplication.mFindTeacherEntity.getSex());
                String token = PreferenceUtils.getPrefString(mApplication, BaseApplication.SYS_TOKEN, "");
                if (token != null && !token.equals("")) {
                    findTeacherRequest.setToken(token);
                }

                findTeacherRequest.setPageNum("1");
                try {
                    result = AppManager.getNearbyTeacher("refresh", findTeacherRequest, mApplication,
                            FindTeacherActivity.this);// 本地获取信息
                } catch (AppException e) {
                    e.printStackTrace();
                    result = false;
                }
                return result;
            }

            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                dismissLoadingDialog();
                if (!result) {
                    ToastUtils.showShort(mApplication, "加载失败。");
                    mListView.setResultSize(0);
                } else {
                    // On success the branch is picked by row count. With rows present the adapter
                    // is set, and setResultSize(-1) is called only below 10 rows: 7 rows gives -1,
                    // while 10 or more leaves the result size untouched. With no rows the adapter
                    // is still set and -1 is passed.
                    if (mApplication.mTeacherList != null && !mApplication.mTeacherList.isEmpty()) {
                        mAdapter = new FindTeacherAdapter(mApplication, FindTeacherActivity.this,
                                mApplication.mTeacherList);
                        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) mSwipeLayout
                                .getLayoutParams();
                        // The list gets left and right margins of 7 dp and none at the top or
                        // bottom. DesityUtil.dip2px converts dp to pixels for this device.
                        mLayoutParams.setMargins(DesityUtil.dip2px(mApplication, 7), 0, DesityUtil.dip2px(mApplication,
                                7), 0);
                        mListView.setLayoutParams(mLayoutParams);
                        mListView.setAdapter(mAdapter);
                        if (mApplication.mTeacherList.size() < 10) {
                            mListView.setResultSize(-1);
                        }
                    } else {
                        mAdapter = new FindTeacherAdapter(mApplication, FindTeacherActivity.this,
                                mApplication.mTeacherList);
                        mListView.setAdapter(mAdapter);
                        mListView.setResultSize(-1);
                    }
                }
            }
        });

    }

    @Override
    public void initHeader() {
        // mImageView and mCenterTextView are fields of BaseActivity. The centre title is hidden,
        // and dividetitle shows the launch name in its place.
        mImageView = (ImageView) findViewById(R.id.myinfoback);
        mSearchlayout = (LinearLayout) findViewById(R.id.search);
        mCenterTextView = (TextView) findViewById(R.id.titletext);
        mDialImageView = (ImageView) findViewById(R.id.dialphone);
        dividetitle = (TextView) findViewById(R.id.dividetitle);
        mImageView.setVisibility(View.VISIBLE);
        mSearchlayout.setOnClickListener(this);
        mCenterTextView.setVisibility(View.GONE);
        mDialImageView.setOnClickListener(this);
        mImageView.setOnClickListener(this);
    }

    /**
     * Runs the base class clearAsyncTask and then tells the list its refresh is done, so the
     * list's refresh state does not stay on.
     */
    @Override
    public void onCancel() {
        clearAsyncTask();
        mListView.onRefreshComplete();
    }

    /**
     * Swipe-down reload. It builds the same request as loadTeachers but adds the sort order, and
     * it resets currentPage to 1 so later onLoad calls start again from page 2. No loading dialog
     * is shown; the swipe spinner is stopped in onPostExecute whether the load succeeds or fails.
     */
    @Override
    public void onRefresh() {
        putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                boolean result;
                FindTeacherRequestEntity findTeacherRequest = new FindTeacherRequestEntity();
                findTeacherRequest.setLatitude(PreferenceUtils.getPrefString(FindTeacherActivity.this,
                        BaseApplication.LATITUDE, ""));
                findTeacherRequest.setLongitude(PreferenceUtils.getPrefString(FindTeacherActivity.this,
                        BaseApplication.LONGITUDE, ""));
                String token = PreferenceUtils.getPrefString(mApplication, BaseApplication.SYS_TOKEN, "");
                if (token != null && !token.equals("")) {
                    findTeacherRequest.setToken(token);
                }
                findTeacherRequest.setTeachModel(mApplication.mFindTeacherEntity.getTeachModel());
                findTeacherRequest.setTeachArea(mApplication.mFindTeacherEntity.getTeachArea());
                findTeacherRequest.setTeachLocation(mApplication.mFindTeacherEntity.getTeachLocation());
                findTeacherRequest.setPrice(mApplication.mFindTeacherEntity.getPrice());
                findTeacherRequest.setTeachTypeKey(teachTypeKey);
                findTeacherRequest.setStar(mApplication.mFindTeacherEntity.getStar());
                findTeacherRequest.setSex(mApplication.mFindTeacherEntity.getSex());
                findTeacherRequest.setSortorder(mApplication.mFindTeacherEntity.getSortorder());
                // The reset happens on the background thread, before the request is sent, even
                // when the request later fails.
                currentPage = 1;
                findTeacherRequest.setPageNum(currentPage + "");
                try {

                    result = AppManager.getNearbyTeacher("refresh", findTeacherRequest, mApplication,
                            FindTeacherActivity.this);// 本地获取信息
                } catch (AppException e) {
                    e.printStackTrace();
                    result = false;
                }

                return result;
            }

            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (!result) {
                    ToastUtils.showShort(mApplication, "加载失败。");
                    mListView.setResultSize(0);
                } else {
                    // A fresh adapter over mApplication.mTeacherList replaces the old one, so rows
                    // from earlier pages are not kept. The result size is 0 whether the load fails
                    // or succeeds.
                    mAdapter = new FindTeacherAdapter(mApplication, FindTeacherActivity.this,
                            mApplication.mTeacherList);
                   mListView.setAdapter(mAdapter);
                    mListView.setResultSize(0);
                }
                mSwipeLayout.setRefreshing(false);
                // The list's current params are cast to MarginLayoutParams to reapply the 7 dp
                // side margins while keeping its other layout settings.
                ViewGroup.LayoutParams mLayoutParams = mListView.getLayoutParams();
                ((ViewGroup.MarginLayoutParams) mLayoutParams)
                        .setMargins(DesityUtil.dip2px(mApplication, 7), 0, DesityUtil.dip2px(mApplication, 7), 0);
                mListView.setLayoutParams(mLayoutParams);
            }
        });

    }

    /**
     * The list positions are one ahead of mTeacherList, so position 1 is index 0. The position
     * just past the last teacher is ignored: with 5 teachers, position 6 does nothing and position
     * 3 opens index 2. Every extra passed on is a string, with "0" standing in for a missing
     * value.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if ((mApplication.mTeacherList.size() + 1) != position) {
            TeacherEntity teacher = mApplication.mTeacherList.get(position - 1);
            Intent intent = new Intent(FindTeacherActivity.this, TeacherDetailAcitvity.class);
            String teacherId = teacher.getTeacherId();
            String favorite = teacher.getFavorite();
            // A missing score, class count, distance or student count stays null and is sent as
            // "0" below.
            String score = teacher.getScore() != null ? teacher.getScore().toString() : null;
            String classcount = teacher.getClassCount();
            String distance = teacher.getDistance() != null ? teacher.getDistance().toString() : null;
            String studentCount = teacher.getStudentCount();
            String minPrice = teacher.getMinPrice();
            String maxPrice = teacher.getMaxPrice();
            if (teacherId != null) {
                intent.putExtra("teacherId", teacherId);
            } else {
                intent.putExtra("teacherId", "0");
            }
            if (favorite != null) {
                intent.putExtra("favorite", favorite);
            } else {
                intent.putExtra("favorite", "0");
            }
            if (score != null) {
                intent.putExtra("score", score);
            } else {
                intent.putExtra("score", "0");
            }
            if (classcount != null) {
                intent.putExtra("classcount", classcount);
            } else {
                intent.putExtra("classcount", "0");
            }
            if (distance != null) {
                intent.putExtra("distance", distance);
            } else {
                intent.putExtra("distance", "0");
            }

            // The two prices are sent only as a pair. If either is null, neither is sent, and
            // "pricerange" is set to "0" instead.
            if (minPrice != null && maxPrice != null) {
                intent.putExtra("minPrice", minPrice);
                intent.putExtra("maxPrice", maxPrice);
            } else {
                intent.putExtra("pricerange", "0");
            }

            // Seniority and student count are turned into strings by concatenation, while score
            // and distance use toString above.
            if (teacher.getSeniority() != null) {
                intent.putExtra("seniority", teacher.getSeniority() + "");
            } else {
                intent.putExtra("seniority", "0");
            }

            if (teacher.getStudentCount() != null) {
                intent.putExtra("studentCount", teacher.getStudentCount() + "");
            } else {
                intent.putExtra("studentCount", "0");
            }

            mListView.setResultSize(0);
            startActivity(intent);
            // Replaces the default screen transition with a slide up for the detail screen.
            overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
        }
    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };

    /**
     * Lets outside code start a pull refresh through the list, the same as a user gesture would.
     */
    public void onManualRefresh() {
        mListView.onManualRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        // 50 matches the request code used for TeacherFilterActivity in onClick. A result without
        // a "status" extra must not arrive here, since equals is called on it directly.
        if (requestCode == 50 && resultCode == RESULT_OK) {
            String status = mIntent.getStringExtra("status");
            // Only the value "filt" triggers a reload. Any other status leaves the list as it is.
            if (status.equals("filt")) {
                onFilterRefresh();
            }
        }
    }

    /**
     * Runs after the filter screen returns. The request is the same as onRefresh, sort order
     * included, and page 1. Progress is shown with the base class mLoadingDialog rather than the
     * swipe spinner, and the dialog is dismissed whether the load succeeds or fails.
     */
    public void onFilterRefresh() {
        putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mLoadingDialog.show();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                boolean result;
                FindTeacherRequestEntity findTeacherRequest = new FindTeacherRequestEntity();
                findTeacherRequest.setLatitude(PreferenceUtils.getPrefString(FindTeacherActivity.this,
                        BaseApplication.LATITUDE, ""));
                findTeacherRequest.setLongitude(PreferenceUtils.getPrefString(FindTeacherActivity.this,
                        BaseApplication.LONGITUDE, ""));
                String token = PreferenceUtils.getPrefString(mApplication, BaseApplication.SYS_TOKEN, "");
                if (token != null && !token.equals("")) {
                    findTeacherRequest.setToken(token);
                }
                findTeacherRequest.setTeachModel(mApplication.mFindTeacherEntity.getTeachModel());
                findTeacherRequest.setTeachArea(mApplication.mFindTeacherEntity.getTeachArea());
                findTeacherRequest.setTeachLocation(mApplication.mFindTeacherEntity.getTeachLocation());
                findTeacherRequest.setPrice(mApplication.mFindTeacherEntity.getPrice());
                findTeacherRequest.setTeachTypeKey(teachTypeKey);
                findTeacherRequest.setStar(mApplication.mFindTeacherEntity.getStar());
                findTeacherRequest.setSex(mApplication.mFindTeacherEntity.getSex());
                findTeacherRequest.setSortorder(mApplication.mFindTeacherEntity.getSortorder());
                currentPage = 1;
                findTeacherRequest.setPageNum(currentPage + "");
                try {
                    result = AppManager.getNearbyTeacher("refresh", findTeacherRequest, mApplication,
                            FindTeacherActivity.this);// 本地获取信息
                } catch (AppException e) {
                    e.printStackTrace();
                    result = false;
                }

                return result;
            }

            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (!result) {
                    ToastUtils.showShort(mApplication, "加载失败。");
                    mListView.setResultSize(0);
                } else {
                    mAdapter = new FindTeacherAdapter(mApplication, FindTeacherActivity.this,
                            mApplication.mTeacherList);
                    mListView.setAdapter(mAdapter);
                    mListView.setResultSize(0);
                }
                mLoadingDialog.dismiss();
                ViewGroup.LayoutParams mLayoutParams = mListView.getLayoutParams();
                ((ViewGroup.MarginLayoutParams) mLayoutParams)
                        .setMargins(DesityUtil.dip2px(mApplication, 7), 0, DesityUtil.dip2px(mApplication, 7), 0);
                mListView.setLayoutParams(mLayoutParams);
            }
        });
    }

    /**
     * Fetches the next page when the list asks for more. The "" tag passed to getNearbyTeacher, in
     * place of "refresh", marks the call as an append. onPostExecute only notifies the existing
     * adapter, so new rows appear through mApplication.mTeacherList growing, and an earlier load
     * must already have created mAdapter.
     */
    @Override
    public void onLoad() {
        putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Boolean doInBackground(Void... params) {
                boolean result;

                FindTeacherRequestEntity findTeacherRequest = new FindTeacherRequestEntity();
                findTeacherRequest.setLatitude(PreferenceUtils.getPrefString(FindTeacherActivity.this,
                        BaseApplication.LATITUDE, ""));
                findTeacherRequest.setLongitude(PreferenceUtils.getPrefString(FindTeacherActivity.this,
                        BaseApplication.LONGITUDE, ""));
                findTeacherRequest.setTeachModel(mApplication.mFindTeacherEntity.getTeachModel());
                findTeacherRequest.setTeachArea(mApplication.mFindTeacherEntity.getTeachArea());
                findTeacherRequest.setTeachLocation(mApplication.mFindTeacherEntity.getTeachLocation());
                findTeacherRequest.setPrice(mApplication.mFindTeacherEntity.getPrice());
                findTeacherRequest.setTeachTypeKey(teachTypeKey);
                findTeacherRequest.setStar(mApplication.mFindTeacherEntity.getStar());
                findTeacherRequest.setSex(mApplication.mFindTeacherEntity.getSex());
                findTeacherRequest.setSortorder(mApplication.mFindTeacherEntity.getSortorder());
                String token = PreferenceUtils.getPrefString(mApplication, BaseApplication.SYS_TOKEN, "");
                if (token != null && !token.equals("")) {
                    findTeacherRequest.setToken(token);
                }
                // The page moves forward before the request is built, so the first load after a
                // refresh (page 1) asks for page 2. Only the refresh paths set it back to 1, and a
                // failed load steps it back so the same page is asked for again.
                currentPage++;
                findTeacherRequest.setPageNum(currentPage + "");
                try {
                    result = AppManager.getNearbyTeacher("", findTeacherRequest, mApplication, FindTeacherActivity.this);// 本地获取信息
                } catch (AppException e) {
                    e.printStackTrace();
                    result = false;
                }
                if (!result) {
                    currentPage--;
                }
                return result;
            }

            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // Ends the list's loading state first, before any other step, so it is cleared
                // whether the load succeeded or failed.
                mListView.onLoadComplete();
                if (!result) {
                    ToastUtils.showShort(mApplication, "加载失败。");
                    mListView.setResultSize(mApplication.mTeacherList.size());
                } else {
                    // The remainder modulo 10 tells a full last page from a short one. With 20
                    // rows it is 0, and with 23 rows it is 3. After a failure the whole list size
                    // is passed instead.
                    mListView.setResultSize(mApplication.mTeacherList.size() % 10);
                    mAdapter.notifyDataSetChanged();
                }
                ViewGroup.LayoutParams mLayoutParams = mListView.getLayoutParams();
                ((ViewGroup.MarginLayoutParams) mLayoutParams)
                        .setMargins(DesityUtil.dip2px(mApplication, 7), 0, DesityUtil.dip2px(mApplication, 7), 0);
                mListView.setLayoutParams(mLayoutParams);
            }

        });
    }

    /**
     * For what 0 it shows the network error row; every other value is ignored. Returning false
     * means the message is not marked as handled by this callback.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                errorItem.setVisibility(View.VISIBLE);
                errorText.setText("无法连接网络，请检查网络设置");
                break;
        }
        return false;
    }

    /* 滑动事件(控制标题栏的隐藏和显示) */

    public interface MyOnTouchListener {
        public boolean dispatchTouchEvent(MotionEvent ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every registered hook runs, in the order it was registered, before normal view dispatch.
        // Each one still gets the event even if another returned true.
        for (MyOnTouchListener myOnTouchListener : onTouchListeners) {
            myOnTouchListener.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * ArrayList allows duplicates, so registering the same hook twice makes it run twice per
     * event. Unregistering removes only one occurrence.
     */
    public void registerMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.add(myOnTouchListener);
    }

    public void unregisterMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.remove(myOnTouchListener);
    }

    private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>(10);
    private MyOnTouchListener myOnTouchListener;
    /**
     * Starts at 50 and is overwritten with the search bar's height whenever a show animation ends.
     */
    private int searchHeight = 50;
    /**
     * mIsTitleHide tracks whether the search bar is slid away. mIsAnim is true while a slide runs,
     * and handleTitleSwipe ignores every event, including ACTION_DOWN, until onAnimationEnd clears
     * it.
     */
    private boolean mIsTitleHide = false;
    private boolean mIsAnim = false;
    /**
     * Position from the previous DOWN or MOVE event. Offsets are therefore measured between two
     * events in a row, not from where the gesture began.
     */
    private float lastX = 0;
    private float lastY = 0;
    /**
     * Direction chosen on the last MOVE that was handled. onAnimationEnd reads isDown to tell a
     * show from a hide.
     */
    private boolean isDown = false;
    private boolean isUp = false;

    private void initListener() {
        myOnTouchListener = new MyOnTouchListener() {

            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                return handleTitleSwipe(ev);
            }
        };
        registerMyOnTouchListener(myOnTouchListener);
    }

    /**
     * A move counts only when, between two events, the finger moves under 8 px sideways and over 8
     * px up or down. For example, y going from 300 to 288 with x moving 3 px gives offsetY 12 and
     * an upward move, which hides a bar that is showing. An upward move hides the bar and a
     * downward move shows it; a move in the direction the bar is already in does nothing. The
     * method always returns false.
     */
    private boolean handleTitleSwipe(MotionEvent event) {
        if (!mIsAnim) {
            int action = event.getAction();
            float x = event.getX();
            float y = event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastY = y;
                    lastX = x;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float offsetY = Math.abs(y - lastY);
                    float offsetX = Math.abs(x - lastX);
                    // True when the finger moved down the screen, since y grows downward.
                    boolean move = y > lastY;
                    lastY = y;
                    lastX = x;
                    isUp = offsetX < 8 && offsetY > 8 && !mIsTitleHide && !move;
                    isDown = offsetX < 8 && offsetY > 8 && mIsTitleHide && move;
                    ObjectAnimator animator;
                    if (isUp) {
                        // Hiding slides the bar up by its own height. The list's top margin is set
                        // to 0 at once, so the list fills the space the bar is leaving.
                        animator = ObjectAnimator.ofFloat(mSearchlayout, "translationY", 0, -mSearchlayout.getHeight());
                        animator.setInterpolator(new AccelerateDecelerateInterpolator());
                        animator.setDuration(200);
                        animator.start();
                        // The listener is attached after start(), but onAnimationEnd still fires
                        // when the 200 ms run ends and clears mIsAnim.
                        animator.addListener(this);
                        setMarginTop(0);
                    } else if (isDown) {
                        animator = ObjectAnimator.ofFloat(mSearchlayout, "translationY", -mSearchlayout.getHeight(), 0);
                        animator.setDuration(200);
                        animator.setInterpolator(new AccelerateDecelerateInterpolator());
                        animator.start();
                        animator.addListener(this);
                        // Showing moves the list down by the bar's height at once, and
                        // onAnimationEnd sets the same margin again.
                        setMarginTop(mSearchlayout.getHeight());
                    } else {
                        break;
                    }
                    // The state flips as soon as the slide starts, not when it ends. Setting
                    // mIsAnim right after blocks any second slide from starting mid-run.
                    mIsTitleHide = !mIsTitleHide;
                    mIsAnim = true;
                    break;

            }
        }
        return false;
    }

    @Override
    public void onAnimationCancel(Animator arg0) {

    }

    @Override
    public void onAnimationEnd(Animator arg0) {
        if (isDown) {
            setMarginTop(mSearchlayout.getHeight());
            searchHeight = mSearchlayout.getHeight();
        }
        mIsAnim = false;
    }

    @Override
    public void onAnimationRepeat(Animator arg0) {

    }

    @Override
    public void onAnimationStart(Animator arg0) {

    }

    /**
     * top is the top margin in pixels. The new params match the parent in both directions, carry
     * 7 dp side margins, and hold no RelativeLayout rules from the layout file.
     */
    public void setMarginTop(int top) {
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        //android语法中px=dp*(dpi/160),dpi即像素密度
        layoutParam.setMargins(DesityUtil.dip2px(mApplication, 7), top, DesityUtil.dip2px(mApplication, 7), 0);
        // The new params drop any layout rules, so only the margins place the list within its
        // RelativeLayout.
        mListView.setLayoutParams(layoutParam);
        mListView.invalidate();

    }

    /**
     * The images are indexed by the same positions the list reports as visible. Positions at or
     * past the adapter's image list size are skipped.
     */
    @Override
    public void onOrientationChanged(final float azimuth, final float pitch, final float roll) {
        if (mListView != null) {
            int firstvp = mListView.getFirstVisiblePosition();
            int lasttvp = mListView.getLastVisiblePosition();
            if (mAdapter != null) {
                List<ImageView> mViews = mAdapter.getImageViews();
                if (mViews != null && !mViews.isEmpty()) {
                    for (int i = firstvp; i <= lasttvp && i >= firstvp; i++) {
                        if (mViews.size() > i) {
                            ImageView mImageView = mViews.get(i);
                            onOrientationChangedView(azimuth, pitch, roll, mImageView);
                        }
                    }
                }
            }
        }
    }

    /**
     * The offset is pitch - 1.3, clamped to the range -0.3 to 0.2, then scaled by 0.2 of the image
     * height. For a 200 px image, pitch 1.4 gives 0.1 and a 4 px shift. Pitch 1.0 clamps to -0.3,
     * giving -12 px, and pitch 2.0 clamps to 0.2, giving 8 px. The shift therefore stays between
     * 6% of the height upward and 4% downward.
     */
    public void onOrientationChangedView(float azimuth, float pitch, float roll, final ImageView mImageView) {
        if (mImageView != null) {
            float angle = pitch - 1.3f;
            if (!(angle > -0.3) || !(angle < 0.2)) {
                if (angle < -0.3) {
                    angle = -0.3f;
                } else if (angle > 0.2) {
                    angle = 0.2f;
                }
            }
            mImageView.setTranslationY(mImageView.getHeight() * angle * 0.2f);
        }
    }

}
