// Stand-in for the Umeng social SDK's share controller (UMSocialService): holds the share text and image,
// the platforms removed from the board, and opens a plain share board (a dialog listing the remaining
// platforms; picking one only closes it, nothing is sent).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class UMSocialService {
    private final Config config = new Config();
    private String shareContent;
    private UMImage shareMedia;

    public UMSocialService() {
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareMedia(UMImage shareMedia) {
        this.shareMedia = shareMedia;
    }

    public Config getConfig() {
        return config;
    }

    public void openShare(Activity activity, boolean isDirectShare) {
        List<String> names = new ArrayList<>();
        for (SHARE_MEDIA media : SHARE_MEDIA.values()) {
            if (!config.removed.contains(media)) {
                names.add(media.toString());
            }
        }
        new AlertDialog.Builder(activity).setTitle("分享到")
                .setItems(names.toArray(new String[0]), null).show();
    }

    public static class Config {
        private final Set<SHARE_MEDIA> removed = EnumSet.noneOf(SHARE_MEDIA.class);

        public void removePlatform(SHARE_MEDIA... medias) {
            removed.addAll(Arrays.asList(medias));
        }
    }
}
