/*
 * Binds the item_income_summary layout to typed view fields for direct use by callers. The static
 * inflate and bind methods create an instance, and the constructor casts each slot of the
 * mapBindings array into a final field. Slots 6 to 17 form four groups of three, each a
 * LinearLayout followed by two TextViews: cash, yct, electronic and other. The dirty-flag methods
 * keep the usual pending-rebind bookkeeping. executeBindings only clears the flag, so this class
 * never changes a view's content itself. Every value shown in these views has to be set through
 * the public fields.
 */
package com.alnevex.renttaxidriver.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;

public class ItemIncomeSummaryBinding extends ViewDataBinding {

    /**
     * No included layouts are used, so mapBindings gets null.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Every non-root view is found by id. Slots 1 to 17 come from this table, and slot 0 is the
     * root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // rly_income_content goes into slot 1, which the constructor casts to RelativeLayout as
        // rlyIncomeContent.
        sViewsWithIds.put(R.id.rly_income_content, 1);
        sViewsWithIds.put(R.id.iv_income_type, 2);
        sViewsWithIds.put(R.id.tv_income_type, 3);
        sViewsWithIds.put(R.id.tv_time, 4);
        sViewsWithIds.put(R.id.tv_money, 5);
        sViewsWithIds.put(R.id.lny_pay_cash, 6);
        sViewsWithIds.put(R.id.tv_pay_cash, 7);
        sViewsWithIds.put(R.id.tv_cash_money, 8);
        // The yct group takes slots 9, 10 and 11: its row layout, its label and its amount.
        sViewsWithIds.put(R.id.lny_pay_yct, 9);
        sViewsWithIds.put(R.id.tv_pay_yct, 10);
        sViewsWithIds.put(R.id.tv_yct_money, 11);
        sViewsWithIds.put(R.id.lny_pay_electronic, 12);
        sViewsWithIds.put(R.id.tv_pay_electronic, 13);
        sViewsWithIds.put(R.id.tv_electronic_money, 14);
        sViewsWithIds.put(R.id.lny_pay_other, 15);
        sViewsWithIds.put(R.id.tv_pay_other, 16);
        sViewsWithIds.put(R.id.tv_other_money, 17);
    }

    // views
    @NonNull
    public final ImageView ivIncomeType;
    @NonNull
    public final LinearLayout lnyPayCash;
    @NonNull
    public final LinearLayout lnyPayElectronic;
    @NonNull
    public final LinearLayout lnyPayOther;
    @NonNull
    public final LinearLayout lnyPayYct;
    @NonNull
    public final LinearLayout lnyRoot;
    @NonNull
    public final RelativeLayout rlyIncomeContent;
    @NonNull
    public final TextView tvCashMoney;
    @NonNull
    public final TextView tvElectronicMoney;
    @NonNull
    public final TextView tvIncomeType;
    @NonNull
    public final TextView tvMoney;
    @NonNull
    public final TextView tvOtherMoney;
    @NonNull
    public final TextView tvPayCash;
    @NonNull
    public final TextView tvPayElectronic;
    @NonNull
    public final TextView tvPayOther;
    @NonNull
    public final TextView tvPayYct;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvYctMoney;

    /**
     * Starts with every bit set. invalidateAll sets it to 0x1, and executeBindings resets it to 0.
     * Guarded by this object's lock.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings fills 18 slots, numbered 0 to 17. Each cast assumes the layout's widget type, so
     * a mismatched view throws ClassCastException here.
     */
    public ItemIncomeSummaryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.ivIncomeType = (ImageView) bindings[2];
        this.lnyRoot = (LinearLayout) bindings[0];
        // Clears the root's binding tag after it has been resolved.
        this.lnyRoot.setTag(null);
        this.lnyPayCash = (LinearLayout) bindings[6];
        this.lnyPayElectronic = (LinearLayout) bindings[12];
        this.lnyPayOther = (LinearLayout) bindings[15];
        this.lnyPayYct = (LinearLayout) bindings[9];
        this.rlyIncomeContent = (RelativeLayout) bindings[1];
        this.tvCashMoney = (TextView) bindings[8];
        this.tvElectronicMoney = (TextView) bindings[14];
        this.tvIncomeType = (TextView) bindings[3];
        this.tvMoney = (TextView) bindings[5];
        this.tvOtherMoney = (TextView) bindings[17];
        this.tvPayCash = (TextView) bindings[7];
        this.tvPayElectronic = (TextView) bindings[13];
        this.tvPayOther = (TextView) bindings[16];
        this.tvPayYct = (TextView) bindings[10];
        this.tvTime = (TextView) bindings[4];
        this.tvYctMoney = (TextView) bindings[11];
        this.setRootTag(root);
        // Marks the binding dirty and requests a pass. That pass does no view work here beyond
        // clearing the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write ordered against the read-and-clear in executeBindings.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The value is nonzero from construction until the first executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No variables are declared: any id and value is ignored and true is returned.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Nothing is observed, so a field change never schedules a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and zeroes the flags atomically. No bound expression reads them afterward, so a
        // pass only clears the pending state.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemIncomeSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemIncomeSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates item_income_summary under root, attaching only if attachToRoot is true. The
        // cast relies on that layout mapping to this class.
        return (ItemIncomeSummaryBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_income_summary, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemIncomeSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemIncomeSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so no parent layout params apply, then wraps the view through
        // bind.
        return bind(inflater.inflate(R.layout.item_income_summary, null, false), bindingComponent);
    }

    @NonNull
    public static ItemIncomeSummaryBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemIncomeSummaryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view tagged layout/item_income_summary_0 passes. Any other tag, or null, throws
        // RuntimeException showing the tag.
        if (!"layout/item_income_summary_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemIncomeSummaryBinding(bindingComponent, view);
    }
}
