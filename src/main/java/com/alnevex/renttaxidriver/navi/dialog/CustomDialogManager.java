/*
 * Shows a navigation dialog with the start and end texts and two buttons that report to an
 * OnComfireListener. The dialog comes from DialogUnit already shown and not cancelable. Its window
 * is then sized to 90 percent of the display width and filled with the dialog_nav layout.
 * getInstance lazily creates one shared manager.
 */
package com.alnevex.renttaxidriver.navi.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alnevex.nutil.base.callbackinterface.OnComfireListener;
import com.alnevex.renttaxidriver.R;

public class CustomDialogManager {

    private static CustomDialogManager dialogManager;
    private AlertDialog dialog = null;

    public static CustomDialogManager getInstance(){
        if(dialogManager == null){
            dialogManager = new CustomDialogManager();
        }
        return dialogManager;
    }

    /**
     * Because createDialog has already shown the dialog, the width and content are set on its live
     * window; for example, a 1080-pixel-wide display gives a dialog width of 972.
     */
    public void showNavDialog(String start, String end, final OnComfireListener listener, Activity context) {

        final AlertDialog navDialog = DialogUnit.getInstance().createDialog(context, false);
        Window window = navDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        Display d = DialogUnit.getInstance().getDisplay(context);
        lp.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9

        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_nav);

        TextView txtStart = (TextView) window.findViewById(R.id.txt_nav_start);
        TextView txtEnd = (TextView) window.findViewById(R.id.txt_nav_end);
        Button btnChange = (Button) window.findViewById(R.id.btn_dia_nav_change);
        Button btnConfrim = (Button) window.findViewById(R.id.btn_dia_nav_cofrim);

        txtStart.setText(start);
        txtEnd.setText(end);

        // The change button calls onConfirm and the confirm button calls onCancel; in both cases
        // the listener runs before the dialog is dismissed.
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
                navDialog.dismiss();
            }
        });

        btnConfrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
                navDialog.dismiss();
            }
        });
    }
}
