/*
 * Fills in the user-name and password fields of the admin dialog from GciSysDialogManager and
 * clicks both of its buttons. The left button passes the two typed values to onConfirmWithInput
 * and leaves the dialog open. The right button calls onConfirm and closes it.
 */
package com.alnevex.nutil.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.alnevex.nutil.base.callbackinterface.OnComfireWitePramListener;
import com.alnevex.until.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GciSysDialogManagerTest {

    @Test
    public void adminDialogHandsOverTheTypedNameAndPasswordThenClosesOnTheOtherButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<String>();
        GciSysDialogManager.getInstance().showAdminDialog("管理员登录", new OnComfireWitePramListener() {
            public void onConfirm() {
                calls.add("confirm");
            }

            public void onConfirmWithInput(String input, String id) {
                calls.add(input + "/" + id);
            }
        }, activity, new String[]{"登录", "关闭"});

        // The dialog is read right after the call, with no looper drain, so showAdminDialog shows
        // it at once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_adminname)).setText("admin");
        ((EditText) dialog.findViewById(R.id.edt_adminpwd)).setText("s3cret");
        assertEquals("登录", ((android.widget.Button) dialog.findViewById(R.id.custom_admin_dialog_btnleft)).getText().toString());
        // The name comes through as input and the password as id, and the dialog stays up.
        dialog.findViewById(R.id.custom_admin_dialog_btnleft).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.custom_admin_dialog_btnright).performClick();
        assertFalse(dialog.isShowing());
        // The order shows that the input callback came first and the plain confirm second.
        assertEquals("[admin/s3cret, confirm]", calls.toString());
    }
}
