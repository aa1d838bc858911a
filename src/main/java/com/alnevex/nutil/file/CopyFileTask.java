/*
 * Copies one file on a background thread through FileHelp.copyFile. The listener gets onStart,
 * then either onCopyFinished or onCopyError with code 0, all on that worker thread. The listener
 * may be null, and then nothing is reported.
 */
package com.alnevex.nutil.file;

/**
 * 文件复制Task
 */
public class CopyFileTask {
    /**
     * 文件复制回调实例
     */
    private CopyFileListener listener = null;
    /**
     * 源文件路径
     */
    private String sourcePath = "";
    /**
     * 目标文件路径
     */
    private String targetPath = "";
    /**
     * 文件复制线程对象
     */
    private Thread copyThread = new Thread() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onStart();
            }
            try {
                FileHelp.copyFile(sourcePath, targetPath);
                if (listener != null) {
                    listener.onCopyFinished(sourcePath, targetPath);
                }
            } catch (Exception e) {
                if (listener != null) {
                    // Every failure, including the missing-source exception from copyFile, is
                    // reported with code 0.
                    listener.onCopyError(0, e);
                }
            }
        }
    };

    /**
     * 构造函数，初始化操作
     *
     * @param sourcePath 源文件路径
     * @param targetPath 目标文件路径
     * @param listener   文件复制回调实例
     */
    public CopyFileTask(String sourcePath, String targetPath, CopyFileListener listener) {
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
        this.listener = listener;
    }

    public synchronized void start() {
        try {
            // A Thread can start only once. A second start() throws IllegalThreadStateException,
            // which is swallowed here, so each task copies at most once.
            copyThread.start();
        } catch (Exception e) {

        }
    }
}
