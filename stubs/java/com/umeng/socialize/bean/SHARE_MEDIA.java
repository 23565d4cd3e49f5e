// Stand-in for the Umeng social SDK's SHARE_MEDIA: the platforms a share board can offer, with the
// name the board shows.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), QQ("QQ"), QZONE("QQ空间"),
    SINA("新浪微博"), TENCENT("腾讯微博"), RENREN("人人网"), DOUBAN("豆瓣");

    private final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
