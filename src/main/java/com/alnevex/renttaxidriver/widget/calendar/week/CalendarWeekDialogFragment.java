/*
 * Presents month pages of weeks in a horizontally paged bottom dialog and reports both picked
 * weeks and the weeks of each newly shown month. Page numbers map to month offsets from today,
 * with the middle page, Integer.MAX_VALUE / 2, as the current month. Each onStart builds a fresh
 * content view that opens on currentPage, which is updated when a week is picked, so reopening the
 * same fragment returns to that month. The pager is resized once, before its first draw, to the
 * measured height of its first page.
 */
package com.alnevex.renttaxidriver.widget.calendar.week;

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
import com.alnevex.renttaxidriver.databinding.LayoutCalendarMonthWeekBinding;
import com.alnevex.renttaxidriver.util.AppTool;
import com.alnevex.renttaxidriver.widget.calendar.CalendarLogic;
import com.alnevex.renttaxidriver.widget.calendar.Day;

import java.util.List;

public class CalendarWeekDialogFragment extends DialogFragment{

    private OnWeekOperateListener operateListener;
    /**
     * Defaults to the current week and is pushed into the shared week selection whenever content
     * is built.
     */
    private Week selectedWeek = CalendarLogic.getCurrentWeek();
    // 中间页对应当前月
    private int currentPage = Integer.MAX_VALUE / 2;

    public static CalendarWeekDialogFragment newInstance() {
        return new CalendarWeekDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Content is not set here; onStart sets it each time the dialog starts.
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.BottomDialogFragment)
                .setCancelable(true)
                .create();
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        AlertDialog dialog = (AlertDialog) getDialog();
        // Replaces the content on every start, so the pager, adapter and listeners are rebuilt
        // each time.
        dialog.setContentView(createContentView());
        // Width is written into the window attributes directly; height is left to the content.
        dialog.getWindow().getAttributes().width = AppTool.getScreenWidth(getActivity());
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialogFragment_Animation);
    }

    private View createContentView() {
        final LayoutCalendarMonthWeekBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.layout_calendar_month_week, null, false);
        final CalendarWeekPagerAdapter pagerAdapter = new CalendarWeekPagerAdapter();
        
        // Sets the static selection read by every CalendarWeekAdapter, so it must come before any
        // page is instantiated.
        pagerAdapter.setSelectedWeek(selectedWeek);
        pagerAdapter.setOnCalendarWeekClickListener(new CalendarWeekPagerAdapter.OnCalendarWeekClickListener() {
            @Override
            public void onWeekClick(int wkPos, Week week) {
                // Remembered before dismissing so the next showing opens on this page.
                currentPage = binding.calendarPager.getCurrentItem();
                if(operateListener != null)
                    operateListener.onWeekClick(wkPos, week);

                // The listener has already run by the time the dialog is dismissed.
                CalendarWeekDialogFragment.this.dismiss();
            }
        });

        binding.calendarPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getCount is Integer.MAX_VALUE, so getCount() / 2 is 1073741823, the middle page;
                // page 1073741824 gives an offset of 1 and page 1073741822 gives -1.
                Day month = CalendarLogic.offsetMonth(position - pagerAdapter.getCount() / 2, CalendarLogic.getToday());
                // Built by concatenation without padding; for example, year 2018 with getMonth 3
                // gives "2018年3月".
                String monthText = month.getYear() + "年" + month.getMonth() + "月";
                binding.dateText.setText(monthText);
                
                // Passes the new month's weeks to the listener.
                if(operateListener != null) operateListener.onWeeksChanged(CalendarLogic.getMonthWeeks(month));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        
        binding.calendarPager.setAdapter(pagerAdapter);
        // The adapter is set first so the target page exists when the pager jumps to it.
        binding.calendarPager.setCurrentItem(currentPage);

        // The header is set directly for the starting page, using the same offset rule as
        // onPageSelected.
        Day month = CalendarLogic.offsetMonth(currentPage - Integer.MAX_VALUE / 2, CalendarLogic.getToday());
        String monthText = month.getYear() + "年" + month.getMonth() + "月";
        binding.dateText.setText(monthText);

        binding.calendarPager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed at once so the resize runs only on the first pre-draw.
                binding.calendarPager.getViewTreeObserver().removeOnPreDrawListener(this);

                // Assumes a page is already attached; the first child is measured unconstrained to
                // get its natural height.
                View item = binding.calendarPager.getChildAt(0);
                item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int itemHeight = item.getMeasuredHeight();
                // This cast requires the pager's parent to be a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.calendarPager.getLayoutParams();
                params.height = itemHeight;
                binding.calendarPager.setLayoutParams(params);
                return true;
            }
        });



        return binding.getRoot();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Keeps a second show from adding the fragment again while it is already added.
        if(isAdded()) return;
        super.show(manager, tag);
    }


    public void showWithWeek(FragmentManager manager, Week week, String tag) {
        if(isAdded()) return;
        // Stored before super.show so the content built in onStart uses this week.
        this.selectedWeek = week;
        super.show(manager, tag);
    }

    public void setOnWeekOperateListener(OnWeekOperateListener operateListener) {
        this.operateListener = operateListener;
    }

    public interface OnWeekOperateListener {
        void onWeekClick(int pos, Week week);
        void onWeeksChanged(List<Week> weeks);
    }
}
