/*
 * Base activity built on AppBaseActivity that adds data-binding setup, status bar coloring, color
 * lookup, and toast-based display of messages and errors.
 */
package com.alnevex.renttaxidriver.base;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

import com.alnevex.nutil.L;
import com.alnevex.nutil.base.AppBaseActivity;
import com.ykrank.library.StatusBarUtil;

public abstract class MyBaseActivity extends AppBaseActivity {

    public <T extends ViewDataBinding> T bindView(Activity activity, int layoutResID) {
        // Sets the layout as the activity's content view and returns its generated binding.
        return DataBindingUtil.setContentView(activity, layoutResID);
    }

    public void setStatusBarColor(MyBaseActivity activity, @ColorRes int barColor) {
        // From API 23 (Marshmallow) on, setLightIcons is also called; older versions only get the
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This overload always passes 0 as the alpha argument; use the three-argument one for
            // any other value.
            StatusBarUtil.setColor(activity, ContextCompat.getColor(activity, barColor), 0);
            StatusBarUtil.setLightIcons(activity);
        } else {
            StatusBarUtil.setColor(activity, ContextCompat.getColor(activity, barColor), 0);
        }
    }

    public void setStatusBarColor(Activity activity, @ColorRes int barColor, int statusBarAlpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(activity, ContextCompat.getColor(activity, barColor), statusBarAlpha);
            StatusBarUtil.setLightIcons(activity);
        } else {
            StatusBarUtil.setColor(activity, ContextCompat.getColor(activity, barColor), statusBarAlpha);
        }
    }

    /**
     * Takes any Context, unlike getColorValue, which always resolves against this activity.
     */
    public int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public int getColorValue(int res) {
        return ContextCompat.getColor(this, res);
    }

    public void showMessage(String msg) {
        showToast(msg);
    }

    public void showError(Throwable throwable) {
        // A null throwable is ignored; otherwise it is logged and its message is shown, which may
        // itself be null if the throwable has none.
        if (null == throwable) return;
        L.d(throwable);
        showToast(throwable.getMessage());
    }
}
