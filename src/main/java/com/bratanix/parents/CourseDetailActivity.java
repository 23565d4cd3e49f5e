/*
 * Shows the status list of one lesson order and offers refund and review actions. onCreate copies
 * the order id, phone, teacher id, list position and list key from the intent into static fields.
 * initData then picks the matching course from one of four cached lists in mApplication, loads the
 * order status under a loading dialog, and wires the refund popup and the review button. onResume
 * reloads the same status without a dialog, and pull-to-refresh takes the same path. Both rebuild
 * the adapter from mApplication.mOrderDetail.
 */
package com.bratanix.parents;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.BaseActivity;
import com.android.tanqin.entity.CourseEntity;
import com.android.tanqin.utils.ToastUtils;
import com.android.tanqin.utils.UIHelper;
import com.android.tanqin.widget.ApplyRefundPopupWindow;
import com.android.tanqin.widget.BrataNixRefreshListView;
import com.bratanix.parents.adapter.CourseStatusAdapter;

public class CourseDetailActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, BrataNixRefreshListView.OnRefreshListener,
        BrataNixRefreshListView.OnCancelListener {

    Button contact;
    Button applyRefund;
    Button contactTeacher;
    Button evaluateCourse;
    ApplyRefundPopupWindow menuWindow;
    private BrataNixRefreshListView mListView;
    private CourseStatusAdapter mAdapter;
    RelativeLayout coursedetailfooter;
    Button backcash;
    /**
     * These fields are static, so they hold the values set by the most recently created instance,
     * and every reader sees those.
     */
    public static String key;

    public static int mPosition;
    public static String orderId;
    public static String phone;
    public static String teacherId;

    View view = null;
    Button button = null;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_course_detail);
        initViews();
        initHeader();
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        phone = intent.getStringExtra("phone");
        teacherId = intent.getStringExtra("teacherId");
        // The "mPosition" extra arrives as a string; a missing or non-numeric value makes parseInt
        // throw here.
        mPosition = Integer.parseInt(intent.getStringExtra("mPosition"));
        key = intent.getStringExtra("key");
        // initData runs here and onResume follows, so on first open the order status loads twice:
        // once in getCourseDetail and once in onRefresh.
        initData();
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
    protected void onResume() {
        super.onResume();
        onRefresh();
    }

    @Override
    public void initViews() {
        mListView = (BrataNixRefreshListView) findViewById(R.id.mycourselist1);
        evaluateCourse = (Button) findViewById(R.id.evaluate);
        coursedetailfooter = (RelativeLayout) findViewById(R.id.coursedetailfooter1);
        backcash = (Button) findViewById(R.id.backcash);
        backcash.setText("申请退款");
        // These labels are set before initData, which later replaces the contact label and its
        // click handler.
        contact = (Button) findViewById(R.id.contact);
        contact.setText("联系老师");
        contact.setTextColor(getResources().getColor(R.color.red));
    }

    private void getCourseDetail() {
        putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoadingDialog("加载中...");
            }

            @Override
            protected Boolean doInBackground(Void... arg0) {
                boolean result = false;
                try {
                    result = appManager.getMyCourseStatus(orderId,
                            mApplication, CourseDetailActivity.this);
                } catch (AppException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                dismissLoadingDialog();
                if (!result) {
                    ToastUtils.showShort(mApplication, "加载失败。");
                    // On failure the adapter is still rebuilt from mOrderDetail, which holds
                    // whatever an earlier load left there. setResultSize gets 0 here and 5 on
                    // success.
                    mAdapter = new CourseStatusAdapter(mApplication,
                            CourseDetailActivity.this,
                            mApplication.mOrderDetail);
                    mListView.setAdapter(mAdapter);
                    mListView.setResultSize(0);
                } else {
                    mAdapter = new CourseStatusAdapter(mApplication,
                            CourseDetailActivity.this,
                            mApplication.mOrderDetail);
                    mListView.setAdapter(mAdapter);
                    mListView.setResultSize(5);
                }
            }
        });
    }

    @Override
    public void initData() {
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        CourseEntity mCourseEntity = null;
        // key must be "all", "waitpay", "going" or "finished", and mPosition must be a valid index
        // into the chosen list. Any other key leaves mCourseEntity null, and the getClassCount
        // call below then throws NullPointerException.
        if (key.equals("all")) {
            mCourseEntity = mApplication.mCourseList.get(mPosition);
        } else if (key.equals("waitpay")) {
            mCourseEntity = mApplication.mCourseWaitPayList.get(mPosition);
        } else if (key.equals("going")) {
            mCourseEntity = mApplication.mCourseGoingList.get(mPosition);
        }else if (key.equals("finished")) {
            mCourseEntity = mApplication.mCourseFinishedList.get(mPosition);
        }
        initTheHeadInfo(mCourseEntity);
        getCourseDetail();
        contact.setOnClickListener(this);
        // A final copy, so the anonymous click listener can capture the selected course.
        final CourseEntity mCourseEntitynew = mCourseEntity;
        backcash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every tap, holding the course, the order id and the
                // refund button.
                menuWindow = new ApplyRefundPopupWindow(
                        CourseDetailActivity.this, mCourseEntitynew, orderId,
                        mApplication, backcash);
                menuWindow.showAtLocation(mListView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // The refund button is hidden when the class count equals the total class count; the two
        // are compared as strings.
        if (mCourseEntity.getClassCount().equals(mCourseEntity.getSumClassCount())) {
            backcash.setVisibility(View.INVISIBLE);
        }
        contact.setText("查看评价");
        contact.setTextColor(getResources().getColor(R.color.gold));
        contact.setBackgroundResource(R.drawable.huangsekuang);
        // This local copy shadows the static teacherId and comes from the course entity, not from
        // the intent.
        final String teacherId = mCourseEntity.getTeacherId();
        // This replaces the earlier listener set to this, so taps open the evaluation screen and
        // no longer reach onClick.
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startCourseEvaluationActivity(teacherId, orderId, v.getContext());
            }
        });
    }

    public void initTheHeadInfo(CourseEntity mCourseEntity) {
        // Sets an adapter over mApplication.mOrderDetail at once, before the status load in
        // getCourseDetail finishes.
        mAdapter = new CourseStatusAdapter(mApplication,
                CourseDetailActivity.this,mApplication.mOrderDetail);
        mListView.setAdapter(mAdapter);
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
        mCenterTextView.setText("订单详情");
        mSaveTextView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onRefresh() {
        putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... arg0) {
                boolean result = false;
                try {
                    result = appManager.getMyCourseStatus(orderId,
                            mApplication, CourseDetailActivity.this);
                } catch (AppException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // Unlike getCourseDetail, a failed refresh keeps the current adapter.
                // onRefreshComplete runs in both cases to end the pull state.
                if (!result) {
                    ToastUtils.showShort(mApplication, "加载失败。");
                } else {
                    mAdapter = new CourseStatusAdapter(mApplication,
                            CourseDetailActivity.this,
                            mApplication.mOrderDetail);
                    mListView.setAdapter(mAdapter);
                }
                mListView.onRefreshComplete();
            }
        });
    }
}
