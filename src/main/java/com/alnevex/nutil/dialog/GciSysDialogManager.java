/*
 * Shows a platform AlertDialog holding a name field, a password field and two buttons, sized to
 * 80% of the screen. The dialog is shown first and then its window is reconfigured. Flags that
 * keep the window from taking input focus are cleared, and the soft keyboard is requested visible,
 * so the EditTexts can be typed into. The custom layout is set on the window after show(),
 * replacing the stock AlertDialog content. Button labels can be overridden through strResult, and
 * the listener receives the typed text or a plain confirm.
 */
package com.alnevex.nutil.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alnevex.nutil.base.callbackinterface.OnComfireWitePramListener;
import com.alnevex.until.R;

/**
 * 自定义dialog管理器
 *
 */
public class GciSysDialogManager {


    /**
     * Lazily creates one shared instance and returns it on every later call.
     */
    public static GciSysDialogManager getInstance() {
        if (null == instance) {
            instance = new GciSysDialogManager();
        }
        return instance;
    }

    private static GciSysDialogManager instance;

    public GciSysDialogManager() {

    }


    public void showAdminDialog(String message, final OnComfireWitePramListener onComfireWitePramListener, Activity context, String[] strResult) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Back-key cancelling stays allowed, but a touch outside the dialog is ignored.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = getDisplay(context); //为获取屏幕宽、高
        // For a 1080 by 1920 display, the width becomes 864 px and the height 1536 px.
        lp.height = (int) (d.getHeight() * 0.8); //高度设置为屏幕的0.8
        lp.width = (int) (d.getWidth() * 0.8); //宽度设置为屏幕的0.8

        window.setAttributes(lp);
        window.setContentView(R.layout.custom_admin_dialog); //设置弹出框加载的布局

        TextView txtMessage = (TextView) window.findViewById(R.id.custom_admin_dialog_title);
        txtMessage.setText(message);
        final EditText adminnameEd = (EditText) window.findViewById(R.id.edt_adminname);
        final EditText adminpwdEd = (EditText) window.findViewById(R.id.edt_adminpwd);
        Button btnLeft = (Button) window.findViewById(R.id.custom_admin_dialog_btnleft);
        // When strResult is non-null, index 0 labels the left button and index 1 labels the right,
        // so the array needs at least two elements. An empty string keeps the layout's label.
        if (strResult != null && !"".equals(strResult[0])) {
            btnLeft.setText(strResult[0]);
        }
        btnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the name and password text and leaves the dialog open.
                if (onComfireWitePramListener != null) {
                    onComfireWitePramListener.onConfirmWithInput(adminnameEd.getText().toString(),
                            adminpwdEd.getText().toString());
                }

            }
        });


        Button btnRight = (Button) window.findViewById(R.id.custom_admin_dialog_btnright);
        if (strResult != null && !"".equals(strResult[1])) {
            btnRight.setText(strResult[1]);
        }
        btnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onComfireWitePramListener != null) {
                    onComfireWitePramListener.onConfirm();
                }
                // Cancelling after the callback closes the dialog through the cancel path.
                dialog.cancel();
            }
        });
    }

    private Display getDisplay(Activity context) {
        WindowManager wm = context.getWindowManager(); //为获取屏幕宽、高
        return wm.getDefaultDisplay(); //为获取屏幕宽、高
    }

}
