// Stand-in for the zxinsight (MagicWindow) marketing SDK's MarketingHelper: the list of marketing
// campaigns (by key) the home banner shows. No campaign service is reachable here, so the active
// campaigns are the ones listed in this stand-in's data, stubs/campaigns.txt (one key a line; the
// system property stub.campaigns names another file).
package com.zxinsight;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class MarketingHelper {
    private static final MarketingHelper instance = new MarketingHelper();
    private final List<String> active = new ArrayList<>();

    private MarketingHelper() {
        try {
            for (String line : Files.readAllLines(Paths.get(System.getProperty("stub.campaigns", "stubs/campaigns.txt")),
                    StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty()) active.add(line.trim());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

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
