// Stand-in for the zxinsight (MagicWindow) marketing SDK's MarketingHelper: the list of marketing
// campaigns (by key) the home banner shows. No campaign service is reachable here, so none is active
// and the list is empty.
package com.zxinsight;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MarketingHelper {
    private static final MarketingHelper instance = new MarketingHelper();
    private final List<String> active = new ArrayList<>();

    public static MarketingHelper currentMarketing(Context context) {
        return instance;
    }

    public List<String> checkAll() {
        return new ArrayList<>(active);
    }

    public boolean isActive(String key) {
        return active.contains(key);
    }
}
