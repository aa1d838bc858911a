package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng share's PlatformConfig (the share SDK is not served): keeps the app id and
 * secret given for each platform, so the share stand-in can tell which platforms are configured.
 */
public class PlatformConfig {
    private static final Map<String, String[]> platforms = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        platforms.put("WEIXIN", new String[]{appId, appSecret});
    }

    public static void setQQZone(String appId, String appKey) {
        platforms.put("QQ", new String[]{appId, appKey});
    }

    public static boolean isConfigured(String platform) {
        return platforms.containsKey(platform);
    }
}
