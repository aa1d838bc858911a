/*
 * Binds the activity_income_filt_by_day layout to typed view references: a date TabLayout in its
 * container, total, cash and no-cash TextViews, a divider, a plain ListView, a hint TextView, and
 * four included sub-layouts (title bar, empty, offnet and loading tips). The constructor fills a
 * 16-slot array from the static include and id tables and registers the four children so their
 * changes reach onFieldChange. Each child callback ORs one bit into mDirtyFlags, and invalidateAll
 * sets bit 0x10. executeBindings takes and clears the bits under the lock, applies the icon font
 * to the hint only after a full invalidation, and then flushes all four children.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.binding.TextViewBindingAdapter;

public class ActivityIncomeFiltByDayBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(16);
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(0, new String[]{"layout_title_bar"}, new int[]{3}, new int[]{R.layout.layout_title_bar});
        // The FrameLayout in slot 2 holds three includes in array order: view_tip_empty in slot 4,
        // view_tip_offnet in slot 5 and view_tip_loading in slot 6.
        sIncludes.setIncludes(2, new String[]{"view_tip_empty", "view_tip_offnet", "view_tip_loading"}, new int[]{4, 5, 6},
                new int[]{R.layout.view_tip_empty, R.layout.view_tip_offnet, R.layout.view_tip_loading});
        sViewsWithIds = new SparseIntArray();
        // Each id maps to the slot the constructor reads; for example, R.id.lv_income_detail_list
        // becomes bindings[15] and is cast to ListView, so the two places must agree.
        sViewsWithIds.put(R.id.rly_content, 7);
        sViewsWithIds.put(R.id.lny_date, 8);
        sViewsWithIds.put(R.id.tab_date, 9);
        sViewsWithIds.put(R.id.lny_total, 10);
        sViewsWithIds.put(R.id.tv_total, 11);
        sViewsWithIds.put(R.id.tv_cash, 12);
        sViewsWithIds.put(R.id.tv_no_cash, 13);
        sViewsWithIds.put(R.id.v_divider, 14);
        sViewsWithIds.put(R.id.lv_income_detail_list, 15);
    }

    // views
    @NonNull
    public final LinearLayout lnyDate;
    @NonNull
    public final LinearLayout lnyTotal;
    @NonNull
    public final ListView lvIncomeDetailList;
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
    public final ViewTipLoadingBinding viewTipLoading;
    @Nullable
    public final ViewTipOffnetBinding viewTipOffnet;
    @NonNull
    public final LinearLayout mboundView0;
    @NonNull
    public final TextView tvHint;
    /**
     * All bits are set at first, then replaced by 0x10 in the constructor's invalidateAll. Bits
     * 0x1, 0x2, 0x4 and 0x8 belong to viewTipEmpty, viewTipOffnet, viewTipLoading and
     * layoutTitleBar.
     */
    private long mDirtyFlags = -1L;

    public ActivityIncomeFiltByDayBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 matches local field ids 0 to 3 in onFieldChange, one per included binding.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.lnyDate = (LinearLayout) bindings[8];
        this.lnyTotal = (LinearLayout) bindings[10];
        this.lvIncomeDetailList = (ListView) bindings[15];
        this.rlyContent = (RelativeLayout) bindings[7];
        this.tabDate = (TabLayout) bindings[9];
        this.tvCash = (TextView) bindings[12];
        this.mboundView2 = (FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.tvNoCash = (TextView) bindings[13];
        this.tvTotal = (TextView) bindings[11];
        this.vDivider = (View) bindings[14];
        this.layoutTitleBar = (LayoutTitleBarBinding) bindings[3];
        // Registering each included binding as a child ties its rebinding and change reports to
        // this binding.
        setContainedBinding(this.layoutTitleBar);
        this.viewTipEmpty = (ViewTipEmptyBinding) bindings[4];
        setContainedBinding(this.viewTipEmpty);
        // The loading tip comes from slot 6, although it is registered before the offnet tip from
        // slot 5. Its local field id is still 2, per onFieldChange.
        this.viewTipLoading = (ViewTipLoadingBinding) bindings[6];
        setContainedBinding(this.viewTipLoading);
        this.viewTipOffnet = (ViewTipOffnetBinding) bindings[5];
        setContainedBinding(this.viewTipOffnet);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvHint = (TextView) bindings[1];
        // The hint is mapped from slot 1 by position rather than id, and its tag is cleared after
        // mapping.
        this.tvHint.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment drops any pending child bits and leaves only 0x10, because each child is
            // invalidated directly on the next lines.
            mDirtyFlags = 0x10L;
        }
        layoutTitleBar.invalidateAll();
        viewTipEmpty.invalidateAll();
        viewTipOffnet.invalidateAll();
        viewTipLoading.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true on own bits, or on pending work in any of the four children in the
            // order listed; it returns false only if none has any.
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
        if (viewTipLoading.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist in this layout, so every id is accepted and nothing is stored.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.layoutTitleBar.setLifecycleOwner(lifecycleOwner);
        this.viewTipEmpty.setLifecycleOwner(lifecycleOwner);
        this.viewTipOffnet.setLifecycleOwner(lifecycleOwner);
        this.viewTipLoading.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case numbers follow the registration order of the four children. Any other id
        // returns false.
        switch (localFieldId) {
            case 0:
                return onChangeViewTipEmpty((ViewTipEmptyBinding) object, fieldId);
            case 1:
                return onChangeViewTipOffnet((ViewTipOffnetBinding) object, fieldId);
            case 2:
                return onChangeViewTipLoading((ViewTipLoadingBinding) object, fieldId);
            case 3:
                return onChangeLayoutTitleBar((LayoutTitleBarBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewTipEmpty(ViewTipEmptyBinding ViewTipEmpty, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and returns true; other field ids leave the flags unchanged.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewTipOffnet(ViewTipOffnetBinding ViewTipOffnet, int fieldId) {
        // Same rule with bit 0x2 for the offnet tip.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewTipLoading(ViewTipLoadingBinding ViewTipLoading, int fieldId) {
        // Same rule with bit 0x4 for the loading tip.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLayoutTitleBar(LayoutTitleBarBinding LayoutTitleBar, int fieldId) {
        // Same rule with bit 0x8 for the title bar.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change arriving mid-pass sets bits for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only invalidateAll sets 0x10. For example, with the loading and title bar bits set,
        // dirtyFlags is 0xC, 0xC & 0x10 is 0, and setIconFont is skipped.
        if ((dirtyFlags & 0x10L) != 0) {
            TextViewBindingAdapter.setIconFont(this.tvHint, true);
        }
        // The children are flushed on every pass, regardless of which bits triggered it.
        executeBindingsOn(layoutTitleBar);
        executeBindingsOn(viewTipEmpty);
        executeBindingsOn(viewTipOffnet);
        executeBindingsOn(viewTipLoading);
    }

    @NonNull
    public static ActivityIncomeFiltByDayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityIncomeFiltByDayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root, attaching only when attachToRoot is true,
        // and builds this binding.
        return DataBindingUtil.<ActivityIncomeFiltByDayBinding>inflate(inflater, R.layout.activity_income_filt_by_day, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityIncomeFiltByDayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityIncomeFiltByDayBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and binds directly, so the views come back detached.
        return bind(inflater.inflate(R.layout.activity_income_filt_by_day, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityIncomeFiltByDayBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityIncomeFiltByDayBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the activity_income_filt_by_day root tag is accepted; any other tag, or none,
        // throws a RuntimeException that reports the tag found.
        if (!"layout/activity_income_filt_by_day_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityIncomeFiltByDayBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewTipEmpty
        flag 1 (0x2L): viewTipOffnet
        flag 2 (0x4L): viewTipLoading
        flag 3 (0x8L): layoutTitleBar
        flag 4 (0x10L): null
    flag mapping end*/
}
