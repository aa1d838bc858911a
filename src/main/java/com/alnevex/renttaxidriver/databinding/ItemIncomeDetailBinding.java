/*
 * Binds the item_income_detail row layout to typed view fields and gives both its title and its
 * subtitle an icon font. The static inflate and bind methods create an instance, and the
 * constructor fills each final view field from the mapBindings array. The constructor then calls
 * invalidateAll to set the one dirty bit and request a rebind. executeBindings clears that bit and
 * applies setIconFont to the subtitle and then the title. No variables or observables feed the
 * binding, so only invalidateAll schedules further passes.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;

public class ItemIncomeDetailBinding extends ViewDataBinding {

    /**
     * There are no included layouts, so mapBindings resolves plain views only.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Gives id-based slots 3 to 13. Slot 0 is the root, and slots 1 and 2 hold the title and
     * subtitle, which are found by binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.lny_item_pay, 3);
        sViewsWithIds.put(R.id.tv_item_fare, 4);
        sViewsWithIds.put(R.id.tv_pay_method, 5);
        sViewsWithIds.put(R.id.lny_route, 6);
        sViewsWithIds.put(R.id.view_origin, 7);
        sViewsWithIds.put(R.id.view_line, 8);
        sViewsWithIds.put(R.id.view_dest, 9);
        // For example, tv_item_start_time goes into slot 10, which becomes tvItemStartTime.
        sViewsWithIds.put(R.id.tv_item_start_time, 10);
        sViewsWithIds.put(R.id.tv_item_end_time, 11);
        sViewsWithIds.put(R.id.tv_item_type, 12);
        sViewsWithIds.put(R.id.tv_item_call_time, 13);
    }

    // views
    @NonNull
    public final LinearLayout lnyItemPay;
    @NonNull
    public final LinearLayout lnyItemRoot;
    @NonNull
    public final LinearLayout lnyRoute;
    @NonNull
    public final TextView tvItemCallTime;
    @NonNull
    public final TextView tvItemEndTime;
    @NonNull
    public final TextView tvItemFare;
    @NonNull
    public final TextView tvItemStartTime;
    @NonNull
    public final TextView tvItemSubtitle;
    @NonNull
    public final TextView tvItemType;
    @NonNull
    public final TextView tvItemTitle;
    @NonNull
    public final TextView tvPayMethod;
    @NonNull
    public final View viewDest;
    @NonNull
    public final View viewLine;
    @NonNull
    public final View viewOrigin;

    /**
     * Starts with every bit set. invalidateAll narrows it to 0x1, and executeBindings zeroes it.
     * Accessed only under this object's lock.
     */
    private long mDirtyFlags = -1L;

    /**
     * The size 14 covers slots 0 to 13. Each cast assumes the widget type in the layout, and a
     * mismatch throws ClassCastException during construction.
     */
    public ItemIncomeDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.lnyItemPay = (LinearLayout) bindings[3];
        this.lnyItemRoot = (LinearLayout) bindings[0];
        this.lnyItemRoot.setTag(null);
        this.lnyRoute = (LinearLayout) bindings[6];
        this.tvItemCallTime = (TextView) bindings[13];
        this.tvItemEndTime = (TextView) bindings[11];
        this.tvItemFare = (TextView) bindings[4];
        this.tvItemStartTime = (TextView) bindings[10];
        this.tvItemSubtitle = (TextView) bindings[2];
        // Clears the binding tag on each tagged view once it has been resolved: the root, the
        // subtitle and the title.
        this.tvItemSubtitle.setTag(null);
        this.tvItemType = (TextView) bindings[12];
        this.tvItemTitle = (TextView) bindings[1];
        this.tvItemTitle.setTag(null);
        this.tvPayMethod = (TextView) bindings[5];
        this.viewDest = (View) bindings[9];
        this.viewLine = (View) bindings[8];
        this.viewOrigin = (View) bindings[7];
        this.setRootTag(root);
        // Requests the first pass, which is what applies the icon fonts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock pairs this write with the read-and-clear in executeBindings.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the initial all-ones value, reports pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No variables exist: the id and value are ignored and true is returned.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Nothing is observed, so this never asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the flags and zeroing them in one locked step means an invalidateAll that lands
        // afterward is kept for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0x1 is the only bit invalidateAll sets. With 0, both font calls are skipped.
        if ((dirtyFlags & 0x1L) != 0) {

            com.alnevex.renttaxidriver.binding.TextViewBindingAdapter.setIconFont(this.tvItemSubtitle, true);
            com.alnevex.renttaxidriver.binding.TextViewBindingAdapter.setIconFont(this.tvItemTitle, true);
        }
    }

    @NonNull
    public static ItemIncomeDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemIncomeDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates item_income_detail under root, attaching only if attachToRoot is true. The cast
        // relies on the binding registered for that layout being this class.
        return (ItemIncomeDetailBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_income_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemIncomeDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemIncomeDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with a null parent and no attach, so parent layout params are not applied, then
        // goes through bind's tag check.
        return bind(inflater.inflate(R.layout.item_income_detail, null, false), bindingComponent);
    }

    @NonNull
    public static ItemIncomeDetailBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemIncomeDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not layout/item_income_detail_0, including a null tag,
        // with a RuntimeException that shows the tag.
        if (!"layout/item_income_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemIncomeDetailBinding(bindingComponent, view);
    }
}
