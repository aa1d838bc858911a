/*
 * Checks BIllNoticeAdapter on a ListView with a header: constructing it with the list makes it the
 * list's adapter, taps on rows are shifted past the header before reaching onNoticeClick, and the
 * list given to setData stays the live data list, so items added to it show after
 * notifyDataChanged.
 */
package com.alnevex.renttaxidriver.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An app adapter on BaseGciAdapter: it binds itself to its list, shows its data list and gets row taps. */
@RunWith(RobolectricTestRunner.class)
public class BillNoticeAdapterTest {

    @Test
    public void showsDataAndTapsReachTheTappedItemPastTheHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        TextView header = new TextView(activity);
        list.addHeaderView(header);
        final List<String> taps = new ArrayList<>();
        // The anonymous subclass records each tap as "position:item" so the test can see what
        // reached the adapter.
        BIllNoticeAdapter adapter = new BIllNoticeAdapter(list, activity) {
            @Override
            protected void onNoticeClick(String item, int position, View view) {
                taps.add(position + ":" + item);
            }
        };
        activity.setContentView(list);
        List<String> notices = new ArrayList<>(Arrays.asList("a", "b", "c", "d", "e", "f"));
        adapter.setData(notices);
        // Idling lets the list build its rows from the new data.
        shadowOf(Looper.getMainLooper()).idle();

        // The list shows the header and the six notices.
        assertEquals(7, list.getAdapter().getCount());

        // List position 5 is notice 4, as the header row takes position 0; a header tap reaches no item.
        list.performItemClick(list, 5, 5);
        // A tap on the header at position 0 must record nothing, so only the earlier tap appears.
        list.performItemClick(header, 0, 0);
        assertEquals(Arrays.asList("4:e"), taps);

        // Screens add to the list they get from getDataList and then notify.
        assertSame(notices, adapter.getDataList());
        // getDataList returns the very list passed to setData, so adding one item and notifying
        // raises the count from 7 to 8.
        adapter.getDataList().add("g");
        adapter.notifyDataChanged();
        assertEquals(8, list.getAdapter().getCount());
    }
}
