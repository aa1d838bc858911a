/*
 * Feeds the week dialog's pager with an effectively endless run of month pages, page p showing the
 * weeks of the month offset p - Integer.MAX_VALUE / 2 from today. Each page is a freshly inflated
 * layout whose CalendarWeekView receives those weeks, and its week clicks are forwarded to
 * clickListener. The selected week lives in CalendarWeekAdapter's static field, so setting it here
 * affects every page.
 */
package com.alnevex.renttaxidriver.widget.calendar.week;

import android.databinding.DataBindingUtil;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.databinding.LayoutMonthWeekBinding;
import com.alnevex.renttaxidriver.widget.calendar.CalendarLogic;
import com.alnevex.renttaxidriver.widget.calendar.Day;

import java.util.List;

public class CalendarWeekPagerAdapter extends PagerAdapter {

    private Day today = CalendarLogic.getToday();
    private OnCalendarWeekClickListener clickListener;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Page 1073741823 maps to offset 0 and page 1073741825 to offset 2.
        position = position - Integer.MAX_VALUE / 2;
        final List<Week> weeks = CalendarLogic.getMonthWeeks(CalendarLogic.offsetMonth(position, today));
        final LayoutMonthWeekBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(container.getContext()), R.layout.layout_month_week, container, false);
        // setWeeks must come before setOnWeekClickListener, since the view passes the listener
        // only to an adapter that already exists.
        binding.calendarWeek.setWeeks(weeks);
        binding.calendarWeek.setOnWeekClickListener(new CalendarWeekAdapter.OnWeekClickListener() {
            @Override
            public void onWeekClick(int wkPos, Week week) {
                if(clickListener != null)
                    clickListener.onWeekClick(wkPos, week);
            }
        });
        container.addView(binding.getRoot());
        // The root view is the page key that isViewFromObject matches against.
        return binding.getRoot();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setOnCalendarWeekClickListener(OnCalendarWeekClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectedWeek(Week week) {
        CalendarWeekAdapter.setSelectedWeek(week);
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnCalendarWeekClickListener {
        void onWeekClick(int viewPos, Week week);
    }
}
