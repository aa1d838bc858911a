/*
 * Binds the activity_order_detail layout: it maps 49 view slots into fields for the passenger,
 * order, route and fare rows. It also nests two bindings: a LayoutTitleBarBinding at the root and
 * a ViewTipEmptyBinding inside the FrameLayout lnyFrame. Its own expression work is a single step
 * that passes true to TextViewBindingAdapter.setIconFont for the four tvFieldLabel views, and that
 * step runs only when the invalidate-all bit is set. mDirtyFlags is guarded by the instance lock
 * and uses bit 1 for a tipEmpty change, bit 2 for a titleBar change and bit 4 for a full refresh.
 * Invalidation, pending checks, the lifecycle owner and each pass are sent to both nested
 * bindings, title bar first.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.binding.TextViewBindingAdapter;

public class ActivityOrderDetailBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    public final ViewTipEmptyBinding tipEmpty;
    @Nullable
    public final LayoutTitleBarBinding titleBar;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView ivCall;
    @NonNull
    public final ImageView ivGps;
    @NonNull
    public final LinearLayout lnyContent;
    @NonNull
    public final LinearLayout lnyFareAmount;
    @NonNull
    public final LinearLayout lnyFareEstimate;
    @NonNull
    public final LinearLayout lnyFareInfo;
    @NonNull
    public final LinearLayout lnyOrderBegin;
    @NonNull
    public final LinearLayout lnyOrderDest;
    @NonNull
    public final LinearLayout lnyRoot;
    @NonNull
    public final LinearLayout lnyOrderDistance;
    @NonNull
    public final LinearLayout lnyOrderEnd;
    @NonNull
    public final LinearLayout lnyOrderInfo;
    @NonNull
    public final LinearLayout lnyOrderNo;
    @NonNull
    public final LinearLayout lnyOrderOrigin;
    @NonNull
    public final LinearLayout lnyOrderSlowTiming;
    @NonNull
    public final LinearLayout lnyOrderTime;
    @NonNull
    public final LinearLayout lnyOrderType;
    @NonNull
    public final LinearLayout lnyPassengerInfo;
    @NonNull
    public final LinearLayout lnyPassengerName;
    @NonNull
    public final LinearLayout lnyPassengerPhone;
    @NonNull
    public final LinearLayout lnyPayMethod;
    @NonNull
    public final LinearLayout lnySettleStatus;
    @NonNull
    public final RelativeLayout rlyRoute;
    @NonNull
    public final TextView tvFareAmount;
    @NonNull
    public final TextView tvFareEstimate;
    @NonNull
    public final TextView tvFieldLabel1;
    @NonNull
    public final TextView tvFieldLabel2;
    @NonNull
    public final TextView tvFieldLabel3;
    @NonNull
    public final TextView tvFieldLabel4;
    @NonNull
    public final TextView tvOrderBefore;
    @NonNull
    public final TextView tvOrderBegin;
    @NonNull
    public final TextView tvOrderDest;
    @NonNull
    public final TextView tvOrderDistance;
    @NonNull
    public final TextView tvOrderEnd;
    @NonNull
    public final TextView tvOrderFinish;
    @NonNull
    public final TextView tvOrderNo;
    @NonNull
    public final TextView tvOrderOngoing;
    @NonNull
    public final TextView tvOrderOrigin;
    @NonNull
    public final TextView tvOrderSlowTiming;
    @NonNull
    public final TextView tvOrderTime;
    @NonNull
    public final TextView tvOrderType;
    @NonNull
    public final TextView tvPassengerName;
    @NonNull
    public final TextView tvPassengerPhone;
    @NonNull
    public final TextView tvPayMethod;
    @NonNull
    public final TextView tvSettleStatus;
    /**
     * Private; its only use here is clearing its tag in the constructor.
     */
    @NonNull
    private final FrameLayout lnyFrame;
    /**
     * Bit 1 marks a tipEmpty change, bit 2 a title bar change and bit 4 the invalidate-all
     * request. Zero means nothing is pending.
     */
    private long mDirtyFlags;

    static {
        IncludedLayouts includes = (sIncludes = new ViewDataBinding.IncludedLayouts(49));
        // Slot 4, the FrameLayout, holds the view_tip_empty include, and its binding lands in slot
        // 7.
        includes.setIncludes(4, new String[]{"view_tip_empty"}, new int[]{7}, new int[]{R.layout.view_tip_empty});
        // The root at slot 0 holds the title bar include, bound into slot 6. The two includes sit
        // in different parents, so each is keyed by its own parent slot.
        includes.setIncludes(0, new String[]{"layout_title_bar"}, new int[]{6}, new int[]{R.layout.layout_title_bar});
        // Slots 8 to 48 are views found by id. Slots 0 to 5 are found by binding tag, and slots 6
        // and 7 hold the nested bindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_order_before, 8);
        sViewsWithIds.put(R.id.tv_order_ongoing, 9);
        sViewsWithIds.put(R.id.tv_order_finish, 10);
        sViewsWithIds.put(R.id.lny_content, 11);
        sViewsWithIds.put(R.id.lny_passenger_info, 12);
        sViewsWithIds.put(R.id.lny_passenger_name, 13);
        sViewsWithIds.put(R.id.tv_passenger_name, 14);
        sViewsWithIds.put(R.id.lny_passenger_phone, 15);
        sViewsWithIds.put(R.id.tv_passenger_phone, 16);
        sViewsWithIds.put(R.id.iv_call, 17);
        sViewsWithIds.put(R.id.lny_order_info, 18);
        sViewsWithIds.put(R.id.lny_order_no, 19);
        sViewsWithIds.put(R.id.tv_order_no, 20);
        sViewsWithIds.put(R.id.lny_order_time, 21);
        sViewsWithIds.put(R.id.tv_order_time, 22);
        sViewsWithIds.put(R.id.lny_order_type, 23);
        sViewsWithIds.put(R.id.tv_order_type, 24);
        sViewsWithIds.put(R.id.rly_route, 25);
        sViewsWithIds.put(R.id.iv_gps, 26);
        sViewsWithIds.put(R.id.lny_order_origin, 27);
        sViewsWithIds.put(R.id.tv_order_origin, 28);
        sViewsWithIds.put(R.id.divider, 29);
        sViewsWithIds.put(R.id.lny_order_dest, 30);
        sViewsWithIds.put(R.id.tv_order_dest, 31);
        sViewsWithIds.put(R.id.lny_order_begin, 32);
        sViewsWithIds.put(R.id.tv_order_begin, 33);
        sViewsWithIds.put(R.id.lny_order_end, 34);
        sViewsWithIds.put(R.id.tv_order_end, 35);
        sViewsWithIds.put(R.id.lny_order_distance, 36);
        sViewsWithIds.put(R.id.tv_order_distance, 37);
        sViewsWithIds.put(R.id.lny_order_slow_timing, 38);
        sViewsWithIds.put(R.id.tv_order_slow_timing, 39);
        sViewsWithIds.put(R.id.lny_fare_info, 40);
        sViewsWithIds.put(R.id.lny_fare_estimate, 41);
        sViewsWithIds.put(R.id.tv_fare_estimate, 42);
        sViewsWithIds.put(R.id.lny_fare_amount, 43);
        sViewsWithIds.put(R.id.tv_fare_amount, 44);
        sViewsWithIds.put(R.id.lny_pay_method, 45);
        sViewsWithIds.put(R.id.tv_pay_method, 46);
        sViewsWithIds.put(R.id.lny_settle_status, 47);
        sViewsWithIds.put(R.id.tv_settle_status, 48);
    }

    public ActivityOrderDetailBinding(@NonNull DataBindingComponent component, @NonNull View view) {
        // Two local observable fields: local id 0 is tipEmpty and local id 1 is titleBar, matching
        // the cases in onFieldChange.
        super(component, view, 2);
        // All bits are set until invalidateAll, at the end of the constructor, narrows the flags
        // to 4.
        this.mDirtyFlags = -1L;
        // Builds the 49-entry slot array. Every cast below reads a fixed index, so a slot change
        // in the static tables must be mirrored here, or a cast will fail or pick the wrong view.
        Object[] bindings = mapBindings(component, view, 49, sIncludes, sViewsWithIds);
        this.divider = (View) bindings[29];
        this.ivCall = (ImageView) bindings[17];
        this.ivGps = (ImageView) bindings[26];
        this.tipEmpty = (ViewTipEmptyBinding) bindings[7];
        // Registers this binding as the container of tipEmpty, so its rebind requests go through
        // this one.
        this.setContainedBinding(this.tipEmpty);
        this.lnyContent = (LinearLayout) bindings[11];
        this.lnyFareAmount = (LinearLayout) bindings[43];
        this.lnyFareEstimate = (LinearLayout) bindings[41];
        this.lnyFareInfo = (LinearLayout) bindings[40];
        this.lnyOrderBegin = (LinearLayout) bindings[32];
        this.lnyOrderDest = (LinearLayout) bindings[30];
        this.lnyRoot = (LinearLayout) bindings[0];
        // The views found by tag are the root, lnyFrame and the four labels. Each has its binding
        // tag cleared after lookup.
        this.lnyRoot.setTag((Object)null);
        this.lnyOrderDistance = (LinearLayout) bindings[36];
        this.lnyOrderEnd = (LinearLayout) bindings[34];
        this.lnyOrderInfo = (LinearLayout) bindings[18];
        this.lnyOrderNo = (LinearLayout) bindings[19];
        this.lnyOrderOrigin = (LinearLayout) bindings[27];
        this.lnyOrderSlowTiming = (LinearLayout) bindings[38];
        this.lnyOrderTime = (LinearLayout) bindings[21];
        this.lnyOrderType = (LinearLayout) bindings[23];
        this.lnyPassengerInfo = (LinearLayout) bindings[12];
        this.lnyPassengerName = (LinearLayout) bindings[13];
        this.lnyPassengerPhone = (LinearLayout) bindings[15];
        this.lnyPayMethod = (LinearLayout) bindings[45];
        this.lnySettleStatus = (LinearLayout) bindings[47];
        this.lnyFrame = (FrameLayout) bindings[4];
        this.lnyFrame.setTag((Object)null);
        this.rlyRoute = (RelativeLayout) bindings[25];
        this.titleBar = (LayoutTitleBarBinding) bindings[6];
        this.setContainedBinding(this.titleBar);
        this.tvFareAmount = (TextView) bindings[44];
        this.tvFareEstimate = (TextView) bindings[42];
        this.tvFieldLabel1 = (TextView) bindings[1];
        this.tvFieldLabel1.setTag((Object)null);
        // Slot numbers follow the tag order in the layout, not the label number: label 2 is slot 3
        // and label 3 is slot 2.
        this.tvFieldLabel2 = (TextView) bindings[3];
        this.tvFieldLabel2.setTag((Object)null);
        this.tvFieldLabel3 = (TextView) bindings[2];
        this.tvFieldLabel3.setTag((Object)null);
        this.tvFieldLabel4 = (TextView) bindings[5];
        this.tvFieldLabel4.setTag((Object)null);
        this.tvOrderBefore = (TextView) bindings[8];
        this.tvOrderBegin = (TextView) bindings[33];
        this.tvOrderDest = (TextView) bindings[31];
        this.tvOrderDistance = (TextView) bindings[37];
        this.tvOrderEnd = (TextView) bindings[35];
        this.tvOrderFinish = (TextView) bindings[10];
        this.tvOrderNo = (TextView) bindings[20];
        this.tvOrderOngoing = (TextView) bindings[9];
        this.tvOrderOrigin = (TextView) bindings[28];
        this.tvOrderSlowTiming = (TextView) bindings[39];
        this.tvOrderTime = (TextView) bindings[22];
        this.tvOrderType = (TextView) bindings[24];
        this.tvPassengerName = (TextView) bindings[14];
        this.tvPassengerPhone = (TextView) bindings[16];
        this.tvPayMethod = (TextView) bindings[46];
        this.tvSettleStatus = (TextView) bindings[48];
        this.setRootTag(view);
        // Marks everything dirty so the first pass applies the icon font call to the labels.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting 4 alone is enough because executeBindings tests only that bit. The nested
            // bindings are invalidated separately below.
            this.mDirtyFlags = 4L;
        }

        this.titleBar.invalidateAll();
        this.tipEmpty.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Checks this binding's flags first, then the title bar, then the empty tip. Pending work
        // in any one of the three returns true.
        if (this.titleBar.hasPendingBindings()) {
            return true;
        } else if (this.tipEmpty.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Keeps no variable and returns true for every id.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        this.titleBar.setLifecycleOwner(owner);
        // Both nested bindings get the same lifecycle owner as this one.
        this.tipEmpty.setLifecycleOwner(owner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is tipEmpty and local id 1 is titleBar. Any other id returns false.
        switch(localFieldId) {
            case 0:
                return this.onTipEmptyChanged((ViewTipEmptyBinding) object, fieldId);
            case 1:
                return this.onTitleBarChanged((LayoutTitleBarBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onTipEmptyChanged(ViewTipEmptyBinding binding, int fieldId) {
        // Only field 0 of the tip binding sets bit 1. Returning true asks the base class for a
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onTitleBarChanged(LayoutTitleBarBinding binding, int fieldId) {
        // Same rule for the title bar, but on bit 2, so the two sources stay distinct.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are taken and cleared in one locked step, so a change that arrives
            // mid-pass sets bits for the next pass rather than being wiped.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Example: right after invalidateAll the flags are 4, so 4 & 4 is nonzero and all four
        // labels get the call. If only the title bar changed, the flags are 2, so 2 & 4 is 0 and
        // the labels are left as they are.
        if ((dirtyFlags & 4L) != 0L) {
            TextViewBindingAdapter.setIconFont(this.tvFieldLabel1, true);
            TextViewBindingAdapter.setIconFont(this.tvFieldLabel2, true);
            TextViewBindingAdapter.setIconFont(this.tvFieldLabel3, true);
            TextViewBindingAdapter.setIconFont(this.tvFieldLabel4, true);
        }

        // Nested passes run on every pass, title bar before the empty tip, and each acts only on
        // its own pending state.
        this.executeBindingsOn(this.titleBar);
        this.executeBindingsOn(this.tipEmpty);
    }

    @NonNull
    public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // DataBindingUtil inflates with the given parent and attach choice and builds the binding.
        return (ActivityOrderDetailBinding)DataBindingUtil.inflate(inflater, R.layout.activity_order_detail, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates unattached with no parent, then goes through the tag check in bind.
        return bind(inflater.inflate(R.layout.activity_order_detail, (ViewGroup)null, false), component);
    }

    @NonNull
    public static ActivityOrderDetailBinding bind(@NonNull View view) {
        // Uses the default DataBindingComponent when none is given.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityOrderDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Only a root tagged layout/activity_order_detail_0 is accepted. Any other view throws a
        // RuntimeException that includes the tag it found.
        if (!"layout/activity_order_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityOrderDetailBinding(component, view);
        }
    }
}
