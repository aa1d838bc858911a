/*
 * Binds the activity_income layout to typed view references: a bar chart, three period TextViews,
 * a list, and two included sub-layouts (the title bar and the loading tip). The constructor maps
 * every view into a slot array through the static include and id tables. It then registers the two
 * child bindings so their changes reach onFieldChange. Rebinding is driven by mDirtyFlags: child
 * callbacks and invalidateAll set bits under the object lock, and executeBindings takes and clears
 * them before flushing the children. Instances come from the static inflate or bind factories,
 * which require the layout's root tag.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;
import com.github.mikephil.charting.charts.BarChart;

public class ActivityIncomeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(10);
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The root in slot 0 holds the layout_title_bar include, whose binding lands in slot 2.
        // The next line does the same for the FrameLayout in slot 1, putting view_tip_loading in
        // slot 3.
        sIncludes.setIncludes(0, new String[]{"layout_title_bar"}, new int[]{2}, new int[]{R.layout.layout_title_bar});
        sIncludes.setIncludes(1, new String[]{"view_tip_loading"}, new int[]{3}, new int[]{R.layout.view_tip_loading});
        sViewsWithIds = new SparseIntArray();
        // Maps each view id to its slot, so R.id.chart_income becomes bindings[8] and is cast to
        // BarChart in the constructor. A slot here and the index read there must stay in step.
        sViewsWithIds.put(R.id.lny_content, 4);
        sViewsWithIds.put(R.id.tv_seven_day, 5);
        sViewsWithIds.put(R.id.tv_thirty_day, 6);
        sViewsWithIds.put(R.id.tv_one_year, 7);
        sViewsWithIds.put(R.id.chart_income, 8);
        sViewsWithIds.put(R.id.lv_income_list, 9);
    }

    // views
    @NonNull
    public final BarChart chartIncome;
    @NonNull
    public final LinearLayout lnyContent;
    @NonNull
    public final LinearLayout mboundView0;
    @NonNull
    private final FrameLayout mboundView1;
    @NonNull
    public final ListView lvIncomeList;
    @Nullable
    public final LayoutTitleBarBinding layoutTitleBar;
    @Nullable
    public final ViewTipLoadingBinding viewTipLoading;
    @NonNull
    public final TextView tvOneYear;
    @NonNull
    public final TextView tvSevenDay;
    @NonNull
    public final TextView tvThirtyDay;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x4 before
     * any pass. Bit 0x1 tracks viewTipLoading, 0x2 tracks layoutTitleBar, and 0x4 marks a full
     * invalidation.
     */
    private long mDirtyFlags = -1L;

    public ActivityIncomeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 2 reserves the local field ids that onFieldChange switches on: 0 for
        // viewTipLoading and 1 for layoutTitleBar.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.chartIncome = (BarChart) bindings[8];
        this.lnyContent = (LinearLayout) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.lvIncomeList = (ListView) bindings[9];
        this.mboundView1 = (FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.layoutTitleBar = (LayoutTitleBarBinding) bindings[2];
        // Registers the included binding as a child, so it is rebound along with this one and
        // reports its changes here.
        setContainedBinding(this.layoutTitleBar);
        this.tvOneYear = (TextView) bindings[7];
        this.tvSevenDay = (TextView) bindings[5];
        this.tvThirtyDay = (TextView) bindings[6];
        this.viewTipLoading = (ViewTipLoadingBinding) bindings[3];
        setContainedBinding(this.viewTipLoading);
        setRootTag(root);
        // Marks everything dirty and schedules the first binding pass, so children are flushed
        // even if nothing else changes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment rather than OR: pending child bits are dropped because the children
            // are invalidated directly on the next lines.
            mDirtyFlags = 0x4L;
        }
        layoutTitleBar.invalidateAll();
        viewTipLoading.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Own bits are checked first under the lock; otherwise the answer is true if any child
            // still has work, and false only when all are clean.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutTitleBar.hasPendingBindings()) {
            return true;
        }
        if (viewTipLoading.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so nothing is stored and every id is reported as
        // handled.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.layoutTitleBar.setLifecycleOwner(lifecycleOwner);
        this.viewTipLoading.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId follows registration order, and object is the child binding that changed;
        // unknown ids return false.
        switch (localFieldId) {
            case 0:
                return onChangeViewTipLoading((ViewTipLoadingBinding) object, fieldId);
            case 1:
                return onChangeLayoutTitleBar((LayoutTitleBarBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewTipLoading(ViewTipLoadingBinding ViewTipLoading, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and returns true; any other field id leaves the flags alone
        // and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLayoutTitleBar(LayoutTitleBarBinding LayoutTitleBar, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change arriving during this pass sets fresh
            // bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Nothing in this layout is bound directly; the pass only flushes the pending bindings of
        // the two children.
        executeBindingsOn(layoutTitleBar);
        executeBindingsOn(viewTipLoading);
    }

    @NonNull
    public static ActivityIncomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityIncomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root, attaching it only when attachToRoot is
        // true, and builds this binding.
        return DataBindingUtil.<ActivityIncomeBinding>inflate(inflater, R.layout.activity_income, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityIncomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityIncomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds directly, so the returned views are not attached to
        // any container.
        return bind(inflater.inflate(R.layout.activity_income, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityIncomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityIncomeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is not that of the activity_income root is rejected with a
        // RuntimeException naming the tag found.
        if (!"layout/activity_income_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityIncomeBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewTipLoading
        flag 1 (0x2L): layoutTitleBar
        flag 2 (0x4L): null
    flag mapping end*/
}
