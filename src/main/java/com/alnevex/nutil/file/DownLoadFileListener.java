/*
 * Abstract base with empty callbacks, so a subclass overrides only the download events it needs.
 * DownLoadFileTask invokes them from its worker thread.
 */
package com.alnevex.nutil.file;

/**
 * 文件下载监听
 */
public abstract class DownLoadFileListener {

    public void onDownloadStart(String downLoadUrl, String savePath) {

    }

    public void onDownloadFail(String downLoadUrl, String errorTxt) {

    }

    public void onDownloadComplete(String downLoadUrl, String savePath, long fileSize, long contentSize) {

    }

    public void onDownloadProgress(int progress) {

    }
}
