/*
 * Static file helpers. getDownloadPath chooses the app's external download directory when the SD
 * card is mounted and its internal files directory otherwise. copyFile checks that the source
 * exists, creates the destination's parent directories and the file itself, then copies through a
 * byte stream. The remaining private helpers offer a channel copy and a free-space query through
 * StatFs.
 */
package com.alnevex.nutil.file;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.alnevex.nutil.comm.CommonTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

/**
 * 文件管理工具
 *
 */

public class FileHelp {


    /**
     * 获取文件下载地址
     *
     * @param applicationContext
     * @param fileName
     * @return
     */
    public static String getDownloadPath(Context applicationContext, String fileName) {
        // For example, fileName "a.apk" with the card mounted resolves to the app's external
        // "Download" files directory plus "/a.apk".
        String rootPath =
            CommonTool.isSdCardMounted() ?
                applicationContext.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() :
                applicationContext.getApplicationContext().getFilesDir().getAbsolutePath();
        return rootPath + "/" + fileName;
    }


    /**
     * 复制文件
     *
     * @param sourcePath    Source file path
     * @param destFilePath Destination file path
     */
    public static void copyFile(String sourcePath, String destFilePath) throws Exception {

        /**
         * 检查源文件是否存在
         */
        File sourceFile = new File(sourcePath);
        if (!sourceFile.exists()) {
            // This message reaches CopyFileTask's listener as the exception passed to onCopyError.
            throw new Exception("源文件不存在");
        }

        /**
         * 如果目标路径不存在，创建保存路径
         */
        File destFile = new File(destFilePath);
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }

        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        /**
         * 使用IO 进行文件的复制
         */
        copyFileByStream(sourceFile, destFile);

    }

    /**
     * 通过Channel 流向拷贝文件
     *
     * @param source
     * @param dest
     * @throws Exception
     */
    private static void copyFileByChannel(File source, File dest) throws Exception {
        FileInputStream fis = new FileInputStream(source);
        FileOutputStream fos = new FileOutputStream(dest);
        FileChannel inChannel = fis.getChannel();
        FileChannel outChannel = fos.getChannel();

        // Transfers the whole source, from position 0 for inChannel.size() bytes, in one call.
        inChannel.transferTo(0, inChannel.size(), outChannel);
        fis.close();
        inChannel.close();
        fos.close();
        outChannel.close();
    }

    /**
     * 通过Stream流向拷贝文件
     *
     * @param source
     * @param dest
     * @throws Exception
     */
    private static void copyFileByStream(File source, File dest) throws Exception {
        InputStream is = new FileInputStream(source);
        OutputStream os = new FileOutputStream(dest);

        byte[] buffer = new byte[2048];
        int lengtch = 0;
        // read returns -1 at end of file, which ends the loop. The 2048-byte buffer is written
        // only up to the count read.
        while ((lengtch = is.read(buffer)) > 0) {
            os.write(buffer, 0, lengtch);
        }
        os.flush();
        is.close();
        os.close();
    }

    /**
     * 获取外部存储器的可用空间大小
     *
     * @return
     */
    private static long getExternalAvailableBytes() {
        return getAvailableBytes(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    /**
     * 获取可用空间大小
     *
     * @param path
     * @return
     */
    private static long getAvailableBytes(String path) {
        File base = new File(path);

        StatFs stat = new StatFs(base.getPath());
        // The long cast makes the multiplication 64-bit. For example, 4096-byte blocks times
        // 1,000,000 blocks is 4,096,000,000, which exceeds the int maximum of 2,147,483,647.
        return stat.getBlockSize() * (long) stat.getAvailableBlocks();
    }

    public static String getSecondaryStoragePath() {
        // System.getenv returns null when the variable is not set.
        return System.getenv("SECONDARY_STORAGE");
    }
}
