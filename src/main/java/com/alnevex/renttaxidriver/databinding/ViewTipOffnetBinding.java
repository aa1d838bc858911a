/*
 * Binds the view_tip_offnet layout; its RelativeLayout root stays private and its tip TextView is
 * public. Its shape matches the empty-tip binding and shares the tip_txt id. However, bind accepts
 * only roots tagged for view_tip_offnet, so the two cannot be swapped. Control runs from inflate
 * or bind to the constructor, which maps the views, tags the root and requests a rebind that only
 * resets the dirty flag.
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

public class ViewTipOffnetBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * A static id-to-slot table shared by all instances; slot 1 is tip_txt.
     */
    @Nullable
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();

    // Maps view ids to their index in the bindings array
    static {
        viewIdToIndex.put(R.id.tip_txt, 1);
    }

    /**
     * Guarded by this; a nonzero value means a rebind is pending.
     */
    private long dirtyFlags = -1;

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final TextView tipText;

    public ViewTipOffnetBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two slots, matching the static table: the root at 0 and tip_txt at 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, viewIdToIndex);
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's layout tag was needed only for bind's check and for mapping, so it is cleared
        // before the binding tag is set.
        this.rootLayout.setTag(null);
        this.tipText = (TextView) bindings[1];
        setRootTag(root);
        // Marks the new binding dirty and schedules its first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True whenever the flag is nonzero, which holds from construction until
            // executeBindings runs.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    public static ViewTipOffnetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewTipOffnetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil handles inflation and returns the binding for view_tip_offnet, cast to
        // this type.
        return (ViewTipOffnetBinding) DataBindingUtil.inflate(inflater, R.layout.view_tip_offnet, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewTipOffnetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewTipOffnetBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The parent is null and the view is not attached, so the returned root has no layout
        // params from a container.
        return bind(inflater.inflate(R.layout.view_tip_offnet, null, false), bindingComponent);
    }

    @NonNull
    public static ViewTipOffnetBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewTipOffnetBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects views from any other layout, even view_tip_empty with its identical tip_txt id.
        // A null tag also fails.
        if (!"layout/view_tip_offnet_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewTipOffnetBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so this never requests a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Resets the flag under the same lock as invalidateAll, so a later invalidateAll still
        // marks the binding dirty again and reschedules it.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
