/*
 * Binds the item_incomel_day row layout to a root LinearLayout and four TextViews. The static
 * inflate and bind methods create an instance, and the constructor fills each field from the
 * mapBindings array and requests one binding pass. That pass only clears the dirty flag, so
 * callers set every value through the public fields.
 */
package com.alnevex.renttaxidriver.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;

public class ItemIncomelDayBinding extends ViewDataBinding {

    /**
     * No included layouts are used, so mapBindings resolves plain views only.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slots 1 to 4 are looked up by id, and slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // tv_date goes into slot 1, which becomes tvDate.
        sViewsWithIds.put(R.id.tv_date, 1);
        sViewsWithIds.put(R.id.tv_total, 2);
        sViewsWithIds.put(R.id.tv_cash, 3);
        sViewsWithIds.put(R.id.tv_no_cash, 4);
    }

    // views
    @NonNull
    public final LinearLayout lnyRoot;
    @NonNull
    public final TextView tvCash;
    @NonNull
    public final TextView tvDate;
    @NonNull
    public final TextView tvNoCash;
    @NonNull
    public final TextView tvTotal;

    /**
     * Starts with every bit set. invalidateAll sets it to 0x1, and executeBindings zeroes it.
     * Accessed only under lock.
     */
    private long mDirtyFlags = -1L;

    /**
     * The size 5 covers slots 0 to 4. A view whose type differs from its cast throws
     * ClassCastException here.
     */
    public ItemIncomelDayBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.lnyRoot = (LinearLayout) bindings[0];
        // Clears the root's binding tag once it has been resolved.
        this.lnyRoot.setTag(null);
        this.tvCash = (TextView) bindings[3];
        this.tvDate = (TextView) bindings[1];
        this.tvNoCash = (TextView) bindings[4];
        this.tvTotal = (TextView) bindings[2];
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock orders this write against the read-and-clear in executeBindings.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending from construction until the first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout has no variables, so the arguments are ignored and true is returned.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * No observables are tracked, so this never triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags atomically. No view is updated afterward.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemIncomelDayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemIncomelDayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates item_incomel_day under root, attaching only if attachToRoot is true. The cast
        // relies on that layout mapping to this class.
        return (ItemIncomelDayBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_incomel_day, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemIncomelDayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemIncomelDayBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with a null parent, so no parent layout params apply, then goes through bind's
        // tag check.
        return bind(inflater.inflate(R.layout.item_incomel_day, null, false), bindingComponent);
    }

    @NonNull
    public static ItemIncomelDayBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemIncomelDayBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A tag other than layout/item_incomel_day_0, including null, throws RuntimeException
        // showing the tag found.
        if (!"layout/item_incomel_day_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemIncomelDayBinding(bindingComponent, view);
    }
}
