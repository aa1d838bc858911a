/*
 * Resolves where a named asset file lives on disk and seeds it from the APK assets on first use.
 * getFilePath picks the app's external Downloads directory when storage is mounted, or else the
 * internal files directory, and records the choice in a static flag. copyAssetToFile reads that
 * flag to write to the same place, so the copy must follow the path choice.
 */
package com.alnevex.nutil.comm;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHelp {
	/**
	 * Set by getFilePath and read by copyAssetToFile; it is shared across calls, so the latest
	 * path decision wins.
	 */
	private static boolean usingExternalStorage = false;

	/**
	 * 获取文件路径
	 */
	public static String getFilePath(Context ctx, String dbFile) {
		String filePath;
		if (CommonTool.isSdCardMounted()) {
			try {
				File downloadPath = ctx.getApplicationContext()
						.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
				filePath = downloadPath.getAbsolutePath() + "/" + dbFile;
				usingExternalStorage = true;
			} catch (Exception e) {
				// Any failure on the external route, such as a null directory, falls back to
				// internal storage.
				usingExternalStorage = false;
				filePath = ctx.getApplicationContext().getFilesDir()
						.getAbsolutePath()
						+ "/" + dbFile;
			}
		} else {
			usingExternalStorage = false;
			filePath = ctx.getApplicationContext().getFilesDir()
					.getAbsolutePath()
					+ "/" + dbFile;
		}

		// 创建文件
		File file = new File(filePath);
		// A missing file is created empty and then filled from assets, and an existing zero-length
		// file is refilled; a non-empty file is never overwritten. Copy failures are only logged,
		// and the path is returned anyway.
		if (!file.exists()) {
			try {
				file.createNewFile();
				copyAssetToFile(ctx, dbFile);
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else if (file.length() == 0) {
			copyAssetToFile(ctx, dbFile);
		}
		return filePath;
	}
	
	
    /*
    *
    * 方法说明：拷贝Asset目录下的文件到应用的文件目录
    * 参  数 ：Asset中的文件名
    * return ：成功(true) 失败(false)
    */
    private static boolean copyAssetToFile(Context ctx, String sourceName)
    {
        boolean bRet = false;
        try
        {
            InputStream is = ctx.getAssets().open(sourceName);
            OutputStream os = null;
            if (usingExternalStorage) {
				String filePath = ctx.getApplicationContext()
						.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
						.getAbsolutePath()
						+ "/" + sourceName;
				File file = new File(filePath);
				if (!file.exists()) {
					file.createNewFile();
				}
				os = new FileOutputStream(filePath);
			} else {
				// openFileOutput writes into getFilesDir(), the same directory getFilePath uses
				// for the internal case, replacing the empty placeholder.
				os = ctx.openFileOutput(sourceName, Context.MODE_PRIVATE);
			}
            if(os != null){
                int bytesRead;
                byte[] buffer = new byte[1024*1024];
                while ((bytesRead = is.read(buffer, 0, buffer.length)) != -1) {
                    os.write(buffer, 0, bytesRead);
                }

                os.flush();
                is.close();
                os.close();
                bRet = true;
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return bRet;
    }
}
