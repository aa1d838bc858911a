/*
 * Shows a map for a trip between two SearchModel places, plans a driving route on it, and hands
 * the trip to RouteNaviActivity for turn-by-turn guidance. onCreate reads the start and end from
 * the launching intent, creates the shared AMapNavi with this activity as listener, and sets a
 * map-loaded listener. When the map loads, onMapLoaded asks for a route and
 * onCalculateRouteSuccess draws the returned path. A destination with positive coordinates brings
 * up a confirm dialog; otherwise the address bar lets the user pick places through SearchActivity,
 * and the title bar's right button fills the shared point lists and launches guidance.
 */
package com.alnevex.renttaxidriver.navi;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.LatLonPoint;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.alnevex.nutil.PermissionDispatcher.AppSettingsDialog;
import com.alnevex.nutil.PermissionDispatcher.PermissionDispatcher;
import com.alnevex.nutil.base.callbackinterface.OnComfireListener;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.databinding.FragmentNaviMapBinding;
import com.alnevex.renttaxidriver.map.AMapBaseActivity;
import com.alnevex.renttaxidriver.map.AMapData;
import com.alnevex.renttaxidriver.map.MyOnceLocationManager;
import com.alnevex.renttaxidriver.navi.dialog.CustomDialogManager;
import com.alnevex.renttaxidriver.util.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航地图Activity
 */
public class NaviMapActivity extends AMapBaseActivity implements AMap.OnMapLoadedListener, AMapNaviListener, PermissionDispatcher.PermissionCallbacks {
    /**
     * Intent extra keys under which launch stores the two SearchModel places and onCreate reads
     * them back.
     */
    private static final String START_LOCATION_EXTRA = "Start_Location";
    private static final String END_LOCATION_EXTRA = "End_Location";
    /**
     * Bundle key under which restoreState looks for a saved camera LatLng; with no entry the
     * restored position is null and every camera move that depends on it is skipped.
     */
    private static final String AMAP_LOCATION_EXTRA = "aMap_Location";
    /**
     * Request code given to the settings dialog in showPermissionDeniedDialog; the runtime request
     * in onCreate uses MyOnceLocationManager.PERMISSION_REQUEST_CODE instead.
     */
    private static final int PERMISSION_REQUEST_CODE = 2;

    private FragmentNaviMapBinding binding;
    private MapView mapView;
    private TitleBar titleBar;
    /**
     * 开始地点和目的地信息
     */
    private SearchModel startModel;
    /**
     * endModel's name is shown in the confirm dialog, and its coordinates decide
     * isEndLocationValid.
     */
    private SearchModel endModel;

    /**
     * 终点位置是否有效
     */
    private boolean isEndLocationValid;
    /**
     * 起点和终点位置  AMapNavi中定义的位置数据
     */
    private NaviLatLng startPoint, endPoint;
    /**
     * 当前定位位置
     */
    private LatLonPoint currentPoint;


    /**
     * Camera target restored from a saved bundle; null on a first launch.
     */
    private LatLng savedCameraPosition;
    /**
     * Overlay from the last successful route calculation; it is cleared before a new path is drawn
     * and when the user confirms in the dialog.
     */
    private RouteOverLay routeOverLay;

    /**
     * Preference key read in onCreate with a default of true, so the location permission is
     * requested unless the stored flag is false.
     */
    private final String askPermissionKey = "ask_for_permission";

    //规划导航使用的路径点
    private List<NaviLatLng> startPoints = new ArrayList<NaviLatLng>();
    private List<NaviLatLng> endPoints = new ArrayList<NaviLatLng>();
    /**
     * Waypoints between start and end; they stay empty until the right button puts the chosen
     * start here.
     */
    private List<NaviLatLng> middlePoints = new ArrayList<>();
    /**
     * Route strategy code from strategyConvert; it keeps its previous value, 0 at first, if the
     * conversion throws.
     */
    int strategy = 0;

    /**
     * Start and destination chosen in the address bar. fromModel begins as the current location,
     * while toModel stays null until a destination is picked, so swapping and navigating do
     * nothing before then.
     */
    private SearchModel fromModel = null;
    private SearchModel toModel = null;

    private AMapNavi aMapNavi;



    /**
     * Both models travel as Serializable extras; onCreate casts them back and reads their fields,
     * so both must be present.
     */
    public static void launch(Context context, SearchModel startModel, SearchModel endModel) {
        Intent intent = new Intent(context, NaviMapActivity.class);
        intent.putExtra(START_LOCATION_EXTRA, startModel);
        intent.putExtra(END_LOCATION_EXTRA, endModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        if (getIntent() != null) {
            startModel = (SearchModel) getIntent().getSerializableExtra(START_LOCATION_EXTRA);
            endModel = (SearchModel) getIntent().getSerializableExtra(END_LOCATION_EXTRA);
            // A destination counts only when both coordinates are above zero; e.g. (0, 0) leaves
            // isEndLocationValid false, so no route is calculated and the address bar is shown
            // instead of the confirm dialog.
            if (endModel.lat > 0 && endModel.lon > 0) {
                isEndLocationValid = true;
            }
            // These NaviLatLng points are what setupNavi puts into the route lists, so the first
            // route uses the intent's start and end.
            startPoint = new NaviLatLng(startModel.lat, startModel.lon);
            endPoint = new NaviLatLng(endModel.lat, endModel.lon);
        }

        binding = bindView(this, R.layout.fragment_navi_map);
        mapView = binding.mapView;
        // The MapView must receive the activity's bundle in onCreate before its map is used.
        mapView.onCreate(bundle);

        initMyLocation();
        initView();
        setClickListeners();

        setupMapView(mapView);

        enableMyLocation();
        registerMapListener();

        // setupNavi fills startPoints and endPoints and creates aMapNavi, both of which
        // calculateRoute relies on when the map finishes loading.
        setupNavi();
        // Besides restoring the camera, this sets currentPoint; the title bar's right button reads
        // it again as the real route start when tapped.
        restoreState(bundle);
        // With the location permission granted the camera goes to the user's position; otherwise
        // the permission is requested unless the stored flag says not to ask, in which case the
        // camera moves anyway.
        if (PermissionDispatcher.hasPermissions(this, MyOnceLocationManager.needPermissions, MyOnceLocationManager.FINE_LOCATION_OPS)) {
            moveToMyLocation(mapView.getMap(), DEFAULT_ZOOM);
        } else {
            if (getPreferences(Activity.MODE_PRIVATE).getBoolean(askPermissionKey, true)) {
                boolean shouldShowRequestPermissionRationale = getPreferences(Activity.MODE_PRIVATE).getBoolean(askPermissionKey, false);
                if (shouldShowRequestPermissionRationale) { //引导弹框解释
                    PermissionDispatcher.requestPermissions(this, getString(R.string.tip_amap_permission), MyOnceLocationManager.PERMISSION_REQUEST_CODE, MyOnceLocationManager.needPermissions);
                } else {
                    PermissionDispatcher.requestPermissions(this, getString(R.string.tip_amap_permission), MyOnceLocationManager.PERMISSION_REQUEST_CODE, MyOnceLocationManager.needPermissions);
                }
            } else {
                moveToMyLocation(mapView.getMap(), DEFAULT_ZOOM);
            }
        }

        // Exactly one of two flows starts: the confirm dialog for a valid destination, or the
        // address bar for picking one.
        if (isEndLocationValid) {
            showConfirmDialog();
        } else {
            if (savedCameraPosition != null)
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(savedCameraPosition, DEFAULT_ZOOM));
            binding.layoutNavigationAddress.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reads the current location once from AMapData so the address bar starts with "my location"
     * as its start and the user only has to pick a destination.
     */
    private void initMyLocation() {
        fromModel = new SearchModel();
        fromModel.lat = AMapData.getCurrentLocation().getLatitude();
        fromModel.lon = AMapData.getCurrentLocation().getLongitude();
        fromModel.name = "我的位置";
    }


    /**
     * The two request codes and nav_type values tell SearchActivity which field is being chosen;
     * onActivityResult tells the answers apart by resultCode, not by request code.
     */
    private void setClickListeners() {
        binding.layoutNavigationStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NaviMapActivity.this, SearchActivity.class);
                intent.putExtra("nav_type", 0);
                startActivityForResult(intent, 1111);
            }
        });

        binding.layoutNavigationEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NaviMapActivity.this, SearchActivity.class);
                intent.putExtra("nav_type", 1);
                startActivityForResult(intent, 1112);
            }
        });


        // 交换起点和终点
        binding.txtAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swapping needs both places; before a destination is picked the tap is ignored.
                if (fromModel == null || toModel == null) {
                    return;
                }
                SearchModel middle = fromModel;
                fromModel = toModel;
                toModel = middle;
                binding.txtNavigationStart.setText(fromModel.name);
                binding.txtNavigationEnd.setText(toModel.name);
            }
        });

    }

    /**
     * Builds the title bar, whose right button turns the chosen places into route lists and opens
     * guidance; the title text is set to "导航中" after building.
     */
    private void initView() {
        setStatusBarColor(this, R.color.appColor);
        titleBar = new TitleBar.Builder(binding.layoutTitleBar)
                .setBarBackground(getColorValue(R.color.appColor))
                .setLeftBackButton(R.string.iconfont_back, getColorValue(R.color.white), NaviMapActivity.this)
                .setAuxTextColored("导航", getColorValue(R.color.white))
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing happens until both a start and a destination exist.
                        if (fromModel == null || toModel == null) {
                            return;
                        }
                        startPoint = new NaviLatLng(fromModel.lat, fromModel.lon);
                        endPoint = new NaviLatLng(toModel.lat, toModel.lon);

                        // The route always begins at the current location, read now (the first
                        // fix may come after onCreate). The chosen start becomes a waypoint and the
                        // chosen destination the single end point.
                        currentPoint = new LatLonPoint(AMapData.getCurrentLocation().getLatitude(), AMapData.getCurrentLocation().getLongitude());
                        // Clearing first keeps repeated taps from piling up points; without it a
                        // second tap would send two start points and two end points.
                        startPoints.clear();
                        endPoints.clear();
                        middlePoints.clear();
                        startPoints.add(new NaviLatLng(currentPoint.getLatitude(), currentPoint.getLongitude()));
                        endPoints.add(endPoint);

                        middlePoints.add(startPoint);

                        // Only the point lists are passed on; RouteNaviActivity calculates its own
                        // route from them.
                        startRouteNavi();
                    }
                })
                .build();
        titleBar.binding.titleText.setText("导航中");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the map-loaded listener again each time the activity comes to the foreground.
        registerMapListener();
    }

    @Override
    public void onDestroy() {
        // AMapNavi is a shared instance from getInstance, so this activity must be removed from
        // its listeners or it would keep receiving callbacks after being destroyed.
        if (aMapNavi != null) {
            aMapNavi.removeAMapNaviListener(NaviMapActivity.this);
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        if (mapView != null) {
            // Forwards the save to the MapView so its own state survives recreation.
            mapView.onSaveInstanceState(state);
        }
        super.onSaveInstanceState(state);
    }

    private void registerMapListener() {
        if (mapView != null) {
            aMap.setOnMapLoadedListener(this);
        }
    }

    /**
     * Restores the camera from the bundle when one exists, and always refreshes currentPoint from
     * AMapData's latest location.
     */
    private void restoreState(Bundle bundle) {
        if (bundle != null) {
            savedCameraPosition = bundle.getParcelable(AMAP_LOCATION_EXTRA);
            if (savedCameraPosition != null)
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(savedCameraPosition, DEFAULT_ZOOM));
        }
        currentPoint = new LatLonPoint(AMapData.getCurrentLocation().getLatitude(), AMapData.getCurrentLocation().getLongitude());
    }

    /**
     * Requests a driving route only for a valid destination, using the current lists: the intent's
     * start and end, plus any waypoints already added. The result arrives later in
     * onCalculateRouteSuccess or onCalculateRouteFailure.
     */
    private void calculateRoute() {
        try {
            strategy = aMapNavi.strategyConvert(true, false, false, true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isEndLocationValid)
            aMapNavi.calculateDriveRoute(startPoints, endPoints, middlePoints, strategy);
    }

    /**
     * The lists get the intent's points here; the right button later clears and refills them.
     */
    private void setupNavi() {

        startPoints.add(startPoint);
        endPoints.add(endPoint);

        aMapNavi = AMapNavi.getInstance(NaviMapActivity.this);
        aMapNavi.addAMapNaviListener(NaviMapActivity.this);

    }

    /**
     * Takes the previous route off the map and frees the overlay; with no overlay yet it does
     * nothing.
     */
    private void clearRouteOverlay() {
        if (routeOverLay != null) {
            routeOverLay.removeFromMap();
            routeOverLay.destroy();
        }
    }

    /**
     * Adds the path overlay, tilts the camera to 15 degrees, then centers on the start point at
     * DEFAULT_ZOOM.
     */
    private void drawRoute(AMapNaviPath path) {
        routeOverLay = new RouteOverLay(aMap, path, this);
        routeOverLay.addToMap();
        aMap.moveCamera(CameraUpdateFactory.changeTilt(15));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(startPoint.getLatitude(), startPoint.getLongitude()), DEFAULT_ZOOM));

    }

    /**
     * Passes the three current lists to the guidance screen; whatever the lists hold at call time
     * is the route that will be driven.
     */
    private void startRouteNavi() {
        RouteNaviActivity.launchRouteWithMiddle(this, startPoints, middlePoints, endPoints);
    }

    /**
     * Replaces any earlier overlay with the path that the shared AMapNavi now holds; a null path
     * leaves the map without a route.
     */
    @Override
    public void onCalculateRouteSuccess(int[] ids) {
        clearRouteOverlay();
        AMapNaviPath path = aMapNavi.getNaviPath();
        if (path != null) {
            drawRoute(path);
        }
    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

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
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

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
    public void onPlayRing(int i) {

    }

    /**
     * The route is calculated only after the map has loaded, so the overlay has a map to be drawn
     * on.
     */
    @Override
    public void onMapLoaded() {
        calculateRoute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionDispatcher routes the outcome to onPermissionsGranted or onPermissionsDenied.
        PermissionDispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        showPermissionDeniedDialog(perms);
    }

    private void showPermissionDeniedDialog(List<String> perms) {
        // A permanently denied permission leads to a dialog that opens the app's settings;
        // otherwise a plain notice is shown. In both cases the negative button still moves the
        // camera to the user's location.
        if (PermissionDispatcher.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(NaviMapActivity.this, "请求定位权限")
                    .setTitle("即将跳转到设置页面")
                    .setPositiveButtonText("跳转")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            moveToMyLocation(mapView.getMap(), DEFAULT_ZOOM);
                        }
                    })
                    .setRequestCode(PERMISSION_REQUEST_CODE)
                    .create().show();
        } else {
            AlertDialog dialog = new AlertDialog.Builder(NaviMapActivity.this)
                    .setMessage("无法获取定位权限")
                    .setNeutralButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            moveToMyLocation(mapView.getMap(), DEFAULT_ZOOM);
                        }
                    })
                    .create();
            // The notice can only be closed through its button, so the camera move in its handler
            // always runs.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * In the dialog, onCancel skips route choosing: it opens guidance with the intent's points and
     * closes this screen. onConfirm instead shows the address bar, removes any drawn route and
     * returns the camera to the saved position.
     */
    private void showConfirmDialog() {
        CustomDialogManager.getInstance().showNavDialog(startModel.name, endModel.name, new OnComfireListener() {
            @Override
            public void onCancel() {
                titleBar.binding.titleText.setText("导航中");
                binding.layoutNavigationAddress.setVisibility(View.GONE);
                // The lists still hold only the start and end from setupNavi, so guidance runs
                // without waypoints.
                startRouteNavi();
                NaviMapActivity.this.finish();
            }

            @Override
            public void onConfirm() {
                titleBar.binding.titleText.setText("导航");
                binding.layoutNavigationAddress.setVisibility(View.VISIBLE);
                clearRouteOverlay();
                if (savedCameraPosition != null)
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(savedCameraPosition, DEFAULT_ZOOM));
            }
        }, this);

    }

    /**
     * Puts the picked place into fromModel or toModel according to the result code SearchActivity
     * returned, and shows its name; other result codes change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == SearchActivity.RESULT_START) {
            fromModel = (SearchModel) data.getSerializableExtra("return_result");
            binding.txtNavigationStart.setText(fromModel.name);
        } else if (resultCode == SearchActivity.RESULT_END) {
            toModel = (SearchModel) data.getSerializableExtra("return_result");
            binding.txtNavigationEnd.setText(toModel.name);
        }
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreaInfos) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }
}
