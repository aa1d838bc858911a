/*
 * Binds the HTML page screen, exposing a coordinator layout, a frame, a web container, a WebView,
 * a progress bar and the included title-bar binding. It passes invalidation, lifecycle and
 * rebinding on to the title bar. Every inflate and bind route ends in the constructor, which maps
 * seven slots and queues a first rebind. A title-bar change notice sets bit 1 in dirtyFlags.
 * executeBindings takes and clears the flags under the instance lock and then runs the title bar's
 * pending bindings, while the other views are only exposed.
 */
package com.alnevex.renttaxidriver.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alnevex.renttaxidriver.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class ActivityHtml5Binding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIds;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final MaterialProgressBar progressBar;
    @Nullable
    public final LayoutTitleBarBinding titleBar;
    @NonNull
    public final RelativeLayout webLayout;
    @NonNull
    public final WebView webView;
    // Bit 1 for the title bar, 2 for a full invalidation
    private long dirtyFlags = -1;

    public ActivityHtml5Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed field, the title bar, which onFieldChange knows as local id 0.
        super(bindingComponent, root, 1);
        // Seven slots: 0 the root, 1 the title bar, 2 the coordinator, 3 the frame, 4 the web
        // container, 5 the web view, 6 the progress bar.
        Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, viewIds);
        this.coordinatorLayout = (CoordinatorLayout) bindings[2];
        this.frameLayout = (FrameLayout) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root has its marker tag cleared after mapping.
        this.rootLayout.setTag(null);
        this.progressBar = (MaterialProgressBar) bindings[6];
        this.titleBar = (LayoutTitleBarBinding) bindings[1];
        // The title bar is rebound through this binding as its container.
        setContainedBinding(this.titleBar);
        this.webLayout = (RelativeLayout) bindings[4];
        this.webView = (WebView) bindings[5];
        setRootTag(root);
        // Starts fully dirty so the first pass runs executeBindings.
        invalidateAll();
    }

    static {
        // Runs once before any instance; each slot set here must match the constructor's cast,
        // since a mismatch fails with a ClassCastException when binding.
        IncludedLayouts layouts = new IncludedLayouts(7);
        includedLayouts = layouts;
        // The root (index 0) includes the title bar into slot 1.
        layouts.setIncludes(0, new String[]{"layout_title_bar"}, new int[]{1}, new int[]{R.layout.layout_title_bar});
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(R.id.coordinator_layout, 2);
        viewIds.put(R.id.frame_layout, 3);
        viewIds.put(R.id.web_layout, 4);
        viewIds.put(R.id.web_view, 5);
        // The progress view is found by the id named progress and given the last slot, 6.
        viewIds.put(R.id.progress, 6);
    }

    @NonNull
    public static ActivityHtml5Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHtml5Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates by layout id through DataBindingUtil; root only lends layout params unless
        // attachToRoot is true.
        return (ActivityHtml5Binding) DataBindingUtil.inflate(inflater, R.layout.activity_html5, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityHtml5Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHtml5Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent, so the view still passes through bind's tag check.
        return bind(inflater.inflate(R.layout.activity_html5, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityHtml5Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHtml5Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view lacking this layout's root tag, including a null tag, gets a RuntimeException.
        if ("layout/activity_html5_0".equals(view.getTag())) {
            return new ActivityHtml5Binding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 2 replaces a pending bit 1, since the full pass covers it.
            this.dirtyFlags = 2;
        }
        // The title bar is invalidated as well, so its own bindings rerun.
        this.titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title bar also counts as pending here.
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0 exists; any other id reports no change.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeLayoutTitleBar((LayoutTitleBarBinding) object, fieldId);
    }

    private boolean onChangeLayoutTitleBar(LayoutTitleBarBinding LayoutTitleBar, int fieldId) {
        // fieldId 0 is a whole-object change; property-level notices return false and mark
        // nothing.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Example: with dirtyFlags at 2 this gives 3.
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long pendingFlags;
        synchronized (this) {
            // Read and reset in one lock, so a notice arriving mid-rebind is kept for the next
            // pass.
            pendingFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The title bar then runs its own pending bindings.
        executeBindingsOn(this.titleBar);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
