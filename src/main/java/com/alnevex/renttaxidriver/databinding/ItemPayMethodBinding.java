/*
 * Gives typed access to the item_pay_method layout: a RelativeLayout root, a title TextView and a
 * content TextView. It also applies TextViewBindingAdapter.setIconFont to the title whenever a
 * rebind finds bit 1 set. All inflate and bind entry points end in the constructor, which fills a
 * three-slot array through mapBindings, assigns the fields and then calls invalidateAll. That call
 * makes the first scheduled rebind apply the font. A long of dirty flags, guarded by the instance
 * lock, ties invalidateAll, hasPendingBindings and executeBindings together.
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

public class ItemPayMethodBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    @NonNull
    public final TextView contentText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final RelativeLayout rootLayout;
    /**
     * Starts as -1 with every bit set. The constructor's invalidateAll narrows it to 1 straight
     * away.
     */
    private long dirtyFlags = -1;

    static {
        viewIds.put(R.id.tv_text, 2);
    }

    public ItemPayMethodBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        // The title's tag was only there for mapBindings to locate the view, so it is cleared like
        // the root's.
        this.titleText.setTag(null);
        this.contentText = (TextView) bindings[2];
        setRootTag(root);
        // Runs after titleText is assigned, because the rebind it schedules reads that field.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and reset inside the lock, and the view is updated outside it,
            // so the UI call never holds the binding's monitor.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Bit 1 is set by the initial -1 and by every invalidateAll. For example, flags of 1 give
        // 1 & 1 = 1, so the font is applied; after a pass resets them to 0, nothing is reapplied
        // until the next invalidateAll.
        if ((dirtyFlags & 1) != 0) {
            TextViewBindingAdapter.setIconFont(this.titleText, true);
        }
    }

    @NonNull
    public static ItemPayMethodBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPayMethodBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Passes item_pay_method to DataBindingUtil, which inflates into root and hands back this
        // binding type.
        return (ItemPayMethodBinding) DataBindingUtil.inflate(inflater, R.layout.item_pay_method, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemPayMethodBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPayMethodBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and not attached, then reuses bind so the tag check still guards
        // the result.
        return bind(inflater.inflate(R.layout.item_pay_method, null, false), bindingComponent);
    }

    @NonNull
    public static ItemPayMethodBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPayMethodBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag identifies the inflated layout. A view from any other layout, or with no
        // tag, makes this throw a RuntimeException that includes the tag found.
        if ("layout/item_pay_method_0".equals(view.getTag())) {
            return new ItemPayMethodBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id with a true result and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since the constructor registered zero observable fields for this to be
        // called about.
        return false;
    }
}
