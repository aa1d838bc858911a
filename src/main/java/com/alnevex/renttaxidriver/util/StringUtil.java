/*
 * Masks personal numbers for display by keeping a few characters at each end and replacing the
 * rest with asterisks. Each hidden character gets one star, except in maskSegment, which always
 * writes exactly four.
 */
package com.alnevex.renttaxidriver.util;

public class StringUtil {
    /**
     * 电话、邮箱中间替换掉
     */
    public static String maskMiddle(String content) {
        if (content == null || content.length() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(content);
        // Keeps the first and last three characters: "12345678901" becomes "123*****901"; input
        // needs at least 6 characters for the substring bounds to hold.
        int replaceCount = sb.substring(3, sb.length() - 3).length();
        sb.replace(3, sb.length() - 3, stars(replaceCount));
        return String.valueOf(sb);
    }

    /**
     * 车牌号、银行卡号 中间替换掉
     */
    public static String maskSegment(String content) {
        if (content == null || content.length() < 6) {
            return "";
        }
        StringBuilder sb = new StringBuilder(content);
        // Hides indices 1 to 4, e.g. "AB12345" becomes "A****45"; the length check guarantees
        // index 5 exists.
        sb.replace(1, 5, "****");
        return String.valueOf(sb);
    }

    /**
     * 身份证中间特殊处理
     */
    public static String maskIdCard(String idCard) {
        if (idCard == null || idCard.length() < 18) {
            return "";
        }
        StringBuilder sb = new StringBuilder(idCard);
        // With the 18-character minimum, at least 12 middle characters become stars.
        int replaceCount = sb.substring(3, sb.length() - 3).length();
        sb.replace(3, sb.length() - 3, stars(replaceCount));
        return String.valueOf(sb);
    }

    /**
     * 银行卡号 首尾各四位可查看，其他隐藏
     */
    public static String maskBankCard(String cardNumber) {
        if (cardNumber == null || cardNumber.length() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(cardNumber);
        // Keeps four characters at each end, so a 16-digit number shows 8 stars; input needs at
        // least 8 characters.
        int replaceCount = sb.substring(4, sb.length() - 4).length();
        sb.replace(4, sb.length() - 4, stars(replaceCount));
        return String.valueOf(sb);
    }

    private static String stars(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            sb.append("*");
        }
        return sb.toString();
    }
}
