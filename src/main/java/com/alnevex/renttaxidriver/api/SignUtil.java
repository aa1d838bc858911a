/*
 * Builds a request signature as the upper-case hex SHA-1 digest of key + repeat + key. getSHA
 * hashes the string's bytes in the platform default charset. toHexString then writes each byte as
 * two lower-case hex digits, and the result is upper-cased at the end.
 */
package com.alnevex.renttaxidriver.api;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 签名工具类
 */

public class SignUtil {
    /**
     * 生成sign
     * */
    public static String sign(String repeat,String key){
        try {
            return SHA.getSHA(key + repeat + key);
        } catch (NoSuchAlgorithmException e) {
        }
        return "";
    }

    public static class SHA {
        public static String getSHA(String data) throws NoSuchAlgorithmException {//传入要计算摘要的字符串
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            //拿到SHA对象
            messageDigest.update(data.getBytes());
            //把要处理的数据作为参数传进去
            return toHexString(messageDigest.digest(),"").toUpperCase();
        }

        private static String toHexString(byte[] b, String separator) {
            StringBuilder hexString = new StringBuilder();
            for (byte aB : b) {
                // The & 0xFF maps a signed byte to 0 to 255. For example, -1 becomes "ff", and 10
                // becomes "a", which the padding below turns into "0a". A 20-byte digest therefore
                // gives exactly 40 characters.
                String hex = Integer.toHexString(aB & 0xFF);
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex).append(separator);
            }
            return hexString.toString();
        }
    }
}
