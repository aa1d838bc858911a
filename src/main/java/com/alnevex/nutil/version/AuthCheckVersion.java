/*
 * Checks whether the installed app's version name differs from a supplied new one, then either
 * offers to install an apk already saved in the directory recorded in SharePreference or starts
 * VersionUpdateService to download it. checkVersion picks the case and shows the confirm dialog.
 * startDownload both starts and binds the service, and serviceConnection passes its progress to a
 * horizontal ProgressDialog and an optional OnVersionUpdateListener. One shared instance is kept,
 * but the static activity is replaced on every getInstance call, so dialogs, binding and unbinding
 * use the most recently passed activity.
 */
package com.alnevex.nutil.version;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.alnevex.nutil.AppUtil;
import com.alnevex.nutil.base.BaseActivity;
import com.alnevex.nutil.base.callbackinterface.OnComfireListener;
import com.alnevex.nutil.comm.SharePreference;
import com.alnevex.nutil.dialog.GciDialogManager;

import java.io.File;

//通过该类可以对App应用进行版本检测，和下载最新安装包
public class AuthCheckVersion {
    private ProgressDialog progressDialog;//下载进度弹出框
    private static BaseActivity activity;
    private static AuthCheckVersion instance;
    Intent serviceIntent;
    private VersionUpdateService updateService;//下载服务
    /**
     * Creates the instance lazily, but reassigns the activity even when the instance already
     * exists, so the activity passed last is the one used for dialogs and service binding.
     */
    public static AuthCheckVersion getInstance(BaseActivity activity) {
        if (instance == null) {
            instance = new AuthCheckVersion();
        }
        AuthCheckVersion.activity = activity;
        return instance;
    }

    private OnVersionUpdateListener updateListener;
    /**
     * 服务连接器
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 取得下载服务并监听下载进度
            updateService = ((VersionUpdateService.MsgBinder) service).getService();
            // Progress values are percentages against the dialog's max of 100. They go to the
            // dialog only while it is showing and are forwarded to the listener with an empty
            // label.
            updateService.setProgressListener(new OnProgressListener() {
                @Override
                public void onProgress(int progress) {
                    if (progressDialog.isShowing()) {
                        progressDialog.setProgress(progress);
                    }
                    if (updateListener != null) {
                        updateListener.onProgress("", progress);
                    }
                }

                @Override
                public void onFinish() {
                    // Passes false so that unbinding and stopping the service after a finished
                    // download does not set the service's shared cancelled flag, and its handler
                    // goes on to save the directory and install.
                    cancelDownload(false);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (updateListener != null) {
                        updateListener.onFinish();
                    }
                }
            });

        }
    };

    //根据参数弹出下载或安装提示对话框
    private void showUpdateDialog(final boolean isdownload, final String newVersion, final String url, String updateMessage, final File apkFile) {
        String message = formatMessage(updateMessage);
        String rightText = "下次再说";
        if (isdownload) {
            message = "已存在最新的安装包，是否立即安装?";
            rightText = "重新下载";
        }
        GciDialogManager.getInstance().showConfirm("检测到新版本", message, new String[]{"立即更新", rightText}, true, new OnComfireListener() {
            @Override
            public void onConfirm() {
                if (!isdownload) {
                    startDownload(newVersion, url);
                } else {
                    AppUtil.installApk(activity, apkFile);
                }
            }

            @Override
            public void onCancel() {
                if (isdownload) {
                    startDownload(newVersion, url);
                }
            }
        }, activity);

    }

    //开始通过绑定service来开启下载，并监听下载的进度
    private void startDownload(String newVersion, String url) {
        // The progress dialog is created before the service starts, because the progress callbacks
        // call methods on it. The service is started as well as bound, and its extras give the
        // version used in the apk file name, the download URL and the activity class that the
        // notification reopens.
        showProgressDialog();
        serviceIntent = new Intent(activity, VersionUpdateService.class);
        serviceIntent.putExtra("newVersion", newVersion);
        serviceIntent.putExtra("url", url);
        serviceIntent.putExtra("toActivity", activity.getClass().getName());
        activity.startService(serviceIntent);
        //绑定服务
        activity.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    //显示下载进度的对话框
    @SuppressLint("InlinedApi")
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载更新");
        progressDialog.setButton("取消更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelDownload(true);
            }
        });
        progressDialog.show();
    }

    //取消文件的下载
    public void cancelDownload(boolean cancelledByUser) {
        try {
            if (null != updateService) {
                activity.unbindService(serviceConnection);
                updateService.stopDownload(cancelledByUser);
            }
        } catch (Exception e) {
        }

    }

    //检测APP是否需要更新
    public boolean checkVersion(String version, String newVersion, String updateMessage, String url, OnVersionUpdateListener listener) {
        // The listener is stored only when the version saved in SharePreference differs from the
        // installed version name; otherwise any listener stored earlier stays in place.
        String curVersion = SharePreference.getInstance(activity).getCurrentVersion();
        if (!curVersion.equals(getVersionName(activity))) {
            if (listener != null) {
                this.updateListener = listener;
            }
        }
        // Uses plain string inequality, so any difference counts as an update. For example,
        // installed "1.0.2" with newVersion "1.0.3" shows a dialog and returns true, while equal
        // names return false and show nothing.
        boolean isnewCode = !getVersionName(activity).equals(newVersion);//版本号不相同，为true代表需要更新
        if (isnewCode) {
            String apkDir = SharePreference.getInstance(activity).getApkDir();
            if (!"".equals(apkDir)) {
                // Matches the name pattern the service uses when saving, so a download finished
                // earlier is found here. An empty stored directory means no directory was
                // recorded, and a fresh download is offered.
                File file = new File(apkDir + "/gciupdate_" + newVersion + ".apk");
                boolean isDownloaded = file.exists();
                if (isDownloaded) {
                    showUpdateDialog(true, newVersion, url, updateMessage, file);
                } else {
                    showUpdateDialog(false, newVersion, url, updateMessage, null);
                }

            } else {
                showUpdateDialog(false, newVersion, url, updateMessage, null);
            }
        }
        return isnewCode;
    }

    //获得版本名
    public String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        String version = "";
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    /**
     * Splits on a literal '*' and joins the parts with newlines; when there is more than one part,
     * each part is also preceded by a newline. For example, "a*b" gives "\na\n\nb", while "a"
     * stays "a".
     */
    public String formatMessage(String updateMessage) {
        String message = "";
        String[] msgArr = updateMessage.split("\\*");
        for (int i = 0; i < msgArr.length; i++) {
            message = message + (msgArr.length > 1 ? "\n" : "") + msgArr[i] + (i == msgArr.length - 1 ? "" : "\n");
        }
        return message;
    }
}
