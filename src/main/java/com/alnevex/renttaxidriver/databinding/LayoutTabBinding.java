/*
 * Wraps a tab layout with a selected label, an unselected label and a message count, and on each
 * rebind applies the icon-font adapter to the selected label. The constructor fills a four-slot
 * array: the root in slot 0, tv_tab_name and tv_msg_num in slots 2 and 3 through viewIds, and slot
 * 1 from a view with no table entry. invalidateAll sets bit 1 and schedules executeBindings.
 * executeBindings takes and clears the flags under the lock, then calls
 * TextViewBindingAdapter.setIconFont when that bit was set. bind accepts only a view carrying this
 * layout's root tag.
 */
package com.alnevex.renttaxidriver.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.binding.TextViewBindingAdapter;

public class LayoutTabBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds;
    @NonNull
    public final TextView messageCountText;
    @NonNull
    public final TextView selectedText;
    @NonNull
    public final TextView unselectedText;
    private long dirtyFlags;
    @NonNull
    public final RelativeLayout rootLayout;

    public LayoutTabBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        // Count 4 is the root plus slots 1 to 3.
        Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.messageCountText = (TextView) bindings[3];
        // Slot 1 has no entry in viewIds, so mapBindings finds this view by its binding tag; the
        // next line clears that tag.
        this.selectedText = (TextView) bindings[1];
        this.selectedText.setTag(null);
        this.unselectedText = (TextView) bindings[2];
        setRootTag(root);
        // Sets bit 1, so the first pass of executeBindings applies the adapter.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from invalidateAll until executeBindings has taken the flags.
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed inside the lock. An invalidateAll that arrives during
        // the adapter call then sets a fresh bit and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Bit 1 is set only by invalidateAll, so the adapter runs on the first pass and after each
        // later invalidateAll. For example, two invalidateAll calls before one pass still give one
        // setIconFont call.
        if ((dirtyFlags & 1L) != 0L) {
            TextViewBindingAdapter.setIconFont(this.selectedText, true);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so nothing triggers a rebind from here.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ignores the variable and returns true for every id.
        return true;
    }

    @NonNull
    public static LayoutTabBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutTabBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates layout_tab and constructs this binding for it.
        return (LayoutTabBinding) DataBindingUtil.inflate(inflater, R.layout.layout_tab, root,
                attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutTabBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutTabBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and checks the root through bind.
        return bind(inflater.inflate(R.layout.layout_tab, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutTabBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutTabBinding bind(@NonNull View view,
                                        @Nullable DataBindingComponent bindingComponent) {
        // Only the layout/layout_tab_0 tag is accepted; a root already bound has had its tag
        // cleared and throws here.
        if ("layout/layout_tab_0".equals(view.getTag())) {
            return new LayoutTabBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        viewIds = new SparseIntArray();
        // tv_tab_name takes slot 2 and becomes unselectedText; slot 1 is left out of the table.
        viewIds.put(R.id.tv_tab_name, 2);
        viewIds.put(R.id.tv_msg_num, 3);
    }
}
