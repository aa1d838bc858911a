/*
 * Holds the days of one calendar week in order, at most seven through addDay, with positional
 * getters for indexes 0 to 6.
 */
package com.alnevex.renttaxidriver.widget.calendar.week;

import com.alnevex.renttaxidriver.widget.calendar.Day;

import java.util.ArrayList;
import java.util.List;

public class Week {
    private List<Day> days = new ArrayList<>();

    public List<Day> getDays() {
        // Returns the backing list itself, so changes made by callers alter this week.
        return days;
    }

    public void addDay(Day day) {
        if (days.size() >= 7) {
            // Adding an eighth day throws.
            throw new IndexOutOfBoundsException("本周已满7天");
        }
        days.add(day);
    }

    public void setDays(List<Day> days) {
        this.days.clear();
        this.days.addAll(days);
    }

    public Day getFirstDay() {
        // Each positional getter throws IndexOutOfBoundsException if fewer days are held.
        return days.get(0);
    }

    public Day getSecondDay() {
        return days.get(1);
    }

    public Day getThirdDay() {
        return days.get(2);
    }

    public Day getFourthDay() {
        return days.get(3);
    }

    public Day getFifthDay() {
        return days.get(4);
    }

    public Day getSixthDay() {
        return days.get(5);
    }

    public Day getSeventhDay() {
        return days.get(6);
    }
}
