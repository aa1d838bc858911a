/*
 * Binds the address search screen's layout to its typed views and applies the icon font to its
 * title. The constructor maps seven slots and marks the binding dirty. A single flag bit drives
 * the pass: when it is set, executeBindings styles the title text. There is no included layout and
 * no observed field, so nothing but invalidateAll sets that bit.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.binding.TextViewBindingAdapter;

public class ActivitySearchBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray indexedViewIds = new SparseIntArray();
    @NonNull
    public final EditText edtAddressSearch;
    @NonNull
    public final RelativeLayout layoutAddressSearchBar;
    @NonNull
    public final RelativeLayout layoutAddressSearchInput;
    @NonNull
    public final ListView lvAddressSearch;
    /**
     * Only bit value 1 is used; -1 holds every bit until the constructor's invalidateAll sets it
     * to 1.
     */
    private long dirtyFlags = -1;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvAddressSearchCancel;

    public ActivitySearchBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // A count of zero observed fields, so onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        // Slots 0 and 1, the root and the title text, are not in the id map; slots 2 to 6 come
        // from it. The casts below must agree with the static block, for example lv_address_search
        // maps to 6, which is cast to ListView.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, indexedViewIds);
        this.edtAddressSearch = (EditText) bindings[5];
        this.layoutAddressSearchBar = (RelativeLayout) bindings[2];
        this.layoutAddressSearchInput = (RelativeLayout) bindings[4];
        this.lvAddressSearch = (ListView) bindings[6];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvTitle = (TextView) bindings[1];
        // The title text is the one view this binding writes to, and its tag is cleared here once
        // it has been mapped.
        this.tvTitle.setTag(null);
        this.tvAddressSearchCancel = (TextView) bindings[3];
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Setting the flags to 1 and requesting a rebind is the only way the title font gets
     * reapplied.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        this.requestRebind();
    }

    /**
     * With no child binding, pending work depends only on this binding's own flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No fields are observed, so every change is reported as not handled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and clears the flags under the lock before acting on them. Example: after construction
     * the flags are 1, and 1 & 1 is non-zero, so setIconFont runs on the title and the flags stay
     * 0 until the next invalidateAll.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 1) != 0) {
            TextViewBindingAdapter.setIconFont(this.tvTitle, true);
        }
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivitySearchBinding) DataBindingUtil.inflate(inflater, R.layout.activity_search, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_search, null, false), bindingComponent);
    }

    @NonNull
    public static ActivitySearchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Accepts only a view tagged layout/activity_search_0; otherwise, including when the tag is
     * null, it throws a RuntimeException that shows the tag found.
     */
    @NonNull
    public static ActivitySearchBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySearchBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    static {
        // No include table; the map assigns slots 2 to 6 to the search bar, cancel text, input
        // layout, edit field and list, in that order.
        includedLayouts = null;
        ActivitySearchBinding.indexedViewIds.put(R.id.layout_address_search_bar, 2);
        ActivitySearchBinding.indexedViewIds.put(R.id.tv_address_search_cancel, 3);
        ActivitySearchBinding.indexedViewIds.put(R.id.layout_address_search_input, 4);
        ActivitySearchBinding.indexedViewIds.put(R.id.edt_address_search, 5);
        ActivitySearchBinding.indexedViewIds.put(R.id.lv_address_search, 6);
    }
}
