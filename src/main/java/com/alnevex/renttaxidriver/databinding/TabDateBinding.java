/*
 * Wraps the views of the tab_date layout, a LinearLayout root and its date TextView, so callers
 * reach them as fields. Instances come from the inflate overloads or from bind, which checks the
 * root tag before constructing. The constructor maps the view tree once, stores the binding on the
 * root and marks it dirty. executeBindings later clears that mark, as there are no layout
 * variables to apply.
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

public class TabDateBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Maps view ids to slots in the array that mapBindings fills. tv_date goes to slot 1 and slot
     * 0 is left for the root, so the array size passed in the constructor must be at least 2.
     */
    @Nullable
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();

    // Maps view ids to their index in the bindings array
    static {
        viewIdToIndex.put(R.id.tv_date, 1);
    }

    @NonNull

    public final TextView dateText;

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows the value to 1.
     */
    private long dirtyFlags = -1;

    public TabDateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the view tree once and returns a 2-slot array: slot 0 is the root cast below, and
        // slot 1 is the view whose id the static map sends there.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, viewIdToIndex);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag that bind checked, now that mapping has used it.
        this.rootLayout.setTag(null);
        this.dateText = (TextView) bindings[1];
        // Stores this binding on the root so it can later be looked up from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write from interleaving with hasPendingBindings and executeBindings.
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    public static TabDateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TabDateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (TabDateBinding) DataBindingUtil.inflate(inflater, R.layout.tab_date, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TabDateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TabDateBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so the tag check
        // below also applies here.
        return bind(inflater.inflate(R.layout.tab_date, null, false), bindingComponent);
    }


    @NonNull
    public static TabDateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TabDateBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Fails for any view not inflated from tab_date. A null tag also fails, because equals
        // returns false for null.
        if (!"layout/tab_date_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TabDateBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no change notification triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and resets the dirty flag under the lock, so hasPendingBindings returns false
        // until invalidateAll runs again.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
