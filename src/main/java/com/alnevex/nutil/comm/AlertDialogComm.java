/*
 * Lazily created singleton whose createDialog returns a bare AlertDialog for the given activity,
 * not yet shown and with no title, message or buttons set.
 */
package com.alnevex.nutil.comm;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

/**
 * 通用AlertDialog处理类
 */
public class AlertDialogComm {
    private static AlertDialogComm instance;
    public static AlertDialogComm getInstance() {
        if (instance == null) {
            instance = new AlertDialogComm();
        }
        return instance;
    }

    public AlertDialog createDialog(Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        return builder.create();
    }
}
