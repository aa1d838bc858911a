/*
 * Binds the fragment_dynamic layout: a root LinearLayout, an included title-bar binding and a
 * PullToRefreshListView, with no data variables of its own. The static tables tell mapBindings
 * which view goes into which array slot, and the constructor casts those slots into the public
 * fields and then marks everything dirty. All pending work comes from the included title bar. This
 * binding observes it as local field 0, passes invalidation and the lifecycle owner on to it, and
 * runs its bindings in executeBindings. Instances come from the inflate and bind factories, which
 * check the root view's tag before constructing.
 */
package com.alnevex.renttaxidriver.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alnevex.nutil.control.pulluprefash.PullToRefreshListView;
import com.alnevex.renttaxidriver.R;

public class FragmentDynamicBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray idToIndex;

    static {
        // Three slots: 0 is the root, 1 is the title bar included inside slot 0, and 2 is the
        // list, found by its resource id.
        includedLayouts = new ViewDataBinding.IncludedLayouts(3);
        includedLayouts.setIncludes(0, new String[]{"layout_title_bar"}, new int[]{1}, new int[]{R.layout.layout_title_bar});
        idToIndex = new SparseIntArray();
        // Only the list is looked up by id; the root and the include are reached through the
        // include table above.
        idToIndex.put(R.id.plv_dynamic_list, 2);
    }

    /**
     * -1L sets every bit, so the binding reports pending work from creation until the first
     * executeBindings clears it.
     */
    private long dirtyFlags = -1L;
    
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final PullToRefreshListView dynamicList;

    @Nullable
    public final LayoutTitleBarBinding titleBar;
    public FragmentDynamicBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observed local field; the title bar becomes field 0, which
        // onFieldChange switches on.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, idToIndex);
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's tag has done its job once bind() and mapBindings have matched it, so it is
        // cleared here.
        this.rootLayout.setTag(null);
        this.dynamicList = (PullToRefreshListView) bindings[2];
        this.titleBar = (LayoutTitleBarBinding) bindings[1];
        setContainedBinding(this.titleBar);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 2 is the full-invalidate bit, above the title bar's
                // 0x1, and earlier bits can be dropped because everything is redone.
                dirtyFlags = 2;
        }
        // The child is invalidated too, so a full refresh also reaches the title bar's own views.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are read under the same lock the writers use, and the title bar is asked
            // afterwards, so a change only in the child still counts as pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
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
                // Local field 0 is the title bar; any other id returns false and schedules
                // nothing.
                return onChangeTitleBar((LayoutTitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBar(LayoutTitleBarBinding TitleBar, int fieldId) {
        // Only field id 0 sets bit 0x1, e.g. from idle 0 | 0x1 = 1, which makes hasPendingBindings
        // return true.
        if (fieldId == 0) {
            synchronized(this) {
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
            // Copying and clearing under the lock means a flag raised while bindings run is kept
            // for the next pass, not wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // No views of this layout are bound directly; the pass only runs the title bar's pending
        // bindings.
        executeBindingsOn(titleBar);
    }
    @NonNull
    public static FragmentDynamicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentDynamicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentDynamicBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_dynamic, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentDynamicBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentDynamicBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds the result directly, so the returned root is not
        // attached anywhere.
        return bind(inflater.inflate(R.layout.fragment_dynamic, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentDynamicBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentDynamicBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A null or different tag fails equals and throws with the tag in the message, which stops
        // a view from another layout being cast into these fields.
        if (!"layout/fragment_dynamic_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentDynamicBinding(bindingComponent, view);
    }

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
	    // The layout declares no variables, so nothing is stored and true is returned for any id
	    // and value.
	    boolean variableSet = true;
	        return variableSet;
	}

}
