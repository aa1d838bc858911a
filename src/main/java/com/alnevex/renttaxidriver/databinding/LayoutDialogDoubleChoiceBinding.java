/*
 * Wraps a dialog layout with a content text and two choice texts, finding them once through an id
 * table and keeping them in fields. The constructor fills a four-slot array from the root and the
 * viewIds table, then casts each slot to a TextView. The root ConstraintLayout stays private.
 * inflate and bind are the entry points, and bind accepts only a view carrying this layout's root
 * tag. No data is bound, so the flag methods only record whether the scheduled rebind has run.
 */
package com.alnevex.renttaxidriver.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;

public class LayoutDialogDoubleChoiceBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final TextView leftText;
    @NonNull
    public final TextView rightText;
    /**
     * Nonzero while a rebind is pending; only invalidateAll sets it and only executeBindings
     * clears it.
     */
    private long dirtyFlags;
    @NonNull
    private final ConstraintLayout rootLayout;

    public LayoutDialogDoubleChoiceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        // Count 4 covers the root in slot 0 plus the three table entries.
        Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's layout tag, after which a repeated bind on this view throws.
        this.rootLayout.setTag(null);
        this.contentText = (TextView) bindings[1];
        // Slot 3 holds tv_left and slot 2 holds tv_right, per the table; changing either number
        // means changing it both here and in viewIds.
        this.leftText = (TextView) bindings[3];
        this.rightText = (TextView) bindings[2];
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind, so the binding starts out pending.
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
            // Reports pending work until executeBindings has reset the flags to 0.
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With no bound expressions, executing bindings only resets the flag.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered (the field count passed to super is 0), so a change
        // callback has nothing to handle.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ignores the variable and reports every id as accepted.
        return true;
    }

    @NonNull
    public static LayoutDialogDoubleChoiceBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutDialogDoubleChoiceBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates the dialog layout through DataBindingUtil, which constructs this binding for
        // it.
        return (LayoutDialogDoubleChoiceBinding) DataBindingUtil.inflate(inflater,
                R.layout.layout_dialog_double_choice, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutDialogDoubleChoiceBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutDialogDoubleChoiceBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and hands the root to bind, which applies the tag check.
        return bind(inflater.inflate(R.layout.layout_dialog_double_choice, null, false),
                bindingComponent);
    }

    @NonNull
    public static LayoutDialogDoubleChoiceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutDialogDoubleChoiceBinding bind(@NonNull View view,
                                                       @Nullable DataBindingComponent bindingComponent) {
        // A view with any other tag, including null, reaches the exception; calling equals on the
        // literal avoids a NullPointerException for an untagged view.
        if ("layout/layout_dialog_double_choice_0".equals(view.getTag())) {
            return new LayoutDialogDoubleChoiceBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        viewIds = new SparseIntArray();
        // Index 0 is reserved for the root, so ids start at 1 and must stay below the count of 4
        // passed to mapBindings.
        viewIds.put(R.id.tv_content, 1);
        viewIds.put(R.id.tv_right, 2);
        viewIds.put(R.id.tv_left, 3);
    }
}
