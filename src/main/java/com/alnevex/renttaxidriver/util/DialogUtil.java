/*
 * Builds a two-button choice dialog from a data-bound layout and uses it to ask whether a web page
 * may read the device location. showDoubleChoiceDialog inflates and fills the layout, lets
 * GciDialogManager2 create the AlertDialog, sizes it to 90% of the screen width and wires each
 * button to dismiss the dialog before notifying the listener. The caller decides when to display
 * it, as showLocationPrompt does by calling show() on the returned dialog.
 */
package com.alnevex.renttaxidriver.util;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;

import com.alnevex.nutil.base.AppBaseActivity;
import com.alnevex.nutil.dialog.GciDialogManager2;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.databinding.LayoutDialogDoubleChoiceBinding;

public class DialogUtil {

    /**
     * buttonChoices needs at least two entries, the first for the left button and the second for
     * the right; a null listener only dismisses the dialog.
     */
    public static AlertDialog showDoubleChoiceDialog(final AppBaseActivity activity, final String content, final String[] buttonChoices,
                                                     final OnDoubleClickListener listener) {
        final LayoutDialogDoubleChoiceBinding binding = createDoubleChoiceBinding(activity, content, buttonChoices);
        final AlertDialog dialog = GciDialogManager2.getInstance().showViewDialog(activity, binding.getRoot(), false, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        dialog.dismiss();
        dialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Width is 90% of the screen in pixels, e.g. a 1080-pixel-wide screen gives 972.
        lp.width = (int) (AppTool.getScreenWidth(activity) * 0.9);
        dialog.getWindow().setAttributes(lp);

        binding.leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before calling the listener closes the dialog even if the callback
                // throws or opens another dialog.
                dialog.dismiss();
                if (listener != null) {
                    listener.onFirstChoice();
                }
            }
        });
        binding.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onSecondChoice();
                }
            }
        });

        return dialog;
    }

    /**
     * Asks whether a page's origin may have the device location, for this request only (retain is
     * false).
     */
    public static void showLocationPrompt(AppBaseActivity activity, final String origin,
                                          final GeolocationPermissions.Callback callback) {
        // The origin appears on its own line above the question; the left button denies and the
        // right button grants.
        showDoubleChoiceDialog(activity, origin + "\n是否允许获取您的位置信息?", new String[]{"拒绝", "允许"},
                new OnDoubleClickListener() {
                    @Override
                    public void onFirstChoice() {
                        callback.invoke(origin, false, false);
                    }

                    @Override
                    public void onSecondChoice() {
                        callback.invoke(origin, true, false);
                    }
                }).show();
    }

    /**
     * onFirstChoice fires for the left button and onSecondChoice for the right button.
     */
    public interface OnDoubleClickListener {
        void onFirstChoice();
        void onSecondChoice();
    }

    private static LayoutDialogDoubleChoiceBinding createDoubleChoiceBinding(final AppBaseActivity activity, final String content, final String[] buttonChoices) {
        // Inflated with no parent, so the view is attached only once the dialog receives it.
        LayoutDialogDoubleChoiceBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.layout_dialog_double_choice, null, false);
        binding.contentText.setText(content);
        binding.leftText.setText(buttonChoices[0]);
        binding.rightText.setText(buttonChoices[1]);
        return binding;
    }
}
