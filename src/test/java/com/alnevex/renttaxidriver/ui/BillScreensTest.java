/*
 * Checks the bill screens against the backend's own answers. Each test first asks the backend
 * directly for the expected totals, lists or groups, then builds the screen and waits until it
 * shows the same values in the same money format. BillActivity has two tabs, arrived and not
 * arrived, each switching the list below. AllBillActivity lists remittance-day groups fifteen per
 * page, loads the next page on each pull-up at the end of the list, and unfolds a group's bills on
 * tap. Every bill row opens OrderDetailActivity with its transaction id.
 */
package com.alnevex.renttaxidriver.ui;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alnevex.renttaxidriver.TestBackend;
import com.alnevex.renttaxidriver.api.request.BillListQuery;
import com.alnevex.renttaxidriver.api.request.EmptyQuery;
import com.alnevex.renttaxidriver.api.request.base.BaseRequest;
import com.alnevex.renttaxidriver.api.response.BillGroupListResponse;
import com.alnevex.renttaxidriver.api.response.BillListResponse;
import com.alnevex.renttaxidriver.databinding.ActivityAllBillBinding;
import com.alnevex.renttaxidriver.databinding.ActivityBillBinding;
import com.alnevex.renttaxidriver.databinding.ItemBillBinding;
import com.alnevex.renttaxidriver.databinding.ItemBillChildBinding;
import com.alnevex.renttaxidriver.databinding.ItemBillGroupBinding;
import com.alnevex.renttaxidriver.util.MathUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bills: the two-tab bill screen and all arrived bills grouped by remittance day. */
@RunWith(RobolectricTestRunner.class)
public class BillScreensTest {

    @Before
    public void setUp() throws Exception {
        // Touch mode is set before any screen is built, so the clicks below are made in touch
        // mode.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        TestBackend.start();
        // Every test runs logged in as DRIVER_1, whose bills both the screens and the direct
        // queries see.
        TestBackend.login(TestBackend.DRIVER_1);
    }

    private static <T extends android.databinding.ViewDataBinding> T binding(android.app.Activity a) {
        return DataBindingUtil.getBinding(((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0));
    }

    private static JsonObject data(String path, com.alnevex.renttaxidriver.api.request.base.BaseQuery query) throws Exception {
        // Wraps the query in a BaseRequest, posts it to the backend path and returns the
        // response's Data object. This gives expected values independent of the screen's own
        // request.
        return TestBackend.post(path, new BaseRequest<>(query)).getAsJsonObject("Data");
    }

    private static String money(JsonObject o, String key) {
        // Builds the text exactly as the screens show money: a yen sign, a space, then
        // MathUtil.formatNumber of the value, so comparisons are on whole strings.
        return "¥ " + MathUtil.formatNumber(o.get(key).getAsDouble());
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs everything that falls due in that time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void billTabsShowTheBackendsTotalsAndLists() throws Exception {
        JsonObject arrived = data("DA/BillManagement/GetArrivedAccountTotalAndDetail", new EmptyQuery());
        JsonObject waiting = data("DA/BillManagement/GetNoArrivedAccountTotalAndDetail", new EmptyQuery());
        JsonArray arrivedList = arrived.getAsJsonArray("LatestArrivedAccountDetail");
        JsonArray waitingList = waiting.getAsJsonArray("NoArrivedAccountDetail");
        // Both lists must be non-empty and differ in length; otherwise switching tabs would not
        // change the row count and the checks below would prove nothing.
        assertTrue(arrivedList.size() > 0 && waitingList.size() > 0 && arrivedList.size() != waitingList.size());

        BillActivity activity = Robolectric.buildActivity(BillActivity.class).setup().get();
        final ActivityBillBinding b = binding(activity);
        final String arrivedTotal = money(arrived, "Total");
        final String waitingTotal = money(waiting, "Total");
        // The totals arrive asynchronously, so the test waits until both are shown before
        // clicking.
        TestBackend.waitFor(() -> arrivedTotal.equals(b.tvBillArrival.getText().toString())
                && waitingTotal.equals(b.tvBillNotArrival.getText().toString()));

        b.lnyBillArrival.performClick();
        // Counts are read right after each click, with no wait, so both tab lists are already
        // loaded together with the totals.
        assertEquals(arrivedList.size(), b.lvBillList.getAdapter().getCount());
        assertTrue(b.lnyBillArrival.isSelected());
        b.lnyBillNotArrival.performClick();
        assertEquals(waitingList.size(), b.lvBillList.getAdapter().getCount());
        assertTrue(b.lnyBillNotArrival.isSelected() && !b.lnyBillArrival.isSelected());

        // A row shows its bill and opens that transaction's detail.
        JsonObject first = waitingList.get(0).getAsJsonObject();
        // The not-arrived tab was selected last, so row 0 is the first waiting bill.
        View row = b.lvBillList.getAdapter().getView(0, null, b.lvBillList);
        ItemBillBinding item = DataBindingUtil.getBinding(row);
        assertEquals(money(first, "TransactionAmount"), item.tvMoney.getText().toString());
        b.lvBillList.performItemClick(row, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen receives the bill's TransactionID as its EXTRA_ID string.
        assertEquals(first.get("TransactionID").getAsString(), next.getStringExtra(OrderDetailActivity.EXTRA_ID));

        // The title's right text opens all arrived bills.
        b.layoutTitleBar.rightLayout.performClick();
        assertEquals(AllBillActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static int groupCount(ListView list) {
        // The adapter also counts the list's header and footer views, so they are subtracted to
        // leave only the groups.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }


    @Test
    public void allBillsGroupByDayPageOnPullUpAndExpand() throws Exception {
        BillListQuery query = new BillListQuery();
        query.CurrentPage = 1;
        // A page size of 100 fetches every group in one call, as long as there are no more than
        // 100, to give the expected counts.
        query.PageSize = 100;
        final JsonArray groups = data("DA/BillManagement/GetBillListGroup", query).getAsJsonArray("ListData");
        // At least three pages, with a partly filled last page, so the loop below goes through
        // both full pages and a short final one.
        assertTrue("more than two pages of 15", groups.size() > 30 && groups.size() % 15 != 0);

        AllBillActivity activity = Robolectric.buildActivity(AllBillActivity.class).setup().get();
        final ActivityAllBillBinding b = binding(activity);
        idle(1000);
        // Page 1 has 15 groups; each pull-up at the end adds the next page.
        for (int shown = 15; ; shown = Math.min(shown + 15, groups.size())) {
            // Worked case with 37 groups: the loop waits for 15 and pulls up, then waits for 30
            // and pulls up. Then min(45, 37) = 37, which equals the total, so it stops.
            final int expected = shown;
            TestBackend.waitFor(() -> groupCount(b.lvBillList) == expected);
            idle(1000);
            if (shown == groups.size()) break;
            TestBackend.pullUp(b.lvBillList);
        }
        // No page is left: the next pull-up only says so.
        TestBackend.pullUp(b.lvBillList);
        // With every page loaded, a further pull-up only shows this toast and adds no groups.
        TestBackend.waitFor(() -> "没有更多帐单了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(groups.size(), groupCount(b.lvBillList));

        // A group shows its day and sum; a tap unfolds its bills, and a bill opens its detail.
        int last = groups.size() - 1;
        JsonObject group = groups.get(last).getAsJsonObject();
        // Adapter positions include header views, so the group index is shifted by their count.
        int position = last + b.lvBillList.getHeaderViewsCount();
        View row = b.lvBillList.getAdapter().getView(position, null, b.lvBillList);
        ItemBillGroupBinding item = DataBindingUtil.getBinding(row);
        // The day shown is the backend's RemitDate with dashes turned into slashes.
        assertEquals(group.getAsJsonObject("Total").get("RemitDate").getAsString().replace('-', '/'),
                item.tvDate.getText().toString());
        assertEquals(money(group.getAsJsonObject("Total"), "RemitAmount"), item.tvAmount.getText().toString());
        assertEquals(View.GONE, item.flvChild.getVisibility());
        item.lnyBillGroup.performClick();
        assertEquals(View.VISIBLE, item.flvChild.getVisibility());
        // Bound again (as on scrolling), the group stays unfolded; the others stay folded.
        row = b.lvBillList.getAdapter().getView(position, row, b.lvBillList);
        // The row was just bound again with itself as convertView, as scrolling does. The unfolded
        // state is kept per group, so it survives, and the neighbouring group stays folded.
        assertEquals(View.VISIBLE, item.flvChild.getVisibility());
        ItemBillGroupBinding other = DataBindingUtil.getBinding(
                b.lvBillList.getAdapter().getView(position - 1, null, b.lvBillList));
        assertEquals(View.GONE, other.flvChild.getVisibility());

        JsonArray bills = group.getAsJsonArray("Bill");
        // The unfolded child list has one row per bill in the group.
        assertEquals(bills.size(), item.flvChild.getAdapter().getCount());
        View child = item.flvChild.getAdapter().getView(0, null, item.flvChild);
        ItemBillChildBinding childItem = DataBindingUtil.getBinding(child);
        assertEquals(money(bills.get(0).getAsJsonObject(), "TransactionAmount"), childItem.tvAmount.getText().toString());
        // Tapping a child bill opens its transaction detail, just as a row on the bill screen
        // does.
        item.flvChild.performItemClick(child, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(bills.get(0).getAsJsonObject().get("TransactionID").getAsString(),
                next.getStringExtra(OrderDetailActivity.EXTRA_ID));
    }

    /** 全部到账 lists arrived remittances only, so not tomorrow's. */
    @Test
    public void allBillsListOnlyArrivedRemittances() throws Exception {
        // Only the first page is needed: every bill in its first group must be marked arrived.
        final ActivityAllBillBinding b = binding(Robolectric.buildActivity(AllBillActivity.class).setup().get());
        idle(1000);
        TestBackend.waitFor(() -> groupCount(b.lvBillList) == 15);
        BillGroupListResponse.BillGroup first = (BillGroupListResponse.BillGroup)
                b.lvBillList.getAdapter().getItem(b.lvBillList.getHeaderViewsCount());
        // A remittance that has not yet arrived would fail this check.
        for (BillListResponse.BillInfo bill : first.Bill) assertTrue(bill.IsArrived);
    }

    /** After an offline pull-up (which says so), the next pull-up loads page 2, not page 3. */
    @Test
    public void theNextPullUpAfterAnOfflineOneLoadsTheMissedPage() throws Exception {
        BillListQuery query = new BillListQuery();
        query.CurrentPage = 2;
        // The first day of page 2, fetched directly, is what the screen must show at list index 15
        // once it recovers.
        query.PageSize = 15;
        String firstOfPage2 = data("DA/BillManagement/GetBillListGroup", query).getAsJsonArray("ListData")
                .get(0).getAsJsonObject().getAsJsonObject("Total").get("RemitDate").getAsString();
        AllBillActivity activity = Robolectric.buildActivity(AllBillActivity.class).setup().get();
        final ActivityAllBillBinding b = binding(activity);
        idle(1000);
        TestBackend.waitFor(() -> groupCount(b.lvBillList) == 15);
        idle(1000);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Removing the active network makes the next pull-up fail with the network toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        TestBackend.pullUp(b.lvBillList);
        TestBackend.waitFor(() -> "获取失败,请检查您的网络状况".equals(ShadowToast.getTextOfLatestToast()));
        idle(1000);
        // Restoring the saved network info brings the connection back for the retry.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        TestBackend.pullUp(b.lvBillList);
        // Reaching 30 groups means the retry appended one more page. Finding page 2's first day at
        // index 15 shows the failed pull-up did not move the page counter on.
        TestBackend.waitFor(() -> groupCount(b.lvBillList) == 30);
        BillGroupListResponse.BillGroup group = (BillGroupListResponse.BillGroup)
                b.lvBillList.getAdapter().getItem(15 + b.lvBillList.getHeaderViewsCount());
        assertEquals(firstOfPage2, group.Total.RemitDate);
    }
}
