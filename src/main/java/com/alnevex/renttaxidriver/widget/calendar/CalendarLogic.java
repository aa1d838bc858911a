/*
 * Provides static date arithmetic on Day values with 1-based months, built on java.util.Calendar,
 * for the month pages and week lists. getMonthDays lays out a 42-cell Sunday-first grid and
 * getMonthWeeks slices it into six weeks. offsetMonth and monthOffset convert between month
 * offsets and dates. addDays, getWeekStart and getWeekOfDay walk days across month and year
 * boundaries. Methods that need month lengths or weekdays use their own Calendar instance. The
 * static today is fixed when the class loads, while the other methods call getToday afresh.
 */
package com.alnevex.renttaxidriver.widget.calendar;

import com.alnevex.renttaxidriver.widget.calendar.week.Week;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 *  日历逻辑类
 */
public class CalendarLogic {

    /**
     * Captured once at class load and used only by monthOffset. If the app stays alive into a new
     * month, offsets are still measured from the load-time month.
     */
    public static Day today;

    static {
        today = getToday();
    }

    /**
     * 获取现在的日子
     */
    public static Day getToday() {

        Calendar calendar = Calendar.getInstance();
        Day day = new Day();


        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so +1 gives the 1–12 month that Day uses everywhere here.
        int month = calendar.get(Calendar.MONTH) + 1;

        day.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        day.setMonth(month);
        day.setYear(year);

        return day;
    }

    /**
     * 获取当前周
     */
    public static Week getCurrentWeek() {


        Week week = new Week();

        Day firstDay = getWeekStart(getToday());
        for (int i = 0; i < 7; i++) {
            week.addDay(addDays(firstDay, i));
        }


        return week;
    }

    /**
     * 获取当月所有日子
     *
     * @param day 月的 day
     */
    public static List<Day> getMonthDays(Day day) {

        Calendar calendar = Calendar.getInstance();
        List<Day> days = new ArrayList<>(42);

        calendar.set(Calendar.YEAR, day.getYear());
        calendar.set(Calendar.MONTH, day.getMonth() - 1);
        // All three fields are set before any get, so a current day-of-month of 31 does not roll a
        // shorter target month over.
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so startDayPosition − 1 previous-month
        // cells precede the 1st.
        int startDayPosition = calendar.get(Calendar.DAY_OF_WEEK);
        // 获取当月最大天数
        int maxDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // 填入当月日子
        for (int i = 1; i <= maxDayOfMonth; i++) {

            Day d = new Day();
            d.setYear(day.getYear());
            d.setMonth(day.getMonth());
            d.setDay(i);
            days.add(d);
        }

        // 填入上个月末尾几天
        if (startDayPosition != Calendar.SUNDAY) {

            // January's previous month is December of the year before.
            int previousYear = day.getMonth() == 1 ? day.getYear() - 1 : day.getYear();
            int previousMonth = day.getMonth() == 1 ? 12 : day.getMonth() - 1;

            calendar.set(Calendar.YEAR, previousYear);
            calendar.set(Calendar.MONTH, previousMonth - 1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);

            maxDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            // Example: the 1st is a Wednesday (4) and the previous month has 30 days. The loop
            // inserts 30, 29 and 28, each at index 0, so they end up in ascending order 28, 29,
            // 30.
            for (int i = 1, j = maxDayOfMonth; i < startDayPosition; i++, j--) {

                Day d = new Day();
                d.setYear(previousYear);
                d.setMonth(previousMonth);
                d.setDay(j);

                days.add(0, d);
            }
        }

        // 填入下个月开头几天
        if (days.size() < 42) {

            int nextYear = day.getMonth() == 12 ? day.getYear() + 1 : day.getYear();
            int nextMonth = day.getMonth() == 12 ? 1 : day.getMonth() + 1;

            for (int i = days.size(), j = 1; i < 42; i++, j++) {

                Day d = new Day();
                d.setYear(nextYear);
                d.setMonth(nextMonth);
                d.setDay(j);

                days.add(d);
            }
        }


        return days;
    }


    public static List<Week> getMonthWeeks(Day day) {


        List<Day> days = getMonthDays(day);
        List<Week> weeks = new ArrayList<>();

        // The grid is always 42 days, so this yields six weeks, Sunday first.
        for (int i = 0; i < days.size() / 7; i++) {

            Week week = new Week();

            for (int j = 0; j < 7; j++) {

                week.addDay(days.get(i * 7 + j));
            }

            weeks.add(week);
        }


        return weeks;
    }

    /**
     * 获取前一天
     *
     * @param day 日期
     */
    public static Day getPreviousDay(Day day) {


        Day previousDay = new Day();

        Calendar calendar = Calendar.getInstance();

        // Only the 1st needs a month length. Any other day simply decrements within the month.
        if (day.getDay() == 1) {
            if (day.getMonth() == 1) {

                calendar.set(Calendar.YEAR, day.getYear() - 1);
                // 11 is December in Calendar's 0-based months.
                calendar.set(Calendar.MONTH, 11);
                calendar.set(Calendar.DAY_OF_MONTH, 1);

                int maxDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

                previousDay.setYear(day.getYear() - 1);
                previousDay.setMonth(12);
                previousDay.setDay(maxDayOfMonth);

            } else {

                calendar.set(Calendar.YEAR, day.getYear());
                // getMonth() − 2 is the previous month in 0-based form. For March (3) it gives 1,
                // February, so the 28 or 29 comes from the year's leap status.
                calendar.set(Calendar.MONTH, day.getMonth() - 2);
                calendar.set(Calendar.DAY_OF_MONTH, 1);

                int maxDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);


                previousDay.setYear(day.getYear());
                previousDay.setMonth(day.getMonth() - 1);
                previousDay.setDay(maxDayOfMonth);
            }
        } else {
            previousDay.setYear(day.getYear());
            previousDay.setMonth(day.getMonth());
            previousDay.setDay(day.getDay() - 1);
        }


        return previousDay;
    }

    /**
     * 获取后一天
     *
     * @param day 日期
     */
    public static Day getNextDay(Day day) {


        Day nextDay = new Day();

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, day.getYear());
        calendar.set(Calendar.MONTH, day.getMonth() - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day.getDay());

        int maxDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // The last day rolls to the 1st of the next month, and December 31 rolls to January 1 of
        // the next year.
        if (day.getDay() == maxDayOfMonth) {
            if (day.getMonth() == 12) {

                nextDay.setYear(day.getYear() + 1);
                nextDay.setMonth(1);
                nextDay.setDay(1);
            } else {

                nextDay.setYear(day.getYear());
                nextDay.setMonth(day.getMonth() + 1);
                nextDay.setDay(1);
            }
        } else {

            nextDay.setYear(day.getYear());
            nextDay.setMonth(day.getMonth());
            nextDay.setDay(day.getDay() + 1);
        }


        return nextDay;
    }

    public static Day offsetMonth(int offset, Day day) {

        Day monthStart = new Day();
        int year = day.getYear();
        // Folds the offset into a 1-based running month count, then splits it into years and a
        // remainder. Java truncates toward zero, so zero and negative remainders need the two
        // lower branches. For month 3: offset 9 gives 12 and takes the zero branch to December of
        // the same year. Offset −4 gives −1 and takes the negative branch to November of the year
        // before. Offset −15 gives −12 and lands on December two years back.
        int variableOffset = offset + day.getMonth();
        int yearAhead = variableOffset / 12;
        int month = variableOffset % 12;
        if (month > 0) {
            year += yearAhead;
        } else if (month < 0) {
            year += yearAhead - 1;
            month += 12;
        } else {
            year += yearAhead - 1;
            month = 12;
        }


        monthStart.setYear(year);
        monthStart.setMonth(month);
        monthStart.setDay(1);

        return monthStart;
    }

    /**
     * 获取最前月的偏移量
     */
    public static int getEarliestMonthOffset(List<Day> days) {

        // Sorts the caller's list in place. An empty list fails at get(0) with an index exception.
        Collections.sort(days);

        getToday();
        Day earliest = days.get(0);

        return monthOffset(earliest);
    }

    /**
     * 获取指定日期于本月在相隔月的偏移量
     *
     * @param day 指定日期，null则为当天
     */
    public static int monthOffset(Day day) {

        if (day == null) {
            day = getToday();
        }

        // Example: today in March and the given day in January of the next year gives 12 + (1 − 3)
        // = 10.
        return ((day.getYear() - today.getYear()) * 12) + (day.getMonth() - today.getMonth());
    }

    /**
     * 获取指定天，推到未来或过去offset指定天数
     *
     * @param increment 推的天数
     * @return 推算出来的指定天
     */
    public static Day addDays(Day day, int increment) {


        if (increment == 0) {
            // Returns the same instance rather than a copy, so later mutation of the result
            // changes the caller's Day.
            return day;
        }

        int year = day.getYear();
        int month = day.getMonth();
        int dayOfMonth = day.getDay();

        Calendar calendar = Calendar.getInstance();

        if (increment < 0) {

            dayOfMonth = day.getDay() + increment;

            // Borrows whole months backwards. For example, the 3rd minus 5 gives −2; stepping into
            // a 28-day February adds 28, giving the 26th.
            while (dayOfMonth <= 0) {

                month--;

                if (month == 0) {
                    month = 12;
                    year--;
                }

                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month - 1);
                calendar.set(Calendar.DAY_OF_MONTH, 1);

                dayOfMonth += calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
        } else {

            dayOfMonth = day.getDay() + increment;

            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);

            int maxDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            // Moves forward one month at a time. maxDayOfMonth still holds the month being left
            // when it is subtracted. For example, January 30 + 5 gives 35, minus 31 is February 4.
            while (dayOfMonth > maxDayOfMonth) {

                month++;

                if (month > 12) {
                    month = 1;
                    year++;
                }

                dayOfMonth = dayOfMonth - maxDayOfMonth;

                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month - 1);
                calendar.set(Calendar.DAY_OF_MONTH, 1);

                maxDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
        }


        return new Day(year, month, dayOfMonth);
    }

    /**
     * 获取起始天所在周的第一天
     *
     * @param day 起始天
     * @return 起始天所在周的第一天
     */
    public static Day getWeekStart(Day day) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, day.getYear());
        calendar.set(Calendar.MONTH, day.getMonth() - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day.getDay());


        // (DAY_OF_WEEK − 1 + 7) % 7 is the number of days since Sunday. A Wednesday (4) steps back
        // 3 days, and a Sunday steps 0, returning the same instance.
        return addDays(day, 0 - ((calendar.get(Calendar.DAY_OF_WEEK) - 1 + 7) % 7));
    }

    /**
     * 获取当前天所在周的七天
     *
     * @param day 当前天
     * @return 所在周的七天
     */
    public static Week getWeekOfDay(Day day) {

        Week week = new Week();

        Day firstDay = getWeekStart(day);
        for (int i = 0; i < 7; i++) {
            // Seven consecutive days from that Sunday through Saturday, crossing month or year
            // ends where needed.
            week.addDay(addDays(firstDay, i));
        }

        return week;
    }


    /**
     * 获取天所在周的位置
     *
     * @param day 天
     * @return 日子所在周的位置
     */
    public static int getDayOfWeek(Day day) {

        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.YEAR, day.getYear());
        calendar.set(Calendar.MONTH, day.getMonth() - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day.getDay());

        // Returns the raw Calendar constant: 1 for Sunday through 7 for Saturday.
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 获取日子所在月的天数
     *
     * @param day 日子
     * @return 日子所在月的天数
     */
    public static int getDaysInMonth(Day day) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, day.getYear());
        calendar.set(Calendar.MONTH, day.getMonth() - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        // Ranges from 28 to 31. The day-of-month field of the input is ignored.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
