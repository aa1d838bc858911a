package com.alnevex.nutil.version;

/**
 * 新版本提示的回调监听
 */
public abstract class GciNewVersionListener {
    /**
     * 检测是否是最新的版本
     * @param model
     */
    public void onVersionChecked(GciVersionModel model) {}

    /**
     * 开始下载的时候回调
     */
    public void onDownloadStart(GciVersionModel model) { }

    /**
     * 下载结束后回调
     */
    public void onDownloadFinish(GciVersionModel model) { }

    /**
     * 安装程序开始
     */
    public void onInstallStart(GciVersionModel model) {}

    /**
     * 下载进度更新回调方法
     */
    public void onDownloadProgress(long downloadSize, long totalSize) {}
}
