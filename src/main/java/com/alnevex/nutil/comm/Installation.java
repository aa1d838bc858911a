/*
 * Provides a per-install random UUID kept in a file under the app's files directory. The
 * synchronized getter writes the file once if it is missing, reads it back and caches the text in
 * a static field, so later calls in the same process skip the disk.
 */
package com.alnevex.nutil.comm;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class Installation {

	private static String sID = null;
	// 文件名
	private static final String installationFileName = "INSTALLATION";

	/**
	 * 获得保存在文件中的安装UUID值
	 * 
	 * @return 安装UUID值
	 */
	public synchronized static String getInstallationId(Context context) {
		if (sID == null) {
			File installation = new File(context.getFilesDir(),
					installationFileName);
			try {
				if (!installation.exists()) {
					writeUuidToFile(installation);
				}
				sID = readFile(installation);
			} catch (Exception e) {
				// I/O failures are rethrown unchecked, so callers get an exception rather than a
				// null id.
				throw new RuntimeException(e);
			}
		}
		return sID;
	}

	/**
	 * 读取文件
	 * 
	 * @return 读取文件
	 * @throws IOException
	 *             io异常
	 */
	private static String readFile(File installation) throws IOException {
		RandomAccessFile f = new RandomAccessFile(installation, "r");
		byte[] bytes = new byte[(int) f.length()];
		f.readFully(bytes);
		f.close();
		// Reads the whole file and decodes it with the default charset.
		return new String(bytes);
	}

	/**
	 * 写文件
	 * 
	 * @throws IOException
	 *             io异常
	 */
	private static void writeUuidToFile(File installation) throws IOException {
		FileOutputStream out = new FileOutputStream(installation);
		String id = UUID.randomUUID().toString();
		out.write(id.getBytes());
		out.close();
	}
}
