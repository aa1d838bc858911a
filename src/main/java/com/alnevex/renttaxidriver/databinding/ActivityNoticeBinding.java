/*
 * Binds the activity_notice layout: a root LinearLayout, a ListView for the list, and a nested
 * LayoutTitleBarBinding for the included title bar. This binding has no bound expression of its
 * own. Its passes therefore only clear mDirtyFlags and then hand control to the title bar binding.
 * Bit 1 of the flags marks a title bar change and bit 2 a full refresh, and both are read and
 * reset under the instance lock. Pending checks, the lifecycle owner and invalidation are all
 * passed on to titleBar.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alnevex.renttaxidriver.R;

public class ActivityNoticeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    public final LayoutTitleBarBinding titleBar;
    @NonNull
    public final LinearLayout lnyRoot;
    @NonNull
    public final ListView lvNoticeList;
    private long mDirtyFlags;

    static {
        // There are three slots. The root at slot 0 includes layout_title_bar, and its binding
        // goes to slot 1.
        IncludedLayouts includes = (sIncludes = new ViewDataBinding.IncludedLayouts(3));
        includes.setIncludes(0, new String[]{"layout_title_bar"}, new int[]{1}, new int[]{R.layout.layout_title_bar});
        sViewsWithIds = new SparseIntArray();
        // The list is the only view looked up by id, at slot 2.
        sViewsWithIds.put(R.id.lv_notice_list, 2);
    }

    public ActivityNoticeBinding(@NonNull DataBindingComponent component, @NonNull View view) {
        // One local observable field: the title bar binding, as local id 0.
        super(component, view, 1);
        this.mDirtyFlags = -1L;
        // The casts below rely on slot 0 being the root, slot 1 the title bar binding and slot 2
        // the list. Renumbering the static tables means renumbering these casts too.
        Object[] bindings = mapBindings(component, view, 3, sIncludes, sViewsWithIds);
        this.lnyRoot = (LinearLayout) bindings[0];
        // The root is the one view found by binding tag, so its tag is cleared after lookup.
        this.lnyRoot.setTag((Object)null);
        this.lvNoticeList = (ListView) bindings[2];
        this.titleBar = (LayoutTitleBarBinding) bindings[1];
        this.setContainedBinding(this.titleBar);
        this.setRootTag(view);
        // Marks everything dirty and schedules the first pass.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // No code here tests bit 2. Setting it keeps hasPendingBindings true until the next
            // pass clears the flags.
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
        // Keeps no variable and returns true for any id.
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
        // A title bar change on field 0 sets bit 1 and returns true, so the base class schedules a
        // rebind. Changes on other fields are ignored.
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
        // Clearing the flags under the lock is what ends the pending state that hasPendingBindings
        // reports.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // The only binding work is the nested pass on the title bar.
        this.executeBindingsOn(this.titleBar);
    }

    @NonNull
    public static ActivityNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return (ActivityNoticeBinding)DataBindingUtil.inflate(inflater, R.layout.activity_notice, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates without a parent, then checks the root tag in bind.
        return bind(inflater.inflate(R.layout.activity_notice, (ViewGroup)null, false), component);
    }

    @NonNull
    public static ActivityNoticeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityNoticeBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // A view whose tag is not layout/activity_notice_0 is rejected with a RuntimeException.
        if (!"layout/activity_notice_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityNoticeBinding(component, view);
        }
    }
}
