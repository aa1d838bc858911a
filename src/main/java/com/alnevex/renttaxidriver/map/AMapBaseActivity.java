/*
 * Configures an AMap view's controls, turns on the blue-dot layer with a custom icon, and
 * implements AmapBaseListener by asking a MyOnceLocationManager for fixes. The manager is created
 * in onCreate and destroyed in onDestroy. When a fix succeeds, the camera moves to the raw
 * AMapLocation coordinates. When a fix fails, it falls back to the location cached in AMapData,
 * converted back with GpsToAmap.amapToGps. setupMapView must run before enableMyLocation, and
 * enableMyLocation before setLocationType, because each one relies on state the one before it
 * created.
 */
package com.alnevex.renttaxidriver.map;

import android.graphics.Color;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.base.MyBaseActivity;

public abstract class AMapBaseActivity extends MyBaseActivity implements AmapBaseListener {
    /**
     * Zoom used by the failure fallbacks, in place of the zoom the caller passed.
     */
    public static final int DEFAULT_ZOOM = 15;
    /**
     * Set once by setupMapView from the first MapView it is given; enableMyLocation and
     * setLocationType read it.
     */
    protected AMap aMap;
    /**
     * Created only in enableMyLocation, so setLocationType must not run before it.
     */
    private MyLocationStyle locationStyle;
    protected MyOnceLocationManager locationManager;
    /**
     * Written only by locateCurrentPosition, in raw AMapLocation coordinates; it stays null, or
     * keeps its old value, until a fix succeeds.
     */
    protected LatLng currentLatLng;
    /**
     * Kept so that the next showMyLocation call can remove the previous marker.
     */
    private Marker locationMarker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before any location method below runs; each activity gets its own manager and
        // client.
        locationManager = MyOnceLocationManager.getInstance(this);
    }

    protected void setupMapView(MapView mapView) {
        // Keeps an existing map, so a second call only reapplies the UI settings.
        if (aMap == null) aMap = mapView.getMap();
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);// 设置高德地图logo位置
    }

    /**
     * Needs setupMapView first, because it calls methods on aMap.
     */
    protected void enableMyLocation() {
        locationStyle = new MyLocationStyle();
        // The blue dot refreshes every 2000 ms.
        locationStyle.interval(2000);
        locationStyle.strokeColor(Color.TRANSPARENT);//0表示不绘制不确定度圆圈
        locationStyle.strokeWidth(0f);
        locationStyle.radiusFillColor(0);
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_zhan));// 自定义小蓝点样式
        // The icon rotates with the heading and the camera is not re-centred on each update.
        locationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        aMap.setMyLocationStyle(locationStyle);
        aMap.setMyLocationEnabled(true);
    }


    //设置定位类型
    protected void setLocationType(int locationType) {
        if (aMap != null) {
            // Reapplies the style from enableMyLocation with only the location type changed.
            aMap.setMyLocationStyle(locationStyle.myLocationType(locationType));
        }
    }

    @Override
    public void moveToMyLocation(final AMap map, final float zoom) {
        // With no callback, only the camera moves.
        moveToMyLocation(map, zoom, null);
    }

    /**
     * A cached fix moves the camera at once, and a fresh single fix then animates it; with no
     * cached fix, only the fresh fix moves it. The default AMapData entry has a null AMapLocation,
     * so the else branch runs until a valid fix has been cached.
     */
    public void moveToMyLocation(final AMap map, final float zoom, final MyLoactionCallBack callback) {

        // Uses the raw AMapLocation coordinates, not the shifted ones MyLocation stores.
        AMapLocation lastLocation = AMapData.getCurrentLocation().getAMapLocation();
        if (lastLocation != null) {
            //如果本地缓存有定位数据　直接定位到这个点
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), zoom));
            //重新请求一次位置
            locationManager.startOnceLocation(new MyLoactionCallBack() {

                @Override
                public void onLocation(MyLocation location) {
                    // An error code of 0 means the AMap SDK produced a fix.
                    if (location.getAMapLocation().getErrorCode() == 0) {
                        LatLng latLng = new LatLng(location
                                .getAMapLocation().getLatitude(), location
                                .getAMapLocation().getLongitude());
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
                    } else {
                        showMessage("定位失败，请检测是否给予定位权限并到空旷位置重新获取");
                        // The cached MyLocation holds coordinates shifted by gpsToAmap, and
                        // amapToGps removes the shift; for the default entry, 23.140561,
                        // 113.319414 becomes 23.137855, 113.32472.
                        LatLng latLng = GpsToAmap.amapToGps(AMapData.getCurrentLocation().getLongitude(), AMapData.getCurrentLocation().getLatitude());
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM));
                    }
                    // Runs for failed fixes too, after the camera has moved.
                    if (callback != null) {
                        callback.onLocation(location);
                    }
                }
            });

        } else {
            locationManager.startOnceLocation(new MyLoactionCallBack() {
                @Override
                public void onLocation(MyLocation location) {
                    if (location.getAMapLocation().getErrorCode() == 0) {
                        LatLng latLng = new LatLng(location
                                .getAMapLocation().getLatitude(), location
                                .getAMapLocation().getLongitude());
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
                    } else {
                        showMessage("定位失败，请检测是否给予定位权限并到空旷位置重新获取");
                        LatLng latLng = GpsToAmap.amapToGps(AMapData.getCurrentLocation().getLongitude(), AMapData.getCurrentLocation().getLatitude());
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM));
                    }
                    if (callback != null) {
                        callback.onLocation(location);
                    }
                }
            });
        }
    }


    @Override
    public void startLocation(MyLoactionCallBack callback) {
        // Starts repeated fixes instead of a single one.
        locationManager.startLocation(callback);
    }

    /**
     * Changes neither the camera nor the markers; on success it only sets currentLatLng, otherwise
     * it shows a message.
     */
    public void locateCurrentPosition() {
        locationManager.startOnceLocation(new MyLoactionCallBack() {
            @Override
            public void onLocation(MyLocation location) {
                if (location.getAMapLocation().getErrorCode() == 0) {
                    currentLatLng = new LatLng(location
                            .getAMapLocation().getLatitude(), location
                            .getAMapLocation().getLongitude());
                } else {
                    showMessage("定位失败，请检测是否给予定位权限并到空旷位置重新获取");
                }


            }
        });
    }

    @Override
    public void requestOnceLocation(MyLoactionCallBack callback) {
        locationManager.startOnceLocation(callback);
    }

    @Override
    public void showMyLocation(final AMap map) {
        // Keeps the map's current zoom level.
        showMyLocation(map, map.getCameraPosition().zoom);
    }

    @Override
    public void showMyLocation(final AMap map, final float zoom) {
        // The old marker is removed before the new fix arrives, so the map shows no marker until
        // the callback runs.
        if (locationMarker != null) locationMarker.remove();
        locationManager.startOnceLocation(new MyLoactionCallBack() {

            @Override
            public void onLocation(MyLocation location) {
                if (location.getAMapLocation().getErrorCode() == 0) {
                    LatLng latLng = new LatLng(location
                            .getAMapLocation().getLatitude(), location
                            .getAMapLocation().getLongitude());
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
                    MarkerOptions markOption = new MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.my_location));
                    locationMarker = map.addMarker(markOption);
                } else {
                    showMessage("定位失败，请检测是否给予定位权限并到空旷位置重新获取");
                    // Same fallback as in moveToMyLocation, with the marker placed at the
                    // unshifted cached point.
                    LatLng latLng = GpsToAmap.amapToGps(AMapData.getCurrentLocation().getLongitude(), AMapData.getCurrentLocation().getLatitude());
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM));
                    MarkerOptions markOption = new MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.my_location));
                    locationMarker = map.addMarker(markOption);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the location client.
        if (locationManager != null) {
            locationManager.destroy();
        }

    }
}
