/*
 * Pins CalendarLogic's Day-based month grid, week and day or month steps, and DateUtil's
 * string-based counterparts, to hand-computed ISO dates, so both follow the same Sunday-first
 * weeks and Gregorian leap rules.
 */
package com.alnevex.renttaxidriver.widget.calendar;

import com.alnevex.renttaxidriver.util.DateUtil;
import com.alnevex.renttaxidriver.widget.calendar.week.Week;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The week and month arithmetic the income screens build their ranges and tabs from: weeks run
 * Sunday to Saturday, and steps cross month, year and leap-day boundaries.
 */
public class CalendarArithmeticTest {

    /**
     * Comparing as ISO text lets Day results and DateUtil's string results share one form of
     * expected value.
     */
    private static String iso(Day day) {
        return day.toIsoString();
    }

    @Test
    public void weeksOfAMonthAreSixSundayFirstRowsAroundIt() {
        // March 2024 starts on a Friday: the grid opens with Sunday 25 February (leap year).
        List<Week> weeks = CalendarLogic.getMonthWeeks(new Day(2024, 3, 17));
        // Six rows of seven: 25 February to 6 April 2024 is 5 + 31 + 6 = 42 days.
        assertEquals(6, weeks.size());
        assertEquals("2024-02-25", iso(weeks.get(0).getFirstDay()));
        assertEquals("2024-03-02", iso(weeks.get(0).getSeventhDay()));
        // The sixth row is needed because 31 March 2024 is a Sunday and opens a row of its own.
        assertEquals("2024-04-06", iso(weeks.get(5).getSeventhDay()));
        // A month starting on Sunday (September 2024) has no days of the month before.
        assertEquals("2024-09-01", iso(CalendarLogic.getMonthWeeks(new Day(2024, 9, 1)).get(0).getFirstDay()));
    }

    @Test
    public void weekOfADayCrossesTheYear() {
        Week week = CalendarLogic.getWeekOfDay(new Day(2025, 1, 2));
        assertEquals("2024-12-29", iso(week.getFirstDay()));
        assertEquals("2025-01-04", iso(week.getSeventhDay()));
        assertEquals("2024-12-29", DateUtil.getWeekStartDate("2025-01-02"));
        assertEquals("2025-01-04", DateUtil.addDaysToDate("2024-12-29", 6));
        // A Sunday is its own week start.
        assertEquals("2024-09-01", DateUtil.getWeekStartDate("2024-09-01"));
    }

    @Test
    public void dayStepsCrossMonthsAndLeapDays() {
        assertEquals("2024-02-29", iso(CalendarLogic.addDays(new Day(2024, 3, 2), -2)));
        // 2023 is not a leap year, so 26 February plus 3 passes 27 and 28 to reach 1 March.
        assertEquals("2023-03-01", iso(CalendarLogic.addDays(new Day(2023, 2, 26), 3)));
        assertEquals("2024-03-04", DateUtil.addDaysToDate("2024-02-27", 6));
        assertEquals("2023-12-31", DateUtil.addDaysToDate("2024-01-03", -3));
        assertEquals("2024-02-29", iso(CalendarLogic.getPreviousDay(new Day(2024, 3, 1))));
        assertEquals("2025-01-01", iso(CalendarLogic.getNextDay(new Day(2024, 12, 31))));
    }

    @Test
    public void monthsStepBackOverTheYear() {
        assertEquals("2023-12-01", iso(CalendarLogic.offsetMonth(-1, new Day(2024, 1, 20))));
        // Twelve months back reach January 2023 and three more reach October 2022, returned as its
        // first day.
        assertEquals("2022-10-01", iso(CalendarLogic.offsetMonth(-15, new Day(2024, 1, 5))));
        assertEquals("2025-01-01", iso(CalendarLogic.offsetMonth(1, new Day(2024, 12, 31))));
        assertEquals(29, CalendarLogic.getDaysInMonth(new Day(2024, 2, 10)));
        // 2100 is divisible by 100 but not by 400, so its February has 28 days.
        assertEquals(28, CalendarLogic.getDaysInMonth(new Day(2100, 2, 10)));
        assertEquals("2024-02-01", DateUtil.getMonthStartDate("2024-02-17"));
        assertEquals("2024-02-29", DateUtil.getMonthEndDate("2024-02-17"));
        assertEquals("2023-12-01", DateUtil.getPrevMonthStartDate("2024-01-31"));
        assertEquals("2023-12-31", DateUtil.getPrevMonthEndDate("2024-01-31"));
        // The previous month ends on its own last day, 29 February here, not on a day carried over
        // from the 31st.
        assertEquals("2024-02-29", DateUtil.getPrevMonthEndDate("2024-03-31"));
    }
}
