/*
 * Binds the QR code screen's layout to its image view and its included title bar. The constructor
 * maps the view tree into three slots, registers the title bar as a child and marks everything
 * dirty. This binding has no expressions of its own, so each pass clears its flags and then runs
 * the title bar's pending bindings.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnevex.renttaxidriver.R;

public class ActivityQrcodeBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray indexedViewIds = new SparseIntArray();
    @NonNull
    public final ImageView ivQrcode;
    /**
     * Bit value 1 records a title-bar change and bit value 2 an invalidate-all request; the
     * initial -1 is replaced with 2 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1;
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    public final LayoutTitleBarBinding titleBar;

    public ActivityQrcodeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Three slots: 0 is the root, 1 holds the included title bar's binding from
        // includedLayouts, and 2 is the image found through the id map.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, indexedViewIds);
        this.ivQrcode = (ImageView) bindings[2];
        this.titleBar = (LayoutTitleBarBinding) bindings[1];
        // Makes title-bar rebind requests travel through this binding; later methods here
        // dereference titleBar directly.
        this.setContainedBinding(this.titleBar);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Marks this binding with bit 2, invalidates the title bar, and then schedules a pass.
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
     * Work is pending if this binding's flags or the title bar's own state say so.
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

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.titleBar.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * The only observed field is id 0, the title bar; a change with field id 0 sets bit 1 and asks
     * for a rebind, and any other combination returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onTitleBarChanged((LayoutTitleBarBinding) object, fieldId);
        }
        return false;
    }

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
     * Clears the flags under the lock and then runs the title bar's pending bindings; no view in
     * this layout is bound directly, so bits 1 and 2 lead to the same work.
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
    public static ActivityQrcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityQrcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityQrcodeBinding) DataBindingUtil.inflate(inflater, R.layout.activity_qrcode, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityQrcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_qrcode, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityQrcodeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Rejects any view whose tag is not layout/activity_qrcode_0, including a view with no tag, by
     * throwing a RuntimeException.
     */
    @NonNull
    public static ActivityQrcodeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_qrcode_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityQrcodeBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    static {
        // The include table has three slots, with the title bar include under the root going to
        // slot 1; iv_qrcode is put in slot 2, matching the ImageView cast in the constructor.
        includedLayouts = new IncludedLayouts(3);
        includedLayouts.setIncludes(0, new String[]{"layout_title_bar"}, new int[]{1}, new int[]{R.layout.layout_title_bar});
        ActivityQrcodeBinding.indexedViewIds.put(R.id.iv_qrcode, 2);
    }
}
