// Stand-in for the Easemob chat SDK's EMGroupManager: the in-memory chat server keeps no groups, so
// loading them finds none.
package com.easemob.chat;

public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return instance;
    }

    public void loadAllGroups() {
    }
}
