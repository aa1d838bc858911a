/*
 * Binds the activity_all_bill layout: a pull-to-refresh list plus three included layouts, each
 * with its own child binding for a title bar and two tip views. Invalidation, pending-work checks,
 * the lifecycle owner and rebinds are all passed down to the three children. The screen is up to
 * date only when this binding and every child have nothing pending. A change reported by a child
 * sets one dirty bit for that child; the layout has no expressions of its own.
 */
package com.alnevex.renttaxidriver.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnevex.nutil.control.pulluprefash.PullToRefreshListView;
import com.alnevex.renttaxidriver.R;

public class ActivityAllBillBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    static {
        // Sized 6 to match the slot array. The LinearLayout in slot 1 includes the title bar into
        // slot 2, and the root in slot 0 includes the empty and offline tips into slots 3 and 4.
        includedLayouts = new ViewDataBinding.IncludedLayouts(6);
        includedLayouts.setIncludes(1, new String[] {"layout_title_bar"}, new int[] {2}, new int[] {R.layout.layout_title_bar});
        includedLayouts.setIncludes(0, new String[] {"view_tip_empty", "view_tip_offnet"}, new int[] {3, 4}, new int[] {R.layout.view_tip_empty, R.layout.view_tip_offnet});
    }
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // The list is the only plain id. It takes slot 5, after the root, the content layout and
        // the three includes.
        viewsWithIds.put(R.id.lv_bill_list, 5);
    }
    // views
    @Nullable
    public final LayoutTitleBarBinding layoutTitleBar;
    @NonNull
    public final PullToRefreshListView lvBillList;
    @NonNull
    private final android.widget.FrameLayout rootFrame;
    @NonNull
    private final android.widget.LinearLayout contentLayout;
    @Nullable
    public final ViewTipEmptyBinding viewTipEmpty;
    @Nullable
    public final ViewTipOffnetBinding viewTipOffnet;

    public ActivityAllBillBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the number of local field ids, one per included binding, and matches the cases
        // in onFieldChange.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds);
        this.layoutTitleBar = (LayoutTitleBarBinding) bindings[2];
        // Registers the title bar as contained in this binding, so a rebind that the child
        // requests is routed through this binding.
        setContainedBinding(this.layoutTitleBar);
        this.lvBillList = (PullToRefreshListView) bindings[5];
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        // Clears the tags that mapBindings used to find the root and the content layout.
        // setRootTag later stores this binding on the root.
        this.rootFrame.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.viewTipEmpty = (ViewTipEmptyBinding) bindings[3];
        setContainedBinding(this.viewTipEmpty);
        this.viewTipOffnet = (ViewTipOffnetBinding) bindings[4];
        setContainedBinding(this.viewTipOffnet);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 3, the bit not tied to any child. It then invalidates each child
                // before scheduling one rebind of this binding.
                mDirtyFlags = 0x8L;
        }
        layoutTitleBar.invalidateAll();
        viewTipEmpty.invalidateAll();
        viewTipOffnet.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checks the children in the order title bar, empty tip, offline tip, and the first child
        // with pending work ends the check.
        if (layoutTitleBar.hasPendingBindings()) {
            return true;
        }
        if (viewTipEmpty.hasPendingBindings()) {
            return true;
        }
        if (viewTipOffnet.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Each included binding gets the same owner as this one.
        this.layoutTitleBar.setLifecycleOwner(lifecycleOwner);
        this.viewTipEmpty.setLifecycleOwner(lifecycleOwner);
        this.viewTipOffnet.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the empty tip, 1 the offline tip and 2 the title bar. Any other id is
        // unhandled and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewTipEmpty((ViewTipEmptyBinding) object, fieldId);
            case 1 :
                return onChangeViewTipOffnet((ViewTipOffnetBinding) object, fieldId);
            case 2 :
                return onChangeLayoutTitleBar((LayoutTitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewTipEmpty(ViewTipEmptyBinding ViewTipEmpty, int fieldId) {
        // Only field id 0 marks a bit; other ids return false and leave the flags alone. For
        // example, if the flags are 0, a change sets them to 0x1 and hasPendingBindings turns
        // true.
        switch (fieldId) {
            case 0: 
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
        }
        return false;
    }
    private boolean onChangeViewTipOffnet(ViewTipOffnetBinding ViewTipOffnet, int fieldId) {
        switch (fieldId) {
            case 0: 
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
        }
        return false;
    }
    /**
     * Works the same way with bit 0x4. Bits accumulate by OR, so changes from both the empty tip
     * and the title bar leave 0x5.
     */
    private boolean onChangeLayoutTitleBar(LayoutTitleBarBinding LayoutTitleBar, int fieldId) {
        switch (fieldId) {
            case 0: 
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
        }
        return false;
    }






    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are cleared under the lock. Each child then runs its own pending bindings in
        // the order title bar, empty tip, offline tip.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(layoutTitleBar);
        executeBindingsOn(viewTipEmpty);
        executeBindingsOn(viewTipOffnet);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewTipEmpty
        flag 1 (0x2L): viewTipOffnet
        flag 2 (0x4L): layoutTitleBar
        flag 3 (0x8L): null
    flag mapping end*/

    @NonNull
    public static ActivityAllBillBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAllBillBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityAllBillBinding)DataBindingUtil.inflate(inflater, R.layout.activity_all_bill, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityAllBillBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAllBillBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent or attachment, then goes through the tag check in bind.
        return bind(inflater.inflate(R.layout.activity_all_bill, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityAllBillBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAllBillBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Refuses any view whose tag is not this layout's marker, so a view from another layout is
        // never cast into these fields.
        if (!"layout/activity_all_bill_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAllBillBinding(bindingComponent, view);
    }
}
