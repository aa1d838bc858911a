/*
 * Binds the bill notice screen. In one pass over the tree the constructor finds the root
 * LinearLayout, the notice ListView and the nested title-bar binding, then queues a full rebind.
 * mDirtyFlags, guarded by the instance lock, holds bit 0 for a title-bar change and bit 1 for a
 * full rebind. executeBindings clears it before running the title bar's own pending work. Every
 * state call is forwarded to that single nested binding.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alnevex.renttaxidriver.R;

public class ActivityBillNoticeBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root, its include of layout_title_bar goes to slot 1, and the list, found
        // by id, takes slot 2.
        sIncludes = new IncludedLayouts(3);
        sIncludes.setIncludes(0,
                new String[]{"layout_title_bar"},
                new int[]{1},
                new int[]{R.layout.layout_title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lv_bill_notice_list, 2);
    }

    @NonNull
    public final ListView lvBillNoticeList;

    @Nullable
    public final LayoutTitleBarBinding layoutTitleBar;

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Starts at -1 with every bit set; the constructor's invalidateAll narrows it to 2.
     */
    private long mDirtyFlags = -1;

    public ActivityBillNoticeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed local field: the title-bar binding, which reports as localFieldId 0.
        super(bindingComponent, root, 1);

        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);

        this.rootLayout = (LinearLayout) bindings[0];
        // Drops the binding tag from the root once slot 0 is filled; the root is the same view
        // later passed to setRootTag.
        this.rootLayout.setTag(null);

        this.lvBillNoticeList = (ListView) bindings[2];

        this.layoutTitleBar = (LayoutTitleBarBinding) bindings[1];
        // This registration is what routes a change inside the title bar to onFieldChange here.
        setContainedBinding(this.layoutTitleBar);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is bit 1, the full-rebind bit; a pending bit 0 is overwritten.
            mDirtyFlags = 2;
        }

        this.layoutTitleBar.invalidateAll();

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }

        // Pending work in the title bar counts as pending here as well.
        if (this.layoutTitleBar.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);

        this.layoutTitleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                // Any localFieldId other than 0 falls through and returns false.
                return onChangeLayoutTitleBar((LayoutTitleBarBinding) object, fieldId);
            }
        }

        return false;
    }

    private boolean onChangeLayoutTitleBar(LayoutTitleBarBinding LayoutTitleBar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // fieldId 0 sets bit 0 and asks for a rebind; other ids are ignored.
                    mDirtyFlags |= 1;
                }
                return true;
            }
        }

        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;

        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;

            // Reading and clearing under one lock keeps changes that arrive during the rebind for
            // the next pass.
            this.mDirtyFlags = 0;
        }

        executeBindingsOn(this.layoutTitleBar);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Holds no variables; returns true for any id.
        return true;
    }

    @NonNull
    public static ActivityBillNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBillNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates activity_bill_notice and returns the binding built from its
        // tagged root.
        return (ActivityBillNoticeBinding) DataBindingUtil.inflate(inflater, R.layout.activity_bill_notice, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityBillNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBillNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, with no parent, then binds via the tag check below.
        return inflate(inflater.inflate(R.layout.activity_bill_notice, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityBillNoticeBinding inflate(@NonNull View view) {
        return inflate(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBillNoticeBinding inflate(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view not inflated from activity_bill_notice throws here, as does one whose root tag
        // was cleared by an earlier binding.
        if (!"layout/activity_bill_notice_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new ActivityBillNoticeBinding(bindingComponent, view);
    }
}
