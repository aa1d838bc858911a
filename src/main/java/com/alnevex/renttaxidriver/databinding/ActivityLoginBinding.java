/*
 * Gives typed access to the inputs, dividers, containers and labels of the activity_login layout,
 * and applies one binding step to four label views. Construction runs through inflate or bind, and
 * bind checks the root tag. The constructor reads every view from the 24-slot array built by
 * mapBindings and then calls invalidateAll. invalidateAll sets the value-1 bit in dirtyFlags and
 * schedules a rebind. executeBindings clears the flags under the lock and, only when that bit was
 * set, calls TextViewBindingAdapter.setIconFont on the four labels. Variables and field changes
 * are ignored.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.binding.TextViewBindingAdapter;

public class ActivityLoginBinding
        extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIds;
    @NonNull
    public final View idNumberDivider;
    @NonNull
    public final View phoneNumberDivider;
    @NonNull
    public final View qualificationDivider;
    @NonNull
    public final View verifyCodeDivider;
    @NonNull
    public final EditText idNumberInput;
    @NonNull
    public final EditText phoneNumberInput;
    @NonNull
    public final EditText qualificationInput;
    @NonNull
    public final EditText verifyCodeInput;
    @NonNull
    public final ImageView headBg;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final RelativeLayout idNumberLayout;
    @NonNull
    public final RelativeLayout loginLayout;
    @NonNull
    public final RelativeLayout phoneNumberLayout;
    @NonNull
    public final RelativeLayout qualificationLayout;
    @NonNull
    public final RelativeLayout verifyCodeLayout;
    @NonNull
    public final TextView appNameText;
    @NonNull
    public final TextView getVerifyCodeText;
    @NonNull
    public final TextView fieldLabelOne;
    @NonNull
    public final TextView fieldLabelTwo;
    @NonNull
    public final TextView fieldLabelThree;
    @NonNull
    public final TextView fieldLabelFour;
    @NonNull
    public final TextView loginText;
    @NonNull
    public final TextView versionText;
    /**
     * Starts as -1, so every bit reads as set until the first rebind; all later access happens
     * under synchronized(this).
     */
    private long dirtyFlags = -1L;

    static {
        includedLayouts = null;
        // Views found by id take slots 5 to 23; slots 1 to 4 are the four labels found by binding
        // tag and slot 0 is the root, giving the 24 slots passed to mapBindings.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.rly_login, 5);
        viewIds.put(R.id.iv_head_bg, 6);
        viewIds.put(R.id.iv_logo_login, 7);
        viewIds.put(R.id.tv_app_name, 8);
        viewIds.put(R.id.tv_version, 9);
        viewIds.put(R.id.rly_qualification_number, 10);
        viewIds.put(R.id.et_qualification_number, 11);
        viewIds.put(R.id.divider_qualification_number, 12);
        viewIds.put(R.id.rly_id_number, 13);
        viewIds.put(R.id.et_id_number, 14);
        viewIds.put(R.id.divider_id_number, 15);
        viewIds.put(R.id.rly_phone_number, 16);
        viewIds.put(R.id.tv_get_verify_code, 17);
        viewIds.put(R.id.et_phone_number, 18);
        viewIds.put(R.id.divider_phone_number, 19);
        viewIds.put(R.id.rly_verify_code, 20);
        viewIds.put(R.id.et_verify_code, 21);
        viewIds.put(R.id.divider_verify_code, 22);
        viewIds.put(R.id.tv_login, 23);
    }

    public ActivityLoginBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] arrayOfObject = mapBindings(bindingComponent, root, 24, includedLayouts, viewIds);
        this.idNumberDivider = ((View) arrayOfObject[15]);
        this.phoneNumberDivider = ((View) arrayOfObject[19]);
        this.qualificationDivider = ((View) arrayOfObject[12]);
        this.verifyCodeDivider = ((View) arrayOfObject[22]);
        this.idNumberInput = ((EditText) arrayOfObject[14]);
        this.phoneNumberInput = ((EditText) arrayOfObject[18]);
        this.qualificationInput = ((EditText) arrayOfObject[11]);
        this.verifyCodeInput = ((EditText) arrayOfObject[21]);
        this.headBg = ((ImageView) arrayOfObject[6]);
        this.logoImage = ((ImageView) arrayOfObject[7]);
        this.rootLayout = ((LinearLayout) arrayOfObject[0]);
        // Each view found by binding tag has its tag cleared once it is stored.
        this.rootLayout.setTag(null);
        this.idNumberLayout = ((RelativeLayout) arrayOfObject[13]);
        this.loginLayout = ((RelativeLayout) arrayOfObject[5]);
        this.phoneNumberLayout = ((RelativeLayout) arrayOfObject[16]);
        this.qualificationLayout = ((RelativeLayout) arrayOfObject[10]);
        this.verifyCodeLayout = ((RelativeLayout) arrayOfObject[20]);
        this.appNameText = ((TextView) arrayOfObject[8]);
        this.getVerifyCodeText = ((TextView) arrayOfObject[17]);
        // Slot order differs from field order: fieldLabelThree is slot 1, fieldLabelOne slot 2,
        // fieldLabelTwo slot 3 and fieldLabelFour slot 4.
        this.fieldLabelOne = ((TextView) arrayOfObject[2]);
        this.fieldLabelOne.setTag(null);
        this.fieldLabelTwo = ((TextView) arrayOfObject[3]);
        this.fieldLabelTwo.setTag(null);
        this.fieldLabelThree = ((TextView) arrayOfObject[1]);
        this.fieldLabelThree.setTag(null);
        this.fieldLabelFour = ((TextView) arrayOfObject[4]);
        this.fieldLabelFour.setTag(null);
        this.loginText = ((TextView) arrayOfObject[23]);
        this.versionText = ((TextView) arrayOfObject[9]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value-1 bit is the only one this binding uses, and it drives the icon-font step
            // in executeBindings.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localizefor, Object localizedCallback, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reading and clearing the flags together under the lock means an invalidateAll during
        // this pass sets the bit again and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Trace: construction sets the flags to 1, so the first pass applies the icon font to all
        // four labels. A later pass with flags of 0 skips this step, so the font is applied again
        // only after another invalidateAll.
        if ((0x1 & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setIconFont(this.fieldLabelOne, true);
            TextViewBindingAdapter.setIconFont(this.fieldLabelTwo, true);
            TextViewBindingAdapter.setIconFont(this.fieldLabelThree, true);
            TextViewBindingAdapter.setIconFont(this.fieldLabelFour, true);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Delegates to DataBindingUtil, which inflates under the given parent and returns the
        // binding for this layout.
        return (ActivityLoginBinding) DataBindingUtil.inflate(inflater, R.layout.activity_login, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with a null parent and attachToRoot false, then binds through the tag check.
        return bind(inflater.inflate(R.layout.activity_login, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a root whose tag is not this layout's tag string, null included, with a
        // RuntimeException.
        if (!"layout/activity_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLoginBinding(bindingComponent, view);
    }
}
