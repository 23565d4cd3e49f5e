// Stand-in for the Easemob chat demo's DemoApplication: the Application that holds the chat account
// name/password of the signed-in user and logs the chat account out.
package com.easemob.chatuidemo;

import android.app.Application;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

public class DemoApplication extends Application {
    private static DemoApplication instance;
    public static String currentUserNick = "";
    private String userName;
    private String password;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static DemoApplication getInstance() {
        return instance;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** Logs the chat account out and forgets its name and password; callBack may be null. */
    public void logout(EMCallBack callBack) {
        EMChatManager.getInstance().logout();
        userName = null;
        password = null;
        if (callBack != null) {
            callBack.onSuccess();
        }
    }
}
