/*
 * Recursive delete: children go first because a directory can only be removed once it is empty.
 */
package com.alnevex.nutil.comm;

import java.io.File;

/**
 * 文件操作
 */
public class OperationFileHelper {

    /**
     * Deletes the file, or the directory together with everything under it.
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles returns null when the directory can't be read; then only the delete below
            // is tried.
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }
}
