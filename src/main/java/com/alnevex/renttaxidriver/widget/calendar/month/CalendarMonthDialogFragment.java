/*
 * Shows the month list as a bottom sheet and hands the chosen month back to its caller. A caller
 * may set the highlighted month with showWithDay, which must run before the dialog builds its
 * content, because createContentView passes selectedDay to a new CalendarMonthAdapter at that
 * point. A tap in the list dismisses the dialog and then forwards the month to
 * monthSelectedListener, if one is set.
 */
package com.alnevex.renttaxidriver.widget.calendar.month;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.databinding.LayoutCalendarMonthBinding;
import com.alnevex.renttaxidriver.util.AppTool;
import com.alnevex.renttaxidriver.widget.calendar.CalendarLogic;
import com.alnevex.renttaxidriver.widget.calendar.Day;

public class CalendarMonthDialogFragment extends DialogFragment {

    private MonthSelectedListener monthSelectedListener;
    /**
     * Defaults to today, so show without showWithDay highlights the current month.
     */
    private Day selectedDay = CalendarLogic.getToday();

    public static CalendarMonthDialogFragment newInstance() {
        return new CalendarMonthDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog(getContext());
    }

    private AlertDialog createDialog(Context context) {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.BottomDialogFragment)
                .setCancelable(true)
                .setView(createContentView(context))
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(createContentView(context));

        // The window is pinned to the bottom, as wide as the screen and 70% of its height; a
        // 1920-pixel-high screen gives (int) (1920 * 0.7) = 1344.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        int width = AppTool.getScreenWidth(context);
        int height = (int) (AppTool.getScreenHeight(context) * 0.7);
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialogFragment_Animation);
        return dialog;
    }

    private View createContentView(Context context) {
        // Each call inflates its own layout and its own adapter, so no list state is shared
        // between calls.
        final LayoutCalendarMonthBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_calendar_month, null, false);
        CalendarMonthAdapter monthAdapter = new CalendarMonthAdapter();
        monthAdapter.setSelectedDay(selectedDay);
        monthAdapter.setOnMonthItemClickListener(new CalendarMonthAdapter.OnMonthItemClickListener() {
            @Override
            public void onMonthSelected(int index, Day month) {
                // Dismissal happens before the callback, so the listener runs with the dialog
                // already closing.
                CalendarMonthDialogFragment.this.dismiss();
                if (monthSelectedListener != null) {
                    monthSelectedListener.onMonthSelected(month);
                }
            }
        });
        binding.monthList.setAdapter(monthAdapter);
        return binding.getRoot();
    }

    public void setMonthSelectedListener(MonthSelectedListener monthSelectedListener) {
        this.monthSelectedListener = monthSelectedListener;
    }

    public void showWithDay(FragmentManager manager, String tag, Day day) {
        // Stored before show so that the content built for this showing uses it.
        this.selectedDay = day;
        show(manager, tag);
    }

    public interface MonthSelectedListener {
        void onMonthSelected(Day month);
    }
}
