/*
 * Binds one row per Week into a seven-cell strip showing day numbers, with backgrounds and text
 * colours chosen by how each day compares with today and with the displayed month. Days up to
 * today get a joined strip background (left cap on the first cell, middle cells, right cap on the
 * last cell or on today), later days stay transparent, and today's cell reads "今天". The selected
 * week is held in a static field, so every instance of this adapter, such as the one on each
 * calendar page, shares one selection. Tapping a row whose first day is not after today makes it
 * the selection and reports it.
 */
package com.alnevex.renttaxidriver.widget.calendar.week;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.databinding.ItemWeekBinding;
import com.alnevex.renttaxidriver.widget.calendar.CalendarLogic;
import com.alnevex.renttaxidriver.widget.calendar.Day;

import java.util.ArrayList;
import java.util.List;

public class CalendarWeekAdapter extends RecyclerView.Adapter<CalendarWeekAdapter.CalendarWeekViewHolder> {

    private static Day today = CalendarLogic.getToday();
    /**
     * Holds its own copy of the caller's list, so later changes to the caller's list do not reach
     * the rows.
     */
    private List<Week> weeks = new ArrayList<>();
    private OnWeekClickListener weekClickListener;
    /**
     * Static, so a selection made on one page is what every other adapter instance reads when it
     * next binds; null means no explicit selection.
     */
    private static Week selectedWeek;

    public CalendarWeekAdapter(List<Week> weeks) {
        this.weeks.clear();
        this.weeks.addAll(weeks);
    }

    @Override
    public CalendarWeekViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemWeekBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_week, parent, false);
        return new CalendarWeekViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final CalendarWeekViewHolder holder, final int position) {
        final Week week = weeks.get(position);

        // Day numbers are written first because the background helpers below may overwrite today's
        // cell text with "今天".
        holder.binding.sundayText.setText(String.format("%s", week.getFirstDay().getDay()));
        holder.binding.mondayText.setText(String.format("%s", week.getSecondDay().getDay()));
        holder.binding.tuesdayText.setText(String.format("%s", week.getThirdDay().getDay()));
        holder.binding.wednesdayText.setText(String.format("%s", week.getFourthDay().getDay()));
        holder.binding.thursdayText.setText(String.format("%s", week.getFifthDay().getDay()));
        holder.binding.fridayText.setText(String.format("%s", week.getSixthDay().getDay()));
        holder.binding.saturdayText.setText(String.format("%s", week.getSeventhDay().getDay()));

        // Sunday and Saturday use cap backgrounds so the highlighted run looks rounded at its
        // ends; the five middle days share one helper.
        updateStartBackground(week.getFirstDay(), holder.binding.sundayLayout, holder.binding.sundayText);
        updateEndBackground(week.getSeventhDay(), holder.binding.saturdayLayout, holder.binding.saturdayText);

        updateMiddleBackground(week.getSecondDay(), holder.binding.mondayLayout, holder.binding.mondayText);
        updateMiddleBackground(week.getThirdDay(), holder.binding.tuesdayLayout, holder.binding.tuesdayText);
        updateMiddleBackground(week.getFourthDay(), holder.binding.wednesdayLayout, holder.binding.wednesdayText);
        updateMiddleBackground(week.getFifthDay(), holder.binding.thursdayLayout, holder.binding.thursdayText);
        updateMiddleBackground(week.getSixthDay(), holder.binding.fridayLayout, holder.binding.fridayText);

        // Text colours and selection come after the backgrounds; updateTextColors resets every
        // cell so recycled holders lose the colours of their earlier week.
        updateTextColors(holder.binding, week);
        updateSelection(holder.binding, week);

        holder.binding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A week that starts after today cannot be chosen; a week that starts on or before
                // today can, even if its later days are in the future.
                if(!isNotFuture(week.getFirstDay())) return;
                v.setSelected(true);
                selectedWeek = week;
                // Rebinds every row of this adapter so the previously selected row loses its state
                // through updateSelection.
                notifyDataSetChanged();
                // position is this adapter's row index, not a pager page.
                if (weekClickListener != null)
                    weekClickListener.onWeekClick(position, week);
            }
        });
    }

    @Override
    public int getItemCount() {
        return weeks.size();
    }

    public void setOnWeekClickListener(OnWeekClickListener weekClickListener) {
        this.weekClickListener = weekClickListener;
    }

    /**
     * Writes the shared static selection without notifying any adapter, so callers set it before
     * rows are bound, as the pager adapter does.
     */
    public static void setSelectedWeek(Week selectedWeek) {
        CalendarWeekAdapter.selectedWeek = selectedWeek;
    }

    private void updateSelection(ItemWeekBinding binding, Week week) {
        // Cleared first because holders are reused and may still carry a previous week's selected
        // state.
        binding.rootLayout.setSelected(false);
        
        if(selectedWeek != null) {
            // Weeks are matched by their second day with Day.equals rather than by Week identity.
            if (week.getSecondDay().equals(selectedWeek.getSecondDay()))
                binding.rootLayout.setSelected(true);
            // Once a selection exists, the today fallback below is skipped, even for rows that do
            // not match.
            return;
        }
        // With no selection, the row containing today is shown as selected.
        for (Day day : week.getDays()) {
            if (isToday(day))
                binding.rootLayout.setSelected(true);
        }
    }

    private void updateTextColors(ItemWeekBinding binding, Week week) {
        binding.sundayText.setTextColor(ContextCompat.getColorStateList(binding.getRoot().getContext(), R.color.selector_484848_ffffff));
        binding.mondayText.setTextColor(ContextCompat.getColorStateList(binding.getRoot().getContext(), R.color.selector_484848_ffffff));
        binding.tuesdayText.setTextColor(ContextCompat.getColorStateList(binding.getRoot().getContext(), R.color.selector_484848_ffffff));
        binding.wednesdayText.setTextColor(ContextCompat.getColorStateList(binding.getRoot().getContext(), R.color.selector_484848_ffffff));
        binding.thursdayText.setTextColor(ContextCompat.getColorStateList(binding.getRoot().getContext(), R.color.selector_484848_ffffff));
        binding.fridayText.setTextColor(ContextCompat.getColorStateList(binding.getRoot().getContext(), R.color.selector_484848_ffffff));
        binding.saturdayText.setTextColor(ContextCompat.getColorStateList(binding.getRoot().getContext(), R.color.selector_484848_ffffff));

        // Each helper below overrides the default only when its day is outside the displayed month
        // or after today.
        updateDayTextColor(week.getFirstDay(), binding.sundayText);
        updateDayTextColor(week.getSecondDay(), binding.mondayText);
        updateDayTextColor(week.getThirdDay(), binding.tuesdayText);
        updateDayTextColor(week.getFourthDay(), binding.wednesdayText);
        updateDayTextColor(week.getFifthDay(), binding.thursdayText);
        updateDayTextColor(week.getSixthDay(), binding.fridayText);
        updateDayTextColor(week.getSeventhDay(), binding.saturdayText);
    }

    private void updateDayTextColor(Day day, TextView textView) {
        // Days outside the displayed month get a grey selector; a day after today then gets a
        // plain grey colour with no state list, so it stays grey even in a selected row. When both
        // apply, the second call wins.
        if (!isSameMonth(day)) textView.setTextColor(ContextCompat.getColorStateList(textView.getContext(), R.color.selector_aaaaaa_ffffff));
        if (!isNotFuture(day)) textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.color_aaaaaa));
    }

    /**
     * For today, the text itself gets the single-day drawable and the layout is cleared; other
     * days up to today get the left-cap drawable on the layout with a cleared text background;
     * future days clear both.
     */
    private void updateStartBackground(Day day, LinearLayout layout, TextView textView) {
        if (isNotFuture(day)) {
            if(isToday(day)) {
                layout.setBackgroundColor(Color.argb(0, 255, 255, 255));
                textView.setBackgroundResource(R.drawable.selector_week_day_single);
                textView.setText("今天");
            } else {
                textView.setBackgroundColor(Color.argb(0, 255, 255, 255));
                layout.setBackgroundResource(R.drawable.selector_week_day_left);
            }
        } else {
            layout.setBackgroundColor(Color.argb(0, 255, 255, 255));
            textView.setBackgroundColor(Color.argb(0, 255, 255, 255));
        }
    }

    /**
     * A day up to today always closes the run with the right cap, and if it is today its text
     * becomes "今天".
     */
    private void updateEndBackground(Day day, LinearLayout layout, TextView textView) {
        if (isNotFuture(day)) {
            if(isToday(day)) {
                textView.setText("今天");
            }
            layout.setBackgroundResource(R.drawable.selector_week_day_right);
        } else {
            layout.setBackgroundColor(Color.argb(0, 255, 255, 255));
        }
    }

    private void updateMiddleBackground(Day day, LinearLayout layout, TextView textView) {
        if (isNotFuture(day)) {
            // Today takes the right cap because the run ends at today; with today on Wednesday,
            // Sunday gets the left cap, Monday and Tuesday middle, Wednesday right, and Thursday
            // to Saturday stay transparent.
            if (isToday(day)) {
                layout.setBackgroundResource(R.drawable.selector_week_day_right);
                textView.setText("今天");
            } else layout.setBackgroundResource(R.drawable.selector_week_day_middle);
        } else {
            layout.setBackgroundColor(Color.argb(0, 255, 255, 255));
        }
    }

    /**
     * Compares with a fresh CalendarLogic.getToday on every call.
     */
    private boolean isToday(Day day) {
        return day.compareTo(CalendarLogic.getToday()) == 0;
    }

    private boolean isNotFuture(Day day) {
        return day.compareTo(CalendarLogic.getToday()) <= 0;
    }
    
    /**
     * The fourth week's last day is taken as the displayed month, so the list must hold at least
     * four weeks or this throws IndexOutOfBoundsException.
     */
    private boolean isSameMonth(Day day) {
        return day.getMonth() == weeks.get(3).getSeventhDay().getMonth();
    }

    /**
     * Keeps the row binding so onBindViewHolder can reach each cell directly.
     */
    public class CalendarWeekViewHolder extends RecyclerView.ViewHolder {

        public ItemWeekBinding binding;

        public CalendarWeekViewHolder(ItemWeekBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public interface OnWeekClickListener {
        void onWeekClick(int wkPos, Week week);
    }
}
