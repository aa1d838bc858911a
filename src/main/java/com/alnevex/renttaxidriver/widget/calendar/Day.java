/*
 * Mutable calendar date holding year, month (1-based, as CalendarLogic uses it) and day of month,
 * with no range check. compareTo orders by year, then month, then day. equals delegates to it, so
 * two Days with the same three fields are equal. parse builds a Day from a string of three
 * separated numbers.
 */
package com.alnevex.renttaxidriver.widget.calendar;

import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * 表示某一天
 */
public class Day implements Serializable, Comparable {

    private int day;
    private int month;
    private int year;

    public static Day parse(String str,String separator){

        if(str==null||separator==null){
            throw new NullPointerException("传入参数为空");
        }

        // split treats the separator as a regular expression, so a metacharacter such as "." must
        // be escaped. Fewer than three parts throws an index exception, and non-numeric parts
        // throw NumberFormatException.
        String[] dateArray=str.trim().split(separator);

        int year=Integer.valueOf(dateArray[0]);
        int month=Integer.valueOf(dateArray[1]);
        int day=Integer.valueOf(dateArray[2]);

        return new Day(year,month,day);
    }

    public Day() {
    }

    public Day(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String toShortString() {
        return String.format("%d/%d", month, day);
    }

    @Override
    public String toString() {
        // Zero-pads all fields, so year 5, month 3, day 7 prints as 0005/03/07.
        return String.format("%04d", year) + "/" + String.format("%02d", month) + "/" + String.format("%02d", day);
    }


    public String toIsoString() {
        return String.format("%04d", year) + "-" + String.format("%02d", month) + "-" + String.format("%02d", day);
    }

    @Override
    public int compareTo(@NonNull Object o) {

        if(o==null){
            throw new NullPointerException("比较对象为空");
        }

        // Non-Day arguments throw instead of returning an ordering.
        if(!(o instanceof Day)){
            throw new ClassCastException("类型不匹配");
        }

        Day day=(Day) o;
        if(day.year!=this.year){
            return this.year>day.year?1:-1;
        }else{
            if(day.month!=this.month){
                return this.month>day.month?1:-1;
            }else{
                if(day.day!=this.day){
                    return this.day>day.day?1:-1;
                }else{
                    return 0;
                }
            }
        }
    }

    @Override
    public boolean equals(Object o) {

        // null and non-Day arguments fail the instanceof test and return false rather than
        // throwing.
        if(o instanceof  Day){
            Day day=(Day) o;
            return this.compareTo(day)==0;
        }

        return false;
    }
}
