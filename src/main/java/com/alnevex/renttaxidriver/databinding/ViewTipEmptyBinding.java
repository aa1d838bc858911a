/*
 * Binds the view_tip_empty layout, exposing its tip TextView as a public field while keeping the
 * RelativeLayout root private. A caller gets an instance through inflate or bind, and both end in
 * the constructor. The constructor fills the fields from a single tree walk, tags the root with
 * the binding and flags a rebind. With no variables to apply, each rebind only resets the dirty
 * flag.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;

public class ViewTipEmptyBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * tip_txt maps to slot 1, and slot 0 of the mapped array is reserved for the root view.
     */
    @Nullable
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();

    // Maps view ids to their index in the bindings array
    static {
        viewIdToIndex.put(R.id.tip_txt, 1);
    }

    /**
     * The value -1 sets all bits, so a pending rebind is reported from construction on;
     * invalidateAll then sets it to 1.
     */
    private long dirtyFlags = -1;

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final TextView tipText;

    public ViewTipEmptyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The 2 here is the array length: one root plus the single mapped id. An id mapped to slot
        // 2 would need a larger count.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, viewIdToIndex);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Removes the layout tag from the root now that mapping is done; setRootTag below puts the
        // binding there instead.
        this.rootLayout.setTag(null);
        this.tipText = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // Schedules executeBindings instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag counts as pending, including the initial -1.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    public static ViewTipEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewTipEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil choose and build the binding for view_tip_empty; the cast expects
        // that layout to yield this class.
        return (ViewTipEmptyBinding) DataBindingUtil.inflate(inflater, R.layout.view_tip_empty, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewTipEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    public static ViewTipEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent with attachToRoot false returns a detached root whose layout params are
        // not taken from any parent.
        return bind(inflater.inflate(R.layout.view_tip_empty, null, false), bindingComponent);
    }


    @NonNull
    public static ViewTipEmptyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewTipEmptyBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Guards against binding a view from another layout. The message includes the tag that was
        // actually found.
        if (!"layout/view_tip_empty_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewTipEmptyBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable object is registered, so property changes never cause a rebind here.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies the flag and zeroes it under the lock. An invalidateAll arriving after this
            // reset sets the flag again and requests another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
