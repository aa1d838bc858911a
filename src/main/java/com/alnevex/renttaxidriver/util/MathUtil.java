/*
 * Formats a number for display: whole values print without decimals (13.0 gives "13"), others with
 * two rounded decimals (2.456 gives "2.46").
 */
package com.alnevex.renttaxidriver.util;

public class MathUtil {
    /**
     * 将number格式化为整数（如结果为 13.00 ，则改成 13 ），否则保留两位小数
     */
    public static String formatNumber(double number) {
        if (number % 1 == 0) {
            return "" + (int) number;
        } else {
            return String.format("%.2f", number);
        }
    }
}
