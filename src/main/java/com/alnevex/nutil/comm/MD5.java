package com.alnevex.nutil.comm;

import java.security.MessageDigest;

/**
 * 描述:MD5加密
 */
public class MD5 {
	public static String md5Hex(byte[] hash) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		String encryptMD5 = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(hash);
			byte tmp[] = md.digest();
			char str[] = new char[16 * 2];
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte byte0 = tmp[i];
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			encryptMD5 = new String(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptMD5;
	}
}
