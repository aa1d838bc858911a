/*
 * Returns the MD5 digest of the given bytes as 32 lowercase hex characters, or null if the digest
 * cannot be computed.
 */
package com.alnevex.nutil.comm;

import java.security.MessageDigest;

/**
 * 描述:MD5加密
 */
public class MD5 {
	public static String md5Hex(byte[] data) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		String hex = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(data);
			byte digest[] = md.digest();
			char hexChars[] = new char[16 * 2];
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte b = digest[i];
				// The shift binds tighter than &, so the high nibble is taken first: byte 0xAB
				// gives a, then b.
				hexChars[k++] = hexDigits[b >>> 4 & 0xf];
				hexChars[k++] = hexDigits[b & 0xf];
			}
			hex = new String(hexChars);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hex;
	}
}
