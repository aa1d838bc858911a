/*
 * Shows a bottom-anchored dialog holding a swipeable month calendar and reports picks to a
 * MonthOperateListener. Callers set the listener, then call showWithRange, showWithDay or show to
 * fix the allowed range and preselected day before the dialog appears. onStart rebuilds the
 * content view each time and pushes selectedDay and dayRange through the pager adapter into
 * MonthAdapter's static state. Swiping updates the year/month header and calls onMonthPageChanged.
 * Tapping a day stores it, calls onDaySelected and dismisses, and a tap on the root layout also
 * dismisses.
 */
package com.alnevex.renttaxidriver.widget.calendar;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.databinding.LayoutCalendarHorizontalBinding;
import com.alnevex.renttaxidriver.util.AppTool;

public class CalendarDialogFragment extends DialogFragment {

    private MonthOperateListener monthListener;
    /**
     * Defaults to the day the fragment is created. A picked day overwrites it, so showing the same
     * instance again preselects the last pick.
     */
    private Day selectedDay = CalendarLogic.getToday();


    /**
     * Stays null unless showWithRange ran, and is passed as-is to the adapter as the range limit.
     */
    private DayRange dayRange;

    private LayoutCalendarHorizontalBinding binding;

    public static CalendarDialogFragment newInstance() {
        return new CalendarDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return new AlertDialog.Builder(getActivity(), R.style.BottomDialogFragment)
                .setCancelable(true)
                .create();
    }

    private int top=160;
    @Override
    public void onStart() {
        super.onStart();

        // onStart runs on every start of the fragment, so the binding and adapter are recreated
        // and the dialog's content is replaced each time.
        AlertDialog dialog=(AlertDialog)getDialog();
        dialog.setContentView(createContentView());
        // The window width is set to the full screen width returned by AppTool.
        dialog.getWindow().getAttributes().width= AppTool.getScreenWidth(getActivity());
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialogFragment_Animation);//添加动画
    }
    private View createContentView(){

        binding= DataBindingUtil.inflate(LayoutInflater.from(getActivity()),R.layout.layout_calendar_horizontal,null,false);
        binding.rootLayout.setPadding(0, 0, 0, 0);
        binding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarDialogFragment.this.dismiss();
            }
        });
        CalendarPagerAdapter adapter = new CalendarPagerAdapter(getActivity(), new MonthRecyclerView.MonthListener() {
            @Override
            public void onDaySelected(Day day) {
                selectedDay = day;
                if (monthListener != null) {
                    monthListener.onDaySelected(day);
                }

                CalendarDialogFragment.this.dismiss();
            }
        });
        // Must run before setAdapter so that pages created afterwards see this selection and
        // range.
        adapter.updateSelection(selectedDay, dayRange);
        binding.calendarPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position is turned into a month offset around the middle page: getCount() is
                // Integer.MAX_VALUE, so the middle is 1073741823. That page gives offset 0, the
                // current month, and the next page gives +1. This matches the offset
                // CalendarPagerAdapter uses to build each page.
                Day day = CalendarLogic.offsetMonth(position - adapter.getCount() / 2, CalendarLogic.getToday());
                String selectedDateString=day.getYear()+"年"+day.getMonth()+"月";
                binding.dateText.setText(selectedDateString);
                if(monthListener!=null){
                    monthListener.onMonthPageChanged(day);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        binding.calendarPager.setAdapter(adapter);
        // Starting on the middle page lets the user swipe roughly a billion months either way.
        // That page is the current month.
        binding.calendarPager.setCurrentItem(Integer.MAX_VALUE / 2);

        // Sets the header for the initial page directly, shown as year 年 month 月 with an unpadded
        // month.
        Day day = CalendarLogic.offsetMonth(0, CalendarLogic.getToday());
        String selectedDateString=day.getYear()+"年"+day.getMonth()+"月";
        binding.dateText.setText(selectedDateString);

        // Sizes the pager to its first page's content height once before the first draw. The
        // listener removes itself so this happens only once. A child is expected at index 0 by
        // then.
        binding.calendarPager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                binding.calendarPager.getViewTreeObserver().removeOnPreDrawListener(this);
                View view = binding.calendarPager.getChildAt(0);
                view.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));

                int height=view.getMeasuredHeight();

                LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)binding.calendarPager.getLayoutParams();
                layoutParams.height=height;
                binding.calendarPager.setLayoutParams(layoutParams);
                return true;
            }
        });

        return binding.getRoot();

    }


    /**
     * Does nothing if the fragment is already added. Otherwise both bounds must be non-null, or an
     * NPE is thrown before anything is stored.
     */
    public void showWithRange(FragmentManager manager, String tag, Day start, Day end) {
        if (isAdded()) {
            return;
        }

        if(start==null||end==null){
            throw new NullPointerException("传入日期不为空");
        }

        dayRange=new DayRange(start,end);
        super.show(manager, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (isAdded()) {
            return;
        }
        super.show(manager, tag);
    }

    /**
     * Replaces only the preselected day; a range from an earlier showWithRange on this instance
     * stays in effect.
     */
    public void showWithDay(FragmentManager manager, String tag,Day day){

        if (isAdded()) {
            return;
        }

        this.selectedDay=day;
        super.show(manager, tag);
    }


    public void setMonthOperateListener(MonthOperateListener listener) {
        this.monthListener = listener;
    }

    /**
     * Callbacks run on the main thread from the day click and page-selected handlers.
     */
    public interface MonthOperateListener {
        void onDaySelected(Day day);
        void onMonthPageChanged(Day day);
    }
}
