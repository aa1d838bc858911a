/*
 * Binds the bank-card form. One pass over the inflated tree fills twelve slots, exposing the input
 * fields, labels, confirm button and containers, plus a nested title-bar binding. The only
 * changing state is mDirtyFlags, guarded by the instance lock: bit 0 records a title-bar change
 * and bit 1 a full rebind. executeBindings resets it and then runs the title bar's pending work.
 * Invalidation, lifecycle owner and pending checks pass through to the title bar, so both bindings
 * move together.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;

public class ActivityBindBankCardBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Twelve slots: 0 is the root, 1 takes the included title bar, and 2 to 11 are views found
        // by id.
        sIncludes = new IncludedLayouts(12);
        sIncludes.setIncludes(0,
                new String[]{"layout_title_bar"},
                new int[]{1},
                new int[]{R.layout.layout_title_bar});
        // Ids are listed in slot order from 2 to 11. A new id-bearing view also needs a larger
        // slot count here and in mapBindings, since both use 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lny_content, 2);
        sViewsWithIds.put(R.id.tv_user_name, 3);
        sViewsWithIds.put(R.id.et_id_no, 4);
        sViewsWithIds.put(R.id.et_cert_no, 5);
        sViewsWithIds.put(R.id.tv_phone, 6);
        sViewsWithIds.put(R.id.lny_phone, 7);
        sViewsWithIds.put(R.id.et_sms, 8);
        sViewsWithIds.put(R.id.tv_get_verify_code, 9);
        sViewsWithIds.put(R.id.et_bank_card, 10);
        sViewsWithIds.put(R.id.btn_confirm, 11);
    }

    @NonNull
    public final Button btnConfirm;

    @NonNull
    public final EditText etBankCard;

    @NonNull
    public final EditText etCertNo;

    @NonNull
    public final EditText etIdNo;

    @NonNull
    public final EditText etSms;

    @NonNull
    public final LinearLayout lnyContent;

    @NonNull
    public final LinearLayout lnyPhone;

    @Nullable
    public final LayoutTitleBarBinding layoutTitleBar;

    @NonNull
    public final TextView tvGetVerifyCode;

    @NonNull
    public final TextView tvPhone;

    @NonNull
    public final TextView tvUserName;

    /**
     * Private, unlike the view fields, so callers reach the root through getRoot.
     */
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * -1 sets every bit until the constructor's invalidateAll leaves 2.
     */
    private long mDirtyFlags = -1;

    public ActivityBindBankCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed local field, the title-bar binding, numbered 0 in onFieldChange.
        super(bindingComponent, root, 1);

        // Uses the same count of 12 as IncludedLayouts above.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);

        this.btnConfirm = (Button) bindings[11];

        this.etBankCard = (EditText) bindings[10];

        this.etCertNo = (EditText) bindings[5];

        this.etIdNo = (EditText) bindings[4];

        this.etSms = (EditText) bindings[8];

        this.lnyContent = (LinearLayout) bindings[2];

        this.lnyPhone = (LinearLayout) bindings[7];

        this.rootLayout = (LinearLayout) bindings[0];
        // The root's binding tag is cleared after mapping, so a second bind of this view through
        // the tag-checked inflate fails.
        this.rootLayout.setTag(null);

        this.layoutTitleBar = (LayoutTitleBarBinding) bindings[1];
        // Registration routes title-bar changes into onFieldChange with localFieldId 0.
        setContainedBinding(this.layoutTitleBar);

        this.tvGetVerifyCode = (TextView) bindings[9];

        this.tvPhone = (TextView) bindings[6];

        this.tvUserName = (TextView) bindings[3];

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, so a pending bit 0 gives way to the full-rebind value 2.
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

        // A clean form binding still reports pending work while the title bar has some.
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
                // Unknown local ids return false, so no rebind is requested.
                return onChangeLayoutTitleBar((LayoutTitleBarBinding) object, fieldId);
            }
        }

        return false;
    }

    private boolean onChangeLayoutTitleBar(LayoutTitleBarBinding LayoutTitleBar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // fieldId 0 marks bit 0 and returns true; other field ids leave the flags
                    // alone.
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

            // Read and reset share one lock, so a change reported while the title bar rebinds is
            // kept for the next pass.
            this.mDirtyFlags = 0;
        }

        executeBindingsOn(this.layoutTitleBar);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are stored; every id reports true.
        return true;
    }

    @NonNull
    public static ActivityBindBankCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBindBankCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates activity_bind_bank_card and returns the binding created for its
        // tagged root.
        return (ActivityBindBankCardBinding) DataBindingUtil.inflate(inflater, R.layout.activity_bind_bank_card, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityBindBankCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBindBankCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then binds through the tag-checked overload below.
        return inflate(inflater.inflate(R.layout.activity_bind_bank_card, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityBindBankCardBinding inflate(@NonNull View view) {
        return inflate(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBindBankCardBinding inflate(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws for a view not inflated from activity_bind_bank_card, including one already
        // bound, since binding clears its tag.
        if (!"layout/activity_bind_bank_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new ActivityBindBankCardBinding(bindingComponent, view);
    }
}
