/*
 * Binds the navigation screen's layout. The constructor walks the inflated tree once and keeps
 * three things: the root LinearLayout, the map view and the nested title-bar binding. It then
 * marks everything dirty so a first rebind is queued. The only changing state is mDirtyFlags,
 * guarded by the instance lock: a title-bar change sets bit 0, invalidateAll sets bit 1, and
 * executeBindings clears both before pushing pending work into the title bar. Invalidation,
 * lifecycle owner and the pending check are all forwarded to the nested binding, so callers can
 * treat the pair as one unit.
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

import com.amap.api.navi.AMapNaviView;
import com.alnevex.renttaxidriver.R;

public class ActivityBasicNaviBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Three slots: slot 0 is the root, its include of layout_title_bar lands in slot 1, and
        // slot 2 is the map view found by its id.
        sIncludes = new IncludedLayouts(3);
        sIncludes.setIncludes(0,
                new String[]{"layout_title_bar"},
                new int[]{1},
                new int[]{R.layout.layout_title_bar});
        sViewsWithIds = new SparseIntArray();
        // Views with no binding tag are listed by id so mapBindings can place them; the navi_view
        // id fills slot 2.
        sViewsWithIds.put(R.id.navi_view, 2);
    }

    @NonNull
    public final AMapNaviView naviView;

    @Nullable
    public final LayoutTitleBarBinding layoutTitleBar;

    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Bit 0 means the title bar reported a change and bit 1 means a full rebind; starting at -1
     * sets every bit until the constructor's invalidateAll replaces it with 2.
     */
    private long mDirtyFlags = -1;

    public ActivityBasicNaviBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the count of observed local fields, here only the contained title-bar binding,
        // which reports as localFieldId 0.
        super(bindingComponent, root, 1);

        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);

        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the tag removes the binding marker from the root once mapBindings has used it
        // to fill slot 0.
        this.rootLayout.setTag(null);

        this.naviView = (AMapNaviView) bindings[2];

        this.layoutTitleBar = (LayoutTitleBarBinding) bindings[1];
        // Registering the included binding makes its changes arrive through onFieldChange and ties
        // it to this binding's rebind cycle.
        setContainedBinding(this.layoutTitleBar);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 2 rather than OR-ing replaces any pending bit 0; executeBindings later
            // clears the whole word either way.
            mDirtyFlags = 2;
        }

        this.layoutTitleBar.invalidateAll();

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }

        // Pending work in the title bar counts as pending here, so a caller waiting on this also
        // waits for the title bar.
        if (this.layoutTitleBar.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);

        this.layoutTitleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                // Any other localFieldId falls through and returns false, so no rebind is
                // requested.
                return onChangeLayoutTitleBar((LayoutTitleBarBinding) object, fieldId);
            }
        }

        return false;
    }

    private boolean onChangeLayoutTitleBar(LayoutTitleBarBinding LayoutTitleBar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Only fieldId 0 from the title bar dirties this binding; any other field id
                    // returns false and leaves the flags untouched.
                    mDirtyFlags |= 1;
                }
                return true;
            }
        }

        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;

        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;

            // The flags are read and reset inside one lock, so a change reported during the rebind
            // sets a fresh bit for the next pass.
            this.mDirtyFlags = 0;
        }

        executeBindingsOn(this.layoutTitleBar);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are held: any id returns true and nothing is stored.
        return true;
    }

    @NonNull
    public static ActivityBasicNaviBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBasicNaviBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates activity_basic_navi and builds this binding from its tagged
        // root; with attachToRoot true the view is added to root.
        return (ActivityBasicNaviBinding) DataBindingUtil.inflate(inflater, R.layout.activity_basic_navi, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityBasicNaviBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBasicNaviBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent, so the view is detached; binding then goes through the tag
        // check below.
        return inflate(inflater.inflate(R.layout.activity_basic_navi, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityBasicNaviBinding inflate(@NonNull View view) {
        return inflate(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBasicNaviBinding inflate(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of activity_basic_navi carries this tag; any other view throws. So does a
        // view already bound, because the constructor clears its tag.
        if (!"layout/activity_basic_navi_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new ActivityBasicNaviBinding(bindingComponent, view);
    }
}
