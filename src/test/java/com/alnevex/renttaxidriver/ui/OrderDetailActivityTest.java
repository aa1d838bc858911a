/*
 * Builds OrderDetailActivity from the intents its static starters record on a plain host activity,
 * then waits for TestBackend's answers to fill the bound views. With startWithModule, module 1
 * looks up an income row by order number and module 2 a bill row by transaction id;
 * startWithDetail hands over a duty call that has already been fetched. The call and GPS icons are
 * followed to the intents they start, and the route page is checked against a planted device
 * location.
 */
package com.alnevex.renttaxidriver.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnevex.renttaxidriver.TestBackend;
import com.alnevex.renttaxidriver.api.request.EmptyQuery;
import com.alnevex.renttaxidriver.api.request.base.BaseRequest;
import com.alnevex.renttaxidriver.api.response.DutyCallInfoResponse;
import com.alnevex.renttaxidriver.databinding.ActivityOrderDetailBinding;
import com.amap.api.navi.AmapRouteActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The order detail screen, opened by the intents its callers build. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    /**
     * A bare Activity serves only as the starters' context; each test instance builds its own, so
     * the intents recorded on it belong to that test alone.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.login(TestBackend.DRIVER_1);
    }

    private Intent started() {
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * The starter records its intent on host, started() takes it back, and the detail screen is
     * built from exactly that intent, so the extras under test are the ones startWithModule sets.
     */
    private ActivityOrderDetailBinding open(String id, String time, int moduleType) throws Exception {
        OrderDetailActivity.startWithModule(host, 16, id, time, moduleType);
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, started()).setup().get();
        return binding(activity);
    }

    static <T extends ViewDataBinding> T binding(Activity activity) {
        return DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void showsTheOrderOrBillAskedForAndAnEmptyTipForAnUnknownOne() throws Exception {
        // an income row (order number, start time) and a bill row (transaction id, time)
        final ActivityOrderDetailBinding order = open("5812529", "", 1);
        // The text appears only after the backend reply is bound, so the test waits until the
        // order number is non-empty.
        TestBackend.waitFor(() -> order.tvOrderNo.getText().length() > 0);
        assertEquals("5812529", order.tvOrderNo.getText().toString());
        assertEquals("周先生", order.tvPassengerName.getText().toString());
        assertEquals("13700182965", order.tvPassengerPhone.getText().toString());
        assertEquals("16.90公里", order.tvOrderDistance.getText().toString());
        // Amounts are shown with a yuan sign, a space and two decimals; distances are shown with
        // two decimals and a kilometre unit.
        assertEquals("¥ 49.40", order.tvFareAmount.getText().toString());
        assertEquals(View.GONE, order.tipEmpty.getRoot().getVisibility());
        Activity screen = (Activity) order.getRoot().getContext();
        // Granting CALL_PHONE first lets the call icon start ACTION_CALL directly; idle runs any
        // main-looper work the click queued.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        order.ivCall.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700182965", call.getDataString());
        order.ivGps.performClick();
        assertEquals(AmapRouteActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        final ActivityOrderDetailBinding bill = open("6021651", "", 2);
        TestBackend.waitFor(() -> bill.tvOrderNo.getText().length() > 0);
        // A bill looked up by transaction id shows the order number it belongs to, which differs
        // from the id that was asked for.
        assertEquals("5812518", bill.tvOrderNo.getText().toString());
        assertEquals("郑先生", bill.tvPassengerName.getText().toString());
        assertEquals("扬召", bill.tvOrderType.getText().toString());
        assertEquals("微信", bill.tvPayMethod.getText().toString());

        final ActivityOrderDetailBinding unknown = open("404", "", 1);
        // An unknown id produces only a toast, so waiting on any toast marks the failed load;
        // afterwards the empty tip is shown and the order fields stay blank.
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(View.VISIBLE, unknown.tipEmpty.getRoot().getVisibility());
        assertEquals("", unknown.tvOrderNo.getText().toString());
    }

    /** Navigate opens the route page without a start: it plans from the device's fix. */
    @Test
    public void navigateRoutesFromTheDevicesLocation() throws Exception {
        // The ongoing duty call is fetched from GetDoingDZInfo with an empty query, and its Data
        // member is parsed into a DutyCallDetail.
        DutyCallInfoResponse.DutyCallDetail doing = new Gson().fromJson(TestBackend.post("DA/DZManagement/GetDoingDZInfo",
                new BaseRequest<>(new EmptyQuery())).get("Data"), DutyCallInfoResponse.DutyCallDetail.class);
        OrderDetailActivity.startWithDetail(host, 17, doing);
        ActivityOrderDetailBinding order = binding(Robolectric.buildActivity(OrderDetailActivity.class, started()).setup().get());
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.127706);
        fix.setLongitude(113.274694);
        fix.setTime(System.currentTimeMillis());
        // A fresh GPS fix is planted as the last known location, which is the position the route
        // page plans from.
        shadowOf((LocationManager) host.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        order.ivGps.performClick();
        Intent route = shadowOf((Activity) order.getRoot().getContext()).getNextStartedActivity();
        AmapRouteActivity page = Robolectric.buildActivity(AmapRouteActivity.class, route).setup().get();
        // The page's first content view joins the my-location label, an arrow and the detail's
        // EndPointName, then puts the planned distance and time on a new line.
        assertEquals("我的位置 → " + doing.EndPointName + "\n4.3公里 约6分钟",
                ((TextView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
    }
}
