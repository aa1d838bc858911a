/*
 * Adds two conveniences to BaseActivity: a short toast, and addDialog, which puts a dialog on the
 * list that onDestroy dismisses.
 */
package com.alnevex.nutil.base;

import android.app.Dialog;
import android.widget.Toast;

/**
 * Base of the app's activities: short toasts and dialogs that close with the activity.
 */
public class AppBaseActivity extends BaseActivity {

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void addDialog(Dialog dialog) {
        getDialogList().add(dialog);
    }
}
