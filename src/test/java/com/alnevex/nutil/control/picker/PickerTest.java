/*
 * Opens the date packer and the generic picker as dialogs over a visible activity, drags their
 * wheels with real touch sequences, confirms, and checks the value handed to the callback. The
 * scroll helper turns a row count into a slow drag based on the wheel's measured height, so each
 * wheel comes to rest on a known index before the OK button is pressed.
 */
package com.alnevex.nutil.control.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alnevex.nutil.control.cascade.WheelView;
import com.alnevex.until.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Wheels scrolled by touch: the pickers hand back what the wheels came to rest on. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    private Activity activity;

    @Before
    public void setUp() {
        // visible() is needed because the pickers are dialogs that attach to the activity's
        // window.
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
    }

    /**
     * Takes a 1-based month and converts it to Calendar's 0-based one. clear() zeroes the time
     * fields, so equal inputs give equal dates.
     */
    private static Date date(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTime();
    }

    /** Drags a wheel showing visible rows up by rows rows, slowly enough not to fling, and lets it settle. */
    private void scroll(WheelView wheel, int visible, int rows) {
        // For example, a 300 px wheel showing 3 rows gives 100 px rows. A 3-row drag from y = 150
        // then ends at 150 - 300 = -150, above the wheel's top.
        int rowHeight = wheel.getHeight() / visible;
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        float endY = y - rows * rowHeight;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, (y + endY) / 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, endY, 0));
        // Holding still at the end point for 990 ms makes the release velocity about zero, so the
        // wheel snaps to the nearest row instead of flinging on.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, endY, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1010, MotionEvent.ACTION_UP, x, endY, 0));
        // One second of looper time lets the snap-back animation finish before the current item is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** Shows a date packer up to the end of 2030 whose picked date lands in picked[0]. */
    private DatePacker showPacker(String title, Date start, final GciDateModel[] picked) {
        DatePacker packer = new DatePacker(activity, title, start, date(2030, 12, 31),
                new OnDatePackerCallBack() {
                    public void onDateSelected(GciDateModel model) {
                        picked[0] = model;
                    }

                    public void onCancel() {
                    }
                });
        packer.show();
        shadowOf(Looper.getMainLooper()).idle();
        return packer;
    }

    @Test
    public void datePackerReturnsTheDateScrolledToWithTheMonthsLength() {
        final GciDateModel[] picked = {null};
        showPacker("出生日期", date(2020, 1, 1), picked);

        // Year wheel +3 from 2020 gives 2023, then month wheel +1 from January gives February.
        scroll((WheelView) activity.findViewById(R.id.wheel_frist), 3, 3);
        scroll((WheelView) activity.findViewById(R.id.wheel_second), 3, 1);
        WheelView days = activity.findViewById(R.id.wheel_thrid);
        // 40 rows is far past the end, so the day wheel stops on its last index. That is 27,
        // because February 2023 has 28 days.
        scroll(days, 3, 40);
        assertEquals(27, days.getCurrentItem());
        activity.findViewById(R.id.tv_date_ok).performClick();

        assertEquals(2023, picked[0].getYear());
        assertEquals(2, picked[0].getMonth());
        assertEquals(28, picked[0].getDay());
        // After OK the dialog is dismissed, so its wheels are no longer in the activity.
        assertNull(activity.findViewById(R.id.wheel_frist));
    }

    @Test
    public void setDateShowsFebruaryTwentyNinthInALeapYear() {
        final GciDateModel[] picked = {null};
        DatePacker packer = showPacker("", date(2021, 1, 1), picked);
        scroll((WheelView) activity.findViewById(R.id.wheel_second), 3, 1);
        // The month is already February here, so setDate must rebuild the day wheel for the 29
        // days of leap-year 2024, or day 29 could not be shown.
        packer.setDate(date(2024, 2, 29));
        activity.findViewById(R.id.tv_date_ok).performClick();
        assertEquals("2024-2-29", picked[0].getYear() + "-" + picked[0].getMonth() + "-" + picked[0].getDay());
    }

    @Test
    public void pickerViewReturnsTheItemScrolledTo() {
        final String[] picked = {null};
        List<String> cars = Arrays.asList("京A", "京B", "京C", "京D", "京E");
        GciPickerView<String> picker = new GciPickerView<String>(activity, "车牌", cars,
                new GciPickerView.PickerViewCallBack<String>() {
                    public void onItemSelected(String item) {
                        picked[0] = item;
                    }

                    public String toText(String item) {
                        return item;
                    }
                });
        picker.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        WheelView wheel = activity.findViewById(R.id.defaultview);
        // Four visible rows. Going +3 and then -1 leaves index 2 of the list.
        scroll(wheel, 4, 3);
        scroll(wheel, 4, -1);
        activity.findViewById(R.id.tv_date_ok).performClick();
        assertEquals("京C", picked[0]);
    }
}
