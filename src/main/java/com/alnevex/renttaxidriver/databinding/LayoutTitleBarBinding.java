/*
 * Wraps a title-bar layout whose root is a Toolbar, exposing its text views and inner layouts, and
 * on each rebind applies the icon-font adapter to the two left texts. mapBindings fills a
 * seven-slot array: the Toolbar root in slot 0, two left texts in slots 1 and 2 found by their
 * binding tags, and slots 3 to 6 from the viewIds table. invalidateAll sets bit 1 and schedules
 * executeBindings, which takes and clears the flags under the lock before calling
 * TextViewBindingAdapter.setIconFont. bind accepts only a view carrying this layout's root tag.
 */
package com.alnevex.renttaxidriver.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.binding.TextViewBindingAdapter;

public class LayoutTitleBarBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds;
    @NonNull
    public final TextView leftSubText;
    @NonNull
    public final TextView leftText;
    @NonNull
    public final TextView rightText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final Toolbar toolbar;
    /**
     * Bit 1 marks a pending pass that will reapply the adapter to both left texts.
     */
    private long dirtyFlags;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final LinearLayout rightLayout;

    public LayoutTitleBarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        // Count 7 covers slots 0 to 6: the root, two tagged views and four table entries.
        Object[] bindings = mapBindings(bindingComponent, root, 7, includes, viewIds);
        // Slot 3 is the lny_custom_title RelativeLayout, not the root view; the inflated root is
        // the Toolbar in slot 0.
        this.rootLayout = (RelativeLayout) bindings[3];
        this.rightLayout = (LinearLayout) bindings[5];
        this.toolbar = (Toolbar) bindings[0];
        // Clearing the Toolbar's layout tag makes a second bind on the same view fail the tag
        // check.
        this.toolbar.setTag(null);
        this.leftText = (TextView) bindings[1];
        // Slots 1 and 2 have no viewIds entry, so they come from binding tags, which are cleared
        // here once read.
        this.leftText.setTag(null);
        this.leftSubText = (TextView) bindings[2];
        this.leftSubText.setTag(null);
        this.rightText = (TextView) bindings[6];
        this.titleText = (TextView) bindings[4];
        setRootTag(root);
        // Sets bit 1 and schedules the first pass, so both left texts receive the adapter.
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
            // Reports true until executeBindings has taken and cleared the flags.
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags in one locked step means an invalidateAll during the
            // adapter calls is kept for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Both adapter calls happen together on the first pass and after each invalidateAll;
        // otherwise neither runs.
        if ((dirtyFlags & 1L) != 0L) {
            TextViewBindingAdapter.setIconFont(this.leftText, true);
            TextViewBindingAdapter.setIconFont(this.leftSubText, true);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered, this always returns false.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every id without storing the variable.
        return true;
    }

    @NonNull
    public static LayoutTitleBarBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutTitleBarBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates layout_title_bar and builds this binding for it.
        return (LayoutTitleBarBinding) DataBindingUtil.inflate(inflater,
                R.layout.layout_title_bar, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutTitleBarBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutTitleBarBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then wraps the result through bind's tag check.
        return bind(inflater.inflate(R.layout.layout_title_bar, null, false),
                bindingComponent);
    }

    @NonNull
    public static LayoutTitleBarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutTitleBarBinding bind(@NonNull View view,
                                             @Nullable DataBindingComponent bindingComponent) {
        // The Toolbar root must carry the layout/layout_title_bar_0 tag; any other tag, or a root
        // already bound, throws.
        if ("layout/layout_title_bar_0".equals(view.getTag())) {
            return new LayoutTitleBarBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        viewIds = new SparseIntArray();
        // Table entries start at 3 because slots 0 to 2 come from tags, and the highest, 6, must
        // stay below the count of 7.
        viewIds.put(R.id.lny_custom_title, 3);
        viewIds.put(R.id.tv_title, 4);
        viewIds.put(R.id.lny_right, 5);
        viewIds.put(R.id.tv_text_right, 6);
    }
}
