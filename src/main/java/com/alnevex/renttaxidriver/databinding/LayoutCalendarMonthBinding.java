/*
 * Binds the layout_calendar_month layout, which holds just a LinearLayout root and the ListView
 * under lv_month. Any static inflate or bind call reaches the constructor, which reads both views
 * from a two-slot array built by mapBindings and then invalidates. A single long of dirty flags is
 * shared under the instance lock. invalidateAll sets it and requests a rebind, hasPendingBindings
 * tests it for nonzero, and executeBindings clears it. No view is written during a rebind.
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
import android.widget.ListView;

import com.alnevex.renttaxidriver.R;

public class LayoutCalendarMonthBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    @NonNull
    public final ListView monthList;
    @NonNull
    public final LinearLayout rootLayout;
    /**
     * -1 sets every bit until the constructor's invalidateAll replaces it with 1.
     */
    private long dirtyFlags = -1;

    static {
        viewIds.put(R.id.lv_month, 1);
    }

    public LayoutCalendarMonthBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two slots hold the root and the one mapped id. The count must stay above every index in
        // viewIds.
        Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's tag is cleared after mapBindings has matched it. setRootTag then stores this
        // binding on the view.
        this.rootLayout.setTag(null);
        // A view at lv_month that is not a ListView makes this cast throw ClassCastException
        // during construction.
        this.monthList = (ListView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 1 under the lock, and the rebind is requested only after the lock is
            // released.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Copies and zeroes the flags in one locked step, so a concurrent invalidateAll is
            // either captured here or kept for the next pass.
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static LayoutCalendarMonthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutCalendarMonthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (LayoutCalendarMonthBinding) DataBindingUtil.inflate(inflater, R.layout.layout_calendar_month, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutCalendarMonthBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutCalendarMonthBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached with a null parent and passes the view to bind, which checks its tag.
        return bind(inflater.inflate(R.layout.layout_calendar_month, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutCalendarMonthBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutCalendarMonthBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view tagged by layout_calendar_month is accepted. Anything else throws a
        // RuntimeException carrying the tag it found, which may be null.
        if ("layout/layout_calendar_month_0".equals(view.getTag())) {
            return new LayoutCalendarMonthBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Answers true for any variable id and keeps nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // False every time, as the constructor registered no observable fields.
        return false;
    }
}
