/*
 * Binds the activity_navi_map layout: it walks the inflated view tree once, stores each needed
 * view in a field, and nests a LayoutTitleBarBinding for the included title bar. Its only bound
 * expression passes true to TextViewBindingAdapter.setIconFont for tvTitle. That call runs only
 * when the invalidate-all bit is set, which is the first pass and any pass after invalidateAll.
 * mDirtyFlags is read and written under the instance lock, with bit 1 for a title bar change and
 * bit 2 for a full refresh. Invalidation, pending checks, the lifecycle owner and every pass are
 * forwarded to titleBar so the two bindings stay in step.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.binding.TextViewBindingAdapter;

public class ActivityNaviMapBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    public final LayoutTitleBarBinding titleBar;
    @NonNull
    public final ImageView ivIcEnd;
    @NonNull
    public final View ivIcSep;
    @NonNull
    public final ImageView ivIcStart;
    @NonNull
    public final RelativeLayout layoutNavigationAddress;
    @NonNull
    public final MapView map;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvNavigationEnd;
    @NonNull
    public final TextView tvNavigationStart;
    /**
     * Bit 1 is set when the title bar reports a change on field 0, and bit 2 is the invalidate-all
     * request. Zero means nothing is pending.
     */
    private long mDirtyFlags;

    static {
        IncludedLayouts includes = (sIncludes = new ViewDataBinding.IncludedLayouts(10));
        includes.setIncludes(0, new String[]{"layout_title_bar"}, new int[]{2}, new int[]{R.layout.layout_title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.map, 3);
        sViewsWithIds.put(R.id.layout_navigation_address, 4);
        sViewsWithIds.put(R.id.iv_ic_start, 5);
        sViewsWithIds.put(R.id.iv_ic_end, 6);
        sViewsWithIds.put(R.id.iv_ic_sep, 7);
        sViewsWithIds.put(R.id.txt_navigation_start, 8);
        sViewsWithIds.put(R.id.txt_navigation_end, 9);
    }

    public ActivityNaviMapBinding(@NonNull DataBindingComponent component, @NonNull View view) {
        // The 1 is the count of local observable fields; here that is only titleBar, as local id
        // 0.
        super(component, view, 1);
        this.mDirtyFlags = -1L;
        // Every cast below reads a fixed index from this 10-entry array. If a slot number changes
        // in sIncludes or sViewsWithIds, it must change here too.
        Object[] bindings = mapBindings(component, view, 10, sIncludes, sViewsWithIds);
        this.ivIcEnd = (ImageView) bindings[6];
        this.ivIcSep = (View) bindings[7];
        this.ivIcStart = (ImageView) bindings[5];
        this.layoutNavigationAddress = (RelativeLayout) bindings[4];
        this.map = (MapView) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root and tvTitle are reached by binding tag rather than by id, so their tags are
        // cleared once they are found.
        this.rootLayout.setTag((Object)null);
        this.titleBar = (LayoutTitleBarBinding) bindings[2];
        // Makes this binding the container of titleBar, so the title bar's rebind requests go
        // through this one.
        this.setContainedBinding(this.titleBar);
        this.tvTitle = (TextView) bindings[1];
        this.tvTitle.setTag((Object)null);
        this.tvNavigationEnd = (TextView) bindings[9];
        this.tvNavigationStart = (TextView) bindings[8];
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This replaces the flags rather than ORing into them, because bit 2 alone makes
            // executeBindings do all of its work.
            this.mDirtyFlags = 2L;
        }

        this.titleBar.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Pending work in the title bar binding counts as pending here too.
        if (this.titleBar.hasPendingBindings()) {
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
        // Gives the title bar binding the same lifecycle owner.
        this.titleBar.setLifecycleOwner(owner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onTitleBarChanged((LayoutTitleBarBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onTitleBarChanged(LayoutTitleBarBinding binding, int fieldId) {
        // Only field 0 marks bit 1. Returning true tells the base class to schedule a rebind,
        // while false drops the change.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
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
            // The flags are copied and cleared in one locked step, so a change arriving during the
            // pass sets bits for the next pass instead of being wiped.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Example: after invalidateAll the flags are 2, so 2 & 2 is nonzero and the call runs.
        // After a title bar change alone the flags are 1, so 1 & 2 is 0 and the call is skipped.
        if ((dirtyFlags & 2L) != 0L) {
            TextViewBindingAdapter.setIconFont(this.tvTitle, true);
        }

        // Runs on every pass, so the nested title bar binding applies its own pending work.
        this.executeBindingsOn(this.titleBar);
    }

    @NonNull
    public static ActivityNaviMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityNaviMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return (ActivityNaviMapBinding)DataBindingUtil.inflate(inflater, R.layout.activity_navi_map, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityNaviMapBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityNaviMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates with no parent and unattached, then binds through the tag check.
        return bind(inflater.inflate(R.layout.activity_navi_map, (ViewGroup)null, false), component);
    }

    @NonNull
    public static ActivityNaviMapBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityNaviMapBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Only a root tagged layout/activity_navi_map_0 is accepted. Any other view throws a
        // RuntimeException that names the tag it found.
        if (!"layout/activity_navi_map_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityNaviMapBinding(component, view);
        }
    }
}
