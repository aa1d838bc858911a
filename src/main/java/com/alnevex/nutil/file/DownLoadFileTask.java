/*
 * Downloads one URL to a file on a new thread, streaming through a 10 KB buffer and reporting to a
 * DownLoadFileListener. When no directory is given, the save path is resolved on the worker thread
 * through FileHelp.getDownloadPath. The running flag both rejects a second start and lets stop()
 * end the read loop. The connection and both streams are held in fields so the finally block can
 * release them.
 */
package com.alnevex.nutil.file;

import android.content.Context;

import com.alnevex.nutil.comm.CommonTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载管理
 */

public class DownLoadFileTask {

    /**
     * Set by startDownload and cleared only by stop(), so the flag stays true after a download
     * ends unless stop() is called.
     */
    private boolean running = false;

    /**
     * 文件保存地址
     */
    private String savePath = "";

    /**
     * 文件下载URL
     */
    private String url = "";

    /**
     * 文件下载监听
     */
    private DownLoadFileListener listener = null;

    /**
     * 超时时间
     */
    private int timeout = 1000 * 60 * 30;

    /**
     * 目标文件大小
     */
    private long contentLength = 0;

    /**
     * 上下文
     */
    private Context mContext = null;

    /**
     * 下载文件名称
     */
    private String fileName = "";

    /**
     * 已下载的字节数
     */
    private long downloadedBytes = 0;

    /**
     * 上次进度回调时间
     */
    private long lastProgressTime = 0;

    /**
     * 输入流
     */
    private InputStream inputStream = null;
    /**
     * 输出流
     */
    private OutputStream outputStream = null;

    /**
     * http请求
     */
    private HttpURLConnection connection = null;

    /**
     * 是否使用POST方式请求
     */
    private boolean usePost = false;

    public DownLoadFileTask(String downLoadUrl, String fileName, Context context) {
        this.url = downLoadUrl;
        this.fileName = fileName;
        this.mContext = context;
    }

    public DownLoadFileTask(String downLoadUrl, String filePathDir, String fileName, Context context) {
        this.url = downLoadUrl;
        // Joins the directory and the name with "/"; for example, "dir" and "a.apk" give
        // "dir/a.apk".
        this.savePath = filePathDir + "/" + fileName;
        this.fileName = fileName;
        this.mContext = context;
    }

    public void setUsePost(boolean usePost) {
        this.usePost = usePost;
    }

    /**
     * Returns at once without starting a thread while running is true. The listener is replaced
     * only when a new download actually starts.
     */
    public void startDownload(DownLoadFileListener listener) {

        /**
         * 如果已在下载则直接返回
         */
        if (running) {
            return;
        }

        running = true;
        this.listener = listener;

        /**
         * 建立下载线程
         */
        new Thread(new Runnable() {
            @Override
            public void run() {
                /**
                 * 如果没有传入文件储存路径，默认使用系统路径进行下载
                 */
                try {
                    if (CommonTool.isEmpty(savePath)) {
                        // Only the three-argument constructor leaves savePath empty, so that form
                        // falls back to the app download path here.
                        savePath = FileHelp.getDownloadPath(mContext, fileName);
                    }

                    /**
                     * 新建文件存放路径
                     */
                    File saveFile = new File(savePath);
                    // Creates any missing parent directories, then an empty file at the target
                    // path.
                    if (!saveFile.getParentFile().exists()) {
                        saveFile.getParentFile().mkdirs();
                    }
                    if (!saveFile.exists()) {
                        saveFile.createNewFile();
                    }
                    URL downloadUrl = new URL(url);

                    if (listener != null) {
                        listener.onDownloadStart(url, savePath);
                    }
                    connection = (HttpURLConnection) downloadUrl.openConnection();
                    // Without usePost the connection keeps HttpURLConnection's default GET method.
                    if (usePost) {
                        /**
                         * 使用Post请求
                         */
                        connection.setRequestMethod("POST");
                    }

                    // Both the connect and read timeouts are 1,800,000 ms, which is 30 minutes.
                    connection.setConnectTimeout(timeout);
                    connection.setReadTimeout(timeout);

                    /**
                     * 获取下载文件的总大小
                     */
                    contentLength = connection.getContentLength();

                    /**
                     * 判断文件在服务器上是否存在
                     */
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND && listener != null) {
                        /**
                         * 服务器上文件不存在
                         */
                        listener.onDownloadFail(url, "Fail=>404");
                        // The finally block still runs after this return and disconnects the
                        // connection.
                        return;
                    }

                    inputStream = connection.getInputStream();
                    // FileOutputStream truncates any existing file, so each download starts from
                    // an empty file.
                    outputStream = new FileOutputStream(saveFile);

                    int len = 0;
                    byte[] buffer = new byte[1024 * 10];
                    // Stops at end of stream or after stop() clears running. An early stop still
                    // reaches onDownloadComplete with the bytes written so far.
                    while ((len = inputStream.read(buffer)) != -1 && running) {
                        outputStream.write(buffer, 0, len);
                        downloadedBytes += len;

                        // Progress is reported at most once a second. lastProgressTime starts at
                        // 0, so the first chunk always reports.
                        if ((System.currentTimeMillis() - lastProgressTime) >= 1000) {
                            if (listener != null) {
                                // For example, 512000 of 1024000 bytes gives 50. When the server
                                // sends no length, contentLength is -1 and the value comes out
                                // negative.
                                int progress = (int) Math.round((double) downloadedBytes / (double) contentLength * 100);
                                listener.onDownloadProgress(progress);
                                lastProgressTime = System.currentTimeMillis();
                            }
                        }
                    }
                    if (listener != null) {
                        // Reports the bytes actually written next to the length the server
                        // announced, so a caller can compare the two.
                        listener.onDownloadComplete(url, savePath, downloadedBytes, contentLength);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onDownloadFail(url, e.getMessage());
                    }
                } finally {
                    // Disconnects and closes the input stream, then flushes and closes the file
                    // output. Any exception here is swallowed.
                    try {
                        if (connection != null) {
                            connection.disconnect();
                            connection = null;
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (outputStream != null) {
                            outputStream.flush();
                        }
                        outputStream.close();
                    } catch (Exception e) {

                    }
                }
            }
        }).start();
    }

    public void stop() {
        // The worker thread checks this flag only between buffer reads.
        this.running = false;
    }
}
