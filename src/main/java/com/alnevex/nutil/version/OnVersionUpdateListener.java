/*
 * Optional callbacks with empty defaults; AuthCheckVersion calls onProgress with an empty version
 * string.
 */
package com.alnevex.nutil.version;

public abstract class OnVersionUpdateListener {
    public void onNewVersion(String newVersion){}
    public void onProgress(String version, int process){}
    public void onFinish(){}
}
