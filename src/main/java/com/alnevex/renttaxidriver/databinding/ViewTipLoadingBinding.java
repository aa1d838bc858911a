/*
 * Holds references to the three views of the view_tip_loading layout: a ConstraintLayout root, a
 * ProgressBar and a tip TextView. The static inflate overloads create the view tree and either
 * hand it to DataBindingUtil or pass it through bind, which checks the root tag before
 * construction. Construction maps all three views in one pass and marks the binding dirty.
 * executeBindings only clears that mark, because the binding has no variables.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;

public class ViewTipLoadingBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * pb_loading goes to slot 1 and tv_loading_tip to slot 2, leaving slot 0 for the root. These
     * indexes must match the casts in the constructor.
     */
    @Nullable
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();

    // Maps view ids to their index in the bindings array
    static {
        viewIdToIndex.put(R.id.pb_loading, 1);
        viewIdToIndex.put(R.id.tv_loading_tip, 2);
    }

    /**
     * Pending-rebind flag, guarded by this; -1 means the binding is dirty from the start.
     */
    private long dirtyFlags = -1;

    @NonNull
    public final ProgressBar loadingProgress;

    @NonNull
    public final TextView loadingTipText;

    @NonNull
    public final ConstraintLayout rootLayout;

    public ViewTipLoadingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Length 3 covers the root plus both mapped ids. Slots 1 and 2 are cast to ProgressBar and
        // TextView below, so changing a view type in the layout breaks these casts at run time.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewIdToIndex);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.loadingProgress = (ProgressBar) bindings[1];
        this.loadingTipText = (TextView) bindings[2];
        // Registers this binding on the root view, in place of the tag cleared just above.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value 1 marks the single, whole-layout dirty state that this binding uses.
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
    public static ViewTipLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; the four-argument overload does the actual inflation.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewTipLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ViewTipLoadingBinding) DataBindingUtil.inflate(inflater, R.layout.view_tip_loading, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewTipLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewTipLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Builds the tree detached from any parent, then validates and wraps it through bind.
        return bind(inflater.inflate(R.layout.view_tip_loading, null, false), bindingComponent);
    }

    @NonNull
    public static ViewTipLoadingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewTipLoadingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for view_tip_loading passes. For example, passing the root of
        // view_tip_empty throws, with that view's tag in the message.
        if (!"layout/view_tip_loading_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewTipLoadingBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable object is registered, so nothing reacts to property
        // changes.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and zeroes the flag as one step with respect to the other synchronized blocks on
        // this.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
