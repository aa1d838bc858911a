package com.alnevex.nutil.file;

/**
 * 文件复制回调
 */
public interface CopyFileListener {
    /**
     * 复制完成时回调
     * @param sourcePath
     * @param targetPath
     */
    void onCopyFinished(String sourcePath,String targetPath);

    /**
     * 复制发生错误
     * @param code
     * @param e
     */
    void onCopyError(int code, Exception e);

    /**
     * 开始复制时回调
     */
    void onStart();
}
