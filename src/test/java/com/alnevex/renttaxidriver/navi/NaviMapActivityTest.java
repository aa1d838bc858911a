/*
 * Walks the navigation screen through its main paths: opening at the device's fix, choosing places
 * through SearchActivity, planning and drawing a route, handing over to RouteNaviActivity for
 * spoken guidance, and asking for location permission. Each test plants a last-known GPS fix with
 * deviceAt, starts NaviMapActivity through its launch method from a plain caller, and builds the
 * screen from the intent that launch queued. Process-wide static state carries between tests: the
 * cached fix in AMapData, the navigation engine and the speech controller. For that reason setUp
 * and one test reset parts of it.
 */
package com.alnevex.renttaxidriver.navi;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.databinding.ActivitySearchBinding;
import com.alnevex.renttaxidriver.databinding.FragmentNaviMapBinding;
import com.alnevex.renttaxidriver.map.AMapData;
import com.alnevex.renttaxidriver.map.MyLocation;
import com.alnevex.renttaxidriver.navi.util.TTSController;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Map navigation: the map at the driver's fix, place search, route planning, turn-by-turn. */
@RunWith(RobolectricTestRunner.class)
public class NaviMapActivityTest {
    private Application app;
    /**
     * A plain activity whose shadow records the intent NaviMapActivity.launch starts, so the
     * screen can be built from exactly that intent.
     */
    private Activity caller;

    @Before
    public void setUp() {
        // The served map's own my-location layer asks its location server: point it at this machine.
        MapsInitializer.setHost("127.0.0.1");
        app = RuntimeEnvironment.getApplication();
        // The speech controller is shared process-wide: start from a released engine.
        TTSController.getInstance(app).destroy();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void opensAtTheFixPlansAndDrawsTheRouteAndNavigatesToArrival() throws Exception {
        deviceAt(23.1291, 113.2644);

        NaviMapActivity.launch(caller, place("我的位置", 23.1291, 113.2644), place("广州塔", 23.106414, 113.324553));
        NaviMapActivity map = Robolectric.buildActivity(NaviMapActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // Running the main looper lets the screen's location request deliver the planted fix
        // before it is read from AMapData.
        shadowOf(getMainLooper()).idle();
        // The fix the screen asked for is the one cached (with the map offset) for centring the map.
        MyLocation located = AMapData.getCurrentLocation();
        assertEquals(23.1291, located.getAMapLocation().getLatitude(), 1e-9);
        // Worked offset: the raw fix keeps 23.1291, while the cached map position is 23.1291 +
        // 0.002706 = 23.131806, the same shift GpsToAmap applies.
        assertEquals(23.1291 + 0.002706, located.getLatitude(), 1e-9);
        // No toast means locating did not report a failure.
        assertNull(ShadowToast.getLatestToast());

        // The confirm dialog names both ends; the map library reports loaded, the route is planned and drawn.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("我的位置", ((TextView) dialog.findViewById(R.id.txt_nav_start)).getText().toString());
        assertEquals("广州塔", ((TextView) dialog.findViewById(R.id.txt_nav_end)).getText().toString());
        // Called by hand because the map never reports loading off a device; planning waits for
        // this call, and the route comes out after the looper runs.
        map.onMapLoaded();
        shadowOf(getMainLooper()).idle();
        List<NaviLatLng> route = AMapNavi.getInstance(app).getNaviPath().getCoordList();
        // The route has two points: the start at the fix's longitude 113.2644 and the destination
        // at 113.324553.
        assertEquals(2, route.size());
        assertEquals(113.2644, route.get(0).getLongitude(), 1e-9);
        assertEquals(113.324553, route.get(1).getLongitude(), 1e-9);
        // The served map draws nothing off a device, so the screen's own overlay is looked at.
        Field overlay = NaviMapActivity.class.getDeclaredField("routeOverLay");
        // The overlay is read by reflection, so renaming the private routeOverLay field breaks
        // this test.
        overlay.setAccessible(true);
        assertNotNull(overlay.get(map));

        // Start: turn-by-turn along the route, spoken from start to arrival.
        dialog.findViewById(R.id.btn_dia_nav_cofrim).performClick();
        // Confirming hands over to RouteNaviActivity and finishes the map screen.
        assertTrue(map.isFinishing());
        Intent navi = shadowOf(app).getNextStartedActivity();
        assertEquals(RouteNaviActivity.class.getName(), navi.getComponent().getClassName());
        ActivityController<RouteNaviActivity> guidance = Robolectric.buildActivity(RouteNaviActivity.class, navi).setup();
        shadowOf(getMainLooper()).idle();
        // setUp destroyed the shared speech controller, so the last TextToSpeech instance is the
        // one guidance created.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("开始导航", tts.getLastSpokenText());
        // The driver leaves the screen for a moment; back on it, guidance goes on.
        guidance.pause().resume();
        // Pausing and resuming must not stop guidance; ten minutes of looper time then carries it
        // on to the arrival announcement.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals("到达目的地，本次导航结束", tts.getLastSpokenText());
    }

    @Test
    public void searchPicksTheDestinationAndTheRouteRunsThroughTheChosenStart() {
        deviceAt(23.13, 113.32);
        // An empty name at 0, 0 means no destination has been chosen yet, which leaves the address
        // panel visible for picking one.
        NaviMapActivity.launch(caller, place("我的位置", 23.13, 113.32), place("", 0, 0));
        NaviMapActivity map = Robolectric.buildActivity(NaviMapActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        FragmentNaviMapBinding b = binding(map);
        assertEquals(View.VISIBLE, b.layoutNavigationAddress.getVisibility());

        b.layoutNavigationEnd.performClick();
        // The destination is picked through SearchActivity started for a result; its request
        // intent is kept so the result can be returned against it.
        ShadowActivity.IntentForResult asked = shadowOf(map).getNextStartedActivityForResult();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, asked.intent).setup().get();
        ActivitySearchBinding s = binding(search);
        // No place matches: the list stays empty and no network hint is shown.
        s.edtAddressSearch.setText("没有这个地方");
        shadowOf(getMainLooper()).idle();
        // An unmatched keyword must leave the list empty without being treated as a network
        // failure.
        assertEquals(0, s.lvAddressSearch.getAdapter().getCount());
        assertNull(ShadowToast.getLatestToast());
        // The keyword lists the matching places of the search city (code 020) only.
        s.edtAddressSearch.setText("站");
        shadowOf(getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < s.lvAddressSearch.getAdapter().getCount(); i++) {
            names.add(((SearchModel) s.lvAddressSearch.getAdapter().getItem(i)).name);
        }
        // The three matches appear in this order; places outside city code 020 are excluded.
        assertEquals("[广州火车站, 广州东站, 广州南站]", names.toString());
        // Position 1 is 广州东站, which the map shows once the result is fed back.
        s.lvAddressSearch.performItemClick(null, 1, 1);
        assertTrue(search.isFinishing());
        assertEquals(SearchActivity.RESULT_END, shadowOf(search).getResultCode());
        // Robolectric does not pass results between activities, so the search screen's result code
        // and intent are handed to the map by hand.
        shadowOf(map).receiveResult(asked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("广州东站", b.txtNavigationEnd.getText().toString());

        // Start (tapped twice): from here through the chosen start to the destination, one waypoint.
        b.layoutTitleBar.rightLayout.performClick();
        // The first tap's intent is taken off the queue, so the next read gets the second tap's
        // intent.
        shadowOf(app).getNextStartedActivity();
        b.layoutTitleBar.rightLayout.performClick();
        Intent navi = shadowOf(app).getNextStartedActivity();
        // Exactly one waypoint: the chosen start, lying between the driver's fix and the
        // destination.
        assertEquals(1, navi.getParcelableArrayListExtra(RouteNaviActivity.MIDDLE_KEY).size());
        Robolectric.buildActivity(RouteNaviActivity.class, navi).setup();
        shadowOf(getMainLooper()).idle();
        List<NaviLatLng> route = AMapNavi.getInstance(app).getNaviPath().getCoordList();
        // Three route points in order: the fix, the waypoint and the destination. Index 2 is the
        // destination, at latitude 23.150615.
        assertEquals(3, route.size());
        assertEquals(23.150615, route.get(2).getLatitude(), 1e-9);
    }

    /** On the first open the fix comes after onCreate; 导航 still starts the route from it. */
    @Test
    public void navigateStartsFromTheFixThatCameAfterOpening() throws Exception {
        // a fresh process: no fix is cached yet
        Field cached = AMapData.class.getDeclaredField("currentLocation");
        cached.setAccessible(true);
        // Clearing the static cache imitates a fresh process, where the fix arrives only after
        // onCreate.
        cached.set(null, null);
        deviceAt(23.125, 113.28);
        NaviMapActivity.launch(caller, place("我的位置", 23.125, 113.28), place("", 0, 0));
        NaviMapActivity map = Robolectric.buildActivity(NaviMapActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        shadowOf(getMainLooper()).idle();
        FragmentNaviMapBinding b = binding(map);
        b.layoutNavigationEnd.performClick();
        // Feeds the search result straight in under the return_result extra key, skipping
        // SearchActivity.
        shadowOf(map).receiveResult(shadowOf(map).getNextStartedActivityForResult().intent, SearchActivity.RESULT_END,
                new Intent().putExtra("return_result", place("广州塔", 23.106414, 113.324553)));

        b.layoutTitleBar.rightLayout.performClick();
        List<NaviLatLng> start = shadowOf(app).getNextStartedActivity().getParcelableArrayListExtra(RouteNaviActivity.START_KEY);
        // The start sent to guidance is the late fix with the map offset: 23.125 + 0.002706 =
        // 23.127706.
        assertEquals(23.125 + 0.002706, start.get(0).getLatitude(), 1e-9);
    }

    @Test
    public void withoutLocationPermissionItAsksAndAnswersADenial() {
        // deviceAt is not called, so no permissions are granted and the screen has to ask for
        // them.
        NaviMapActivity.launch(caller, place("我的位置", 23.13, 113.32), place("", 0, 0));
        NaviMapActivity map = Robolectric.buildActivity(NaviMapActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(map).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // One denial per requested permission, so the array length matches the request passed to
        // the callback.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        map.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        // The denial is answered with a dialog that is showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The app may locate, and the device's last fix is here. */
    private void deviceAt(double lat, double lon) {
        // Grants location together with storage and phone-state permissions. The denial test shows
        // that without them the screen requests permissions instead of locating.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        // The fix is registered as the GPS provider's last known location, stamped with the
        // current time; this is the fix the first test finds cached with its raw latitude.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * Builds a place the way launch and the search result carry one. An empty name at 0, 0 is used
     * for a destination not yet chosen.
     */
    private static SearchModel place(String name, double lat, double lon) {
        SearchModel model = new SearchModel();
        model.name = name;
        model.lat = lat;
        model.lon = lon;
        return model;
    }

    private static <T extends android.databinding.ViewDataBinding> T binding(Activity activity) {
        // Returns the binding of the content view's first child, which is the layout the activity
        // set through data binding.
        return DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }
}
