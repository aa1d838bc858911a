/*
 * Checks the dialogs built by the GciDialogManager singleton: confirm, message, timed message,
 * date picker and select list. Each is shown on a BaseActivity and fetched through ShadowDialog
 * after the looper is drained. Each test finds the dialog's own child views by id, clicks the
 * buttons or rows, and checks both the listener calls and whether the dialog is still showing.
 */
package com.alnevex.nutil.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevex.nutil.base.BaseActivity;
import com.alnevex.nutil.base.callbackinterface.OnComfireEditListener;
import com.alnevex.nutil.base.callbackinterface.OnComfireListener;
import com.alnevex.nutil.base.callbackinterface.OnMessageBoxClickListener;
import com.alnevex.nutil.control.DialogSelectAdapter;
import com.alnevex.until.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GciDialogManagerTest {

    /**
     * BaseActivity rather than plain Activity, because the confirm test reads the dialogs it
     * records through getDialogList.
     */
    private BaseActivity activity;
    /**
     * Shared by the listeners in a test, so one list shows which callbacks ran and in what order.
     */
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /**
     * The manager may post the show, so the looper is drained before the newest dialog is taken.
     */
    private Dialog shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Reused across both confirm dialogs in one test, so calls collects the left click and the
     * right click in order.
     */
    private final OnComfireListener confirmListener = new OnComfireListener() {
        public void onConfirm() {
            calls.add("confirm");
        }

        public void onCancel() {
            calls.add("cancel");
        }
    };

    @Test
    public void confirmDialogsFirstLabelConfirmsAndSecondCancels() {
        GciDialogManager.getInstance().showConfirm("提示", "请求超时", new String[]{"重试", "取消"}, false, confirmListener, activity);
        Dialog first = shown();
        TextView title = first.findViewById(R.id.dialog_title);
        assertTrue(title.isShown());
        assertEquals("提示", title.getText().toString());
        assertEquals("请求超时", ((TextView) first.findViewById(R.id.dialog_message)).getText().toString());
        Button left = first.findViewById(R.id.dialog_btn_left);
        assertEquals("重试", left.getText().toString());
        // Left button calls onConfirm and dismisses the dialog.
        left.performClick();
        assertFalse(first.isShowing());

        GciDialogManager.getInstance().showConfirm("提示", "请求超时", new String[]{"重试", "取消"}, false, confirmListener, activity);
        Dialog second = shown();
        Button right = second.findViewById(R.id.dialog_btn_right);
        assertEquals("取消", right.getText().toString());
        right.performClick();

        assertEquals(Arrays.asList("confirm", "cancel"), calls);
        // After the right button's onCancel, the second dialog is still in the activity's dialog
        // list.
        assertTrue(activity.getDialogList().contains(second));
    }

    @Test
    public void messageBoxHasOneButtonReportsShowAndClickAndClosesWhenTimed() {
        OnMessageBoxClickListener listener = new OnMessageBoxClickListener() {
            public void onShow() {
                calls.add("show");
            }

            public void onClick() {
                calls.add("click");
            }
        };
        GciDialogManager.getInstance().showMessage("已保存", listener, activity, null);
        Dialog box = shown();
        // With no labels passed, the single left button shows the manager's default label, and the
        // right button and title stay hidden.
        assertEquals("确定", ((Button) box.findViewById(R.id.dialog_btn_left)).getText().toString());
        assertFalse(box.findViewById(R.id.dialog_btn_right).isShown());
        assertFalse(box.findViewById(R.id.dialog_title).isShown());
        box.findViewById(R.id.dialog_btn_left).performClick();
        // onShow runs when the box is shown and onClick when the button is pressed, in that order.
        assertEquals(Arrays.asList("show", "click"), calls);

        GciDialogManager.getInstance().showTimedMessage("", "三秒后关闭", false, null, activity, "好", 3000);
        Dialog timed = shown();
        assertTrue(timed.isShowing());
        // Advancing the looper by the full 3000 ms lets the timed close run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(timed.isShowing());
    }

    @Test
    public void datePickerReturnsThePickedDate() {
        final String[] picked = {null};
        GciDialogManager.getInstance().showDatePicker(activity, false, new OnComfireEditListener() {
            public void onConfirm(String editString) {
                picked[0] = editString;
            }
        }, 2024, 0, 15);
        Dialog dialog = shown();
        ((DatePicker) dialog.findViewById(R.id.date_only_picker)).updateDate(2025, 2, 5);
        dialog.findViewById(R.id.dialog_btn_left).performClick();
        // The result is year-(month + 1)-day, with no zero padding.
        assertEquals("2025-3-5", picked[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void selectListReturnsTheRowPicked() {
        final String[] picked = {null};
        GciDialogManager.getInstance().showSelectDialog(activity, "支付方式", Arrays.asList("现金", "微信", "支付宝"),
                new DialogSelectAdapter.OnListViewSelectListener<String>() {
                    public void onSelected(int position, String item) {
                        picked[0] = position + ":" + item;
                    }
                });
        Dialog dialog = shown();
        ListView list = dialog.findViewById(R.id.lv_dialog_select);
        assertEquals(3, list.getAdapter().getCount());
        // Clicking position 1 with id 1 hands back that index and its item, then closes the
        // dialog.
        list.performItemClick(null, 1, 1);
        assertEquals("1:微信", picked[0]);
        assertFalse(dialog.isShowing());
    }
}
