/*
 * Wraps a layout holding a MonthRecyclerView inside a LinearLayout root, found once at
 * construction and kept in two final fields. mapBindings fills a two-slot array using the
 * one-entry viewIds table, with slot 0 the root and slot 1 the recycler view. The inflate
 * overloads lead to either DataBindingUtil.inflate or bind, and bind checks the root's tag before
 * constructing. Nothing is bound to data, so invalidateAll, hasPendingBindings and executeBindings
 * only set, test and clear the pending flag.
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
import com.alnevex.renttaxidriver.widget.calendar.MonthRecyclerView;

public class LayoutMonthHorizontalBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds;
    /**
     * Holds 1 from invalidateAll until executeBindings resets it to 0.
     */
    private long dirtyFlags;
    @NonNull
    public final MonthRecyclerView monthList;
    @NonNull
    public final LinearLayout rootLayout;

    public LayoutMonthHorizontalBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        // Count 2 is the root plus the single table entry.
        Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // After this tag is cleared, passing the same root to bind again throws.
        this.rootLayout.setTag(null);
        this.monthList = (MonthRecyclerView) bindings[1];
        setRootTag(root);
        // Leaves the binding pending and schedules a rebind.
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
            // True only between invalidateAll and the next executeBindings.
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expressions exist, so the rebind only clears the flag.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered, so there is never a change to report.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id without storing the variable.
        return true;
    }

    @NonNull
    public static LayoutMonthHorizontalBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component and attaches only when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutMonthHorizontalBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        return (LayoutMonthHorizontalBinding) DataBindingUtil.inflate(inflater,
                R.layout.layout_month_horizontal, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutMonthHorizontalBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Uses the default component and inflates with no parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutMonthHorizontalBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // The inflated view keeps its layout tag, so the check in bind passes.
        return bind(inflater.inflate(R.layout.layout_month_horizontal, null, false),
                bindingComponent);
    }

    @NonNull
    public static LayoutMonthHorizontalBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutMonthHorizontalBinding bind(@NonNull View view,
                                                    @Nullable DataBindingComponent bindingComponent) {
        // Only the layout/layout_month_horizontal_0 tag is accepted; anything else, including
        // null, throws with the tag in the message.
        if ("layout/layout_month_horizontal_0".equals(view.getTag())) {
            return new LayoutMonthHorizontalBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        viewIds = new SparseIntArray();
        // mrlv_month takes slot 1, the only slot besides the root, matching the count of 2.
        viewIds.put(R.id.mrlv_month, 1);
    }
}
