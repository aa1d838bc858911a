/*
 * Checks the server for a newer client build and, if the user agrees, downloads it, verifies it
 * and offers it for install. checkUpdate sends a signed empty request for latestClientVersionPath.
 * If the returned Version is above the installed version code and the device is online, a
 * two-button dialog (worded differently when not on Wi-Fi) leads to downloadApk. downloadApk saves
 * the APK under the download directory and mirrors its progress in one notification. Once the file
 * is complete, it must have the same package name and signer set as the installed app before the
 * installer opens. Listener callbacks post all notification and toast work to the main looper, so
 * it runs on the UI thread whatever thread the download reports from.
 */
package com.alnevex.renttaxidriver.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.alnevex.nutil.AppUtil;
import com.alnevex.nutil.file.DownLoadFileListener;
import com.alnevex.nutil.file.DownLoadFileTask;
import com.alnevex.nutil.file.FileHelp;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.api.request.EmptyQuery;
import com.alnevex.renttaxidriver.api.request.base.BaseRequest;
import com.alnevex.renttaxidriver.api.response.AppVersionInfo;
import com.alnevex.renttaxidriver.base.MyBaseActivity;
import com.alnevex.renttaxidriver.util.AppTool;
import com.alnevex.renttaxidriver.util.DialogUtil;
import com.alnevex.renttaxidriver.util.NetWorkUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class AppUpdateManager {


    /**
     * Lazily created single shared instance; it has no state apart from the notification id.
     */
    private static AppUpdateManager instance;


    private AppUpdateManager() {
    }

    public static AppUpdateManager getInstance() {
        if (instance == null) {
            instance = new AppUpdateManager();
        }

        return instance;
    }

    public void checkUpdate(final MyBaseActivity activity) {
        EmptyQuery query = new EmptyQuery();
        BaseRequest<EmptyQuery> request = new BaseRequest<>(query);
        // The request is signed before requestWithClass sends it.
        request.sign();
        APiController.getInstance().requestWithClass(Api.latestClientVersionPath, request, AppVersionInfo.class, new HttpBaseCallBack<AppVersionInfo>() {
            @Override
            public void onSuccess(AppVersionInfo result) {
                // A null result would throw at info.Version. APiController routes that exception
                // to onError, which is empty here, so the check ends silently.
                checkVersion(result);
            }

            public void checkVersion(AppVersionInfo info) {
                int versionCode = AppTool.getAppVersionCode(activity);
                // Plain integer comparison. For example, with an installed code of 12, a server
                // Version of 12 or lower returns with no prompt, while 13 shows a dialog.
                if (info.Version <= versionCode) {
                    return;
                }

                // Checked again here so that a connection lost since the request gets a toast
                // instead of a dialog.
                if (!NetWorkUtils.isNetworkConnected(activity)) {
                    activity.showToast("版本更新失败,请检测当前网络环境");
                    return;
                }
                final String downloadUrl = info.DownloadUrl;
                int status = NetWorkUtils.getNetworkType(activity);
                // Any type other than Wi-Fi, including mobile data, gets the warning text. Both
                // dialogs start the same download on the first button and do nothing on the
                // second.
                if (status != ConnectivityManager.TYPE_WIFI) {
                    DialogUtil.showDoubleChoiceDialog(activity, "检测到新版本, 但当前网络处于非WIFI状态,是否继续更新?", new String[]{"确定", "考虑考虑"},
                            new DialogUtil.OnDoubleClickListener() {
                                @Override
                                public void onFirstChoice() {
                                    downloadApk(activity, downloadUrl);
                                }

                                @Override
                                public void onSecondChoice() {

                                }
                            }).show();
                } else {
                    DialogUtil.showDoubleChoiceDialog(activity, "检测到新版本, 是否立即更新?", new String[]{"确定", "不了"}
                            , new DialogUtil.OnDoubleClickListener() {
                                @Override
                                public void onFirstChoice() {
                                    downloadApk(activity, downloadUrl);
                                }

                                @Override
                                public void onSecondChoice() {

                                }
                            }).show();
                }

            }

            // Failures are swallowed, so a version check that errors shows nothing to the user.
            @Override
            public void onError(Exception ex) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {

            }

            // Returning false lets checkNetworkAvailable show its network-off toast for this
            // check.
            @Override
            public boolean shouldSuppressErrorToast() {
                return false;
            }
        })
        ;
    }

    /**
     * A single fixed id makes the start, progress, completion and cancel calls all update or
     * remove the same notification.
     */
    private final int notificationId = 22;

    private void downloadApk(final MyBaseActivity activity, final String downloadUrl) {
        final NotificationManager notificationManager = (NotificationManager)
                activity.getSystemService(activity.NOTIFICATION_SERVICE);
        // One builder is shared by every listener callback; each one changes it and rebuilds the
        // notification from it.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(activity);
        builder.setSmallIcon(R.mipmap.app_logo).setLargeIcon
                (BitmapFactory.decodeResource(activity.getResources(), R.mipmap.app_logo))
                .setContentTitle("的士助手客户端下载").setContentText("下载中...").setTicker
                ("正在下载的士助手").setPriority(Notification.PRIORITY_MAX).setAutoCancel
                (false).setShowWhen(true).setProgress(100, 0, false);


        // The file name is the last segment after '/'. For example, ".../files/app-13.apk" gives
        // "app-13.apk". A query string stays part of the name, and because split drops trailing
        // empty strings, a URL ending in '/' yields the segment before it.
        String[] fileNames = downloadUrl.split("/");
        String fileName = fileNames[fileNames.length - 1];

        // The same File is used later for the signature check, deletion and the install URI.
        final File apkFile = new File(FileHelp.getDownloadPath(activity, fileName));
        final DownLoadFileTask downLoadFileTask = new DownLoadFileTask(downloadUrl, apkFile.getName(),
                activity);
        downLoadFileTask.startDownload(new DownLoadFileListener() {
            @Override
            public void onDownloadStart(String url, String fileName) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Shows indeterminate progress until the first percentage arrives.
                        builder.setProgress(100, 0, true);
                        Notification notification = builder.build();
                        notificationManager.notify(notificationId, notification);
                    }
                });
            }

            @Override
            public void onDownloadProgress(final int percent) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The percentage is shown against a maximum of 100, so the listener's
                        // values are read on a 0 to 100 scale.
                        builder.setProgress(100, percent, false);
                        Notification notification = builder.build();
                        notificationManager.notify(notificationId, notification);
                    }
                });
            }

            @Override
            public void onDownloadComplete(String url, String fileName, long cost, long fileLength) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Verification comes before any install. A file that fails is deleted and
                        // its notification is removed, so no stale install entry remains.
                        if (!isSignedLikeInstalledApp(activity, apkFile)) {
                            apkFile.delete();
                            notificationManager.cancel(notificationId);
                            activity.showToast("下载失败,安装包校验未通过");
                            return;
                        }
                        // The installer opens at once; the notification is also turned into a
                        // tap-to-install entry so the user can reopen it later.
                        AppUtil.installApk(activity, apkFile);
                        builder.setProgress(100, 100, false).setTicker("下载完毕").setContentText("下载完毕，点击进行安装");
                        Intent i = new Intent();
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.setAction(Intent.ACTION_VIEW);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Uri apkUri = FileProvider.getUriForFile(activity,
                                    "com.alnevex.renttaxidriver.fileprovider", apkFile);
                            i.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        } else {
                            Uri uri = Uri.fromFile(apkFile);
                            i.setDataAndType(uri, "application/vnd.android.package-archive");
                        }

                        // Request code 0 with FLAG_UPDATE_CURRENT makes a repeat download refresh
                        // the existing pending intent instead of creating another one.
                        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
                        builder.setContentIntent(pendingIntent);
                        notificationManager.notify(notificationId, builder.build());
                    }
                });
            }

            @Override
            public void onDownloadFail(String url, String fileName) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notificationManager.cancel(notificationId);
                        activity.showToast("下载失败,文件不存在");
                    }
                });
            }
        });
    }

    /**
     * Returns true only when the archive parses with at least one signature, declares this app's
     * package name, and its signature set equals the installed one. Comparing as sets ignores
     * order and duplicates, so {A, B} matches {B, A}, but {A} does not match {A, B}. A missing
     * installed package also yields false.
     */
    private static boolean isSignedLikeInstalledApp(Context context, File apkFile) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


}
