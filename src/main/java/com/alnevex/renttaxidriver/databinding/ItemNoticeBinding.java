/*
 * Gives typed access to the views of the item_notice layout: a LinearLayout root and two TextViews
 * under the tv_date and tv_content ids. Every static inflate and bind path ends in the
 * constructor. The constructor pulls the views out of a three-slot array that mapBindings fills,
 * then marks the binding dirty. The dirty state is one long read and written under the instance
 * lock by invalidateAll, hasPendingBindings and executeBindings. A rebind only clears those flags,
 * and no variables or observable fields are tracked.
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

public class ItemNoticeBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    @NonNull
    public final TextView contentText;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final LinearLayout rootLayout;
    /**
     * Rebind flags, starting with every bit set. Any nonzero value counts as a pending binding.
     */
    private long dirtyFlags = -1;

    static {
        viewIds.put(R.id.tv_date, 1);
        viewIds.put(R.id.tv_content, 2);
    }

    public ItemNoticeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 is the count of observable local fields. With none registered, onFieldChange is
        // never given anything to react to.
        super(bindingComponent, root, 0);
        // The size 3 is the root plus the two mapped ids. Adding an id to viewIds needs a matching
        // bump here, or its slot index falls outside the array.
        Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's layout tag now that mapBindings has read it. setRootTag then stores
        // this binding on the root so it can be found from the view.
        this.rootLayout.setTag(null);
        this.contentText = (TextView) bindings[2];
        this.dateText = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Narrows the flags to the single bit 1, which is the only one this class ever sets.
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
            // Snapshotting and zeroing in one locked step means an invalidateAll racing with this
            // call either lands before the snapshot or leaves the flag set for the next pass.
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemNoticeBinding) DataBindingUtil.inflate(inflater, R.layout.item_notice, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then routes through bind so the tag check below
        // still applies.
        return bind(inflater.inflate(R.layout.item_notice, null, false), bindingComponent);
    }

    @NonNull
    public static ItemNoticeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemNoticeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from item_notice carries this tag. Any other view, including one
        // with a null tag, gets a RuntimeException naming the tag it actually has.
        if ("layout/item_notice_0".equals(view.getTag())) {
            return new ItemNoticeBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Keeps nothing and answers true for any variable id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
