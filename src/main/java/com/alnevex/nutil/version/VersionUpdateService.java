/*
 * Downloads an update apk over HTTP on a background thread, shows its progress in an ongoing
 * notification and through a bound listener, then installs the apk or cleans up. onStartCommand
 * reads the version, URL and target activity, recreates the download directory, creates the target
 * file, posts the notification and starts the thread. downloadFile streams the response into the
 * file and reports progress in steps of 5. A Handler made in startDownloadThread receives a single
 * status message and either records the directory and installs, or deletes the directory. The
 * static cancelled flag, set by stopDownload, is read by the download loop and the handler, and
 * every handler branch resets it to false.
 */
package com.alnevex.nutil.version;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.alnevex.nutil.AppUtil;
import com.alnevex.nutil.base.BaseActivity;
import com.alnevex.nutil.comm.OperationFileHelper;
import com.alnevex.nutil.comm.SharePreference;
import com.alnevex.until.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class VersionUpdateService extends Service {
    /**
     * These are Message.what values sent from the download thread: a positive byte count gives
     * success, zero gives invalid size, and any exception gives failure.
     */
    private final static int STATUS_FAILED = 0;
    private final static int STATUS_SUCCESS = 1;
    private final static int STATUS_INVALID_SIZE = 2;
    /**
     * Static so the file and directory chosen by the latest start command are visible outside the
     * instance. downloadDirPath ends with "/" and is the value saved as the apk directory.
     */
    public static File apkFile;
    public static File downloadDir;
    public static String downloadDirPath = "";
    /**
     * Read by the download loop on another thread; once it is true, the remaining bytes are still
     * read but no longer written.
     */
    private static boolean cancelled;
    private int timeout = 10 * 1000;// 超时
    private String appName;
    private String newVersion;
    private String url;
    private String path;
    /**
     * Last reported percentage; at 0 the first chunk always reports 5.
     */
    private int progress = 0;
    private Intent intent;
    private Notification notification;
    private PendingIntent contentIntent;
    RemoteViews contentView;
    private String targetActivity;
    private NotificationManager notificationManager;
    /**
     * The same id is used for every notify and for cancel, so progress updates replace one
     * notification and stopDownload removes it.
     */
    private int notificationId = 1024;
    private Thread downloadThread;
    private OnProgressListener progressListener;
    private BaseActivity activity;

    /**
     * 绑定服务
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Returned from onBind so a bound client can reach this service object directly and register
     * its progress listener.
     */
    public class MsgBinder extends Binder {
        public VersionUpdateService getService() {
            return VersionUpdateService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reading extras from a null intent throws; the exception is swallowed here and the null
        // check below then stops the service without downloading.
        try {
            newVersion = intent.getStringExtra("newVersion");
            url = intent.getStringExtra("url");
            targetActivity = intent.getStringExtra("toActivity");
        } catch (Exception e) { }
        if (intent == null || targetActivity == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }

        // Uses the app-specific external Downloads directory when storage is mounted, and
        // otherwise a Downloads folder under the internal files directory.
        String sdcardState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
            path = this.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        } else {
            path = new File(this.getApplicationContext().getFilesDir(), Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        }

        downloadDir = new File(path + "/");
        downloadDirPath = path + "/";
        apkFile = new File(downloadDir + "/" + "gciupdate_" + newVersion + ".apk");

        // The directory is deleted and recreated before the empty target file is created, so the
        // file is written into a freshly made directory.
        OperationFileHelper.deleteFile(downloadDir);
        downloadDir.mkdirs();
        try {
            apkFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        showNotification();
        startDownloadThread();//开始下载
        return super.onStartCommand(intent, flags, startId);
    }
    public void startDownloadThread() {
        // The no-argument Handler binds to the calling thread's looper; called from
        // onStartCommand, that is the main thread, so the callbacks, toasts and install below run
        // there.
        final Handler handler = new Handler() {
            @Override
            @SuppressLint("InlinedApi")
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case STATUS_SUCCESS:
                        if (progressListener != null) {
                            progressListener.onFinish();
                        }
                        // onFinish comes first in every branch; after it, a cancelled download has
                        // its directory deleted instead of being installed.
                        if (cancelled) {
                            OperationFileHelper.deleteFile(downloadDir);
                            cancelled = false;
                        } else {
                            // 记录安装包所在目录并启动安装
                            SharePreference.getInstance(activity).setApkDir(downloadDirPath);
                            cancelled = false;
                            AppUtil.installApk(VersionUpdateService.this, apkFile);
                        }
                        break;
                    case STATUS_FAILED:
                        if (progressListener != null) {
                            progressListener.onFinish();
                        }
                        cancelled = false;
                        OperationFileHelper.deleteFile(downloadDir);
                        Toast.makeText(VersionUpdateService.this, "下载失败", Toast.LENGTH_SHORT).show();
                        break;
                    case STATUS_INVALID_SIZE:
                        if (progressListener != null) {
                            progressListener.onFinish();
                        }
                        cancelled = false;
                        OperationFileHelper.deleteFile(downloadDir);
                        Toast.makeText(VersionUpdateService.this, "下载的文件大小有异常", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        if (progressListener != null) {
                            progressListener.onFinish();
                        }
                        cancelled = false;
                        OperationFileHelper.deleteFile(downloadDir);
                        break;
                }
            }

        };
        // A single Message is created and sent once, after downloadFile either returns or throws.
        final Message msg = new Message();
        downloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The returned length counts only bytes written, so a cancel before the first
                    // chunk leaves it at 0 and leads to the invalid-size branch.
                    long length = downloadFile(url, apkFile.toString());
                    if (length > 0) {
                        msg.what = STATUS_SUCCESS;
                        handler.sendMessage(msg);
                    } else {
                        msg.what = STATUS_INVALID_SIZE;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // The stack trace and each cause in its chain are gathered into one string and
                    // logged before the failure status is sent.
                    StringWriter info = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(info);
                    e.printStackTrace(printWriter);

                    Throwable cause = e.getCause();
                    // 循环着把所有的异常信息写入writer中
                    while (cause != null) {
                        cause.printStackTrace(printWriter);
                        cause = cause.getCause();
                    }
                    printWriter.close();
                    String result = info.toString();
                  Log.e("错", result);
                    msg.what = STATUS_FAILED;
                    handler.sendMessage(msg);
                }
            }
        });
        downloadThread.start();
    }

    // 显示下载进度通知
    public void showNotification() {
        this.notificationManager = (NotificationManager) this
                .getSystemService(NOTIFICATION_SERVICE);
        // Uses a custom RemoteViews layout with a 0 to 100 progress bar, and FLAG_ONGOING_EVENT
        // keeps the notification from being dismissed by the user.
        this.notification = new Notification();
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.icon = R.drawable.stat_sys_download;
        this.contentView = new RemoteViews(getPackageName(),
                R.layout.notification_item);
        contentView.setTextViewText(R.id.notificationTitle, "正在下载...");
        contentView.setTextViewText(R.id.notificationPercent, "0%");
        contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
        notification.contentView = this.contentView;
        // Tapping the notification opens the class named in the start intent, and
        // FLAG_ACTIVITY_SINGLE_TOP reuses that activity if it is already on top.
        this.intent = new Intent();
        intent.setClassName(this, targetActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.contentIntent = PendingIntent
                .getActivity(this, 0, this.intent, 0);
        notification.contentIntent = this.contentIntent;
        notificationManager.notify(notificationId, notification);
    }


    /**
     * 下载文件到指定路径
     *
     * @param urlStr 下载地址
     * @param path   保存的文件路径
     * @return 写入的字节数
     * @throws Exception
     */
    public long downloadFile(String urlStr, String path) throws Exception {
        // Connect and read timeouts are both 10 seconds. Only a 404 is checked here; other error
        // codes surface as an exception from getInputStream.
        URL url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        int contentLength = conn.getContentLength();
        int respCode = conn.getResponseCode();
        if (respCode == HttpURLConnection.HTTP_NOT_FOUND) {
            throw new Exception("fail!");
        }
        InputStream is = conn.getInputStream();
        OutputStream out = new FileOutputStream(path, false);
        byte[] buf = new byte[1024];
        int bytesRead = 0;
        long length = 0;
        while ((bytesRead = is.read(buf)) != -1) {
            if (!cancelled) {
                out.write(buf, 0, bytesRead);
                length += bytesRead;
                // The integer percentage minus 5 must reach the last reported value before
                // progress rises by 5, so progress climbs at most 5 per chunk. For example, with
                // contentLength 100000 the first chunk reports 5, and at length 10000 the check 10
                // - 5 >= 5 reports 10.
                if (progress == 0 || length * 100 / contentLength - 5 >= progress) {
                    progress += 5;
                    if (progressListener != null) {
                        progressListener.onProgress(progress);
                    }
                    contentView.setTextViewText(R.id.notificationPercent, progress + "%");
                    contentView.setProgressBar(R.id.notificationProgress, 100, progress, false);
                    notificationManager.notify(notificationId, notification);
                }
            }
        }
        if (conn != null) {
            conn.disconnect();
        }
        is.close();
        out.close();
        return length;
    }

    public void setProgressListener(OnProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * Only a user cancel sets the shared flag; a finished download just removes the notification
     * and stops the service while the handler decides whether to install.
     */
    public void stopDownload(boolean cancelledByUser) {
        if (cancelledByUser) {
            cancelled = true;
        }
        notificationManager.cancel(notificationId);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        Log.e("service终止", "service终止");
        super.onDestroy();
    }

    private final IBinder binder = new MsgBinder();

    /**
     * Exposes the shared flag, which stays true only until the handler reports the download's
     * outcome.
     */
    public static boolean isCancelled() {
        return cancelled;
    }

}
