package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share's SHARE_MEDIA: the platforms the app can share to. Each knows its
 * board label, the PlatformConfig entry it needs and the app that receives the share.
 */
public enum SHARE_MEDIA {
    /**
     * Only three platforms exist here, whereas Umeng's SHARE_MEDIA also has QZONE, SINA, SMS and
     * many more.
     */
    QQ("QQ", "QQ", "com.tencent.mobileqq"),
    WEIXIN("微信", "WEIXIN", "com.tencent.mm"),
    WEIXIN_CIRCLE("微信朋友圈", "WEIXIN", "com.tencent.mm");

    final String label;
    final String configKey;
    final String appPackage;

    SHARE_MEDIA(String label, String configKey, String appPackage) {
        this.label = label;
        this.configKey = configKey;
        this.appPackage = appPackage;
    }

    /** Board label (read by the stand-in's share board). */
    public String getLabel() {
        return label;
    }

    /** PlatformConfig key the platform needs (read by the stand-in's ShareAction). */
    public String getConfigKey() {
        return configKey;
    }

    /** Package of the app that receives the share (read by the stand-in's ShareAction). */
    public String getAppPackage() {
        return appPackage;
    }
}
