/*
 * Binds the activity_income_filt layout to typed view references: a date TabLayout in its
 * container, total, cash and no-cash TextViews, a divider, a PullToRefreshListView, a hint
 * TextView, and three included sub-layouts (title bar, empty tip and offnet tip). The constructor
 * fills a 15-slot array from the static include and id tables and registers the three children for
 * change callbacks. Each child callback ORs its own bit into mDirtyFlags, and invalidateAll sets
 * bit 0x8. executeBindings consumes these bits, applies the icon font to the hint only on a full
 * invalidation, and then flushes every child.
 */
package com.alnevex.renttaxidriver.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevex.nutil.control.pulluprefash.PullToRefreshListView;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.binding.TextViewBindingAdapter;

public class ActivityIncomeFiltBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(15);
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(0, new String[]{"layout_title_bar"}, new int[]{3}, new int[]{R.layout.layout_title_bar});
        // The FrameLayout in slot 2 holds two includes: view_tip_empty lands in slot 4 and
        // view_tip_offnet in slot 5, in array order.
        sIncludes.setIncludes(2, new String[]{"view_tip_empty", "view_tip_offnet"}, new int[]{4, 5},
                new int[]{R.layout.view_tip_empty, R.layout.view_tip_offnet});
        sViewsWithIds = new SparseIntArray();
        // Each id maps to its slot; for example, R.id.tab_date is read back as bindings[8] and
        // cast to TabLayout. Changing a slot here requires the same change in the constructor.
        sViewsWithIds.put(R.id.rly_content, 6);
        sViewsWithIds.put(R.id.lny_date, 7);
        sViewsWithIds.put(R.id.tab_date, 8);
        sViewsWithIds.put(R.id.lny_total, 9);
        sViewsWithIds.put(R.id.tv_total, 10);
        sViewsWithIds.put(R.id.tv_cash, 11);
        sViewsWithIds.put(R.id.tv_no_cash, 12);
        sViewsWithIds.put(R.id.v_divider, 13);
        sViewsWithIds.put(R.id.lv_income_detail_list, 14);
    }

    // views
    @NonNull
    public final LinearLayout lnyDate;
    @NonNull
    public final LinearLayout lnyTotal;
    @NonNull
    public final PullToRefreshListView lvIncomeDetailList;
    @NonNull
    public final RelativeLayout rlyContent;
    @NonNull
    public final TabLayout tabDate;
    @NonNull
    public final TextView tvCash;
    @NonNull
    public final FrameLayout mboundView2;
    @NonNull
    public final TextView tvNoCash;
    @NonNull
    public final TextView tvTotal;
    @NonNull
    public final View vDivider;
    @Nullable
    public final LayoutTitleBarBinding layoutTitleBar;
    @Nullable
    public final ViewTipEmptyBinding viewTipEmpty;
    @Nullable
    public final ViewTipOffnetBinding viewTipOffnet;
    @NonNull
    public final LinearLayout mboundView0;
    @NonNull
    public final TextView tvHint;
    /**
     * Every bit is set at first, but the constructor's invalidateAll resets this to 0x8. Bits 0x1,
     * 0x2 and 0x4 belong to viewTipEmpty, viewTipOffnet and layoutTitleBar respectively.
     */
    private long mDirtyFlags = -1L;

    public ActivityIncomeFiltBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 matches the local field ids 0, 1 and 2 handled in onFieldChange, one per
        // included binding.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.lnyDate = (LinearLayout) bindings[7];
        this.lnyTotal = (LinearLayout) bindings[9];
        this.lvIncomeDetailList = (PullToRefreshListView) bindings[14];
        this.rlyContent = (RelativeLayout) bindings[6];
        this.tabDate = (TabLayout) bindings[8];
        this.tvCash = (TextView) bindings[11];
        this.mboundView2 = (FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.tvNoCash = (TextView) bindings[12];
        this.tvTotal = (TextView) bindings[10];
        this.vDivider = (View) bindings[13];
        this.layoutTitleBar = (LayoutTitleBarBinding) bindings[3];
        // Each included binding is registered as a child so it is rebound with this one and
        // reports changes through onFieldChange.
        setContainedBinding(this.layoutTitleBar);
        this.viewTipEmpty = (ViewTipEmptyBinding) bindings[4];
        setContainedBinding(this.viewTipEmpty);
        this.viewTipOffnet = (ViewTipOffnetBinding) bindings[5];
        setContainedBinding(this.viewTipOffnet);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvHint = (TextView) bindings[1];
        // The hint TextView is taken from slot 1 rather than by id, and its tag is cleared once it
        // has been mapped.
        this.tvHint.setTag(null);
        setRootTag(root);
        // Runs last so every field is assigned before the first pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0x8 is left set, which both forces the hint's icon font and drops stale
            // child bits, since the children are invalidated directly just below.
            mDirtyFlags = 0x8L;
        }
        layoutTitleBar.invalidateAll();
        viewTipEmpty.invalidateAll();
        viewTipOffnet.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true on own dirty bits first, then if any of the three children has pending
            // work; it returns false only when all are clean.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variables, so every id is reported as handled and nothing is kept.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.layoutTitleBar.setLifecycleOwner(lifecycleOwner);
        this.viewTipEmpty.setLifecycleOwner(lifecycleOwner);
        this.viewTipOffnet.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Cases follow child registration order: 0 is the empty tip, 1 is the offnet tip, and 2 is
        // the title bar.
        switch (localFieldId) {
            case 0:
                return onChangeViewTipEmpty((ViewTipEmptyBinding) object, fieldId);
            case 1:
                return onChangeViewTipOffnet((ViewTipOffnetBinding) object, fieldId);
            case 2:
                return onChangeLayoutTitleBar((LayoutTitleBarBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewTipEmpty(ViewTipEmptyBinding ViewTipEmpty, int fieldId) {
        // Only fieldId 0 marks this binding dirty with bit 0x1; other ids change nothing and
        // return false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewTipOffnet(ViewTipOffnetBinding ViewTipOffnet, int fieldId) {
        // Same rule with bit 0x2: a whole-object change of the offnet tip marks this binding
        // dirty.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLayoutTitleBar(LayoutTitleBarBinding LayoutTitleBar, int fieldId) {
        // Same rule with bit 0x4 for the title bar.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so changes made during the pass are kept for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full invalidation sets 0x8. For example, if viewTipEmpty alone changed,
        // dirtyFlags is 0x1, 0x1 & 0x8 is 0, and the icon font is not reapplied.
        if ((dirtyFlags & 0x8L) != 0) {
            TextViewBindingAdapter.setIconFont(this.tvHint, true);
        }
        // Children are flushed on every pass, whichever bits were set.
        executeBindingsOn(layoutTitleBar);
        executeBindingsOn(viewTipEmpty);
        executeBindingsOn(viewTipOffnet);
    }

    @NonNull
    public static ActivityIncomeFiltBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityIncomeFiltBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates into root, attaching only when attachToRoot is true, and
        // constructs this binding.
        return DataBindingUtil.<ActivityIncomeFiltBinding>inflate(inflater, R.layout.activity_income_filt, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityIncomeFiltBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityIncomeFiltBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds the detached result directly.
        return bind(inflater.inflate(R.layout.activity_income_filt, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityIncomeFiltBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityIncomeFiltBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other root tag, including null, throws a RuntimeException, so bind only accepts the
        // root of activity_income_filt.
        if (!"layout/activity_income_filt_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityIncomeFiltBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewTipEmpty
        flag 1 (0x2L): viewTipOffnet
        flag 2 (0x4L): layoutTitleBar
        flag 3 (0x8L): null
    flag mapping end*/
}
