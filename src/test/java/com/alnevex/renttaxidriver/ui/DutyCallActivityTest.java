/*
 * Robolectric tests for DutyCallActivity, run against TestBackend. setUp logs in as DRIVER_1 and
 * fetches the driver's orders straight from the backend to use as expected data: the last twelve
 * months, in one page of 100. It then builds the activity and waits until the list's first 20 rows
 * appear. The tests compare row bindings with those JSON orders, page by pull-up, switch the
 * network off through the ConnectivityManager shadow, and check the intents that clicks start.
 * statusAndPayMethodRules works without backend data: it feeds built orders to a fresh
 * CallOrderAdapter.
 */
package com.alnevex.renttaxidriver.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.TestBackend;
import com.alnevex.renttaxidriver.adapter.CallOrderAdapter;
import com.alnevex.renttaxidriver.api.request.DutyCallInfoQuery;
import com.alnevex.renttaxidriver.api.request.base.BaseRequest;
import com.alnevex.renttaxidriver.api.response.DutyCallInfoResponse;
import com.alnevex.renttaxidriver.databinding.ActivityDutyCallBinding;
import com.alnevex.renttaxidriver.databinding.ItemCallBinding;
import com.alnevex.renttaxidriver.navi.util.TTSController;
import com.amap.api.navi.AmapRouteActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Date;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Duty-call orders: the list, paging, and per order its detail, a call and the route page. */
@RunWith(RobolectricTestRunner.class)
public class DutyCallActivityTest {
    private DutyCallActivity activity;
    private ActivityDutyCallBinding b;
    private JsonArray orders;

    @Before
    public void setUp() throws Exception {
        // Touch mode is set before the activity is built, so the activity starts in it.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        TestBackend.start();
        TestBackend.login(TestBackend.DRIVER_1);
        DutyCallInfoQuery query = new DutyCallInfoQuery();
        query.CurrentPage = 1;
        query.PageSize = 100;
        query.Parameter = new DutyCallInfoQuery.FilterParameter();
        // LocalDate.toString gives yyyy-MM-dd, so appending midnight gives the same "yyyy-MM-dd
        // HH:mm:ss" shape that EndTime is formatted with.
        query.Parameter.StartTime = LocalDate.now().minusMonths(12) + " 00:00:00";
        query.Parameter.EndTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        orders = TestBackend.post("DA/DZManagement/GetDZInfo", new BaseRequest<>(query))
                .getAsJsonObject("Data").getAsJsonArray("ListData");
        // This pins the data so that 20-row pages make exactly two pages. More than 20 means a
        // pull-up adds rows, and fewer than 40 means a second pull-up finds nothing more.
        assertTrue("two pages of 20", orders.size() > 20 && orders.size() < 40);

        activity = Robolectric.buildActivity(DutyCallActivity.class).setup().get();
        // The content view's first child is the data-bound layout root, so the binding is read
        // from it.
        b = DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        idle(1000);
        // Rows arrive from a backend response, so the test polls until 20 data rows are present
        // instead of asserting at once.
        TestBackend.waitFor(() -> count(b.lvCallList) == 20);
        idle(1000);
    }

    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The adapter count includes the list's header and footer views, so both are subtracted. For
     * example, 22 items with one header and one footer leave 20 orders.
     */
    private static int count(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private ItemCallBinding row(int index) {
        // getView takes list positions, so the header count is added to map data index 0 to the
        // first order row. A null convertView forces a fresh view to bind.
        View view = b.lvCallList.getAdapter().getView(index + b.lvCallList.getHeaderViewsCount(), null, b.lvCallList);
        return DataBindingUtil.getBinding(view);
    }


    @Test
    public void listsOrdersWithStatusAndAmountAndPagesOnPullUp() throws Exception {
        JsonObject running = orders.get(0).getAsJsonObject();
        // The first order is expected to show its own status text and a visible call button.
        assertEquals(running.get("OrderStatus").getAsString(), row(0).tvItemStatus.getText().toString());
        assertEquals(View.VISIBLE, row(0).ivCall.getVisibility());
        for (int i = 0; i < 20; i++) {
            JsonObject order = orders.get(i).getAsJsonObject();
            // Only orders with status "已完成" are checked. For them the pay block must show, the
            // call button must be gone, and the fare and origin must match.
            if (!"已完成".equals(order.get("OrderStatus").getAsString())) continue;
            ItemCallBinding done = row(i);
            assertEquals(View.VISIBLE, done.lnyItemPay.getVisibility());
            assertEquals(View.GONE, done.ivCall.getVisibility());
            // The expected fare has two decimals with any ".00" dropped. For example, 30 becomes
            // "¥ 30.00" and then "¥ 30", while 12.5 stays "¥ 12.50".
            assertEquals(String.format("¥ %.2f", order.get("Amount").getAsDouble()).replace(".00", ""),
                    done.tvItemFare.getText().toString());
            assertEquals(order.get("StartPointName").getAsString(), done.tvItemOrigin.getText().toString());
        }

        // The first pull-up loads page 2, which brings the list to the full order count.
        TestBackend.pullUp(b.lvCallList);
        TestBackend.waitFor(() -> count(b.lvCallList) == orders.size());
        idle(1000);
        // Every order is shown: a further pull-up sends nothing and says so.
        TestBackend.pullUp(b.lvCallList);
        // A pull-up with every order already shown answers with this toast, and the count stays
        // the same.
        TestBackend.waitFor(() -> "没有更多订单了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(orders.size(), count(b.lvCallList));
        idle(1000);

        // The title button loads the list again from page 1.
        b.titleBar.rightLayout.performClick();
        idle(1000);
        TestBackend.waitFor(() -> count(b.lvCallList) == 20);
    }

    /** After an offline pull-up (which says so), the next pull-up loads page 2, not page 3. */
    @Test
    public void theNextPullUpAfterAnOfflineOneLoadsTheMissedPage() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored. A null active network makes the device
        // look offline to the activity.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        TestBackend.pullUp(b.lvCallList);
        TestBackend.waitFor(() -> "连接失败,请检查您的网络状况".equals(ShadowToast.getTextOfLatestToast()));
        idle(1000);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        TestBackend.pullUp(b.lvCallList);
        // Reaching the full size proves page 2 was requested. A request for the empty page 3 would
        // leave the count at 20.
        TestBackend.waitFor(() -> count(b.lvCallList) == orders.size());
    }

    @Test
    public void detailCallAndGuideActOnTheirOwnOrder() throws Exception {
        JsonObject order = orders.get(0).getAsJsonObject();
        row(0).lnyItemRoot.performClick();
        // getNextStartedActivity takes started intents in order, so each click below is checked
        // against its own intent.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(order.get("OrderNumber").getAsString(), ((DutyCallInfoResponse.DutyCallDetail)
                detail.getSerializableExtra(OrderDetailActivity.EXTRA_DETAIL)).OrderNumber);

        // Granting CALL_PHONE first makes the click start ACTION_CALL directly instead of asking
        // for the permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row(0).ivCall.performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + order.get("PhoneNumber").getAsString(), call.getDataString());

        // The TTSController singleton is destroyed first, so the TextToSpeech instance checked
        // next comes from the guide click.
        TTSController.getInstance(activity).destroy();
        row(0).ivGuide.performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertNotNull("voice prompts ready", tts);
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(AmapRouteActivity.class.getName(), route.getComponent().getClassName());
        // The route intent is used to build the route page. The first child of its content is a
        // TextView starting with "origin → destination".
        AmapRouteActivity page = Robolectric.buildActivity(AmapRouteActivity.class, route).setup().get();
        String shown = ((TextView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        assertTrue(shown, shown.startsWith(order.get("StartPointName").getAsString() + " → "
                + order.get("EndPointName").getAsString()));
    }

    @Test
    public void deniedCallPermissionPromptsAndLeadsToSettings() {
        // With CALL_PHONE denied, the call click asks for it. The request is read back from the
        // shadow and answered by hand.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        row(0).ivCall.performClick();
        idle(100);
        // The system asked; the answer is no (and not to ask again).
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        // The recorded request code is passed back with PERMISSION_DENIED, which is how the
        // activity gets the refusal.
        activity.onRequestPermissionsResult(code, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_DENIED});
        idle(100);
        assertEquals("请开启电话权限", ShadowToast.getTextOfLatestToast());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString()
                .startsWith("当前应用缺少电话的相关必要权限"));
        assertEquals("设置", ((TextView) dialog.findViewById(R.id.tv_right)).getText().toString());
        // The dialog's right button must open the app-details settings page for this package.
        dialog.findViewById(R.id.tv_right).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void statusAndPayMethodRules() {
        // The adapter is fed built orders directly, and rows are taken with a null parent.
        CallOrderAdapter adapter = new CallOrderAdapter(new ListView(activity), activity);
        // A null status with pay method -1 must show "待支付".
        DutyCallInfoResponse.DutyCallDetail unpaid = order(null, -1, 0);
        // Pay method 4 with 12.5 must show "现金", the fare "¥ 12.50" with decimals kept, and the
        // iconfont_pay_cash text as the title.
        DutyCallInfoResponse.DutyCallDetail cash = order("已完成", 4, 12.5);
        DutyCallInfoResponse.DutyCallDetail other = order("已完成", 7, 30);
        adapter.setData(Arrays.asList(unpaid, cash, other));
        ItemCallBinding row = DataBindingUtil.getBinding(adapter.getView(0, null, null));
        assertEquals("待支付", row.tvItemStatus.getText().toString());
        row = DataBindingUtil.getBinding(adapter.getView(1, null, null));
        assertEquals("现金", row.tvPayMethod.getText().toString());
        assertEquals("¥ 12.50", row.tvItemFare.getText().toString());
        assertEquals(activity.getString(R.string.iconfont_pay_cash), row.tvItemTitle.getText().toString());
        // A row shown again for another order loses the other mode's views.
        View reused = adapter.getView(0, row.getRoot(), null);
        assertEquals(View.GONE, ((ItemCallBinding) DataBindingUtil.getBinding(reused)).lnyItemPay.getVisibility());
        assertEquals(View.GONE, ((ItemCallBinding) DataBindingUtil.getBinding(reused)).tvItemTitle.getVisibility());
        // Pay method 7 with 30 must show "闪付" and "¥ 30", with ".00" dropped.
        row = DataBindingUtil.getBinding(adapter.getView(2, null, null));
        assertEquals("闪付", row.tvPayMethod.getText().toString());
        assertEquals("¥ 30", row.tvItemFare.getText().toString());
    }

    /**
     * Sets status, pay method, amount and a fixed order time. The other fields keep their
     * defaults.
     */
    private static DutyCallInfoResponse.DutyCallDetail order(String status, int payMethod, double amount) {
        DutyCallInfoResponse.DutyCallDetail d = new DutyCallInfoResponse.DutyCallDetail();
        d.OrderStatus = status;
        d.PayMethod = payMethod;
        d.Amount = amount;
        d.OrderTime = "2026-03-01 08:00:00";
        return d;
    }
}
