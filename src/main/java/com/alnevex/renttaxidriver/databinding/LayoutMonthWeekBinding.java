/*
 * Wraps a layout with a LinearLayout root holding a CalendarWeekView, finding both once at
 * construction. The constructor fills a two-slot array through mapBindings and the one-entry
 * viewIds table, then casts the slots into fields. inflate and bind are the ways to get an
 * instance, and bind checks that the view carries this layout's root tag. No data is bound, so the
 * flag methods only track whether the scheduled rebind has run.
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

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.widget.calendar.week.CalendarWeekView;

public class LayoutMonthWeekBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds;
    @NonNull
    public final CalendarWeekView calendarWeek;
    /**
     * Holds 1 while a rebind is pending and 0 afterwards.
     */
    private long dirtyFlags;
    @NonNull
    public final LinearLayout rootLayout;

    public LayoutMonthWeekBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        // Count 2 covers the root in slot 0 and calendar_week in slot 1.
        Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewIds);
        // Reading slot 1 before slot 0 is harmless because mapBindings has already filled every
        // slot.
        this.calendarWeek = (CalendarWeekView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the root tag makes any later bind on this view throw.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Starts the binding as pending so one rebind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Becomes false once executeBindings has reset the flag.
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so resetting the flag is the whole pass.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observable fields registered, this always reports no change.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id is accepted and the value discarded.
        return true;
    }

    @NonNull
    public static LayoutMonthWeekBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default component to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutMonthWeekBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates layout_month_week and returns this binding for it.
        return (LayoutMonthWeekBinding) DataBindingUtil.inflate(inflater,
                R.layout.layout_month_week, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutMonthWeekBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutMonthWeekBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then validates the root through bind.
        return bind(inflater.inflate(R.layout.layout_month_week, null, false),
                bindingComponent);
    }

    @NonNull
    public static LayoutMonthWeekBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutMonthWeekBinding bind(@NonNull View view,
                                              @Nullable DataBindingComponent bindingComponent) {
        // Any view not tagged layout/layout_month_week_0, including an already bound root, takes
        // the exception path.
        if ("layout/layout_month_week_0".equals(view.getTag())) {
            return new LayoutMonthWeekBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        viewIds = new SparseIntArray();
        // The only table entry; slot 1 must stay below the count of 2.
        viewIds.put(R.id.calendar_week, 1);
    }
}
