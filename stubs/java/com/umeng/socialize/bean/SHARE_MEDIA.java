// Stand-in for Umeng share: the platforms the app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, QQ, WEIXIN, WEIXIN_CIRCLE, QZONE;

    public static SHARE_MEDIA[] getDefaultPlatform() {
        return values();
    }
}
