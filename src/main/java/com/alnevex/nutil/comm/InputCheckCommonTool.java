/*
 * Static input validators built on String.matches, which must match the whole string, plus a blank
 * check and one-decimal rounding.
 */
package com.alnevex.nutil.comm;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 输入检测通用
 */
public class InputCheckCommonTool {

    /**
     * 判断是否为 手机号码输入
     *
     * @param inputStr 输入的字符串
     * @return 验证结果布尔型
     */
    public static boolean isPhoneNumber(String inputStr) {

        // Eleven digits starting with 1, with no spaces, dashes or country prefix.
        String rgx = "[1]\\d{10}";
        return inputStr.matches(rgx);
    }

    /**
     * 密码由字母和数字组成，且6至12位
     *
     * @param password 密码
     * @return 验证结果布尔型
     */
    public static boolean isValidPassword(String password) {

        // Only ASCII letters and digits, so "abc123" passes and "abc_123" fails.
        String rgx = "^[A-Za-z0-9]{6,12}$";
        return password.matches(rgx);
    }

    /**
     * 只允许字母、数字、下划线和汉字
     *
     * @param str 输入的字符串
     * @return 验证结果布尔型
     */
    public static boolean isValidName(String str) {

        // Only the listed CJK range, underscore, ASCII letters and digits; the + makes the empty
        // string fail.
        String rgx = "^[\u4e00-\u9fa5_a-zA-Z0-9]+$";
        return str.matches(rgx);
    }

    /**
     * 功能：判断字符串是否为空
     *
     * @param input input
     * @return 返回是否为空
     */
    public static boolean isBlank(String input) {

        // Trims before comparing, so a spaces-only string counts as blank; null throws
        // NullPointerException.
        return "".equals(input.trim()) ? true : false;
    }

    /**
     * 保留一位小数
     *
     * @param number 数值
     * @return double
     */
    public static double roundToOneDecimal(double number) {

        // Locale.US keeps '.' as the decimal separator so parseDouble can read the text; 0.46
        // formats as ".5", since # drops the leading zero, and parses to 0.5.
        DecimalFormat decimalFormat = new DecimalFormat("###.0", new DecimalFormatSymbols(Locale.US));
        return Double.parseDouble(decimalFormat.format(number));
    }
}
