/*
 * Lazily created shared helper that builds already-shown AlertDialogs for an activity and looks up
 * an activity's default display.
 */
package com.alnevex.renttaxidriver.navi.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Display;
import android.view.WindowManager;

import com.alnevex.nutil.base.BaseActivity;

public class DialogUnit {

    public static DialogUnit instance;
    private BaseActivity baseActivity;
    private Display display;
    private WindowManager windowManager;

    /**
     * Also keeps the window manager and display in fields, which are overwritten on each call.
     */
    public Display getDisplay(Activity activity) {

        windowManager = activity.getWindowManager();
        display = windowManager.getDefaultDisplay();
        return display;
    }

    public static DialogUnit getInstance() {
        if (instance == null) {
            instance = new DialogUnit();
        }
        return instance;
    }

    public void setBaseActivity(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    /**
     * The dialog is shown before it is configured; touches outside never cancel it, and
     * isCancleable decides whether it can be cancelled at all. Any exception is swallowed, so the
     * caller can get null or a dialog that was shown but not fully configured.
     */
    public AlertDialog createDialog(Activity activity, boolean isCancleable) {
        AlertDialog dialog = null;
        try {
            dialog = new AlertDialog.Builder(activity).create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(isCancleable);
        } catch (Exception e) {

        }
        return dialog;
    }
}
