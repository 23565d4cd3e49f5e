// Stand-in for the Umeng social SDK's UMImage: the image (by URL) attached to a share, with its title,
// target link and thumbnail.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;
    private String title;
    private String targetUrl;
    private String thumb;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
