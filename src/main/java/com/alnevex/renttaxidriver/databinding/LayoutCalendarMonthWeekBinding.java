/*
 * Wraps the calendar month/week layout by finding its root and thirteen id-tagged views once, at
 * construction, and keeping them in final fields. The static viewIds table maps each resource id
 * to a slot in the array that mapBindings fills. The constructor then casts each slot to its view
 * type, so a slot number here must match its table entry. No variables or observable fields are
 * bound, so the dirty-flag methods only track whether the scheduled rebind has run. Callers get
 * instances through inflate or bind, and bind rejects any view whose tag is not this layout's root
 * tag.
 */
package com.alnevex.renttaxidriver.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.widget.calendar.CalendarPager;

public class LayoutCalendarMonthWeekBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds;
    @NonNull
    public final RelativeLayout dateLayout;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView fridayText;
    @NonNull
    public final TextView mondayText;
    @NonNull
    public final TextView saturdayText;
    @NonNull
    public final TextView sundayText;
    @NonNull
    public final TextView thursdayText;
    @NonNull
    public final TextView tuesdayText;
    @NonNull
    public final TextView wednesdayText;
    /**
     * Pending rebind work as a bit set; any nonzero value means executeBindings has yet to run,
     * and after construction only bit 1 is ever set.
     */
    private long dirtyFlags;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final CalendarPager calendarPager;
    @NonNull
    public final LinearLayout weekLayout;
    @NonNull
    public final TextView calendarTitle;
    @NonNull
    public final RelativeLayout titleLayout;

    public LayoutCalendarMonthWeekBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // -1 marks every bit dirty until invalidateAll at the end of the constructor narrows it to
        // 1.
        this.dirtyFlags = -1L;
        // Fills a 14-slot array, with slot 0 for the root and slots 1 to 13 from viewIds. Adding a
        // view needs both a new table entry and a larger count, or its slot falls outside the
        // array.
        Object[] bindings = mapBindings(bindingComponent, root, 14, includes, viewIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the root's layout tag means a later bind call on this same view fails the tag
        // check and throws.
        this.rootLayout.setTag(null);
        this.weekLayout = (LinearLayout) bindings[5];
        this.calendarPager = (CalendarPager) bindings[13];
        this.dateLayout = (RelativeLayout) bindings[3];
        this.titleLayout = (RelativeLayout) bindings[1];
        this.calendarTitle = (TextView) bindings[2];
        this.dateText = (TextView) bindings[4];
        this.fridayText = (TextView) bindings[11];
        this.mondayText = (TextView) bindings[7];
        this.saturdayText = (TextView) bindings[12];
        this.sundayText = (TextView) bindings[6];
        this.thursdayText = (TextView) bindings[10];
        this.tuesdayText = (TextView) bindings[8];
        this.wednesdayText = (TextView) bindings[9];
        // setRootTag stores this binding on the root view so DataBindingUtil can find it from the
        // view later.
        setRootTag(root);
        // Marks the binding dirty and schedules executeBindings, which here only resets the flags
        // because nothing is bound.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write from interleaving with hasPendingBindings and executeBindings,
        // which read or clear the same flags under the same monitor.
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from invalidateAll until executeBindings clears the flags; for example, it
            // reports true right after construction.
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing in this layout is bound to data, so running the bindings consists only of
            // clearing the pending flag.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the constructor registers zero observable fields, so there is no
        // change to react to.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id, ignores the value and returns true.
        return true;
    }

    @NonNull
    public static LayoutCalendarMonthWeekBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component; the view is attached to root only when
        // attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutCalendarMonthWeekBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout resource and builds the binding; the cast holds
        // while that resource maps to this class.
        return (LayoutCalendarMonthWeekBinding) DataBindingUtil.inflate(inflater,
                R.layout.layout_calendar_month_week, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutCalendarMonthWeekBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutCalendarMonthWeekBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params are applied, then checks and wraps
        // the result through bind.
        return bind(inflater.inflate(R.layout.layout_calendar_month_week, null, false),
                bindingComponent);
    }

    @NonNull
    public static LayoutCalendarMonthWeekBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutCalendarMonthWeekBinding bind(@NonNull View view,
                                                      @Nullable DataBindingComponent bindingComponent) {
        // Example: a root tagged "layout/layout_calendar_month_week_0" is wrapped. A view from
        // another layout, or this root after a first bind cleared its tag, falls through to the
        // exception.
        if ("layout/layout_calendar_month_week_0".equals(view.getTag())) {
            return new LayoutCalendarMonthWeekBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        // Each put gives a slot the constructor reads back; for example, tv_date goes to slot 4
        // and becomes dateText. Slots must stay within 1 to 13 to fit the count of 14.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.rly_calendar_title, 1);
        viewIds.put(R.id.tv_calendar_title, 2);
        viewIds.put(R.id.rly_calendar_date, 3);
        viewIds.put(R.id.tv_date, 4);
        viewIds.put(R.id.lny_week, 5);
        viewIds.put(R.id.tv_sunday, 6);
        viewIds.put(R.id.tv_monday, 7);
        viewIds.put(R.id.tv_Tuesday, 8);
        viewIds.put(R.id.tv_wednesday, 9);
        viewIds.put(R.id.tv_thursday, 10);
        viewIds.put(R.id.tv_friday, 11);
        viewIds.put(R.id.tv_saturday, 12);
        viewIds.put(R.id.pager_calendar, 13);
    }
}
