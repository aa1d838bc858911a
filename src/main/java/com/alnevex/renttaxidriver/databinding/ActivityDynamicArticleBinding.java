/*
 * Binds the article screen, exposing the title, date and content text views and the included
 * title-bar binding. It passes invalidation, lifecycle and rebinding on to the title bar. Every
 * inflate and bind route ends in the constructor, which maps the tree into five slots and queues a
 * first rebind. A change notice from the title bar sets bit 1 in dirtyFlags. executeBindings
 * clears the flags under the instance lock and then runs the title bar's pending bindings, while
 * the text views are only exposed, not filled.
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
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;

public class ActivityDynamicArticleBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIds;
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    public final LayoutTitleBarBinding titleBar;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvDate;
    @NonNull
    public final TextView tvTitle;
    // Bit 1 for the title bar, 2 for a full invalidation
    private long dirtyFlags = -1;

    public ActivityDynamicArticleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed field, the title bar, which onFieldChange knows as local id 0.
        super(bindingComponent, root, 1);
        // Five slots: 0 the root, 1 the title bar, then title, date and content at 2, 3 and 4 from
        // the id table.
        Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the marker mapBindings used to locate the root.
        this.rootLayout.setTag(null);
        this.titleBar = (LayoutTitleBarBinding) bindings[1];
        // Makes this binding the container of the title bar, so the title bar is rebound through
        // it.
        setContainedBinding(this.titleBar);
        this.tvContent = (TextView) bindings[4];
        this.tvDate = (TextView) bindings[3];
        this.tvTitle = (TextView) bindings[2];
        setRootTag(root);
        // Starts fully dirty so the first pass runs executeBindings.
        invalidateAll();
    }

    static {
        // These slot numbers must match the constructor's casts; swapping two ids would wire the
        // wrong text view to a field.
        IncludedLayouts layouts = new IncludedLayouts(5);
        includedLayouts = layouts;
        // The root (index 0) includes the title bar into slot 1.
        layouts.setIncludes(0, new String[]{"layout_title_bar"}, new int[]{1}, new int[]{R.layout.layout_title_bar});
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(R.id.tv_title, 2);
        viewIds.put(R.id.tv_date, 3);
        viewIds.put(R.id.tv_content, 4);
    }

    @NonNull
    public static ActivityDynamicArticleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDynamicArticleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityDynamicArticleBinding) DataBindingUtil.inflate(inflater, R.layout.activity_dynamic_article, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityDynamicArticleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDynamicArticleBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is given, so the view still passes through bind's tag check.
        return bind(inflater.inflate(R.layout.activity_dynamic_article, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityDynamicArticleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDynamicArticleBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view without this layout's root tag, including one with a null tag, is rejected with a
        // RuntimeException.
        if ("layout/activity_dynamic_article_0".equals(view.getTag())) {
            return new ActivityDynamicArticleBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 2 drops a pending bit 1, which the full pass covers.
            this.dirtyFlags = 2;
        }
        // The title bar is invalidated too, so its bindings rerun when executeBindings forwards to
        // it.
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
        executeBindingsOn(this.titleBar);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
