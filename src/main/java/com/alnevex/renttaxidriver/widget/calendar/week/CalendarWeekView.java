/*
 * Shows the week rows of one month as a vertical RecyclerView. setWeeks replaces the layout
 * manager and adapter every time, so setOnWeekClickListener must be called after it, and calling
 * setWeeks again drops the listener.
 */
package com.alnevex.renttaxidriver.widget.calendar.week;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.List;

public class CalendarWeekView extends RecyclerView {

    private CalendarWeekAdapter weekAdapter;

    public CalendarWeekView(Context context) {
        super(context);
    }

    public CalendarWeekView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarWeekView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setWeeks(List<Week> weeks) {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        weekAdapter = new CalendarWeekAdapter(weeks);
        setLayoutManager(layoutManager);
        setAdapter(weekAdapter);
    }

    public void setOnWeekClickListener(CalendarWeekAdapter.OnWeekClickListener listener) {
        // Before setWeeks there is no adapter, and the listener is ignored without error.
        if(weekAdapter != null)
            weekAdapter.setOnWeekClickListener(listener);
    }

}
