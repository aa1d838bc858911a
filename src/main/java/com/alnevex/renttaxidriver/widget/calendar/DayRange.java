/*
 * Mutable pair of start and end Day values used as a selection range limit. Neither field is
 * checked for null, and start is not checked to come before end.
 */
package com.alnevex.renttaxidriver.widget.calendar;

public class DayRange {

    private Day start;
    private Day end;

    public DayRange() {
    }

    public DayRange(Day start, Day end) {
        this.start = start;
        this.end = end;
    }

    public Day getStart() {
        return start;
    }

    public void setStart(Day start) {
        this.start = start;
    }

    public Day getEnd() {
        return end;
    }

    public void setEnd(Day end) {
        this.end = end;
    }
}
