package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for Umeng share's SnsPlatform: one row of the share board. For a platform row the
 * platform is set; for a custom button (ShareAction.addButton) it is null and the keyword tells
 * the buttons apart.
 */
public class SnsPlatform {
    public final String showWord;
    public final String keyword;
    public final String icon;
    public final String grayIcon;
    public final SHARE_MEDIA platform;

    public SnsPlatform(String showWord, String keyword, String icon, String grayIcon, SHARE_MEDIA platform) {
        this.showWord = showWord;
        this.keyword = keyword;
        this.icon = icon;
        this.grayIcon = grayIcon;
        this.platform = platform;
    }
}
