/*
 * Gives typed, direct access to the views of the act_navigation layout: a title bar with back and
 * search areas, a MapView, and an address panel with start and end rows and their icons. All
 * fifteen id'd views are found in one walk of the tree. Each static inflate and bind method ends
 * in the constructor, after bind has checked the root's layout tag. The layout binds no variables
 * or expressions, so the dirty flag only records that a rebind is still due, and executeBindings
 * just clears it.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.alnevex.renttaxidriver.R;

public class ActNavigationBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Slot 0 of the bindings array is the root, so these fifteen ids take slots 1 to 15. The casts
     * in the constructor read the same numbers, and the two lists must be kept in step.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.layout_navigation_title_bar, 1);
        viewsWithIds.put(R.id.layout_navigation_back, 2);
        viewsWithIds.put(R.id.tv_navigation_title, 3);
        viewsWithIds.put(R.id.layout_navigation_search, 4);
        viewsWithIds.put(R.id.tv_navigation_search, 5);
        viewsWithIds.put(R.id.map_view, 6);
        viewsWithIds.put(R.id.layout_navigation_address, 7);
        viewsWithIds.put(R.id.iv_ic_start, 8);
        viewsWithIds.put(R.id.iv_ic_end, 9);
        viewsWithIds.put(R.id.iv_ic_sep, 10);
        viewsWithIds.put(R.id.icon_navigation_change, 11);
        viewsWithIds.put(R.id.icon_navigation_start_voice, 12);
        viewsWithIds.put(R.id.txt_navigation_start, 13);
        viewsWithIds.put(R.id.icon_navigation_end_voice, 14);
        viewsWithIds.put(R.id.txt_navigation_end, 15);
    }
    @NonNull
    public final ImageView iconNavigationChange;
    @NonNull
    public final TextView iconNavigationEndVoice;
    @NonNull
    public final TextView iconNavigationStartVoice;
    @NonNull
    public final ImageView ivIcEnd;
    @NonNull
    public final ImageView ivIcSep;
    @NonNull
    public final ImageView ivIcStart;
    @NonNull
    public final RelativeLayout layoutNavigationAddress;
    @NonNull
    public final RelativeLayout layoutNavigationBack;
    @NonNull
    public final RelativeLayout layoutNavigationSearch;
    @NonNull
    public final RelativeLayout layoutNavigationTitleBar;
    @NonNull
    public final MapView mapView;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    public final TextView tvNavigationSearch;
    @NonNull
    public final TextView tvNavigationTitle;
    @NonNull
    public final TextView txtNavigationEnd;
    @NonNull
    public final TextView txtNavigationStart;

    /**
     * Zero observed fields go to the base class. The array size of 16 is the root plus the fifteen
     * mapped ids.
     */
    public ActNavigationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 16, includedLayouts, viewsWithIds);
        this.iconNavigationChange = (ImageView) bindings[11];
        this.iconNavigationEndVoice = (TextView) bindings[14];
        this.iconNavigationStartVoice = (TextView) bindings[12];
        this.ivIcEnd = (ImageView) bindings[9];
        this.ivIcSep = (ImageView) bindings[10];
        this.ivIcStart = (ImageView) bindings[8];
        this.layoutNavigationAddress = (RelativeLayout) bindings[7];
        this.layoutNavigationBack = (RelativeLayout) bindings[2];
        this.layoutNavigationSearch = (RelativeLayout) bindings[4];
        this.layoutNavigationTitleBar = (RelativeLayout) bindings[1];
        // The map SDK's MapView is held like any other view. Nothing in this class calls its
        // methods, so whoever owns the binding drives the map.
        this.mapView = (MapView) bindings[6];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag that bind checked. setRootTag below then stores this binding on
        // the root view.
        this.rootLayout.setTag(null);
        this.tvNavigationSearch = (TextView) bindings[5];
        this.tvNavigationTitle = (TextView) bindings[3];
        this.txtNavigationEnd = (TextView) bindings[15];
        this.txtNavigationStart = (TextView) bindings[13];
        setRootTag(root);
        // Replaces the all-ones starting flags with 0x1 and schedules a rebind.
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
        // Uses the same lock that guards writes in invalidateAll and executeBindings. The result
        // is true from construction until the first rebind clears the flags.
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
        // Takes a snapshot of the flags and clears them in one locked step. The snapshot is not
        // read afterwards, because there are no expressions to evaluate.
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
    public static ActNavigationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default binding component. DataBindingUtil.inflate then adds the view to
        // root only when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActNavigationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActNavigationBinding)DataBindingUtil.inflate(inflater, R.layout.act_navigation, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActNavigationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActNavigationBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the root's layout_ attributes are not resolved against a
        // container, and then binds through the tag check.
        return bind(inflater.inflate(R.layout.act_navigation, null, false), bindingComponent);
    }
    @NonNull
    public static ActNavigationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActNavigationBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's marker, including an untagged one, is refused with
        // a RuntimeException instead of being cast.
        if (!"layout/act_navigation_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActNavigationBinding(bindingComponent, view);
    }
}
