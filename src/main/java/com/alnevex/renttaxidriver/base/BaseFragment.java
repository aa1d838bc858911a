/*
 * Base for fragments hosted by MyBaseActivity: it keeps the host activity on attach and routes
 * error and message display through it, with helpers to inflate data-binding layouts and read
 * colors.
 */
package com.alnevex.renttaxidriver.base;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class BaseFragment extends Fragment {
    protected MyBaseActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host fails at once, so activity is always set before showError or showMessage
        // can use it.
        if (context instanceof MyBaseActivity) {
            activity = (MyBaseActivity) context;
        } else throw new IllegalStateException("Activity Should extends MyBaseActivity");
    }

    public <T extends ViewDataBinding> T inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container,
                                                        int layoutId) {
        // attachToRoot is false, so the caller gets the root view to return itself; the container
        // only supplies layout parameters.
        return DataBindingUtil.inflate(inflater, layoutId,
                container, false);
    }

    public <T extends ViewDataBinding> T inflateBinding(LayoutInflater inflater,
                                                        int layoutId) {
        // With a null parent, no layout parameters are generated for the root view.
        return DataBindingUtil.inflate(inflater, layoutId,
                null, false);
    }

    public void showError(Throwable throwable) {
        activity.showError(throwable);
    }

    public void showMessage(String msg) {
        activity.showToast(msg);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public int getColorValue(int res) {
        // Needs the fragment attached, since getContext() returns null otherwise.
        return ContextCompat.getColor(getContext(), res);
    }
}
