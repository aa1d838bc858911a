/*
 * Binds a list of Day values into the calendar grid and tracks one selected day. Days outside the
 * shown month, days after today and days outside an optional range are greyed out and disabled.
 * The values for today, the selection, the preselected day and the range are static, so every
 * adapter instance shares them; reset, setPreselectedDay and setRangeLimit change them before
 * binding. A tap clears the previously selected holder, marks the tapped one, records its day and
 * forwards it to the click listener.
 */
package com.alnevex.renttaxidriver.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;

import java.util.List;

/**
 * A recycler view adapter to display dates of the month.
 */
public class MonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    /**
     * Filled once when the class loads; only reset() refreshes it.
     */
    private static Day today;
    /**
     * Static, so a selection made in one month's adapter is seen by every other adapter when it
     * binds.
     */
    private static Day selectedDay;
    private static Day preselectedDay;
    /**
     * The holder currently drawn as selected, kept so the next selection can clear its highlight
     * even when it belongs to another adapter.
     */
    private static DayViewHolder selectedHolder;
    private OnDayClickListener clickListener;
    private List<Day> days;
    /**
     * Null means no limit, and isInRange then accepts every day.
     */
    private static DayRange rangeLimit;

    public interface OnDayClickListener {
        void onDayClick(Day day);
    }

    static {
        today = CalendarLogic.getToday();
    }

    public MonthAdapter(Context context, List<Day> days) {
        this.context = context;
        this.days = days;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_day, parent, false);
        DayViewHolder holder = new DayViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DayViewHolder dayHolder = (DayViewHolder) holder;
        final Day day = days.get(position);
        // Selection is cleared on every bind because holders are recycled and may still carry a
        // previous day's highlight.
        dayHolder.dayText.setText(day.getDay() + ""); // 设置文字
        // Unselected as default
        dayHolder.dayText.setSelected(false); // 取消选择
        dayHolder.itemLayout.setSelected(false); // 取消选择

        if (isToday(day)) {
            dayHolder.containerLayout.setBackgroundResource(R.drawable.selector_bg_today);
            // Today's cell replaces the day number with a fixed label and gets its own background.
            dayHolder.dayText.setText("今");
        }
        // 将之前选择过的设置选择
        if (isSelected(day) && isInCurrentMonth(day)) {
            // 取消设置之前的选择
            if (selectedHolder != null) {
                // A day that matches selectedDay takes over the selection when bound, so rebinding
                // moves the highlight onto the new holder.
                selectedHolder.dayText.setSelected(false);
                selectedHolder.itemLayout.setSelected(false);
            }
            // 将当前的设置为选择
            dayHolder.itemLayout.setSelected(true);
            dayHolder.dayText.setSelected(true);
            selectedDay = day;
            selectedHolder = dayHolder;
        }

        // 不是当前月的天数 设置为灰色
        if (!isInCurrentMonth(day)) {
            // The three checks apply the same grey, disabled style independently, so a day that
            // fails any one of them is disabled.
            dayHolder.itemLayout.setEnabled(false);
            dayHolder.dayText.setTextColor(Color.rgb(204, 204, 204));
        }

        // 日期在今天之后的 设置为灰色
        if (!isNotAfterToday(day)) {
            dayHolder.itemLayout.setEnabled(false);
            dayHolder.dayText.setTextColor(Color.rgb(204, 204, 204));
        }

        // 不在日期范围之内的 设置为灰色
        if (!isInRange(day)) {
            dayHolder.itemLayout.setEnabled(false);
            dayHolder.dayText.setTextColor(Color.rgb(204, 204, 204));
        }

        // 之前预先选择的
        if (day.equals(preselectedDay) && isInCurrentMonth(day)) {
            // Applied after the selectedDay check, so it wins within the same grid. For example,
            // with the 3rd selected and the 10th preselected, binding the 10th moves the highlight
            // there. reset() does not clear preselectedDay.
            if (selectedHolder != null) {
                selectedHolder.dayText.setSelected(false);
                selectedHolder.itemLayout.setSelected(false);
            }
            dayHolder.itemLayout.setSelected(true);
            dayHolder.dayText.setSelected(true);
            selectedDay = day;
            selectedHolder = dayHolder;
        }
        dayHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only for enabled layouts, since a disabled view does not deliver clicks.
                if (selectedHolder != null) {
                    selectedHolder.dayText.setSelected(false);
                    selectedHolder.itemLayout.setSelected(false);
                }
                dayHolder.itemLayout.setSelected(true);
                dayHolder.dayText.setSelected(true);
                selectedDay = day;
                selectedHolder = dayHolder;
                // clickListener is not null-checked here, so setOnDayClickListener must come
                // before the first tap.
                clickListener.onDayClick(day);

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid.
        if (days == null)
            return 0;
        return days.size();
    }

    public class DayViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public TextView dayText;
        public LinearLayout containerLayout;

        public DayViewHolder(View view) {
            super(view);
            itemLayout = (LinearLayout) view.findViewById(R.id.lny_item_day);
            dayText = (TextView) view.findViewById(R.id.tv_day);
            containerLayout = (LinearLayout) view.findViewById(R.id.lny_container);
        }


    }


    public void setOnDayClickListener(OnDayClickListener onDayClickListener) {
        clickListener = onDayClickListener;
    }

    /**
     * 是不是再日期范围之内
     */
    private boolean isInRange(Day day) {
        if (rangeLimit == null) {
            return true;
        }
        // Both ends are inclusive: a day equal to the start or the end counts as in range.
        return !(day.compareTo(rangeLimit.getStart()) < 0 || day.compareTo(rangeLimit.getEnd()) > 0);
    }

    /**
     * 是不是今天
     */
    private boolean isToday(Day day) {
        // Compares with compareTo rather than equals.
        return day.compareTo(today) == 0;
    }

    /**
     * 是否被选择过
     */
    private boolean isSelected(Day day) {
        // A null selectedDay means nothing is selected.
        return selectedDay != null && day.compareTo(selectedDay) == 0;
    }


    /**
     * 是否是当前月
     */
    private boolean isInCurrentMonth(Day day) {
        // Only the month field is compared, against the 21st entry of days, so days must hold at
        // least 21 items or get throws IndexOutOfBoundsException.
        return day.getMonth() == days.get(20).getMonth();
    }

    /**
     * 重新获取今天并清除选择
     */
    public static void reset() {
        // Leaves preselectedDay and rangeLimit unchanged.
        today = CalendarLogic.getToday();
        selectedHolder = null;
        selectedDay = null;
    }

    /**
     * 是不是今天或今天之前
     */
    private boolean isNotAfterToday(Day day) {
        // Today itself counts as allowed.
        return day.compareTo(today) <= 0;
    }

    /**
     * 设置之前的选择
     */
    public static void setPreselectedDay(Day day) {
        // Static: it affects grids when they bind next, not cells already drawn.
        preselectedDay = day;
    }

    /**
     * 设置日期范围
     */
    public static void setRangeLimit(DayRange range) {
        // Null removes the limit; it takes effect on the next bind.
        rangeLimit = range;
    }
}
