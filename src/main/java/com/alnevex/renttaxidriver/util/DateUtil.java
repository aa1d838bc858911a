/*
 * Date arithmetic on "yyyy-MM-dd" and "yyyy/MM/dd" strings and on epoch milliseconds, all in the
 * device's default time zone except the GMT+8 Chinese "today" text. The dash helpers split the
 * string into year, month and day and use a Calendar pinned to day 1 to look up month lengths
 * while stepping across months and years. The millisecond helpers turn slash dates into local
 * midnights, so getRelativeDayName can compare a given date with today and the two days on either
 * side by exact equality. Malformed strings throw from split indexing or number parsing rather
 * than returning a default.
 */
package com.alnevex.renttaxidriver.util;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateUtil {

    /**
     * 在日期上增加或减少天数
     * @param startDate 起始日期，格式yyyy-MM-dd
     * @param days 要增加的天数，减少为负数
     * @return new Date in yyyy-MM-dd format
     */
    public static String addDaysToDate(String startDate, int days) {
        if (days == 0) {
            return startDate;
        }
        int dayCount = 0;
        int daysInMonth = 0;
        String[] startDateValues = startDate.split("-");
        int y = Integer.valueOf(startDateValues[0]);
        int m = Integer.valueOf(startDateValues[1]);
        int d = Integer.valueOf(startDateValues[2]);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);// 设置为1号,避免切换月份时溢出到下个月

        if (days < 0) {
            // Example: day 5 of March in a leap year minus 10 gives -5; the loop steps to
            // February, adds its 29 days and yields 24, producing 02-24.
            dayCount = d + days;

            // The increment runs after the body has moved the calendar to the previous month, so
            // the length added is that of the month being entered.
            for (;dayCount <=0; dayCount += calendar.getActualMaximum(Calendar.DATE)) {
                m--;
                if (m == 0) {
                    y--;
                    m = 12;
                }
                calendar.set(Calendar.YEAR, y);
                calendar.set(Calendar.MONTH, m - 1);
            }

        } else {
            // Example: day 30 of January plus 5 gives 35, more than 31, so the month becomes
            // February, the count drops to 4 and the result is 02-04.
            dayCount = d + days;

            calendar.set(Calendar.YEAR, y);
            calendar.set(Calendar.MONTH, m - 1);
            daysInMonth = calendar.getActualMaximum(Calendar.DATE);

            // daysInMonth is refreshed from the newly set month after each step, so each
            // comparison uses the length of the current month.
            for (;dayCount > daysInMonth;daysInMonth = calendar.getActualMaximum(Calendar.DATE)) {
                m++;
                if (m > 12) {
                    y++;
                    m = 1;
                }
                dayCount = dayCount - daysInMonth;

                calendar.set(Calendar.YEAR, y);
                calendar.set(Calendar.MONTH, m - 1);
            }

        }
        return String.format("%04d-%02d-%02d", y, m, dayCount);
    }

    /**
     * 获取所在周的开始日期(周日)
     * @param dateValue 格式yyyy-MM-dd
     */
    public static String getWeekStartDate(String dateValue) {
        Calendar cd = Calendar.getInstance();
        String[] startDateValues = dateValue.split("-");
        int y = Integer.valueOf(startDateValues[0]);
        int m = Integer.valueOf(startDateValues[1]);
        int d = Integer.valueOf(startDateValues[2]);
        cd.set(Calendar.YEAR, y);
        cd.set(Calendar.MONTH, m - 1);
        cd.set(Calendar.DATE, d);
        // Calendar.SUNDAY is 1, so subtracting 1 gives 0 for Sunday; a Wednesday gives 3 and the
        // result moves back 3 days to Sunday.
        int dayofweek = cd.get(Calendar.DAY_OF_WEEK) - 1; // 周的天数顺序从0~6(sunday~saturday)

        return addDaysToDate(dateValue, -((dayofweek + 7) % 7));
    }

    /**
     * 获取月初日期
     * @param dateValue 格式yyyy-MM-dd
     */
    public static String getMonthStartDate(String dateValue) {
        String[] dates = dateValue.split("-");
        int y = Integer.valueOf(dates[0]);
        int m = Integer.valueOf(dates[1]);
        int d = Integer.valueOf(dates[2]);

        // Only year and month are kept; the day is forced to 1 and zero-padded.
        return String.format("%04d-%02d-%02d", y, m, 1);
    }

    /**
     * 获取月末日期
     * @param dateValue 格式yyyy-MM-dd
     */
    public static String getMonthEndDate(String dateValue) {
        String[] dates = dateValue.split("-");
        int y = Integer.valueOf(dates[0]);
        int m = Integer.valueOf(dates[1]);
        int d = Integer.valueOf(dates[2]);

        // Calendar.getInstance starts from the current time, so pinning the day to 1 stops the
        // month from rolling over when today's day exceeds the target month's length.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, y);
        cal.set(Calendar.MONTH, m - 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);// 设置为1号,当前日期既为本月第一天
        int lastDay =  cal.getActualMaximum(Calendar.DATE);// 获取月末

        return String.format("%04d-%02d-%02d", y, m, lastDay);
    }

    /**
     * 获取上月初日期
     * @param dateValue 格式yyyy-MM-dd
     */
    public static String getPrevMonthStartDate(String dateValue) {
        String[] dates = dateValue.split("-");
        int y = Integer.valueOf(dates[0]);
        int m = Integer.valueOf(dates[1]);

        // January steps back to December of the previous year; other months just decrement.
        y = m == 1 ? y - 1 : y;
        m = m == 1 ? 12 : m - 1;

        return String.format("%04d-%02d-%02d", y, m, 1);
    }

    /**
     * 获取上月末日期
     * @param dateValue 格式yyyy-MM-dd
     */
    public static String getPrevMonthEndDate(String dateValue) {
        String[] dates = dateValue.split("-");
        int y = Integer.valueOf(dates[0]);
        int m = Integer.valueOf(dates[1]);
        int d = Integer.valueOf(dates[2]);
        // Same month step-back as getPrevMonthStartDate, after which the previous month's length
        // is looked up.
        y = m == 1 ? y - 1 : y;
        m = m == 1 ? 12 : m - 1;

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, y);
        cal.set(Calendar.MONTH, m - 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);// 设置为1号,当前日期既为本月第一天
        int lastDay =  cal.getActualMaximum(Calendar.DATE);

        return String.format("%04d-%02d-%02d", y, m, lastDay);
    }

    // region ================================Millis BEG ===========================================

    public static long slashDateToMillis(String slashDateText) {
        String[] parts = slashDateText.split("/");
        return parseDateToMillis(parts[0], parts[1], parts[2]);
    }

    /**
     * Month is zero-based here; parseDateToMillis performs the conversion from 1-based strings.
     */
    public static long toMillis(int year, int month, int day) {
        GregorianCalendar cal = new GregorianCalendar(year, month, day);
        return cal.getTimeInMillis();
    }

    public static long parseDateToMillis(String year, String month, String day) {
        return toMillis(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
    }

    public static long getCurrentMillis() {
        GregorianCalendar cal = new GregorianCalendar();
        return cal.getTimeInMillis();
    }

    public static String formatSlashDate(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return AppTool.formatDate(calendar.getTime(), "yyyy/MM/dd");
    }

    public static int getYear(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.YEAR);
    }

    public static int getMonth(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // Returns the zero-based calendar month, so January is 0.
        return calendar.get(Calendar.MONTH);
    }

    public static int getDayOfMonth(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static int getHourOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinuteOfHour(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.MINUTE);
    }

    public static int getSecondOfMinute(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.SECOND);
    }

    /**
     * Maps Sunday to "日" and the other days to Chinese numerals; the default branch leaves "" but
     * DAY_OF_WEEK values lie within the listed cases.
     */
    public static String getChineseWeekday(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        String week = "";
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        switch (dayOfWeek) {
            case Calendar.SUNDAY: week = "日"; break;
            case Calendar.MONDAY: week = "一"; break;
            case Calendar.TUESDAY: week = "二"; break;
            case Calendar.WEDNESDAY: week = "三"; break;
            case Calendar.THURSDAY: week = "四"; break;
            case Calendar.FRIDAY: week = "五"; break;
            case Calendar.SATURDAY: week = "六"; break;
            default: break;
        }
        return week;
    }

    public static String getToday() {
        // Today's date as "yyyy/MM/dd" in the default time zone, the form getRelativeDayName
        // compares against.
        return formatSlashDate(getCurrentMillis());
    }

    public static String getTomorrow() {
        // Shifts by whole 24-hour blocks from the current instant; 86,400,000 ms fits in an int
        // before being added to the long.
        return formatSlashDate(getCurrentMillis() + 1 * 24 * 3600 * 1000);
    }

    public static String getDayAfterTomorrow() {
        return formatSlashDate(getCurrentMillis() + 2 * 24 * 3600 * 1000);
    }

    public static String getYesterday() {
        return formatSlashDate(getCurrentMillis() - 1 * 24 * 3600 * 1000);
    }

    public static String getDayBeforeYesterday() {
        return formatSlashDate(getCurrentMillis() - 2 * 24 * 3600 * 1000);
    }

    public static String getTodayChineseText() {
        int mYear;
        int mMonth;
        int mDay;
        int mWeek;
        Calendar calendar = Calendar.getInstance();
        // Fixed to GMT+8 rather than the device zone, so near midnight this can name a different
        // day than getToday.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        mWeek = calendar.get(Calendar.DAY_OF_WEEK);
        String mWeekStr = String.valueOf(mWeek);
        // Sunday is written "天" here, whereas getChineseWeekday uses "日".
        if ("1".equals(mWeekStr)) {
            mWeekStr = "天";
        } else if ("2".equals(mWeekStr)) {
            mWeekStr = "一";
        } else if ("3".equals(mWeekStr)) {
            mWeekStr = "二";
        } else if ("4".equals(mWeekStr)) {
            mWeekStr = "三";
        } else if ("5".equals(mWeekStr)) {
            mWeekStr = "四";
        } else if ("6".equals(mWeekStr)) {
            mWeekStr = "五";
        } else if ("7".equals(mWeekStr)) {
            mWeekStr = "六";
        }
        return mYear + "年" + mMonth + "月" + mDay + "日 星期" + mWeekStr;
    }

    /**
     * 根据时间获取名字(前天、昨天、今天、明天、后天、默认日期)
     * @param dateValue 支持：yyyy/MM/dd
     * @return
     */
    public static String getRelativeDayName(String dateValue) {
        long d = slashDateToMillis(dateValue);
        String result = "";
        if (d == slashDateToMillis(getDayBeforeYesterday())) {
            result = "前天";
        } else if (d == slashDateToMillis(getYesterday())) {
            result = "昨天";
        } else if (d == slashDateToMillis(getToday())) {
            result = "今天";
        } else if (d == slashDateToMillis(getTomorrow())) {
            result = "明天";
        } else if (d == slashDateToMillis(getDayAfterTomorrow())) {
            result = "后天";
        } else {
            // Dates outside the five-day window are returned unchanged as the caller's original
            // text.
            result = dateValue;
        }
        return result;
    }

    // endregion ================================ Millis END ===========================================
}
