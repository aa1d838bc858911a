/*
 * Binds the item_call row layout to typed view fields and gives its title an icon font. The static
 * inflate and bind methods create an instance, and the constructor walks the view tree once
 * through mapBindings to fill every public view field. The constructor then calls invalidateAll,
 * which sets the single dirty bit and requests a rebind. When the framework later runs
 * executeBindings, that bit triggers setIconFont on tvItemTitle. mDirtyFlags is private and is
 * written only by its initializer, invalidateAll and executeBindings.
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
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;

public class ItemCallBinding extends ViewDataBinding {

    /**
     * This layout includes no sub-layouts, so mapBindings gets null here and resolves plain views
     * only.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view resource ids to slots in the array that mapBindings returns. Slots 0 and 1 are not
     * listed because the root and the title are found by their binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // For example, the view with id tv_item_time goes into slot 2, and the constructor casts
        // that slot to a TextView and stores it as tvItemTime.
        sViewsWithIds.put(R.id.tv_item_time, 2);
        sViewsWithIds.put(R.id.lny_item_status, 3);
        sViewsWithIds.put(R.id.tv_item_status, 4);
        sViewsWithIds.put(R.id.lny_item_pay, 5);
        sViewsWithIds.put(R.id.tv_item_fare, 6);
        sViewsWithIds.put(R.id.tv_pay_method, 7);
        sViewsWithIds.put(R.id.lny_route, 8);
        sViewsWithIds.put(R.id.view_origin, 9);
        sViewsWithIds.put(R.id.view_line, 10);
        sViewsWithIds.put(R.id.view_dest, 11);
        sViewsWithIds.put(R.id.tv_item_origin, 12);
        sViewsWithIds.put(R.id.tv_item_dest, 13);
        sViewsWithIds.put(R.id.iv_call, 14);
        sViewsWithIds.put(R.id.iv_guide, 15);
    }

    // views
    @NonNull
    public final ImageView ivCall;
    @NonNull
    public final ImageView ivGuide;
    @NonNull
    public final LinearLayout lnyItemPay;
    @NonNull
    public final LinearLayout lnyItemRoot;
    @NonNull
    public final LinearLayout lnyItemStatus;
    @NonNull
    public final LinearLayout lnyRoute;
    @NonNull
    public final TextView tvItemDest;
    @NonNull
    public final TextView tvItemFare;
    @NonNull
    public final TextView tvItemOrigin;
    @NonNull
    public final TextView tvItemStatus;
    @NonNull
    public final TextView tvItemTime;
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
     * Starts with every bit set. The constructor's invalidateAll replaces that with 0x1, and
     * executeBindings resets it to 0. Always read and written under this object's lock.
     */
    private long mDirtyFlags = -1L;

    /**
     * The 16 passed to mapBindings is the array size, one slot for each index from 0 to 15 used
     * below. Each cast fixes the widget type, so if the view in a slot has another type,
     * construction fails with ClassCastException.
     */
    public ItemCallBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.ivCall = (ImageView) bindings[14];
        this.ivGuide = (ImageView) bindings[15];
        this.lnyItemPay = (LinearLayout) bindings[5];
        this.lnyItemRoot = (LinearLayout) bindings[0];
        // Clears the binding tag on the root now that the view has been resolved.
        this.lnyItemRoot.setTag(null);
        this.lnyItemStatus = (LinearLayout) bindings[3];
        this.lnyRoute = (LinearLayout) bindings[8];
        this.tvItemDest = (TextView) bindings[13];
        this.tvItemFare = (TextView) bindings[6];
        this.tvItemOrigin = (TextView) bindings[12];
        this.tvItemStatus = (TextView) bindings[4];
        this.tvItemTime = (TextView) bindings[2];
        this.tvItemTitle = (TextView) bindings[1];
        this.tvItemTitle.setTag(null);
        this.tvPayMethod = (TextView) bindings[7];
        this.viewDest = (View) bindings[11];
        this.viewLine = (View) bindings[10];
        this.viewOrigin = (View) bindings[9];
        this.setRootTag(root);
        // Schedules the first binding pass, so the title font is applied without any call from the
        // caller.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write from interleaving with the read-and-clear in executeBindings
        // on another thread.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // requestRebind defers executeBindings instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the initial all-ones value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout declares no variables: every id and value is ignored, and the method returns
     * true.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * No observable is registered, so a field change never triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and then zeroing under the lock means an invalidateAll that arrives after the
        // copy leaves a fresh pending bit for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // invalidateAll only ever sets bit 0x1, so the font is applied once per invalidation. When
        // dirtyFlags is 0, nothing happens.
        if ((dirtyFlags & 0x1L) != 0) {

            com.alnevex.renttaxidriver.binding.TextViewBindingAdapter.setIconFont(this.tvItemTitle, true);
        }
    }

    @NonNull
    public static ItemCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil.inflate inflates item_call under root, attaching it only if attachToRoot is
     * true, and returns the binding built for that layout. The cast relies on that layout mapping
     * to this class.
     */
    @NonNull
    public static ItemCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemCallBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_call, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemCallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so no parent layout params apply, then checks and wraps the view
     * through bind.
     */
    @NonNull
    public static ItemCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_call, null, false), bindingComponent);
    }

    @NonNull
    public static ItemCallBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCallBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of item_call carries the tag layout/item_call_0. Any other tag, including
        // null, throws RuntimeException naming the tag that was found.
        if (!"layout/item_call_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCallBinding(bindingComponent, view);
    }
}
