/*
 * Wraps a request payload in the common envelope fields: the creation timestamp, the app key read
 * from the shared preference, and an optional signature. The constructor fills in the timestamp,
 * key and payload, but APPSign stays null until sign() is called. Callers must therefore sign
 * after building the request and before sending it.
 */
package com.alnevex.renttaxidriver.api.request.base;

import com.alnevex.renttaxidriver.sharePreference.AppKeyPreference;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class OriginRequest<T> {
    private static final String TAG = "OriginRequest";

    public long APPTimestamp;
    public String APPKey;
    public String APPSign;
    public T Data;

    public OriginRequest(T data) {
        APPTimestamp = System.currentTimeMillis();
        Data = data;
        APPKey = AppKeyPreference.getInstance().getAppKey();
    }

    /**
     * The signature is the uppercase MD5 hex of the app key, then the decimal timestamp from
     * construction, then V1. The key is read from the preference again here rather than taken from
     * APPKey. If the algorithm is missing, APPSign keeps its old value.
     */
    public void sign() {
        try {
            this.APPSign = getMd5Hex(AppKeyPreference.getInstance().getAppKey() + this.APPTimestamp + "V1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public static String getMd5Hex(String str) throws NoSuchAlgorithmException {
        // 定义返回字串
        String result;
        // 建立 MD5 摘要演算法的 MessageDigest 物件
        MessageDigest md = MessageDigest.getInstance("md5");
        // 使用 指定的 byte 陣列更新摘要
        md.update(str.getBytes());
        // 完成雜湊計算
        byte[] hashcode = md.digest();
        // 透過 toHexString 方法，將 byte hashcode 轉換為 16 進位字串
        result = toHexString(hashcode, "");
        return result.toUpperCase();
    }

    /**
     * 透過 byte[] 的內容取得對應 16 進位制字串
     *
     * @param b             byte 陣列
     * @param strSeparation 字串結尾 (例如：";" )
     */
    private static String toHexString(byte[] b, String strSeparation) {
        StringBuilder hexString = new StringBuilder();
        int i;
        for (byte aB : b) {
            i = aB & 0xFF; // 將負數 byte 作兩次轉換 (1.byte 轉為 int、2.與十六進位 0xFF 作 AND 運算)
            String tmpStr = Integer.toHexString(i);
            // Pads single-digit values so that every byte gives two characters: 10 becomes 0a and
            // 255 becomes ff, so an MD5 digest always yields 32 characters.
            if (tmpStr.length() == 1) {
                hexString.append('0');
            }
            hexString.append(tmpStr); // 將字元新增到 StringBuilder 中
            hexString.append(strSeparation);
        }
        return hexString.toString(); // 回傳 StringBuilder 字串
    }
}
