/*
 * Receives VersionUpdateService's 5-percent progress steps and the end of every download.
 */
package com.alnevex.nutil.version;

//用于下载进度监听
public interface OnProgressListener {
    public void onProgress(int progress);

    public void onFinish();
}
