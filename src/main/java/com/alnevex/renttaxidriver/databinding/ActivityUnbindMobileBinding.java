/*
 * Binds the screen for unbinding a mobile number to its typed views and an included title bar. The
 * constructor maps eight slots, registers the title bar as a child, and then invalidates
 * everything. The dirty flags, changed only inside the instance lock, mark either an
 * invalidate-all request or a title-bar change. Each binding pass clears them and delegates to the
 * title bar, since this layout binds nothing itself.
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

public class ActivityUnbindMobileBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray indexedViewIds = new SparseIntArray();
    @NonNull
    public final Button btnConfirm;
    /**
     * Bit value 2 is set by invalidateAll and bit value 1 by a title-bar change; the -1 start
     * value is replaced during construction.
     */
    private long dirtyFlags = -1;
    @NonNull
    public final EditText etPhone;
    @NonNull
    public final EditText etVerifyCode;
    @NonNull
    public final LinearLayout lnyPhone;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout lnyVerifyCode;
    @Nullable
    public final LayoutTitleBarBinding titleBar;
    @NonNull
    public final TextView tvGetVerifyCode;

    public ActivityUnbindMobileBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Eight slots: 0 is the root, 1 is the included title bar's binding, and 2 to 7 are the
        // phone row, phone field, get-code text, code row, code field and confirm button from the
        // id map. Each cast must match the view at its slot.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, indexedViewIds);
        this.btnConfirm = (Button) bindings[7];
        this.etPhone = (EditText) bindings[3];
        this.etVerifyCode = (EditText) bindings[6];
        this.lnyPhone = (LinearLayout) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.lnyVerifyCode = (LinearLayout) bindings[5];
        this.titleBar = (LayoutTitleBarBinding) bindings[1];
        // Links the title bar as a child so its rebind requests reach this binding; invalidateAll,
        // hasPendingBindings and setLifecycleOwner all call it.
        this.setContainedBinding(this.titleBar);
        this.tvGetVerifyCode = (TextView) bindings[4];
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Replaces the flags with 2, invalidates the title bar as well, and schedules a pass.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        this.titleBar.invalidateAll();
        this.requestRebind();
    }

    /**
     * Returns true as soon as either this binding's flags are non-zero or the title bar has
     * pending work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Gives the title bar the same lifecycle owner as this binding.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onTitleBarChanged((LayoutTitleBarBinding) object, fieldId);
        }
        return false;
    }

    /**
     * A title-bar change with field id 0 sets bit 1 and returns true so a rebind is scheduled; any
     * other field id is ignored.
     */
    private boolean onTitleBarChanged(LayoutTitleBarBinding viewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Resets the flags inside the lock and then executes the title bar's pending bindings; there
     * are no expressions of its own, so neither bit leads to any other work.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        executeBindingsOn(this.titleBar);
    }

    @NonNull
    public static ActivityUnbindMobileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityUnbindMobileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityUnbindMobileBinding) DataBindingUtil.inflate(inflater, R.layout.activity_unbind_mobile, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityUnbindMobileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The layout is inflated without a parent, so bind checks its root tag before the constructor
     * runs.
     */
    @NonNull
    public static ActivityUnbindMobileBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_unbind_mobile, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityUnbindMobileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The root must be tagged layout/activity_unbind_mobile_0; a mismatched or missing tag throws
     * a RuntimeException naming the tag.
     */
    @NonNull
    public static ActivityUnbindMobileBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_unbind_mobile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUnbindMobileBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    static {
        // The include table is sized to the eight slots, and the title bar include under slot 0
        // fills slot 1. The id map fills slots 2 to 7 in the same order the constructor casts
        // them.
        includedLayouts = new IncludedLayouts(8);
        includedLayouts.setIncludes(0, new String[]{"layout_title_bar"}, new int[]{1}, new int[]{R.layout.layout_title_bar});
        ActivityUnbindMobileBinding.indexedViewIds.put(R.id.lny_phone, 2);
        ActivityUnbindMobileBinding.indexedViewIds.put(R.id.et_phone, 3);
        ActivityUnbindMobileBinding.indexedViewIds.put(R.id.tv_get_verify_code, 4);
        ActivityUnbindMobileBinding.indexedViewIds.put(R.id.lny_verify_code, 5);
        ActivityUnbindMobileBinding.indexedViewIds.put(R.id.et_verify_code, 6);
        ActivityUnbindMobileBinding.indexedViewIds.put(R.id.btn_confirm, 7);
    }
}
