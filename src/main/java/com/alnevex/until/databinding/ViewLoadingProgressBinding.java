/*
 * Declares the binding type for the loading-progress layout, exposing its message TextView,
 * together with the static entry points that create it. inflate and bind both go through
 * DataBindingUtil with either the default or a given binding component, and DataBindingUtil picks
 * the concrete subclass from the tag on the inflated or existing root.
 */
package com.alnevex.until.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnevex.until.R;

/**
 * Binding for the library's view_loading_progress layout, the body of the loading dialog. The
 * layout and layout-v21 variants are bound by ViewLoadingProgressBindingImpl and
 * ViewLoadingProgressBindingV21Impl.
 */
public abstract class ViewLoadingProgressBinding extends ViewDataBinding {

    /**
     * Set once by the subclass constructor from the views found in the layout.
     */
    @NonNull
    public final TextView tvLoadDialog;

    protected ViewLoadingProgressBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                         TextView tvLoadDialog) {
        super(bindingComponent, root, localFieldCount);
        this.tvLoadDialog = tvLoadDialog;
    }

    @NonNull
    public static ViewLoadingProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes this layout's id so the matching binding class is built for it.
     */
    @NonNull
    public static ViewLoadingProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.view_loading_progress, root, attachToRoot, bindingComponent);
    }

    /**
     * Binds a view that was already inflated from this layout; it is not inflated again.
     */
    @NonNull
    public static ViewLoadingProgressBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewLoadingProgressBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.bind(view, bindingComponent);
    }
}
