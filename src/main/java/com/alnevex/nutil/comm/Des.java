/*
 * DES in CBC mode with PKCS5 padding, with the ciphertext carried as hex text: encrypt turns a
 * UTF-8 string into uppercase hex, and decrypt reverses it through hexToBytes. The key string's
 * UTF-8 bytes serve as both the DES key and the IV, so both sides must use the identical key
 * string. Any failure is swallowed and yields an empty string.
 */
package com.alnevex.nutil.comm;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES加密解密
 */
public class Des {

	/**
	 * 解密
	 * 
	 * @param hexDesStr
	 *            十六进制字符串
	 * @param key
	 *            密钥
	 * @return :解密后字符串
	 */
	public static String decrypt(String hexDesStr, String key) {
		String descryptStr = "";
		try {
			byte[] desBytes = hexToBytes(hexDesStr);
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));
			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
			SecretKey secretKey = skf.generateSecret(desKeySpec);
			AlgorithmParameterSpec paramSpec = new IvParameterSpec(
					key.getBytes("UTF-8"));
			cipher.init(Cipher.DECRYPT_MODE, secretKey, paramSpec);
			byte[] decryptBytes = cipher.doFinal(desBytes);
			// The plaintext is decoded with the platform default charset and then uppercased on
			// return, so mixed-case text does not come back exactly as it went in.
			descryptStr = new String(decryptBytes);
		} catch (Exception e) {
		}
		return descryptStr.toUpperCase();
	}

	/**
	 * 加密
	 * 
	 * @param srcStr
	 *            字符串
	 * @param key
	 *            密钥
	 * @return 加密后字符串
	 */
	public static String encrypt(String srcStr, String key) {
		String desStr = "";
		try {
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));
			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
			SecretKey secretKey = skf.generateSecret(desKeySpec);
			AlgorithmParameterSpec paramSpec = new IvParameterSpec(
					key.getBytes("UTF-8"));
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, paramSpec);
			byte[] encryptBytes = cipher.doFinal(srcStr.getBytes("UTF-8"));
			desStr = bytesToHex(encryptBytes);
		} catch (Exception e) {
		}
		return desStr.toUpperCase();
	}

	/**
	 * 十六进制字符串转换为字节数组
	 * 
	 * @param hexString
	 *            十六进制字符串
	 * @return 字节数组
	 */
	public static byte[] hexToBytes(String hexString) {
		// Two hex digits per byte, either case; an odd trailing digit is ignored, so "0aF" gives
		// the single byte 0x0a.
		byte[] bytes = new byte[hexString.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(
					hexString.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}

	/**
	 * 字节数组转换为十六进制字符串
	 * 
	 * @param bytes
	 *            字节数组
	 * @return 十六进制字符串
	 */
	public static String bytesToHex(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF stops sign extension, so byte -1 becomes ff, and single digits get
			// a leading zero, so 10 becomes 0a.
			String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() < 2) {
				hex = "0" + hex;
			}
			sb.append(hex);
		}
		return sb.toString();
	}
}
