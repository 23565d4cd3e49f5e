/*
 * Shows one teacher's detail page. onCreate shows a loading dialog, finds the views and reads the
 * teacher id, then initData starts three background requests: teacher detail, course list and
 * comment list. When a request succeeds, its onPostExecute hands off to init, initCoursePrice or
 * initComment, and each of these reads the shared results kept on mApplication. A ViewPager of
 * head images has eight indicator dots and a chain of looping animations. The inner adapters draw
 * the profile, teaching-case and course-price rows. onClick handles back, share, dial, chat and
 * view-all-comments.
 */
package com.bratanix.parents;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.AppManager;
import com.android.tanqin.base.BaseActivity;
import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.entity.CommentEntity;
import com.android.tanqin.entity.CourseListEntity;
import com.android.tanqin.entity.Entity;
import com.android.tanqin.entity.HeadResource;
import com.android.tanqin.entity.MetaDataEntity;
import com.android.tanqin.entity.TeacherDetailEntity;
import com.android.tanqin.utils.JsonResolveUtils;
import com.android.tanqin.utils.PreferenceUtils;
import com.android.tanqin.utils.ToastUtils;
import com.android.tanqin.utils.UIHelper;
import com.android.tanqin.widget.ColoredRatingBar;
import com.android.tanqin.widget.CustomLinearLayout;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.bratanix.parents.adapter.MyBaseAdapter;
import com.bratanix.parents.adapter.MyHeadPagerAdapter;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 老师详情
 */

public class TeacherDetailAcitvity extends BaseActivity {

    /**
     * Filled from the detail's address in init, or set to an empty string when the address is
     * null.
     */
    private TextView addr;
    private ViewPager mViewPager;// 头像列表
    /**
     * Holds eight indicator dots, v_dot0 to v_dot7, in that order, so list index equals pager
     * position; init hides the dots past the number of head resources.
     */
    private List<View> dots;
    /**
     * Replaced in onPageScrolled by the pager adapter's own image list, so its contents follow the
     * adapter rather than this activity.
     */
    private List<ImageView> imageViews;// 保存图片的列表

    private TextView aboutteacher;
    private TextView selfdecrcontent;

    private List<HeadResource> headResources;

    /**
     * The page image being animated; it is assigned only in onPageScrolled and is what message 1
     * of mHandler restarts the fade-in on.
     */
    ImageView currentImageView;
    /**
     * Holds the same object as mApplication.mTeacherDetail once init has run; before that it is
     * null.
     */
    private TeacherDetailEntity mTeacherDetail;

    private ImageView mTeacheravatur;

    private TextView mTeachername;
    private ColoredRatingBar mEvaluate;
    private TextView mEvaluatevalue;
    private TextView mTeachage;
    TextView mTeachStudentNum;
    TextView mTotalClass;
    TextView pricerange;
    private TextView school;
    private TextView job;
    private CustomLinearLayout mListViewProfle;
    private CustomLinearLayout mListViewExperience;
    private CustomLinearLayout mTeachLevel;
    private TextView teachrangepinnerheader;
    private TextView mTextView;

    private String mAvatur;// 头像
    private String mSchool;// 毕业学校
    /**
     * Read from intent extras in onCreate.
     */
    private String mStudentCount;// 累计学生
    private String mClassCount;// 累计课时

    private String nickname; // 传递过来的老师姓名
    private String teacherId; // 传递过来的teacher的id

    private String favorite; // 是否收藏，1，收藏 0，没收藏
    /**
     * First read from intent extras, then overwritten in init with the detail's own prices before
     * the price range is shown.
     */
    private String minPrice; // 最少上课费用
    private String maxPrice; // 最贵上课费用

    private TextView userName;
    private ColoredRatingBar userRate;
    private TextView userScores;
    private TextView userTimes;
    private TextView evaluatecontent;

    private Button showAllCommentBtn;// 点击显示所有评论button
    private TextView mEvaluatenum;// 累计评论数
    private ImageView userHead;
    private ImageView teacherhead;

    private RelativeLayout laoshi_comment;
    private TextView comment_title;

    private Button moreInfoBtn; // 查看更多教学案例
    LinearLayout datetheteacher;
    LinearLayout chatwithteahcer;

    private ImageView mAixing;

    // 环信登录用户名和密码
    private String currentUsername;
    /**
     * Assigned in login and read again inside the login callback, which is why it is a field and
     * not a local.
     */
    private String currentPassword;

    // 处理动画，让当前图片开始淡入动画
    Handler mHandler = new Handler() {

        // Only what == 1 is acted on; it needs currentImageView to have been set by a page scroll
        // first.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    currentImageView.startAnimation(mFadeIn);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Loaded with fixed durations in initAnim; setListener links fade-in, fade-in-scale and
     * fade-primative into a loop.
     */
    private Animation mFadeIn, mFadeInScale, mFadePrimative, mFadeOut;

    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Updated to the selected page in onPageSelected.
     */
    private int currentItem = 0;
    private List<TeacherDetailEntity.PersonProfile> personProfile;
    private List<TeacherDetailEntity.Level> teachLevel;

    /**
     * Stays null until init builds it, which is why onPageScrolled checks it before touching the
     * images.
     */
    MyHeadPagerAdapter myPagerAdapter;

    // 屏幕宽高
    private int screenWidth;
    private int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the header and views must be found before initData, because initData
        // attaches click listeners to chatwithteahcer and datetheteacher.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_detail);
        initHeader();
        initAnim();
        showLoadingDialog("加载中...");

        initViews();
        Intent intent = getIntent();
        teacherId = intent.getStringExtra("teacherId"); // 传递过来的老师id
        String dataString = intent.getDataString();
        if (teacherId == null || teacherId.equals("")) {
            Uri data = Uri.parse(dataString);
            teacherId = data.getQueryParameter("teacherId");
        }

        // Extras passed in by the caller; the price pair is later replaced by values from the
        // fetched detail.
        favorite = intent.getStringExtra("favorite");
        mStudentCount = intent.getStringExtra("studentCount");
        mClassCount = intent.getStringExtra("classcount");
        minPrice = intent.getStringExtra("minPrice");
        maxPrice = intent.getStringExtra("maxPrice");

        // Starts the three requests; the loading dialog shown above stays up until the detail
        // request finishes.
        initData();

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; the header back and share views are wired in
        // initHeader, the other views in initData and initComment.
        switch (v.getId()) {
            case R.id.myinfoback:
                finish();
                // Closes the page with a slide animation instead of the default transition.
                overridePendingTransition(R.anim.slide_up_in,
                        R.anim.slide_down_out);
                break;
            case R.id.save: // 分享
                //第三方平台分享
                mController.setShareContent(mApplication.mTeacherDetail.getUsername() + "" + "\n\r" + mApplication.mTeacherDetail.getRemark());
                UMImage urlImage = new UMImage(TeacherDetailAcitvity.this, mApplication.mTeacherDetail.getCover());
                urlImage.setTitle( "小音咖" );
                // The link target is built by appending this page's teacherId to a fixed address.
                urlImage.setTargetUrl( "https://api.music-app.example/wx/index.html#teacherTea/" + teacherId );
                /**
                 * 设置分享缩略图
                 * 所有分享平台
                 */
                urlImage.setThumb(mApplication.mTeacherDetail.getCover());
                mController.setShareMedia(urlImage);

                //移除不需要显示的平台
                mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
                // 移除新浪
                mController.getConfig().removePlatform(SHARE_MEDIA.SINA);
                // 移除腾讯
                mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT);

                //打开分享编辑页，isDirectShare : true为direct， false为非direct，
                //非direct：打开sharebord分享面板，直接显示预设的文字；
                //direct：直接后台分享，弹出提示框"正在后台分享""请稍后"
                mController.openShare(this, false);
                break;
            case R.id.datetheteacher:
                Intent intent2 ;
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567"));
                startActivity(intent2);
                break;
            case R.id.chatwithteahcer:
                /**
                 * 判断是否登陆，已登陆则跳转到聊天界面，
                 * 否则提示先去登陆
                 */
                if (AppManager.getToken(TeacherDetailAcitvity.this) != null) {

                    Intent mIntent = new Intent();
                    mIntent.setClass(TeacherDetailAcitvity.this, ChatActivity.class);
                    // The chat screen gets the teacher id as its userId, plus the cover, school
                    // and username from the fetched detail.
                    mIntent.putExtra("userId",teacherId);
                    mIntent.putExtra("mAvatur",mApplication.mTeacherDetail.getCover());
                    mIntent.putExtra("mSchool", mApplication.mTeacherDetail.getSchool());
                    mIntent.putExtra("nickname", mApplication.mTeacherDetail.getUsername());
                    startActivity(mIntent);

                } else {
                    ToastUtils.showShort(TeacherDetailAcitvity.this, "您未登录请先去登陆！");
                }
                break;
            case R.id.allcommentbtn:
                // Uses the uid from the fetched detail rather than the teacherId read from the
                // intent.
                UIHelper.startEvaluateTeacherActivity(TeacherDetailAcitvity.this,
                        mApplication.mTeacherDetail.getUid());
                break;
            default:
                break;
        }
    }

    /**
     * 登陆环信聊天服务器
     */
    public void login() {
        // Stops before any login attempt when there is no network, showing a short toast.
        if (!CommonUtils.isNetWorkConnected(this)) {
            Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            return;
        }
        currentUsername ="demo_user";
        currentPassword ="PASSWORD_PLACEHOLDER";

        // Each empty credential is rejected with its own toast, before the SDK is called.
        if (TextUtils.isEmpty(currentUsername)) {
            Toast.makeText(this, R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(currentPassword)) {
            Toast.makeText(this, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        // 调用sdk登陆方法登陆聊天服务器
        EMChatManager.getInstance().login(currentUsername, currentPassword, new EMCallBack() {

            @Override
            public void onSuccess() {
                // 登陆成功，保存用户名密码
                DemoApplication.getInstance().setUserName(currentUsername);
                DemoApplication.getInstance().setPassword(currentPassword);

                TeacherDetailAcitvity.this.runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
                try {
                    // 第一次登录或者之前logout后，再登录，加载所有本地群和会话
                    EMGroupManager.getInstance().loadAllGroups();
                    EMChatManager.getInstance().loadAllConversations();
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a load failure the app-wide session is logged out and a long toast is
                    // shown; the return skips both the nickname update and finish.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            BaseApplication.getInstance().logout(null);

                            Toast.makeText(getApplicationContext(), R.string.login_failure_failed,
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
                }
                // 更新当前用户的nickname
                boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
                        DemoApplication.currentUserNick.trim());
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }

                // Closes this detail page once login and loading have succeeded.
                finish();

            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, final String message) {
                // The SDK's error message is appended to the localized failure text in a short
                // toast.
                TeacherDetailAcitvity.this.runOnUiThread(new Runnable() {
                    public void run() {

                        Toast.makeText(getApplicationContext(),
                                getString(R.string.Login_failed) + message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public void initViews() {
        // 立即咨询
        datetheteacher = (LinearLayout) findViewById(R.id.datetheteacher);
        // 联系老师
        chatwithteahcer = (LinearLayout) findViewById(R.id.chatwithteahcer);

        mViewPager = (ViewPager) findViewById(R.id.teachergallery);
        // The order of adds fixes index-to-dot mapping used by init and onPageSelected.
        dots = new ArrayList<View>();
        dots.add(findViewById(R.id.v_dot0));
        dots.add(findViewById(R.id.v_dot1));
        dots.add(findViewById(R.id.v_dot2));
        dots.add(findViewById(R.id.v_dot3));
        dots.add(findViewById(R.id.v_dot4));
        dots.add(findViewById(R.id.v_dot5));
        dots.add(findViewById(R.id.v_dot6));
        dots.add(findViewById(R.id.v_dot7));

        mAixing = (ImageView) findViewById(R.id.aixing);

        mTeacheravatur = (ImageView) findViewById(R.id.teacheravatur);

        mTeachername = (TextView) findViewById(R.id.teachername); // 老师名字

        mEvaluate = (ColoredRatingBar) findViewById(R.id.evaluate); // 评论分数，ratingBar
        mEvaluatevalue = (TextView) findViewById(R.id.evaluatevalue); // 评分数值

        mTeachage = (TextView) findViewById(R.id.teachage); // 浏览次数

        mTeachStudentNum = (TextView) findViewById(R.id.teachnum2); // 累计学生人数

        mTotalClass = (TextView) findViewById(R.id.accumuatesection1); //累计课时

        pricerange = (TextView) findViewById(R.id.pricerange);// 收费范围

        school = (TextView) findViewById(R.id.graduatefrom); //毕业院校

        job = (TextView) findViewById(R.id.job); //教学类型
        addr = (TextView) findViewById(R.id.address); // 老师所在地址

        // Bound in init to MyProfileListAdapter with the detail's case-experience list.
        mListViewProfle = (CustomLinearLayout) findViewById(R.id.personprofile); //老师经历


        // Bound in init to MyTeachCaseAdapter with the detail's teach-experience list.
        mListViewExperience = (CustomLinearLayout) findViewById(R.id.teachcase); //教学案例
        // Hidden until initCoursePrice finds courses; then it lists the type 2 courses.
        mTeachLevel = (CustomLinearLayout) findViewById(R.id.teachpricerange); //上课
        teachrangepinnerheader = (TextView) findViewById(R.id.teachrangepinnerheader);

        moreInfoBtn = (Button) findViewById(R.id.moreinfo_case);
        comment_title = (TextView) findViewById(R.id.comment_title);
        laoshi_comment = (RelativeLayout) findViewById(R.id.laoshi_comment);

        mEvaluatenum = (TextView) findViewById(R.id.evaluatenum);

        userHead = (ImageView) findViewById(R.id.userhead);
        userName = (TextView) findViewById(R.id.usename);
        userRate = (ColoredRatingBar) findViewById(R.id.evaluatecomment);
        userScores = (TextView) findViewById(R.id.scores);
        userTimes = (TextView) findViewById(R.id.commenttime);
        evaluatecontent = (TextView) findViewById(R.id.evaluatecontent);
        showAllCommentBtn = (Button) findViewById(R.id.allcommentbtn); // 点击显示所有评论
        aboutteacher = (TextView) findViewById(R.id.aboutteacher);
        teacherhead = (ImageView) findViewById(R.id.teacherhead);
        selfdecrcontent = (TextView) findViewById(R.id.selfdecrcontent);

    }

    @Override
    public void initData() {
        putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                // 网络请求老师详情
                Boolean result = false;
                try {
                    result = AppManager.getTeacherDetailInfo(teacherId,
                            mApplication, TeacherDetailAcitvity.this);
                } catch (AppException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // init reads mApplication.mTeacherDetail, so it only runs after a true result.
                if (result) {

                    init();
                }
                // Dismissed whether the request succeeded or not, and regardless of the other two
                // tasks.
                dismissLoadingDialog();
            }

        });
        putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                // 网络请求老师的排课
                Boolean result = false;
                try {
                    // On success initCoursePrice reads mApplication.mCourseListEntities.
                    result = AppManager.getCourseList(mApplication,
                            TeacherDetailAcitvity.this, teacherId);
                } catch (AppException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (result) {
                    initCoursePrice();
                }
            }

        });
        putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                // 老师评论列表
                Boolean result = false;
                try {
                    // On success initComment reads mCommentList, sumCount and averageScore from
                    // mApplication.
                    result = appManager.getTeacherCommentList(teacherId, "0", "1",
                            mApplication, TeacherDetailAcitvity.this);
                } catch (AppException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (result) {
                    initComment();
                }
            }

        });
        // Attached here, after initViews has found these layouts; showAllCommentBtn gets its
        // listener in initComment instead.
        chatwithteahcer.setOnClickListener(this);
        datetheteacher.setOnClickListener(this);
    }

    /**
     * 初始化Teacher详细信息
     */
    public void init() {
        // A fresh list each time, later replaced by the adapter's list in onPageScrolled.
        imageViews = new ArrayList<ImageView>();
        mTeacherDetail = mApplication.mTeacherDetail;

        // The title becomes the username followed by the homepage suffix.
        mCenterTextView.setText(mApplication.mTeacherDetail.getUsername() + "的主页");

        headResources = mTeacherDetail.getResource();
        // Hides the dots from index size up to 7; with 3 head resources it loops i = 0 to 4 and
        // hides dots 3 to 7, leaving 0 to 2. With 8 or more resources the loop does not run.
        for (int i = 0; i < 8 - headResources.size(); i++) {
            dots.get(headResources.size() + i).setVisibility(View.GONE);
        }

        // The same cover image is loaded into both the avatar and the teacher head view.
        imageLoader.displayImage(mTeacherDetail.getCover(),
                mTeacheravatur, options, animateFirstListener);
        imageLoader.displayImage(mTeacherDetail.getCover(),
                teacherhead, options, animateFirstListener);

        myPagerAdapter = new MyHeadPagerAdapter(this, headResources);
        mViewPager.setAdapter(myPagerAdapter);
        // The page-change listener drives both the dot highlight and the image animations.
        mViewPager.setOnPageChangeListener(new MyPageChangeListener());

        mListViewProfle.setCustomAdapter(new MyProfileListAdapter(mApplication,
                this, mTeacherDetail.getCaseExperience()));
        mListViewExperience.setCustomAdapter(new MyTeachCaseAdapter(mApplication, this,
                mTeacherDetail.getTeachExperience()));
        mTeachername.setText(mTeacherDetail.getUsername());
        // A null view count is shown as 0.
        if (mTeacherDetail.getViewCount() != null) {
            mTeachage.setText("浏览" + mTeacherDetail.getViewCount() + "次 ");
        } else {
            mTeachage.setText("浏览" + "0" + "次 ");
        }

        if (mTeacherDetail.getSchool() != null) {
            school.setText(mTeacherDetail.getSchool());
        } else {
            school.setText("");
        }

        // The teach type is a JSON array of keys; each key is looked up in a map built from the
        // metadata string stored in preferences, and each name is appended followed by a space, so
        // ["a","b"] gives "NameA NameB ".
        if (mTeacherDetail.getTeachType() != null && !mTeacherDetail.getTeachType().isEmpty()) {
            String areaStr = mTeacherDetail.getTeachType();
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(areaStr);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            StringBuilder teachTypeStr = new StringBuilder("");
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // The metadata is parsed again and the map rebuilt on every pass of the loop.
                    JsonResolveUtils.resolveMetaData(mApplication,
                            PreferenceUtils.getPrefString(mApplication,
                                    BaseApplication.METADATA, ""));
                    HashMap<String, MetaDataEntity.TeachType> mTeachtypeMap = JsonResolveUtils
                            .resolveTeachType(mApplication.metaDataEntity);
                    teachTypeStr.append(mTeachtypeMap.get(jsonArray.get(i)).getName() + " ");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            job.setText(teachTypeStr.toString());
        } else {
            job.setText("");
        }

        // Area codes from the JSON array are matched against mApplication.mArea; a match for the
        // first code is appended bare, and matches for later codes get a leading comma.
        if (mTeacherDetail.getTeachArea() != null) {
            String areaStr = mTeacherDetail.getTeachArea();
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(areaStr);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            StringBuilder teachAreaStr = new StringBuilder("");
            for (int i = 0; i < jsonArray.length(); i++) {
                for (int j = 0; j < mApplication.mArea.size(); j++) {
                    // The choice depends on the code's index, not on whether text was already
                    // added: if code 0 has no match and code 1 matches B, the text is ",B". A code
                    // that matches several entries is appended once per entry.
                    if (i == 0) {
                        try {
                            if (mApplication.mArea.get(j).getAreaCode().equals(jsonArray.get(i).toString())) {
                                teachAreaStr.append(mApplication.mArea.get(j).getAreaName());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            if (mApplication.mArea.get(j).getAreaCode().equals(jsonArray.get(i).toString())) {
                                teachAreaStr.append("," + mApplication.mArea.get(j).getAreaName());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        if (mTeacherDetail.getAddress() != null) {
            addr.setText(mTeacherDetail.getAddress());
        } else {
            addr.setText("");
        }

        aboutteacher.setText("关于" + mTeacherDetail.getUsername());
        selfdecrcontent.setText(mTeacherDetail.getRemark());

        // A null or empty student count is shown as 0.
        if (mTeacherDetail.getStudentCount() == null
                || mTeacherDetail.getStudentCount().toString().equals("")) {
            mTeachStudentNum.setText("0");
        } else {
            mTeachStudentNum.setText(mTeacherDetail.getStudentCount().toString());
        }

        // The fetched prices replace the ones passed in the intent.
        minPrice = mTeacherDetail.getMinPrice();
        maxPrice = mTeacherDetail.getMaxPrice();

        // 如果设置了老师上课的最大最小金额且都不为0，则显示
        if (minPrice != null && !minPrice.equals("") && !minPrice.equals("0")
                && maxPrice != null && !maxPrice.equals("") && !maxPrice.equals("0")) {
            // With min "100" and max "300" this shows "￥  100-300"; if either is "0", empty or
            // null, the not-set text is shown instead.
            pricerange.setText("￥  " + minPrice + "-" + maxPrice);
        } else {
            pricerange.setText("价格未设定");
        }

        // The seniority value is what fills the mTotalClass view, with 0 for null or empty.
        if (mTeacherDetail.getSeniority() == null
                || mTeacherDetail.getSeniority().toString().equals("")) {
            mTotalClass.setText("0");
        } else {
            mTotalClass.setText(mTeacherDetail.getSeniority().toString());
        }

    }

    /**
     * 初始化老师的上课价格信息
     */
    public void initCoursePrice() {
        // Both lists are cleared first so a repeated call does not add the same courses twice.
        mApplication.mCourseExperienceEntity.clear();
        mApplication.mCourseListGoingEntities.clear();

        // Splits courses by type: type 1 goes to mCourseExperienceEntity, type 2 to
        // mCourseListGoingEntities, and any other type is dropped.
        for (int i = 0; i < mApplication.mCourseListEntities.size(); i++) {
            if (mApplication.mCourseListEntities.get(i).getType() == 1) {
                mApplication.mCourseExperienceEntity.add(mApplication.mCourseListEntities.get(i));
            } else if (mApplication.mCourseListEntities.get(i).getType() == 2) {
                mApplication.mCourseListGoingEntities.add(mApplication.mCourseListEntities.get(i));
            }
        }

        if (mApplication.mCourseListEntities != null
                && !mApplication.mCourseListEntities.isEmpty()) {
            mTeachLevel.setCustomAdapter(new MyTeachPriceAdapter(mApplication, this,
                    mApplication.mCourseListGoingEntities));
            mTeachLevel.setVisibility(View.VISIBLE);
            teachrangepinnerheader.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 初始化老师的评论信息
     */
    public void initComment() {
        // Only the first comment is shown; the total count comes from sumCount, and the title and
        // comment block stay hidden when the list is empty.
        if (!mApplication.mCommentList.isEmpty()) {
            CommentEntity mComment = mApplication.mCommentList.get(0);
            mEvaluatenum.setText(mApplication.sumCount + "条评论");//累计评论数
            imageLoader.displayImage(mComment.getCover(), userHead, options, animateFirstListener);
            userName.setText(mComment.getName());//用户姓名
            userRate.setRating(mComment.getScore());//评分
            userScores.setText(mComment.getScore().toString()); //评分
            // commentDate is parsed as epoch milliseconds and formatted as year, month, day, then
            // hours and minutes.
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
            Date mDate = new Date(Long.parseLong(mComment.getCommentDate()));
            String date = format.format(mDate);
            userTimes.setText(date);//评论时间
            evaluatecontent.setText(mComment.getContents());

            comment_title.setVisibility(View.VISIBLE);
            laoshi_comment.setVisibility(View.VISIBLE);
        }
        // Attached even when there are no comments, so the view-all button always works once this
        // runs.
        showAllCommentBtn.setOnClickListener(this);

        // Rounds to one decimal place: 4.36 becomes round(43.6) = 44, which gives 4.4, and 4.34
        // gives 4.3. A null average shows 0.
        float mScore = 0;
        if (mApplication.averageScore != null) {
            // 保留一位小数
            mScore = Math.round(mApplication.averageScore.floatValue() * 10) / 10.0F;
        }
        mEvaluate.setRating(mScore);//评分
        mEvaluatevalue.setText(mScore + "");//评分
    }

    @Override
    public void initHeader() {
        // Wires the header fields inherited from BaseActivity.
        mImageView = (ImageView) findViewById(R.id.myinfoback);
        mImageView.setOnClickListener(this);
        mLinearLayout = (LinearLayout) findViewById(R.id.search);
        mCenterTextView = (TextView) findViewById(R.id.titletext);
        mSaveTextView = (TextView) findViewById(R.id.save);
        // The header's save text is used here as a red share button that goes to onClick.
        mSaveTextView.setText("分享");
        mSaveTextView.setTextColor(getResources().getColor(R.color.red));
        mSaveTextView.setVisibility(View.VISIBLE);
        mSaveTextView.setOnClickListener(this);

        mImageView.setVisibility(View.VISIBLE);
        mLinearLayout.setVisibility(View.GONE);
        mCenterTextView.setVisibility(View.VISIBLE);
        // The title is left blank until init sets it from the username.
        mCenterTextView.setText("");
    }

    // 加载头像图片的动画
    private void initAnim() {
        // Fade-in and fade-out last 700 ms, and the scale and restore steps last 3000 ms each.
        mFadeIn = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in);
        mFadeIn.setDuration(700);
        mFadeInScale = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in_scale);
        mFadeInScale.setDuration(3000);
        mFadePrimative = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_primative);
        mFadePrimative.setDuration(3000);
        mFadeOut = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_out);
        mFadeOut.setDuration(700);
    }

    // 动画串联：淡入后缩放，缩放与还原交替循环
    public void setListener(final ImageView mImageView) {
        // Forms the chain fade-in, then scale, then restore, then scale again, and so on; the loop
        // only ends when another animation is started on the view.
        mFadeIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The listeners live on shared Animation objects, so each call rebinds the whole
                // chain to the image passed in; only the last image passed keeps looping.
                mImageView.startAnimation(mFadeInScale);
            }
        });
        mFadeInScale.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mImageView.startAnimation(mFadePrimative);
            }
        });
        mFadePrimative.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mImageView.startAnimation(mFadeInScale);
            }
        });
        mFadeOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    // 头像页切换时播放动画并更新指示点
    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Starts at 0, so the first page change unfocuses dot 0.
         */
        private int oldPosition;

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // 适配器不为空时，为当前图片设置动画监听并开始动画
            if (myPagerAdapter != null) {
                // Called repeatedly while a page moves, and each call restarts the fade-in on the
                // image at arg0, the leftmost visible page.
                imageViews = myPagerAdapter.getImageViews();
                currentImageView = imageViews.get(arg0);
                setListener(currentImageView);
                currentImageView.startAnimation(mFadeIn);
            }

        }

        @Override
        public void onPageSelected(int position) {
            // Moves the focused dot from the previous page to the new one, then remembers the new
            // position for the next change.
            currentItem = position;
            dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
            dots.get(position).setBackgroundResource(R.drawable.dot_focused);

            oldPosition = position;
        }
    }

    // 显示老师经历列表
    public class MyProfileListAdapter extends MyBaseAdapter {

        public MyProfileListAdapter(BaseApplication application, Context context,
                                    List<? extends Entity> datas) {
            super(application, context, datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.include_teacherdetail_profilelistview, null);
                holder.profiletime = (TextView) convertView.findViewById(R.id.profiletime);
                holder.profilename = (TextView) convertView.findViewById(R.id.profilename);
                holder.profilecontent = (TextView) convertView.findViewById(R.id.profilecontent);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TeacherDetailEntity.TeachExperience experience = (TeacherDetailEntity.TeachExperience) getItem(position);

            holder.profiletime.setText(experience.getBeginDate());
            holder.profilename.setText(experience.getTitle());
            holder.profilecontent.setText(experience.getDescription());
            return convertView;
        }

        public class ViewHolder {
            TextView profiletime;
            TextView profilename;
            TextView profilecontent;
        }
    }

    // 显示老师教学案例列表
    public class MyTeachCaseAdapter extends MyBaseAdapter {

        public MyTeachCaseAdapter(BaseApplication application, Context context,
                                  List<? extends Entity> datas) {
            super(application, context, datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.include_teacherdetail_profilelistview, null);
                holder.profiletime = (TextView) convertView.findViewById(R.id.profiletime);
                holder.profilename = (TextView) convertView.findViewById(R.id.profilename);
                holder.profilecontent = (TextView) convertView.findViewById(R.id.profilecontent);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TeacherDetailEntity.PersonProfile profile = (TeacherDetailEntity.PersonProfile) getItem(position);

            holder.profiletime.setText(profile.getBeginDate());
            holder.profilename.setText(profile.getTitle());
            holder.profilecontent.setText(profile.getDescription());
            return convertView;
        }

        public class ViewHolder {
            TextView profiletime;
            TextView profilename;
            TextView profilecontent;
        }
    }

    /**
     * One row per course in the list it is given, showing name, teach-type name and unit price,
     * with taps leading to course detail or sign-up.
     */
    public class MyTeachPriceAdapter extends MyBaseAdapter {

        public MyTeachPriceAdapter(BaseApplication application, Context context,
                                   List<? extends Entity> datas) {
            super(application, context, datas);
        }

        @Override
        public int getCount() {
            // A count of 0 shows no rows.
            return mDatas.size();// 返回0的话，则不显示
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.course_price_arrange, null);
                holder.coursetitle = (TextView) convertView.findViewById(R.id.coursetitle);
                holder.coursename = (TextView) convertView.findViewById(R.id.coursename);
                holder.courseprice = (TextView) convertView.findViewById(R.id.courseprice);

                holder.signin = (Button) convertView.findViewById(R.id.signin);
                holder.coursepricearrangecontainer = (RelativeLayout) convertView
                        .findViewById(R.id.coursepricearrangecontainer);
                holder.rightArrow = (ImageView) convertView.findViewById(R.id.right_arrow);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final CourseListEntity course = (CourseListEntity) getItem(position);

            holder.coursetitle.setText(course.getCourseName());//课程名称
            // The teach type key is turned into a name through the metadata map, which is rebuilt
            // from preferences for every row.
            if (course.getTeachTypeKey() != null) {
                JsonResolveUtils.resolveMetaData(mApplication,
                        PreferenceUtils.getPrefString(mApplication, BaseApplication.METADATA, ""));
                HashMap<String, MetaDataEntity.TeachType> mTeachtypeMap = JsonResolveUtils
                        .resolveTeachType(mApplication.metaDataEntity);
                holder.coursename.setText(mTeachtypeMap.get(course.getTeachTypeKey().toString()).getName());//教学类型
            } else {
                holder.coursename.setText("");
            }

            // Shows the unit price followed by the per-lesson suffix, in red.
            holder.courseprice.setText(course.getUnitPrice() + "/节课");//课程单价
            holder.courseprice.setTextColor(getResources().getColor(R.color.red));

            // Captured as a final local so the click listener below refers to this row's course.
            final String courseId = course.getCourseId().toString();

            // Listeners are reset on every bind, so a recycled row always opens the course it
            // shows now.
            holder.coursepricearrangecontainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    UIHelper.startCoursePriceDetailActivity(mContext,
                            courseId, teacherId);
                }
            });

            holder.signin.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Without a token a login dialog is shown; otherwise the confirm screen gets
                    // the whole course object and the teacherId.
                    if (AppManager.getToken(mContext) == null) {
                        UIHelper.showLoginDialog(mContext);
                    } else {
                        UIHelper.startComfirmCourseInfoActivity(mContext,
                                course, teacherId);
                    }
                }
            });

            return convertView;
        }

        public class ViewHolder {

            TextView coursetitle;
            TextView coursename;
            TextView courseprice;
            Button signin;
            RelativeLayout coursepricearrangecontainer;
            ImageView rightArrow;
        }
    }
}
