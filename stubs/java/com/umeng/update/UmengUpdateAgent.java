// Stand-in for the Umeng update SDK's UmengUpdateAgent: the app-update check. No update server is
// reachable here, so a check always finds the running version current and shows nothing.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
    private static String slotId;

    public static void setDefault() {
        slotId = null;
    }

    public static void setSlotId(String id) {
        slotId = id;
    }

    public static void update(Context context) {
        Log.i("UmengUpdateAgent", "no update for slot " + slotId);
    }
}
