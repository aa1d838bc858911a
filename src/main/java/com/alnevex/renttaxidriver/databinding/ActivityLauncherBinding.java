/*
 * Gives typed access to the four named views of the activity_launcher layout and its root, with no
 * bound expressions. A caller uses inflate or bind, and bind checks the root view's tag. The
 * constructor reads each view from the slot array filled by mapBindings, then invalidateAll
 * schedules a rebind that only clears dirtyFlags. Variables and field changes are accepted and
 * ignored.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;

public class ActivityLauncherBinding
        extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIds;
    @NonNull
    public final ImageView headBg;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    public final TextView appNameText;
    @NonNull
    public final TextView versionText;
    /**
     * Starts as -1 with all bits set, so a rebind is pending from the outset; it is read and
     * written only under synchronized(this), and invalidateAll resets it to 1.
     */
    private long dirtyFlags = -1L;

    static {
        includedLayouts = null;
        // Slots 1 to 4 are found by view id and slot 0 is the root, giving 5 slots in all, which
        // matches the count given to mapBindings.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.iv_head_bg, 1);
        viewIds.put(R.id.iv_logo_login, 2);
        viewIds.put(R.id.tv_app_name, 3);
        viewIds.put(R.id.tv_version, 4);
    }

    public ActivityLauncherBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observed local fields are reserved, so onFieldChange always returns false.
        super(bindingComponent, root, 0);
        Object[] arrayOfObject = mapBindings(bindingComponent, root, 5, includedLayouts, viewIds);
        this.headBg = ((ImageView) arrayOfObject[1]);
        this.logoImage = ((ImageView) arrayOfObject[2]);
        this.rootLayout = ((FrameLayout) arrayOfObject[0]);
        // The root is found by its binding tag, which is cleared once the view is stored.
        this.rootLayout.setTag(null);
        this.appNameText = ((TextView) arrayOfObject[3]);
        this.versionText = ((TextView) arrayOfObject[4]);
        // Stores this binding on the root view so that DataBindingUtil can look it up later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true from construction until the next executeBindings clears the flags, and
        // becomes true again after any invalidateAll.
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
        // This layout has no bound expressions; only the dirty flags are cleared.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is accepted and its value ignored.
        return true;
    }

    @NonNull
    public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityLauncherBinding) DataBindingUtil.inflate(inflater, R.layout.activity_launcher, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no layout params come from a container, and then passes
        // through bind and its tag check.
        return bind(inflater.inflate(R.layout.activity_launcher, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityLauncherBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLauncherBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's tag string, null included, throws
        // RuntimeException.
        if (!"layout/activity_launcher_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLauncherBinding(bindingComponent, view);
    }
}
