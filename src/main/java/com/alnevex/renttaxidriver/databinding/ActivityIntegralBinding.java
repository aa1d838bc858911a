/*
 * Holds typed references to the views of the activity_integral layout and to an included title-bar
 * binding, and keeps that nested binding in step with this one. Both inflate and bind lead to the
 * constructor, and bind first checks the root view's tag. The constructor takes every view from a
 * slot array filled by mapBindings, registers the title bar as a contained binding and calls
 * invalidateAll. invalidateAll, onTitleBarChanged and executeBindings share the dirtyFlags bitmask
 * under synchronized(this). Each rebind clears that mask and passes pending work on to the title
 * bar, and the lifecycle owner and invalidation are forwarded to it as well.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;

public class ActivityIntegralBinding
        extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIds;
    @NonNull
    public final AppBarLayout appBarHead;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final ImageView headBg;
    @NonNull
    public final LinearLayout couponLayout;
    @NonNull
    public final LinearLayout fuelCardLayout;
    @NonNull
    public final LinearLayout giftLayout;
    @NonNull
    public final LinearLayout headContentLayout;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout menuLayout;
    @Nullable
    public final LayoutTitleBarBinding titleBar;
    @NonNull
    public final TextView integralGainText;
    @NonNull
    public final TextView integralRuleText;
    @NonNull
    public final TextView integralTipText;
    @NonNull
    public final TextView integralValueText;
    /**
     * Bitmask of pending work: the value-1 bit means the title bar reported a change, and the
     * value-2 bit means a full rebind was requested. It starts as -1 with all bits set, and after
     * that it is read and written only under synchronized(this).
     */
    private long dirtyFlags = -1L;

    static {
        // The size 14 matches the slot count passed to mapBindings; setIncludes places the include
        // under slot 1 and puts its binding in slot 2, inflated from R.layout.layout_title_bar.
        includedLayouts = new ViewDataBinding.IncludedLayouts(14);
        includedLayouts.setIncludes(1, new String[]{"layout_title_bar"}, new int[]{2}, new int[]{R.layout.layout_title_bar});
        // Maps view ids to slots 3 through 13 for views that are found by id rather than by
        // binding tag, so each field below reads a fixed index; if the layout changes, these
        // indexes and the casts must change together.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.app_bar_head, 3);
        viewIds.put(R.id.iv_head_bg, 4);
        viewIds.put(R.id.lny_head_content, 5);
        viewIds.put(R.id.tv_integral_value, 6);
        viewIds.put(R.id.tv_integral_tip, 7);
        viewIds.put(R.id.tv_integral_rule, 8);
        viewIds.put(R.id.tv_integral_gain, 9);
        viewIds.put(R.id.lny_menu, 10);
        viewIds.put(R.id.lny_fuel_card, 11);
        viewIds.put(R.id.lny_gift, 12);
        viewIds.put(R.id.lny_coupon, 13);
    }

    public ActivityIntegralBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument reserves one observed local field, which onFieldChange later receives
        // as id 0 for the title bar.
        super(bindingComponent, root, 1);
        // mapBindings walks the view tree and returns 14 entries: slot 0 is the root, slot 1 the
        // collapsing toolbar, slot 2 the included binding, and the rest follow viewIds.
        Object[] arrayOfObject = mapBindings(bindingComponent, root, 14, includedLayouts, viewIds);
        this.appBarHead = ((AppBarLayout) arrayOfObject[3]);
        this.collapsingToolbar = ((CollapsingToolbarLayout) arrayOfObject[1]);
        // Slots 0 and 1 were found through binding tags; each of those tags is cleared once its
        // view is stored.
        this.collapsingToolbar.setTag(null);
        this.headBg = ((ImageView) arrayOfObject[4]);
        this.couponLayout = ((LinearLayout) arrayOfObject[13]);
        this.fuelCardLayout = ((LinearLayout) arrayOfObject[11]);
        this.giftLayout = ((LinearLayout) arrayOfObject[12]);
        this.headContentLayout = ((LinearLayout) arrayOfObject[5]);
        this.rootLayout = ((LinearLayout) arrayOfObject[0]);
        this.rootLayout.setTag(null);
        this.menuLayout = ((LinearLayout) arrayOfObject[10]);
        this.titleBar = ((LayoutTitleBarBinding) arrayOfObject[2]);
        // Makes this binding the container of the title bar, so that the title bar's rebinds are
        // driven from here through executeBindingsOn.
        setContainedBinding(this.titleBar);
        this.integralGainText = ((TextView) arrayOfObject[9]);
        this.integralRuleText = ((TextView) arrayOfObject[8]);
        this.integralTipText = ((TextView) arrayOfObject[7]);
        this.integralValueText = ((TextView) arrayOfObject[6]);
        // Stores this binding on the root view so that DataBindingUtil can return it for that view
        // later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets only the value-2 bit and overwrites any earlier value-1 bit, because a full rebind
        // covers it; the title bar is then invalidated too and a rebind is scheduled.
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        this.titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work when this binding's flags are non-zero or, failing that, when the
        // title bar has its own; for example, flags of 0 with a dirty title bar still return true.
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        if (this.titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding keeps the included title bar observing with the same owner as the outer
        // layout.
        this.titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localizefor, Object localizedCallback, int fieldId) {
        // Only local field 0, the title bar, is handled; any other id returns false, meaning
        // nothing was marked dirty.
        switch (localizefor) {
            default:
                return false;
            case 0:
                return onTitleBarChanged((LayoutTitleBarBinding) localizedCallback, fieldId);
        }
    }

    private boolean onTitleBarChanged(LayoutTitleBarBinding titleBar, int fieldId) {
        // Field id 0 sets the value-1 bit and returns true so that a rebind follows; any other id
        // is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock means a change that arrives during the
        // rebind sets fresh bits for the next pass instead of being lost. The title bar's pending
        // bindings are run on every pass, whatever the bits were.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        executeBindingsOn(this.titleBar);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @NonNull
    public static ActivityIntegralBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityIntegralBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Delegates to DataBindingUtil, which inflates with the given parent and attachToRoot and
        // returns the binding created for this layout.
        return (ActivityIntegralBinding) DataBindingUtil.inflate(inflater, R.layout.activity_integral, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityIntegralBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityIntegralBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and binds directly, so the tag check in bind still applies.
        return bind(inflater.inflate(R.layout.activity_integral, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityIntegralBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityIntegralBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag string; any other tag, null included, throws
        // RuntimeException before any view lookup.
        if (!"layout/activity_integral_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityIntegralBinding(bindingComponent, view);
    }
}
