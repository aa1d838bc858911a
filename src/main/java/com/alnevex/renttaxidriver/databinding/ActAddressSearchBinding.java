/*
 * Gives typed, direct access to the views of the act_address_search layout, all found in one walk
 * of the view tree rather than by separate lookups. Every static inflate and bind method ends in
 * the constructor, and bind first checks that the root carries this layout's tag. The constructor
 * fills each field, attaches itself to the root and marks itself dirty. Because the layout binds
 * no variables or expressions, a rebind only clears that dirty state.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;

public class ActAddressSearchBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Each id maps to its slot in the array that mapBindings returns. Slot 0 is the root, so the
     * seven ids take slots 1 to 7, and the constructor's casts must use the same numbers.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.layout_address_search_bar, 1);
        viewsWithIds.put(R.id.tv_address_search_cancel, 2);
        viewsWithIds.put(R.id.layout_address_search_input, 3);
        viewsWithIds.put(R.id.tv_address_search, 4);
        viewsWithIds.put(R.id.edt_address_search, 5);
        viewsWithIds.put(R.id.icon_address_search_voice, 6);
        viewsWithIds.put(R.id.lv_address_search, 7);
    }
    @NonNull
    public final EditText edtAddressSearch;
    @NonNull
    public final TextView iconAddressSearchVoice;
    @NonNull
    public final RelativeLayout layoutAddressSearchBar;
    @NonNull
    public final RelativeLayout layoutAddressSearchInput;
    @NonNull
    public final ListView lvAddressSearch;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    public final TextView tvAddressSearch;
    @NonNull
    public final TextView tvAddressSearchCancel;

    /**
     * Passes zero observed fields to the base class because nothing here is observed. The array
     * size of 8 is the root plus the seven mapped ids.
     */
    public ActAddressSearchBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, includedLayouts, viewsWithIds);
        this.edtAddressSearch = (EditText) bindings[5];
        this.iconAddressSearchVoice = (TextView) bindings[6];
        this.layoutAddressSearchBar = (RelativeLayout) bindings[1];
        this.layoutAddressSearchInput = (RelativeLayout) bindings[3];
        this.lvAddressSearch = (ListView) bindings[7];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag that bind checked. setRootTag then stores this binding on the root
        // so it can be looked up from the view.
        this.rootLayout.setTag(null);
        this.tvAddressSearch = (TextView) bindings[4];
        this.tvAddressSearchCancel = (TextView) bindings[2];
        setRootTag(root);
        // Narrows the all-ones starting flags to 0x1 and schedules a rebind, so hasPendingBindings
        // stays true until that rebind runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }













    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the lock that invalidateAll and hasPendingBindings also
        // use, so a concurrent invalidate either lands before the clear or sets a fresh flag after
        // it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    @NonNull
    public static ActAddressSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActAddressSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActAddressSearchBinding)DataBindingUtil.inflate(inflater, R.layout.act_address_search, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActAddressSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActAddressSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and does not attach, so the root's layout_ attributes are not
        // applied against a container; the result then goes through the tag check in bind.
        return bind(inflater.inflate(R.layout.act_address_search, null, false), bindingComponent);
    }
    @NonNull
    public static ActAddressSearchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActAddressSearchBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view from another layout or one with no tag; a null tag gives a message ending
        // in "view:null".
        if (!"layout/act_address_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActAddressSearchBinding(bindingComponent, view);
    }
}
