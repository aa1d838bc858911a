/*
 * Binds the activity_bank_card layout: a LinearLayout of text fields, plus three included layouts
 * for a title bar, a loading tip and an offline tip, each with its own child binding. The
 * constructor fills every field from one tree walk and registers the three children as contained.
 * After that, invalidation, pending checks, the lifecycle owner and rebinds all reach the children
 * through this binding. A change reported by a child sets that child's dirty bit. The layout has
 * no expressions of its own, so a rebind clears the flags and runs the children.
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
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;

public class ActivityBankCardBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    static {
        // Sized 12 to match the slot array. The FrameLayout in slot 1 includes the loading tip
        // into slot 3 and the offline tip into slot 4, and the root in slot 0 includes the title
        // bar into slot 2.
        includedLayouts = new ViewDataBinding.IncludedLayouts(12);
        includedLayouts.setIncludes(1, new String[] {"view_tip_loading", "view_tip_offnet"}, new int[] {3, 4}, new int[] {R.layout.view_tip_loading, R.layout.view_tip_offnet});
        includedLayouts.setIncludes(0, new String[] {"layout_title_bar"}, new int[] {2}, new int[] {R.layout.layout_title_bar});
    }
    private static final SparseIntArray viewsWithIds;
    static {
        // These seven ids take slots 5 to 11, after the root, the content frame and the three
        // includes. The casts in the constructor must use the same numbers.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.lny_bank_card, 5);
        viewsWithIds.put(R.id.tv_user_name, 6);
        viewsWithIds.put(R.id.tv_id_no, 7);
        viewsWithIds.put(R.id.tv_cert_no, 8);
        viewsWithIds.put(R.id.tv_phone, 9);
        viewsWithIds.put(R.id.tv_bank_type, 10);
        viewsWithIds.put(R.id.tv_bank_card, 11);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout lnyBankCard;
    /**
     * The root LinearLayout from slot 0 is public here, unlike contentFrame from slot 1.
     */
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.FrameLayout contentFrame;
    @Nullable
    public final LayoutTitleBarBinding layoutTitleBar;
    @NonNull
    public final TextView tvBankCard;
    @NonNull
    public final TextView tvBankType;
    @NonNull
    public final TextView tvCertNo;
    @NonNull
    public final TextView tvIdNo;
    @NonNull
    public final TextView tvPhone;
    @NonNull
    public final TextView tvUserName;
    @Nullable
    public final ViewTipOffnetBinding viewTipOffnet;
    @Nullable
    public final ViewTipLoadingBinding viewTipLoading;

    public ActivityBankCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is one local field id per included binding. The array size of 12 is two layout
        // containers, three includes and seven ids.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 12, includedLayouts, viewsWithIds);
        this.lnyBankCard = (android.widget.LinearLayout) bindings[5];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tags that mapBindings used to locate the root and the frame. setRootTag later
        // stores this binding on the root.
        this.rootLayout.setTag(null);
        this.contentFrame = (android.widget.FrameLayout) bindings[1];
        this.contentFrame.setTag(null);
        this.layoutTitleBar = (LayoutTitleBarBinding) bindings[2];
        // Registering each child as contained routes any rebind it requests through this binding.
        setContainedBinding(this.layoutTitleBar);
        this.tvBankCard = (TextView) bindings[11];
        this.tvBankType = (TextView) bindings[10];
        this.tvCertNo = (TextView) bindings[8];
        this.tvIdNo = (TextView) bindings[7];
        this.tvPhone = (TextView) bindings[9];
        this.tvUserName = (TextView) bindings[6];
        this.viewTipOffnet = (ViewTipOffnetBinding) bindings[4];
        setContainedBinding(this.viewTipOffnet);
        this.viewTipLoading = (ViewTipLoadingBinding) bindings[3];
        setContainedBinding(this.viewTipLoading);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 3, which is not tied to a child, and invalidates the title bar,
                // loading tip and offline tip before scheduling one rebind.
                mDirtyFlags = 0x8L;
        }
        layoutTitleBar.invalidateAll();
        viewTipLoading.invalidateAll();
        viewTipOffnet.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Returns true as soon as this binding or the first child in the order title bar, loading
        // tip, offline tip has pending work.
        if (layoutTitleBar.hasPendingBindings()) {
            return true;
        }
        if (viewTipLoading.hasPendingBindings()) {
            return true;
        }
        if (viewTipOffnet.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to each included binding after the base class stores it.
        this.layoutTitleBar.setLifecycleOwner(lifecycleOwner);
        this.viewTipLoading.setLifecycleOwner(lifecycleOwner);
        this.viewTipOffnet.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids here differ from the child order used elsewhere: 0 is the offline tip, 1 the
        // loading tip and 2 the title bar. Unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewTipOffnet((ViewTipOffnetBinding) object, fieldId);
            case 1 :
                return onChangeViewTipLoading((ViewTipLoadingBinding) object, fieldId);
            case 2 :
                return onChangeLayoutTitleBar((LayoutTitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewTipOffnet(ViewTipOffnetBinding ViewTipOffnet, int fieldId) {
        // Only field id 0 marks bit 0x1 and returns true; other ids are reported as unhandled.
        switch (fieldId) {
            case 0: 
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
        }
        return false;
    }
    private boolean onChangeViewTipLoading(ViewTipLoadingBinding ViewTipLoading, int fieldId) {
        // Sets bit 0x2 for field id 0. For example, if the offline tip has already set 0x1, the
        // flags become 0x3.
        switch (fieldId) {
            case 0: 
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
        }
        return false;
    }
    private boolean onChangeLayoutTitleBar(LayoutTitleBarBinding LayoutTitleBar, int fieldId) {
        // Sets bit 0x4 for field id 0. This bit and bits 0x1 and 0x2 are all cleared together by
        // the next rebind.
        switch (fieldId) {
            case 0: 
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
        }
        return false;
    }






    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags in one locked step, so an invalidate that arrives during the
        // child rebinds sets a fresh flag instead of being lost. The copy is not read afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(layoutTitleBar);
        executeBindingsOn(viewTipLoading);
        executeBindingsOn(viewTipOffnet);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewTipOffnet
        flag 1 (0x2L): viewTipLoading
        flag 2 (0x4L): layoutTitleBar
        flag 3 (0x8L): null
    flag mapping end*/

    @NonNull
    public static ActivityBankCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBankCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityBankCardBinding)DataBindingUtil.inflate(inflater, R.layout.activity_bank_card, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityBankCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBankCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the root's layout_ attributes are not
        // applied against a container, and then binds through the tag check.
        return bind(inflater.inflate(R.layout.activity_bank_card, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityBankCardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBankCardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws if the view was not inflated from activity_bank_card; a null tag gives a message
        // ending in "view:null".
        if (!"layout/activity_bank_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBankCardBinding(bindingComponent, view);
    }
}
