// Stand-in for the Easemob chat SDK's EMChat: the SDK entry the app marks as initialised.
package com.easemob.chat;

public class EMChat {
    private static final EMChat instance = new EMChat();
    private boolean appInited;

    public static EMChat getInstance() {
        return instance;
    }

    public void setAppInited() {
        appInited = true;
    }
}
