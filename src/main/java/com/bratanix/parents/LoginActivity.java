package com.bratanix.parents;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tanqin.base.AppException;
import com.android.tanqin.base.AppManager;
import com.android.tanqin.base.BaseActivity;
import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.utils.BuildChatAccountUtils;
import com.android.tanqin.utils.PreferenceUtils;
import com.android.tanqin.utils.StringUtils;
import com.android.tanqin.utils.ToastUtils;
import com.android.tanqin.utils.UIHelper;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.easemob.exceptions.EaseMobException;

/**
 * 描述：登录页面
 */
public class LoginActivity extends BaseActivity {

    private TextView save;
    private TextView getverticode;
    private EditText phonenumber, verticode;
    public String phonenumberstr, verticodestr;
    private Button button;
    public ImageView imageView;
    private String currentUsername;
    private String currentPassword;

    private TextView userprotocal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        initData();
        initHeader();
    }

    @Override
    public void onClick(View v) {
        final String phonenumberstr = phonenumber.getText().toString();
        final String verticodestr = verticode.getText().toString();
        switch (v.getId()) {
            case R.id.myinfoback:
                finish();
                break;
            case R.id.getverticode:
                if (!StringUtils.isEmpty(phonenumberstr)) {
                    putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
                        @Override
                        protected Boolean doInBackground(Void... voids) {
                            Boolean codeSent;
                            try {
                                codeSent = appManager.getVerticode(phonenumberstr, LoginActivity.this);
                            } catch (AppException e) {
                                e.printStackTrace();
                                codeSent = false;
                            }
                            return codeSent;
                        }

                        @Override
                        protected void onPostExecute(Boolean codeSent) {
                            super.onPostExecute(codeSent);
                            if (!codeSent) {
                                ToastUtils.showShort(LoginActivity.this, "获取验证码失败");
                            }
                        }
                    });
                    new Thread() {
                        int i = 60;

                        @Override
                        public void run() {
                            while (i >= 0) {
                                try {
                                    sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                Message msg = new Message();
                                msg.arg1 = i;
                                mHandler.sendMessage(msg);
                                i--;
                            }
                        }
                    }.start();
                } else {
                    ToastUtils.showShort(this, "请输入手机号");
                }
                break;
            case R.id.login:
                if (!StringUtils.isEmpty(phonenumberstr)) {
                    if (!StringUtils.isEmpty(verticodestr)) {
                        putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                showLoadingDialog("加载中...");
                            }

                            @Override
                            protected Boolean doInBackground(Void... voids) {
                                Boolean isLogin;
                                try {
                                    isLogin = AppManager.login(LoginActivity.this, phonenumberstr, verticodestr, mApplication);
                                    if (isLogin) {
                                        login();
                                    }
                                } catch (AppException e) {
                                    e.printStackTrace();
                                    isLogin = false;
                                }
                                return isLogin;
                            }

                            @Override
                            protected void onPostExecute(Boolean isLogin) {
                                super.onPostExecute(isLogin);
                                if (isLogin) {
                                    dismissLoadingDialog();
                                    finish();
                                } else {
                                    dismissLoadingDialog();
                                    ToastUtils.showShort(LoginActivity.this, "登陆失败");
                                }
                            }
                        });
                    } else {
                        ToastUtils.showShort(this, "请输入验证码");
                    }
                } else {
                    ToastUtils.showShort(this, "请输入手机号");
                }
                break;
            case R.id.userprotocal:
                UIHelper.startProtocolActivity(this);

                break;
        }
    }

    public void login() {
        if (!CommonUtils.isNetWorkConnected(this)) {
            // login() also runs on the login task's worker thread, where no toast can be made.
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(LoginActivity.this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        //环信登录
        currentUsername = PreferenceUtils.getPrefString(mApplication, BaseApplication.HXUSERNAME, "");
        currentPassword = PreferenceUtils.getPrefString(mApplication, BaseApplication.HUANXINPWD, "");
        if (TextUtils.isEmpty(currentUsername)) {
            currentUsername = BuildChatAccountUtils.buildAccount("user", AppManager.getUID(this));
        }
        if (TextUtils.isEmpty(currentPassword)) {
            currentPassword = BuildChatAccountUtils.buildPassWord("user", AppManager.getUID(this));
        }
        EMChatManager.getInstance().login(currentUsername, currentPassword,
                new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        // 登陆成功，保存用户名密码
                        BaseApplication.getInstance().setUserName(currentUsername);
                        BaseApplication.getInstance().setPassword(currentPassword);

                        runOnUiThread(new Runnable() {
                            public void run() {
                            }
                        });
                        //更新当前用户的nickname
                        boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
                                BaseApplication.currentUserNick.trim());
                        if (!updatenick) {
                            Log.e("LoginActivity", "update current user nick fail");
                        }
                        LoginActivity.this.finish();
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(final int code, final String message) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message,
                                        Toast.LENGTH_SHORT).show();
                                if (code != -1001) {
                                    if (code != -1015) {
                                        if (code == -1005) {
                                            String uid = AppManager.getUID(LoginActivity.this);
                                            if (!uid.equals("")) {
                                                register(uid);
                                            }
                                        }
                                    }
                                }

                            }
                        });
                    }
                });

    }

    public void register(final String userId) {
        final String userName = BuildChatAccountUtils.buildAccount("user", userId);
        final String userPwd = BuildChatAccountUtils.buildPassWord("user", userId);
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPwd)) {
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    // 调用sdk注册方法
                    EMChatManager.getInstance().createAccountOnServer(userName, userPwd);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // 保存用户名
                            PreferenceUtils.setPrefString(mApplication, BaseApplication.HXUSERNAME, userName);
                            PreferenceUtils.setPrefString(mApplication, BaseApplication.HUANXINPWD, userPwd);
                            login();
                        }
                    });
                } catch (final EaseMobException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            int errorCode = e.getErrorCode();
                            if (errorCode != -1001) {
                                if (errorCode == -1015) {
                                    PreferenceUtils.setPrefString(mApplication, BaseApplication.HXUSERNAME, userName);
                                    PreferenceUtils.setPrefString(mApplication, BaseApplication.HUANXINPWD, userPwd);
                                    login();
                                }
                            }
                        }
                    });
                }
            }
        }).start();
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 <= 0) {
                getverticode.setText("获取验证码");
                getverticode.setClickable(true);
            } else {
                getverticode.setText("重发验证码(" + msg.arg1 + ")");
                getverticode.setClickable(false);
            }
        }
    };

    @Override
    public void initViews() {
        button = (Button) findViewById(R.id.login);
        getverticode = (TextView) findViewById(R.id.getverticode);
        phonenumber = (EditText) findViewById(R.id.phonenumber);
        verticode = (EditText) findViewById(R.id.verticode);
        userprotocal = (TextView) findViewById(R.id.userprotocal);
    }

    @Override
    public void initData() {
        button.setOnClickListener(this);
        getverticode.setOnClickListener(this);
        userprotocal.setOnClickListener(this);

    }

    @Override
    public void initHeader() {
        mImageView = (ImageView) findViewById(R.id.myinfoback);
        mImageView.setVisibility(View.INVISIBLE);
        mLinearLayout = (LinearLayout) findViewById(R.id.search);
        mCenterTextView = (TextView) findViewById(R.id.titletext);
        mSaveTextView = (TextView) findViewById(R.id.save);
        mLinearLayout.setVisibility(View.GONE);
        mCenterTextView.setVisibility(View.VISIBLE);
        mSaveTextView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        finish();
    }


}
