/*
 * Runs turn-by-turn driving guidance for point lists passed in the intent. launchRoute or
 * launchRouteWithMiddle packs start, end and optional waypoint lists as parcelable lists; onCreate
 * reads them, asks the shared AMapNavi for a route, and registers this activity and a
 * TTSController as listeners. A route is requested in onCreate and again in onInitNaviSuccess, and
 * each successful calculation starts navigation, either GPS or simulated. Lifecycle methods
 * resume, pause and finally stop navigation and release the speech controller.
 */
package com.alnevex.renttaxidriver.navi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.base.MyBaseActivity;
import com.alnevex.renttaxidriver.databinding.ActivityBasicNaviBinding;
import com.alnevex.renttaxidriver.navi.util.TTSController;
import com.alnevex.renttaxidriver.util.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class RouteNaviActivity extends MyBaseActivity implements AMapNaviListener {
    /**
     * Intent extra keys for the start, end and waypoint lists, shared by the two launch methods
     * and onCreate.
     */
    public final static String START_KEY = "start";
    public final static String END = "end";
    public final static String MIDDLE_KEY = "middle";

    private ActivityBasicNaviBinding binding;

    /**
     * Guidance fragment from the layout, found by id on first need.
     */
    Fragment naviFragment;

    /**
     * Speech controller that is also registered as a navigation listener, so it is told about
     * navigation events as they happen.
     */
    TTSController ttsController;

    List<NaviLatLng> startPoints;
    List<NaviLatLng> endPoints;
    List<NaviLatLng> middlePoints;

    AMapNavi aMapNavi;

    /**
     * The lists are cast to ArrayList, so callers must pass ArrayList instances or the cast
     * throws. No waypoint extra is written, so middlePoints is null in onCreate.
     */
    public static void launchRoute(Context context, List<NaviLatLng> startPoints, List<NaviLatLng> endPoints) {
        Intent intent = new Intent(context, RouteNaviActivity.class);
        intent.putParcelableArrayListExtra(START_KEY, (ArrayList<? extends Parcelable>) startPoints);
        intent.putParcelableArrayListExtra(END, (ArrayList<? extends Parcelable>) endPoints);
        context.startActivity(intent);
    }

    /**
     * Same as launchRoute but also writes the waypoint list.
     */
    public static void launchRouteWithMiddle(Context context, List<NaviLatLng> startPoints, List<NaviLatLng> middlePoints, List<NaviLatLng> endPoints) {
        Intent intent = new Intent(context, RouteNaviActivity.class);
        intent.putParcelableArrayListExtra(START_KEY, (ArrayList<? extends Parcelable>) startPoints);
        intent.putParcelableArrayListExtra(END, (ArrayList<? extends Parcelable>) endPoints);
        intent.putParcelableArrayListExtra(MIDDLE_KEY, (ArrayList<? extends Parcelable>) middlePoints);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = bindView(this, R.layout.activity_basic_navi);
        initView();
        ttsController = TTSController.getInstance(getApplicationContext());
        ttsController.init();
        aMapNavi = AMapNavi.getInstance(getApplicationContext());
        // Reads back the three lists; a missing extra gives null.
        startPoints = getIntent().getParcelableArrayListExtra(START_KEY);
        endPoints = getIntent().getParcelableArrayListExtra(END);
        middlePoints = getIntent().getParcelableArrayListExtra(MIDDLE_KEY);

        // The first route request uses strategy 0; onInitNaviSuccess may request again with a
        // converted strategy.
        aMapNavi.calculateDriveRoute(startPoints, endPoints, middlePoints, 0);
        aMapNavi.addAMapNaviListener(this);
        aMapNavi.addAMapNaviListener(ttsController);
        initNaviFragment();

    }

    private void initView() {
        new TitleBar.Builder(binding.layoutTitleBar)
                .setBarBackground(getColorValue(R.color.appColor))
                .setTitleColored("导航", getColorValue(R.color.white))
                .setLeftBackButton(R.string.iconfont_back, getColorValue(R.color.white), this)
                .build();
    }

    /**
     * Looks the fragment up only while the field is still null, so repeated calls reuse the first
     * result.
     */
    private void initNaviFragment() {
        if (naviFragment == null) {
            naviFragment = getSupportFragmentManager().findFragmentById(R.id.navi_fragment);
        }
    }

    @Override
    protected void onResume() {
        initNaviFragment();
        super.onResume();
        // Picks guidance back up when the screen returns to the foreground, matching pauseNavi in
        // onPause.
        aMapNavi.resumeNavi();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Speech is cut off at once when the screen leaves the foreground, then guidance is
        // paused.
        ttsController.stopSpeaking();
        aMapNavi.pauseNavi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops guidance and unhooks both listeners from the shared AMapNavi before the speech
        // controller is destroyed.
        aMapNavi.stopNavi();
        aMapNavi.removeAMapNaviListener(this);
        aMapNavi.removeAMapNaviListener(ttsController);
        ttsController.destroy();
    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {
        // Falls back to strategy 0 when strategyConvert throws.
        int strategy = 0;
        try {
            strategy = aMapNavi.strategyConvert(true, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        aMapNavi.calculateDriveRoute(startPoints, endPoints, middlePoints, strategy);
    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        // Neither launch method sets the "gps" extra, so guidance opened through them runs as a
        // simulated drive at emulator speed 60.
        if (getIntent().getBooleanExtra("gps", false)) {
            aMapNavi.startNavi(AMapNavi.GPSNaviMode);
        } else {
            aMapNavi.setEmulatorNaviSpeed(60);
            aMapNavi.startNavi(AMapNavi.EmulatorNaviMode);
        }
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreaInfos) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void onPlayRing(int i) {

    }
}
