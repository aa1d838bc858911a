/*
 * Binds the bill screen's layout. The constructor maps seventeen slots from the inflated tree into
 * view fields and four nested bindings: a title bar plus loading, empty and offline tip views. It
 * then queues a full rebind. Each nested binding owns one bit of mDirtyFlags, set under the
 * instance lock when it reports a change, and bit 4 marks a full rebind. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each fan out to the four nested
 * bindings in the same order: title bar, loading, empty, offline.
 */
package com.alnevex.renttaxidriver.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;

public class ActivityBillBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root, slots 1 and 2 hold the collapsing toolbar and frame that host
        // includes, slots 3 to 6 take the included bindings, and 7 to 16 are views found by id.
        sIncludes = new IncludedLayouts(17);
        // The frame at slot 2 hosts three includes, placed in slots 4, 5 and 6 in the order the
        // name, slot and layout arrays list them.
        sIncludes.setIncludes(2,
                new String[]{"view_tip_loading", "view_tip_empty", "view_tip_offnet"},
                new int[]{4, 5, 6},
                new int[]{R.layout.view_tip_loading, R.layout.view_tip_empty, R.layout.view_tip_offnet});
        // The collapsing toolbar at slot 1 hosts the title bar, which lands in slot 3.
        sIncludes.setIncludes(1,
                new String[]{"layout_title_bar"},
                new int[]{3},
                new int[]{R.layout.layout_title_bar});
        // Each id maps a view with no binding tag to its slot, from the app bar at 7 down to the
        // list at 16.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_head, 7);
        sViewsWithIds.put(R.id.iv_bill_bg, 8);
        sViewsWithIds.put(R.id.lny_bill_head, 9);
        sViewsWithIds.put(R.id.lny_bill_arrival, 10);
        sViewsWithIds.put(R.id.tv_bill_arrival, 11);
        sViewsWithIds.put(R.id.tab_arrival, 12);
        sViewsWithIds.put(R.id.lny_bill_not_arrival, 13);
        sViewsWithIds.put(R.id.tv_bill_not_arrival, 14);
        sViewsWithIds.put(R.id.tab_not_arrival, 15);
        sViewsWithIds.put(R.id.lv_bill_list, 16);
    }

    @NonNull
    public final AppBarLayout appBarHead;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final ImageView ivBillBg;

    @NonNull
    public final LinearLayout lnyBillArrival;

    @NonNull
    public final LinearLayout lnyBillHead;

    @NonNull
    public final LinearLayout lnyBillNotArrival;

    @NonNull
    public final ListView lvBillList;

    @NonNull
    public final ImageView tabArrival;

    @NonNull
    public final ImageView tabNotArrival;

    @Nullable
    public final LayoutTitleBarBinding layoutTitleBar;

    @NonNull
    public final TextView tvBillArrival;

    @NonNull
    public final TextView tvBillNotArrival;

    @Nullable
    public final ViewTipEmptyBinding viewTipEmpty;

    @Nullable
    public final ViewTipLoadingBinding viewTipLoading;

    @Nullable
    public final ViewTipOffnetBinding viewTipOffnet;

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Bits 0 to 3 track the empty, offline, loading and title-bar includes in that order, and bit
     * 4 means a full rebind; -1 holds only until the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1;

    public ActivityBillBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four observed local fields, one per included binding, numbered 0 to 3 as onFieldChange
        // dispatches them.
        super(bindingComponent, root, 4);

        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);

        this.appBarHead = (AppBarLayout) bindings[7];

        this.collapsingToolbar = (CollapsingToolbarLayout) bindings[1];
        // The toolbar, frame and root carry binding tags in the layout; each tag is cleared once
        // mapBindings has placed that view.
        this.collapsingToolbar.setTag(null);

        this.frameLayout = (FrameLayout) bindings[2];
        this.frameLayout.setTag(null);

        this.ivBillBg = (ImageView) bindings[8];

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.lnyBillArrival = (LinearLayout) bindings[10];

        this.lnyBillHead = (LinearLayout) bindings[9];

        this.lnyBillNotArrival = (LinearLayout) bindings[13];

        this.lvBillList = (ListView) bindings[16];

        this.tabArrival = (ImageView) bindings[12];

        this.tabNotArrival = (ImageView) bindings[15];

        this.layoutTitleBar = (LayoutTitleBarBinding) bindings[3];
        // Each of the four includes is registered so its changes arrive through onFieldChange
        // under its own localFieldId.
        setContainedBinding(this.layoutTitleBar);

        this.tvBillArrival = (TextView) bindings[11];

        this.tvBillNotArrival = (TextView) bindings[14];

        this.viewTipEmpty = (ViewTipEmptyBinding) bindings[5];
        setContainedBinding(this.viewTipEmpty);

        this.viewTipLoading = (ViewTipLoadingBinding) bindings[4];
        setContainedBinding(this.viewTipLoading);

        this.viewTipOffnet = (ViewTipOffnetBinding) bindings[6];
        setContainedBinding(this.viewTipOffnet);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 is 1 << 4, one bit past the four include bits; assigning it drops any include
            // bits already pending.
            mDirtyFlags = 16;
        }

        // Invalidates each include too, so all four rebind, not just this binding's flags.
        this.layoutTitleBar.invalidateAll();
        this.viewTipLoading.invalidateAll();
        this.viewTipEmpty.invalidateAll();
        this.viewTipOffnet.invalidateAll();

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True when any bit is set here; otherwise the includes are asked in turn and the
            // first with pending work ends the check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }

        if (this.layoutTitleBar.hasPendingBindings()) {
            return true;
        }

        if (this.viewTipLoading.hasPendingBindings()) {
            return true;
        }

        if (this.viewTipEmpty.hasPendingBindings()) {
            return true;
        }

        if (this.viewTipOffnet.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);

        // Each include gets the same owner as this binding.
        this.layoutTitleBar.setLifecycleOwner(lifecycleOwner);
        this.viewTipLoading.setLifecycleOwner(lifecycleOwner);
        this.viewTipEmpty.setLifecycleOwner(lifecycleOwner);
        this.viewTipOffnet.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatch by localFieldId: 0 empty, 1 offline, 2 loading, 3 title bar; an unknown id
        // returns false.
        switch (localFieldId) {
            case 0: {
                return onChangeViewTipEmpty((ViewTipEmptyBinding) object, fieldId);
            }
            case 1: {
                return onChangeViewTipOffnet((ViewTipOffnetBinding) object, fieldId);
            }
            case 2: {
                return onChangeViewTipLoading((ViewTipLoadingBinding) object, fieldId);
            }
            case 3: {
                return onChangeLayoutTitleBar((LayoutTitleBarBinding) object, fieldId);
            }
        }

        return false;
    }

    /**
     * Each handler below sets its own bit for fieldId 0 and returns true to request a rebind. For
     * example, an offline change then a title-bar change leave the flags at 2 | 8 = 10. Other
     * field ids return false.
     */
    private boolean onChangeViewTipEmpty(ViewTipEmptyBinding ViewTipEmpty, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 1;
                }
                return true;
            }
        }

        return false;
    }

    private boolean onChangeViewTipOffnet(ViewTipOffnetBinding ViewTipOffnet, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // 1 << 1 is 2, bit 1 for the offline tip.
                    mDirtyFlags |= 1 << 1;
                }
                return true;
            }
        }

        return false;
    }

    private boolean onChangeViewTipLoading(ViewTipLoadingBinding ViewTipLoading, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // 1 << 2 is 4, bit 2 for the loading tip.
                    mDirtyFlags |= 1 << 2;
                }
                return true;
            }
        }

        return false;
    }

    private boolean onChangeLayoutTitleBar(LayoutTitleBarBinding LayoutTitleBar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // 1 << 3 is 8, bit 3 for the title bar.
                    mDirtyFlags |= 1 << 3;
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

            // Snapshot and reset happen in one locked block, so a change reported while the
            // includes run sets a new bit for the next pass.
            this.mDirtyFlags = 0;
        }

        // Runs each include's pending bindings in the same order used by invalidateAll.
        executeBindingsOn(this.layoutTitleBar);
        executeBindingsOn(this.viewTipLoading);
        executeBindingsOn(this.viewTipEmpty);
        executeBindingsOn(this.viewTipOffnet);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are held; any id returns true and nothing is stored.
        return true;
    }

    @NonNull
    public static ActivityBillBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBillBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates activity_bill and builds the binding from its tagged root;
        // attachToRoot decides whether the view joins root.
        return (ActivityBillBinding) DataBindingUtil.inflate(inflater, R.layout.activity_bill, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityBillBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBillBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then binds through the tag-checked overload below.
        return inflate(inflater.inflate(R.layout.activity_bill, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityBillBinding inflate(@NonNull View view) {
        return inflate(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBillBinding inflate(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of activity_bill carries this tag; any other view, or one already bound
        // whose tag the constructor cleared, throws instead of binding.
        if (!"layout/activity_bill_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new ActivityBillBinding(bindingComponent, view);
    }
}
