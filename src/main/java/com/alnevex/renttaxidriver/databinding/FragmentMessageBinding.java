/*
 * Binds the fragment_message layout, with no data variables. Its root view is a SwipeRefreshLayout
 * in slot 0, a LinearLayout in slot 1 holds the included title bar in slot 2, and a ListView is
 * found by id for slot 3. The constructor casts those slots into fields and marks everything
 * dirty. All pending work comes from the title bar. It is observed as local field 0, its bit and
 * its lifecycle owner are managed here, and executeBindings runs it. The bind factory checks the
 * root tag before constructing.
 */
package com.alnevex.renttaxidriver.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alnevex.renttaxidriver.R;

public class FragmentMessageBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray idToIndex;

    static {
        // Four slots: root refresh layout, the LinearLayout, the title bar and the list.
        includedLayouts = new ViewDataBinding.IncludedLayouts(4);
        // The title bar is included inside slot 1, not under the root.
        includedLayouts.setIncludes(1, new String[]{"layout_title_bar"}, new int[]{2}, new int[]{R.layout.layout_title_bar});
        idToIndex = new SparseIntArray();
        idToIndex.put(R.id.plv_message_list, 3);
    }

    /**
     * -1L sets every bit, so the binding is pending until the first run clears it.
     */
    private long dirtyFlags = -1L;
    
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ListView messageList;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @Nullable
    public final LayoutTitleBarBinding titleBar;
    public FragmentMessageBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed local field, the title bar as field 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, idToIndex);
        // The field named rootLayout is slot 1, the LinearLayout holding the include; the root
        // view itself is swipeRefresh at slot 0.
        this.rootLayout = (LinearLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.messageList = (ListView) bindings[3];
        this.swipeRefresh = (SwipeRefreshLayout) bindings[0];
        // Both tagged views have their tags cleared once mapBindings has located them.
        this.swipeRefresh.setTag(null);
        this.titleBar = (LayoutTitleBarBinding) bindings[2];
        setContainedBinding(this.titleBar);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 2 is the full-invalidate bit above the title bar's 0x1, and assigning it
                // replaces any earlier bits.
                dirtyFlags = 2;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A change pending only inside the title bar still makes this binding report true.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the title bar; any other id returns false.
                return onChangeTitleBar((LayoutTitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBar(LayoutTitleBarBinding TitleBar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Field id 0 sets bit 0x1, e.g. from idle 0 | 0x1 = 1, so hasPendingBindings
                    // turns true.
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps a bit raised mid-run for the following
            // pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // No view here is bound directly; only the title bar's pending bindings run.
        executeBindingsOn(titleBar);
    }
    @NonNull
    public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentMessageBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_message, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and binds directly, so the root returned is not attached.
        return bind(inflater.inflate(R.layout.fragment_message, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentMessageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMessageBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A null or mismatched tag throws before any slot is cast, naming the tag found.
        if (!"layout/fragment_message_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMessageBinding(bindingComponent, view);
    }

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
	    // No variables are declared, so nothing is stored and true is returned for any id and
	    // value.
	    boolean variableSet = true;
	        return variableSet;
	}

}
