/*
 * Supplies month pages to a ViewPager as an effectively endless strip. A page's position minus
 * Integer.MAX_VALUE/2 is its month offset from the today captured when the adapter was built. Each
 * page inflates a month layout filled with the 42 grid days and the shared day listener. Selection
 * and range live in MonthAdapter's static state, which updateSelection sets before refreshing.
 */
package com.alnevex.renttaxidriver.widget.calendar;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.databinding.LayoutMonthHorizontalBinding;

import java.util.List;

public class CalendarPagerAdapter extends PagerAdapter {

    private Context context;
    private MonthRecyclerView.MonthListener monthListener;
    private Day today = CalendarLogic.getToday();

    public CalendarPagerAdapter(Context context, MonthRecyclerView.MonthListener listener) {
        this.context = context;
        this.monthListener = listener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page on each refresh, so pages
        // pick up the new static selection.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Position Integer.MAX_VALUE/2 gives offset 0, the current month. One page further gives
        // the next month.
        Day day = CalendarLogic.offsetMonth(position - Integer.MAX_VALUE/2, today);

        List<Day> days = CalendarLogic.getMonthDays(day);
        LayoutMonthHorizontalBinding binding=DataBindingUtil.inflate(LayoutInflater.from(context),R.layout.layout_month_horizontal,container,false);
        binding.monthList.setDays(days);
        binding.monthList.setMonthListener(monthListener);

        container.addView(binding.getRoot());

        return binding.getRoot();

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View)object);
    }

    public void updateSelection(Day day, DayRange rangeLimit) {

        MonthAdapter.setPreselectedDay(day);
        MonthAdapter.setRangeLimit(rangeLimit);

        // Calls the superclass directly, so the override's MonthAdapter.reset does not run right
        // after the new selection is stored.
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        MonthAdapter.reset();
        super.notifyDataSetChanged();
    }
}
