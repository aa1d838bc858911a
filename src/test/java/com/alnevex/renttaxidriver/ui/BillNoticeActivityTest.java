/*
 * Opens the bill-notice screen through its static start method and checks its list. The list has
 * twenty rows, and the date header shows only on rows whose position is a multiple of four.
 */
package com.alnevex.renttaxidriver.ui;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.view.ViewGroup;

import com.alnevex.renttaxidriver.databinding.ActivityBillNoticeBinding;
import com.alnevex.renttaxidriver.databinding.ItemBillNoticeBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Bill notices: opened by their own start method, a date over every fourth row. */
@RunWith(RobolectricTestRunner.class)
public class BillNoticeActivityTest {

    @Test
    public void billNoticesShowADateEveryFourRows() {
        // The caller only has to record the started intent, so it is built without running its
        // lifecycle.
        Activity from = Robolectric.buildActivity(Activity.class).get();
        BillNoticeActivity.start(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        BillNoticeActivity activity = Robolectric.buildActivity(BillNoticeActivity.class, intent).setup().get();
        ActivityBillNoticeBinding b = DataBindingUtil.getBinding(
                ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(20, b.lvBillNoticeList.getAdapter().getCount());
        // Positions 3 and 4 straddle the rule: 3 % 4 = 3 hides the date, while 4 % 4 = 0 shows it.
        for (int i = 3; i <= 4; i++) {
            // getView with no convertView inflates a fresh row, and its binding is read back from
            // the returned view.
            ItemBillNoticeBinding row = DataBindingUtil.getBinding(
                    b.lvBillNoticeList.getAdapter().getView(i, null, b.lvBillNoticeList));
            assertEquals(i % 4 == 0 ? View.VISIBLE : View.GONE, row.tvDate.getVisibility());
        }
    }
}
