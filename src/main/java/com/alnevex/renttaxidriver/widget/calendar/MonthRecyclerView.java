/*
 * Shows one month as a seven-column grid that does not scroll and passes taps from its
 * MonthAdapter on to a MonthListener. setDays builds the adapter, layout manager and divider. The
 * listener is read at tap time, so setMonthListener may come before or after setDays.
 */
package com.alnevex.renttaxidriver.widget.calendar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.List;

/**
 * RecyclerView that displays a calendar month.
 * RecyclerView显示日历月份。
 */
public class MonthRecyclerView extends RecyclerView {


    private Context context;
    private MonthAdapter adapter;
    private MonthListener monthListener;
    private List<Day> days;

    public MonthRecyclerView(Context context) {
        this(context, null);
    }

    public MonthRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 设置日期集合的初始化方法
     */
    public void setDays(List<Day> days) {
        // Each call creates a fresh adapter and adds one more CalendarGridDivider, since
        // addItemDecoration appends to the decorations already present.
        adapter = new MonthAdapter(context, days);
        final NoScrollGridLayoutManager manager = new NoScrollGridLayoutManager(context, 7);
        // With scrolling off, the layout manager reports that it cannot scroll vertically, so the
        // grid does not react to vertical drags.
        manager.setScrollEnabled(false);
        addItemDecoration(new CalendarGridDivider(1));
        setLayoutManager(manager);
        setAdapter(adapter);
        adapter.setOnDayClickListener(new MonthAdapter.OnDayClickListener() {
            @Override
            public void onDayClick(Day day) {
                // Taps made before a listener is set are dropped.
                if (monthListener != null) {
                    monthListener.onDaySelected(day);
                }
            }
        });
    }

    public void setMonthListener(MonthListener monthListener) {
        this.monthListener = monthListener;
    }

    public interface MonthListener {
        void onDaySelected(Day day);
    }
}
