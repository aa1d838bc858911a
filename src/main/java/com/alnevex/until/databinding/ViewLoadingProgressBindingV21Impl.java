/*
 * Binding chosen for a root tagged with the layout-v21 variant; it adds nothing, so both variants
 * bind through the default implementation's constructor and fields.
 */
package com.alnevex.until.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binds the layout-v21 view_loading_progress layout (root tag layout-v21/view_loading_progress_0).
 * It holds the same views as the default layout, so it binds them the same way.
 */
public class ViewLoadingProgressBindingV21Impl extends ViewLoadingProgressBindingImpl {

    public ViewLoadingProgressBindingV21Impl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
