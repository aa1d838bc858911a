/*
 * Wraps the item_search layout so callers get its LinearLayout root and its name and sub TextViews
 * as fields. Callers inflate through the static inflate methods or attach to an existing view with
 * bind. Both routes reach the constructor, which reads three slots out of mapBindings and then
 * invalidates. The shared dirty flags are touched only under the instance lock. executeBindings
 * resets them without changing any view, so a rebind here just marks the binding clean.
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
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;

public class ItemSearchBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView subText;
    @NonNull
    public final LinearLayout rootLayout;
    /**
     * Holds -1, all bits set, until the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1;

    static {
        viewIds.put(R.id.txt_address_search_name, 1);
        viewIds.put(R.id.txt_address_search_sub, 2);
    }

    public ItemSearchBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The 3 must cover slot 0 plus the highest index in viewIds, which is 2.
        Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag mapBindings used to recognise the root. setRootTag, called just after,
        // puts this binding on the view instead.
        this.rootLayout.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.subText = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // Schedules a rebind after the lock is released, so the request never runs while this
        // object's monitor is held.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction until the first executeBindings pass zeroes the flags.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Read and reset together under the lock so no invalidation slips between the two
            // steps.
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component when the caller gives none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemSearchBinding) DataBindingUtil.inflate(inflater, R.layout.item_search, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent with attachToRoot false yields a detached view, which bind then checks and
        // wraps.
        return bind(inflater.inflate(R.layout.item_search, null, false), bindingComponent);
    }

    @NonNull
    public static ItemSearchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSearchBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a view tagged by the item_search layout. Anything else throws a
        // RuntimeException showing the tag it found, null included.
        if ("layout/item_search_0".equals(view.getTag())) {
            return new ItemSearchBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id and keeps no value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist (count 0 in the constructor), so there is never a change to
        // handle.
        return false;
    }
}
