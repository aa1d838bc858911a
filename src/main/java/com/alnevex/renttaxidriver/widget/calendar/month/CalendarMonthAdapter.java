/*
 * Lists months as rows counting back from the current month, newest first, and highlights the row
 * whose year and month match selectedDay. Row position p shows the month CalendarLogic.offsetMonth
 * gives for -p from today, and getItem computes the same value, so positions and months stay in
 * step. Tapping a row stores its month as the selection, invalidates the list so every row
 * recolours, then reports the position and month to the listener.
 */
package com.alnevex.renttaxidriver.widget.calendar.month;

import android.databinding.DataBindingUtil;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.databinding.ItemCalendarMonthBinding;
import com.alnevex.renttaxidriver.widget.calendar.CalendarLogic;
import com.alnevex.renttaxidriver.widget.calendar.Day;

public class CalendarMonthAdapter extends BaseAdapter {

    /**
     * Captured once when the adapter is built, so positions are offsets from this month rather
     * than from the moment getView runs.
     */
    private Day today = CalendarLogic.getToday();
    private Day selectedDay = CalendarLogic.getToday();
    private OnMonthItemClickListener onMonthItemClickListener;

    @Override
    public int getCount() {
        return getMonthCount();
    }

    @Override
    public Object getItem(int position) {
        return CalendarLogic.offsetMonth(-position, today);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemCalendarMonthBinding binding;
        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_calendar_month, parent, false);
        } else {
            binding = DataBindingUtil.getBinding(convertView);
        }
        final Day month = CalendarLogic.offsetMonth(-position, today);
        // The year is zero-padded to four digits; for example, year 2018 with getMonth 3 gives
        // "2018年3月".
        String monthText = String.format("%04d年%d月", month.getYear(), month.getMonth());
        binding.tvMonth.setText(monthText);
        
        // Only year and month are compared, so any day inside the selected month highlights that
        // row.
        boolean selected = month.getYear() == selectedDay.getYear() && month.getMonth() == selectedDay.getMonth();
        binding.tvMonth.setTextColor(ContextCompat.getColor(parent.getContext(), selected ? R.color.appColor : R.color.color_666666));

        binding.lnyRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A view already flagged as selected ignores the tap, so the listener is not fired
                // twice from it.
                if (!v.isSelected()) {
                    v.setSelected(true);

                    selectedDay = month;
                    notifyDataSetInvalidated();
                    if (onMonthItemClickListener != null)
                        onMonthItemClickListener.onMonthSelected(position, month);
                }
            }
        });

        return binding.getRoot();
    }

    public interface OnMonthItemClickListener {
        void onMonthSelected(int index, Day month);
    }

    public void setOnMonthItemClickListener(OnMonthItemClickListener onMonthItemClickListener) {
        this.onMonthItemClickListener = onMonthItemClickListener;
    }

    public void setSelectedDay(Day selectedDay) {
        this.selectedDay = selectedDay;
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }

    /**
     * 返回从2017年1月到本月的月份数
     */
    private int getMonthCount() {
        Day today = CalendarLogic.getToday();
        // With today in year 2018 and getMonth 3 this gives (2018 - 2017) * 12 + 3 = 15 rows; it
        // reads today afresh rather than using the field.
        int monthCount = (today.getYear() - 2017) * 12 + today.getMonth();
        return monthCount;
    }

}
