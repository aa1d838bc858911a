/*
 * Runs an update from a GciVersionModel. It compares the model's version name with the installed
 * one and deletes the package kept for the installed version. It then shows a forced or optional
 * prompt, downloads through DownLoadFileTask and installs. Package names come from buildApkName
 * under a prefix directory and get the .apk suffix only after a download whose size matches, which
 * is also the only case that starts the installer. Dialogs and the install use the top activity
 * from GciActivityManager when the download starts.
 */
package com.alnevex.nutil.version;

import android.content.Context;

import com.alnevex.nutil.AppUtil;
import com.alnevex.nutil.activity.GciActivityManager;
import com.alnevex.nutil.base.BaseActivity;
import com.alnevex.nutil.base.callbackinterface.OnComfireListener;
import com.alnevex.nutil.base.callbackinterface.OnMessageBoxClickListener;
import com.alnevex.nutil.dialog.GciDialogManager;
import com.alnevex.nutil.file.DownLoadFileListener;
import com.alnevex.nutil.file.DownLoadFileTask;
import com.alnevex.nutil.file.FileHelp;

import java.io.File;

/**
 * <p>describe：升级版本过程管理类
 * 检测apk是否存在
 * 下载安装包
 * 开始安装</p>
 */
public class GciVersionManager {

    private static GciVersionManager instance;
    private boolean downloading = false;
    /**
     * A subdirectory prefix in every package name. For example, buildApkName("Demo", "1.2") gives
     * GCIAPK/Demo1.2.
     */
    private final static String apkPrefix = "GCIAPK";

    public static GciVersionManager getInstance() {
        if (instance == null) {
            instance = new GciVersionManager();
        }
        return instance;
    }

    /**
     * 检测安装包文件版本是否是新的，如果是则删除老的安装包文件
     * @param model 新版本模型
     */
    public boolean removeOldApk(Context context, GciVersionModel model) {
        boolean isNewVersion = !AppUtil.getVersion(context).equals(model.versionName);
        if (isNewVersion) {
            String filePath = FileHelp.getDownloadPath(context, buildApkName(model.appName, AppUtil.getVersion(context)));
            File apkFile = new File(filePath + ".apk");
            if (apkFile.exists()) {
                apkFile.delete();
            }
        }
        return isNewVersion;
    }

    /**
     * 检测安装包文件版本是否是新的，如果是则删除老的安装包文件
     *
     * @param model     新版本模型
     * @param customDir 安装包存放的地方
     */
    public boolean removeOldApk(Context context, String customDir, GciVersionModel model) {
        boolean isNewVersion = !AppUtil.getVersion(context).equals(model.versionName);
        if (isNewVersion) {
            String filePath = customDir + "/" + buildApkName(model.appName, AppUtil.getVersion(context));
            File apkFile = new File(filePath + ".apk");
            if (apkFile.exists()) {
                apkFile.delete();
            }
        }
        return isNewVersion;
    }

    /**
     * 提示升级版本
     *
     * @return false 已是最新版本，true 需要升级版本
     */
    public boolean promptUpdate(final BaseActivity activity, final GciVersionModel model) {
        boolean needUpdate = removeOldApk(activity, model);
        if (needUpdate) {//需要升级
            // For a forced update the download starts once the message box is shown, in onShow,
            // not on a click; the box's button does nothing.
            if (model.forceUpdate) {//强制升级
                GciDialogManager.getInstance().showMessageWithTitle("提示", "需要更新版本", true, new OnMessageBoxClickListener() {
                    @Override
                    public void onShow() {
                        downloadApk(model, model.forceUpdate);
                    }

                    @Override
                    public void onClick() {

                    }
                }, activity, "立即更新");

            } else {//选择更新版本
                // For an optional update the release notes are shown. Only confirming starts the
                // download, and declining still returns true.
                GciDialogManager.getInstance().showConfirm("新版本", model.releaseNotes, new String[]{"立即更新", "暂不更新"},
                        true, new OnComfireListener() {
                            @Override
                            public void onConfirm() {
                                downloadApk(model, model.forceUpdate);
                            }

                            @Override
                            public void onCancel() {

                            }
                        }, activity);
            }
        }
        return needUpdate;
    }

    /**
     * Has no extension; callers append .apk to the path built from it.
     */
    public String buildApkName(String appName, String version) {
        return apkPrefix + "/" + appName + version;
    }

    /**
     * 下载最新版本
     */
    private void downloadApk(final GciVersionModel model, final boolean forceUpdate) {
        // The activity is taken once and reused for progress, dismissal and install. The download
        // dialog itself goes on whatever activity is on top when the start callback fires.
        final BaseActivity activity = GciActivityManager.getInstance().getTopActivity();
        final DownLoadFileTask task = new DownLoadFileTask(model.downloadUrl, buildApkName(model.appName, model.versionName), activity);
        task.startDownload(new DownLoadFileListener() {

            // Becomes true only after a complete download. The dialog's onShow reads it: with
            // forceUpdate set and this still false, the app exits through the top activity.
            private boolean completed = false;

            @Override
            public void onDownloadStart(String url, String filePath) {
                GciDialogManager.getInstance().showDownloadDialog(GciActivityManager.getInstance().getTopActivity(), "正在下载新版本",
                        "", new OnMessageBoxClickListener() {
                            @Override
                            public void onClick() {
                                // The user's cancel stops the task and closes the dialog; the
                                // partial file is left as it is.
                                task.stop();
                                GciDialogManager.getInstance().dismissDownloadDialog(activity);
                            }

                            @Override
                            public void onShow() {
                                if (forceUpdate && !completed) {
                                    GciActivityManager.getInstance().getTopActivity().exitApp();
                                }
                            }
                        });
            }

            @Override
            public void onDownloadFail(String url, String errorTxt) {
                // A failure only closes the dialog and shows no message.
                GciDialogManager.getInstance().dismissDownloadDialog(activity);
            }

            @Override
            public void onDownloadProgress(int progress) {
                GciDialogManager.getInstance().updateDownloadProgress(activity, progress);
            }

            @Override
            public void onDownloadComplete(String url, String filePath, long fileSize, long contentSize) {
                // Installs only when the written size equals the reported content size; the dialog
                // closes either way. Renaming adds .apk to the full path, for example
                // .../GCIAPK/Demo2.0 becomes .../GCIAPK/Demo2.0.apk. This is the name removeOldApk
                // deletes once a later version than 2.0 is offered.
                if (fileSize == contentSize) {
                    completed = true;
                    File downloadFile = new File(filePath);
                    String newPath = filePath + ".apk";
                    File apkFile = new File(newPath);
                    downloadFile.renameTo(apkFile);
                    AppUtil.installApk(activity, apkFile);
                }
                GciDialogManager.getInstance().dismissDownloadDialog(activity);
            }

        });
    }
}
