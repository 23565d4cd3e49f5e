package com.bratanix.parents;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.tanqin.base.BaseApplication;
import com.android.tanqin.utils.PreferenceUtils;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chatuidemo.activity.ChatMainActivity;
import com.easemob.chatuidemo.db.UserDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：App主页面（选项卡）
 */
public class MainTabHostActivity extends TabActivity implements View.OnClickListener, EMEventListener {
    private RadioButton findTeacherRadioButton;
    private RadioButton courseRadioButton;
    private RadioButton mHomeWork;
    private RadioButton chatRadioButton;
    private RadioButton myRadioButton;
    private TabHost tabHost;
    private int currentIndex = 0;
    private TextView unreadAddressLable;
    private TextView courseStatus;
    List<RadioButton> mList;
    private UserDao userDao;
    private MyConnectionListener connectionListener = new MyConnectionListener();
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.bratanix.course")) {
                Log.i("MainTabHostActivity", "course推送消息");
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
            } else if (intent.getAction().equals("com.bratanix.message")) {
                Log.i("MainTabHostActivity", "message推送消息");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tabhost);
        if (getIntent().getStringExtra("currentIndex") != null) {
            currentIndex = Integer.parseInt(getIntent().getStringExtra("currentIndex"));
        }
        initTabhost();
        initViews();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.bratanix.course");
        mFilter.addAction("com.bratanix.message");
        registerReceiver(receiver, mFilter);
        EMChatManager.getInstance().addConnectionListener(connectionListener);
        EMChatManager.getInstance().registerEventListener(this);
        EMChat.getInstance().setAppInited();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        EMChatManager.getInstance().removeConnectionListener(connectionListener);
        EMChatManager.getInstance().unregisterEventListener(this);
    }

    /**
     * update unread message count
     */
    public void updateUnreadAddressLable() {
        runOnUiThread(new Runnable() {
            public void run() {
                int count = getUnreadMsgCountTotal();
                if (count > 0) {
                    unreadAddressLable.setText(String.valueOf(count));
                    unreadAddressLable.setVisibility(View.VISIBLE);
                } else {
                    unreadAddressLable.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * get unread message count, excluding chat rooms
     */
    public int getUnreadMsgCountTotal() {
        int unreadMsgCountTotal = 0;
        int chatroomUnreadMsgCount = 0;
        unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            if (conversation.getType() == EMConversation.EMConversationType.ChatRoom)
                chatroomUnreadMsgCount = chatroomUnreadMsgCount + conversation.getUnreadMsgCount();
        }
        return unreadMsgCountTotal - chatroomUnreadMsgCount;
    }

    /**
     * 初始化Tabhost
     */
    private void initTabhost() {
        tabHost = getTabHost();
        Intent intent;
        TabHost.TabSpec spec;
        intent = new Intent().setClass(this, TechTypeActivity.class);
        spec = tabHost.newTabSpec("找老师").setIndicator("找老师").setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, MyCourseActivity.class);
        spec = tabHost.newTabSpec("课程").setIndicator("课程").setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, HomeWorkActivity.class);
        spec = tabHost.newTabSpec("作业").setIndicator("作业").setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, ChatMainActivity.class);
        spec = tabHost.newTabSpec("消息").setIndicator("消息").setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, MyCenterActivity.class);
        spec = tabHost.newTabSpec("我").setIndicator("我").setContent(intent);
        tabHost.addTab(spec);
        tabHost.setCurrentTab(currentIndex);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        courseStatus = (TextView) findViewById(R.id.main_tab_course_tv);
        unreadAddressLable = (TextView) findViewById(R.id.main_tab_new_tv);
        findTeacherRadioButton = (RadioButton) findViewById(R.id.main_tab_home);
        courseRadioButton = (RadioButton) findViewById(R.id.main_tab_other);
        mHomeWork = (RadioButton) findViewById(R.id.main_tab_homework);
        chatRadioButton = (RadioButton) findViewById(R.id.main_tab_chat);
        myRadioButton = (RadioButton) findViewById(R.id.main_tab_message);
        findTeacherRadioButton.setOnClickListener(this);
        courseRadioButton.setOnClickListener(this);
        chatRadioButton.setOnClickListener(this);
        myRadioButton.setOnClickListener(this);
        mHomeWork.setOnClickListener(this);

        mList = new ArrayList<>();
        mList.add(findTeacherRadioButton);
        mList.add(courseRadioButton);
        mList.add(mHomeWork);
        mList.add(chatRadioButton);
        mList.add(myRadioButton);

        if (currentIndex == 0) {
            mList.get(0).setChecked(true);
        } else if (currentIndex == 1) {
            mList.get(1).setChecked(true);
        } else if (currentIndex == 2) {
            mList.get(2).setChecked(true);
        } else if (currentIndex == 3) {
            mList.get(3).setChecked(true);
        } else if (currentIndex == 4) {
            mList.get(4).setChecked(true);
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_tab_home://找老师
                tabHost.setCurrentTabByTag("找老师");
                setOnselect(R.id.main_tab_home);
                break;
            case R.id.main_tab_other://课程
                tabHost.setCurrentTabByTag("课程");
                setOnselect(R.id.main_tab_other);
                courseStatus.setVisibility(View.INVISIBLE);
                break;
            case R.id.main_tab_homework://作业
                tabHost.setCurrentTabByTag("作业");
                setOnselect(R.id.main_tab_homework);
                break;
            case R.id.main_tab_chat://聊天
                tabHost.setCurrentTabByTag("消息");
                setOnselect(R.id.main_tab_chat);
                break;
            case R.id.main_tab_message://我的
                tabHost.setCurrentTabByTag("我");
                setOnselect(R.id.main_tab_message);
                break;


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean finishpay = PreferenceUtils.getPrefBoolean(this, BaseApplication.FINISHPAY, false);
        if (finishpay) {
            setOnselect(R.id.main_tab_other);
            tabHost.setCurrentTabByTag("课程");
            PreferenceUtils.setPrefBoolean(this, BaseApplication.FINISHPAY, false);
        }
        updateUnreadAddressLable();
    }

    /**
     * 描述：设置选中状态
     */
    public void setOnselect(int id) {
        for (RadioButton button : mList) {

            if (button.getId() == id) {
                button.setChecked(true);
            } else {
                button.setChecked(false);
            }
        }
    }

    @Override
    public void onEvent(EMNotifierEvent emNotifierEvent) {
        switch (emNotifierEvent.getEvent()) {
            case EventNewMessage: // 普通消息
            {
                updateUnreadAddressLable();
                break;
            }
            case EventOfflineMessage: {
                updateUnreadAddressLable();
                break;
            }
            case EventConversationListChanged: {
                updateUnreadAddressLable();
                break;
            }

            default:
                break;
        }
    }

    public class MyConnectionListener implements EMConnectionListener {
        @Override
        public void onConnected() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PreferenceUtils.setPrefInt(getApplicationContext(), BaseApplication.EMError, 120);
                }
            });
        }

        @Override
        public void onDisconnected(final int error) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (error == -1023) {
                        PreferenceUtils.setPrefInt(getApplicationContext(), BaseApplication.EMError, -1023);
                    } else if (error == -1014) {
                        PreferenceUtils.setPrefInt(getApplicationContext(), BaseApplication.EMError, -1014);
                    } else {
                        PreferenceUtils.setPrefInt(getApplicationContext(), BaseApplication.EMError, -105);
                    }
                }
            });
        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            courseStatus.setVisibility(View.VISIBLE);
        }
    };
}
