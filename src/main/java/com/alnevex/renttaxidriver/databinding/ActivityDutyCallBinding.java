/*
 * Binds the duty-call screen: it maps the inflated view tree into fixed slots and exposes the list
 * view and three included sub-layout bindings. It also passes invalidation, lifecycle and
 * rebinding on to those sub-bindings. Every inflate and bind route ends in the constructor, which
 * maps the views and then calls invalidateAll, so a first rebind is queued. Change notices from
 * the included bindings arrive through onFieldChange and set bits in dirtyFlags. executeBindings
 * later takes and clears those bits under the same lock and runs each included binding's pending
 * work.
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

import com.alnevex.nutil.control.pulluprefash.PullToRefreshListView;
import com.alnevex.renttaxidriver.R;

public class ActivityDutyCallBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIds;
    @NonNull
    private final FrameLayout frameLayout;
    @NonNull
    public final PullToRefreshListView lvCallList;
    @NonNull
    public final LinearLayout rootLayout;
    @Nullable
    public final LayoutTitleBarBinding titleBar;
    @Nullable
    public final ViewTipEmptyBinding viewTipEmpty;
    @Nullable
    public final ViewTipOffnetBinding viewTipOffnet;
    // One bit per included layout (1, 2, 4) plus 8 for a full invalidation
    private long dirtyFlags = -1;

    public ActivityDutyCallBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the number of observed fields, matching the three included bindings that
        // onFieldChange numbers 0 to 2.
        super(bindingComponent, root, 3);
        // mapBindings walks the tree into a six-slot array using the static tables: slot 0 is the
        // root, 1 the frame, 2 to 4 the included bindings, and 5 the list found by its id, so
        // every cast below depends on these indexes matching the static block.
        Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, viewIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the tag removes the marker mapBindings used to locate this view.
        this.rootLayout.setTag(null);
        this.lvCallList = (PullToRefreshListView) bindings[5];
        this.frameLayout = (FrameLayout) bindings[1];
        this.frameLayout.setTag(null);
        this.titleBar = (LayoutTitleBarBinding) bindings[2];
        // Marks this binding as the container of the included one, so that one is rebound through
        // this binding.
        setContainedBinding(this.titleBar);
        this.viewTipEmpty = (ViewTipEmptyBinding) bindings[3];
        setContainedBinding(this.viewTipEmpty);
        this.viewTipOffnet = (ViewTipOffnetBinding) bindings[4];
        setContainedBinding(this.viewTipOffnet);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Starts fully dirty so the first scheduled pass runs executeBindings.
        invalidateAll();
    }

    static {
        // Runs once before any instance exists; mapBindings in the constructor reads the tables
        // filled here.
        IncludedLayouts layouts = new IncludedLayouts(6);
        includedLayouts = layouts;
        // Index 0 is the root layout, whose include of the title bar lands in slot 2.
        layouts.setIncludes(0, new String[]{"layout_title_bar"}, new int[]{2}, new int[]{R.layout.layout_title_bar});
        IncludedLayouts frameIncludes = includedLayouts;
        // Index 1 is the frame layout, whose two includes land in slots 3 and 4.
        frameIncludes.setIncludes(1, new String[]{"view_tip_empty", "view_tip_offnet"}, new int[]{3, 4}, new int[]{R.layout.view_tip_empty, R.layout.view_tip_offnet});
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        // Only the list is found by resource id, and it gets slot 5.
        sparseIntArray.put(R.id.lv_call_list, 5);
    }

    @NonNull
    public static ActivityDutyCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the app-wide default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDutyCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflation goes through DataBindingUtil by layout id; root only supplies layout params
        // unless attachToRoot is true.
        return (ActivityDutyCallBinding) DataBindingUtil.inflate(inflater, R.layout.activity_duty_call, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityDutyCallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDutyCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and passes the view to bind, so the tag check still applies.
        return bind(inflater.inflate(R.layout.activity_duty_call, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityDutyCallBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDutyCallBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag identifies this layout; any other view, including one with a null tag, gets
        // a RuntimeException instead of a mis-mapped binding.
        if ("layout/activity_duty_call_0".equals(view.getTag())) {
            return new ActivityDutyCallBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so pending bits 1, 2 or 4 collapse into the
            // full-invalidation bit 8.
            this.dirtyFlags = 8;
        }
        // Included bindings are invalidated as well, so their own bindings rerun when
        // executeBindings reaches them.
        this.titleBar.invalidateAll();
        this.viewTipEmpty.invalidateAll();
        this.viewTipOffnet.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Checked under the same lock that the change handlers and executeBindings hold.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any included binding also counts, matching executeBindings, which runs
        // all three.
        if (this.titleBar.hasPendingBindings()) {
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
        // Each included binding gets the same owner as this one.
        this.titleBar.setLifecycleOwner(lifecycleOwner);

        this.viewTipEmpty.setLifecycleOwner(lifecycleOwner);
        this.viewTipOffnet.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId follows the order of the observed fields: 0 empty tip, 1 offline tip, 2
        // title bar; any other id reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeViewTipEmpty((ViewTipEmptyBinding) object, fieldId);
            case 1:
                return onChangeViewTipOffnet((ViewTipOffnetBinding) object, fieldId);
            case 2:
                return onChangeLayoutTitleBar((LayoutTitleBarBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewTipEmpty(ViewTipEmptyBinding ViewTipEmpty, int fieldId) {
        // fieldId 0 means the whole included binding changed; a notice about one of its properties
        // leaves this binding clean and returns false.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Example: with a full invalidation (8) still pending, this notice makes the flags 9.
            this.dirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeViewTipOffnet(ViewTipOffnetBinding ViewTipOffnet, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeLayoutTitleBar(LayoutTitleBarBinding LayoutTitleBar, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long pendingFlags;
        synchronized (this) {
            // Reading and zeroing in one lock means a notice arriving during the rebind sets a
            // fresh bit for the next pass instead of being wiped.
            pendingFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Each included binding then runs its own pending bindings, in this order.
        executeBindingsOn(this.titleBar);
        executeBindingsOn(this.viewTipEmpty);
        executeBindingsOn(this.viewTipOffnet);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
