/*
 * Date helpers built on java.util.Calendar and three shared static SimpleDateFormat instances for
 * date, date-minute and date-second text, which the parse and format methods reuse; only
 * formatDate builds its own formatter from a given pattern. The range methods return HashMaps
 * under fixed begin and end keys.
 */
package com.alnevex.nutil.comm;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

@SuppressLint("SimpleDateFormat")
public class DateTimeTool {

    /**
     * Ordered from Sunday at index 0.
     */
    public static String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat dateTimeMinuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 返回两个日期间的分钟差
     *
     * @param d1 日期1
     * @param d2 日期2
     * @return 分钟差
     **/
    public static int minutesBetween(Date d1, Date d2) {
        long diff = d2.getTime() - d1.getTime();
        // Integer division truncates toward zero, so a gap of 150 seconds gives 2, and an earlier
        // d2 gives a negative count.
        long minutes = diff / (1000 * 60);
        return (int) minutes;
    }

    /**
     * 返回两个日期间的秒数差
     */
    public static int secondsBetween(Date now, Date before) {
        // The sign follows before minus now, so the result is positive when the second argument is
        // the later date.
        long diff = before.getTime() - now.getTime();
        long seconds = diff / 1000;
        return (int) seconds;
    }

    /**
     * 格式化当前时间的字符串
     *
     * @param type 1:仅返回日期
     *             2:只返回到分钟
     *             3:返回到秒
     * @return 格式化后的字符串
     */
    public static String formatNow(int type) {
        String strNow = "";
        Date now = new Date();
        // Any type other than 1, 2 or 3 returns an empty string.
        if (type == 1) {
            strNow = dateFormat.format(now);
        } else if (type == 2) {
            strNow = dateTimeMinuteFormat.format(now);
        } else if (type == 3) {
            strNow = dateTimeFormat.format(now);
        }
        return strNow;
    }

    /**
     * 将指定形如"yyyy-MM-dd HH:mm:ss"的串换为Date日期型
     *
     * @param dateTime 格式化的字符串
     * @return 日期型
     * @throws ParseException 格式化错误
     */
    public static Date parseDateTime(String dateTime) throws ParseException {
        return dateTimeFormat.parse(dateTime);
    }

    /**
     * 获取下个月的最后一日
     *
     * @return 获取下个月的最后一日
     */
    public static String getLastDayOfNextMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // roll wraps within the month without changing it, so -1 from the 1st lands on that
        // month's last day; from mid-January the steps reach a February day, then February 1st,
        // then February 28th or 29th.
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * 日期转换
     *
     * @param jsonDate String 日期字符串
     * @param type     int 日期时间类型
     * @return Date 日期的时间型
     */
    public static Date parseDate(String jsonDate, int type) {
        // Starts as the current time, which is returned when type is neither 2 nor 3 or when
        // parsing fails and is logged.
        Date outDate = new Date();
        try {
            if (type == 2) {
                outDate = dateTimeMinuteFormat.parse(jsonDate);
            } else if (type == 3) {
                outDate = dateTimeFormat.parse(jsonDate);
            }
        } catch (ParseException e) {
            Log.e("错误", "日期转换错误:" + e.toString());
        }
        return outDate;
    }

	/**
	 * 获取当前周范围
	 * 
	 * @return 获取当前周范围
	 */
	public static HashMap<String, String> getWeekRange() {

		HashMap<String, String> map = new HashMap<String, String>();
		Calendar cd = Calendar.getInstance();
		// Maps Calendar's Sunday=1..Saturday=7 to Monday=1..Sunday=7: Sunday gives (1+5)%7+1 = 7
		// and Monday gives (2+5)%7+1 = 1, so the offset steps back to Monday and adding 6 reaches
		// Sunday.
		int dayOfWeek = (cd.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
		int offset = 1 - dayOfWeek;
		cd.add(Calendar.DATE, offset);
		String toWeek_begin = dateFormat.format(cd.getTime());
		cd.add(Calendar.DATE, 6);
		String toWeek_end = dateFormat.format(cd.getTime());
		map.put("toWeek_begin", toWeek_begin);
		map.put("toWeek_end", toWeek_end);
		return map;
	}

	/**
	 * 获取当前月范围
	 * 
	 * @return 获取当前月范围
	 */
	public static HashMap<String, String> getMonthRange() {
		HashMap<String, String> map = new HashMap<String, String>();
		Calendar cd = Calendar.getInstance();
		cd.set(Calendar.DATE, 1);
		String toMonth_begin = dateFormat.format(cd.getTime());
		// From day 1, one month ahead and then one day back lands on this month's last day, such
		// as March 1st to April 1st to March 31st.
		cd.add(Calendar.MONTH, 1);
		cd.add(Calendar.DATE, -1);
		String toMonth_end = dateFormat.format(cd.getTime());
		map.put("toMonth_begin", toMonth_begin);
		map.put("toMonth_end", toMonth_end);
		return map;
	}

    /**
     * 转换Date类型为指定格式的日期字符
     *
     * @param date            Date
     * @param formatDatePatternStr 格式串
     * @return 格式化后的日期字符
     */
    public static String formatDate(Date date, String formatDatePatternStr) {
        // A fresh formatter per call; an invalid pattern makes the SimpleDateFormat constructor
        // throw IllegalArgumentException.
        SimpleDateFormat myFmt = new SimpleDateFormat(formatDatePatternStr);
        return myFmt.format(date);
    }

}
