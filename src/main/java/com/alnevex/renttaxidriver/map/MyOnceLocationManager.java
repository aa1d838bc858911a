/*
 * Wraps one AMap location client, configured for high-accuracy single fixes that include an
 * address. Each start method stores a wrapper in the shared callback field, builds a fresh SDK
 * listener, and starts the client. The listener turns each SDK fix into a MyLocation and passes it
 * to the current wrapper. The wrapper caches the fix in AMapData when it is valid, then passes it
 * to the caller, failed or not. destroy releases the client and has to be the last call.
 */
package com.alnevex.renttaxidriver.map;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.alnevex.nutil.L;

public class MyOnceLocationManager{

    public static final int PERMISSION_REQUEST_CODE = 0x21;
    public static final String[] needPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    public static final String[] FINE_LOCATION_OPS = new String[]{AppOpsManager.OPSTR_FINE_LOCATION};
    /**
     * Public, and set to null by destroy.
     */
    public AMapLocationClient locationClient = null;

    private AMapLocationClientOption locationOption = null;
    /**
     * Shared by both start methods; each call replaces it, so only the most recent caller receives
     * later fixes.
     */
    private MyLoactionCallBack callback;
    private AMapLocationListener locationListener;

    private MyOnceLocationManager(Context context) {
        locationClient = new AMapLocationClient(context);

        locationOption = new AMapLocationClientOption();
        configureOption();
        locationClient.setLocationOption(locationOption);
    }

    public static MyOnceLocationManager getInstance(Context context) {
        // Builds a new manager and client on every call, using the application context instead of
        // the caller's.
        return new MyOnceLocationManager(context.getApplicationContext());
    }
    private void configureOption() {
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(true);
        // One fix per start until startLocation turns this off; the 2000 ms interval applies only
        // to repeated fixes.
        locationOption.setOnceLocation(true);
        locationOption.setWifiActiveScan(true);
        locationOption.setMockEnable(false);
        locationOption.setInterval(2000);
    }

    public void startOnceLocation(final MyLoactionCallBack locationCallback) {

        // The cache update sits inside the null check, so with a null caller the fix is neither
        // cached nor delivered.
        callback = new MyLoactionCallBack() {

            @Override
            public void onLocation(MyLocation location) {
                   L.d("定位");
                if (locationCallback!=null)
                    locationCallback.onLocation(AMapData.setCurrentLocation(location));


            }
        };
        // A fresh listener for each start, kept in the field so destroy can unregister the latest
        // one.
        createLocationListener();
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();


    }
    public void startLocation(final MyLoactionCallBack locationCallback) {

        callback = new MyLoactionCallBack() {

            @Override
            public void onLocation(MyLocation location) {

                if (locationCallback!=null)
                    locationCallback.onLocation(AMapData.setCurrentLocation(location));

            }
        };
        createLocationListener();

        // Switches the client to repeated fixes at the 2000 ms interval set in configureOption.
        locationOption.setOnceLocation(false);
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();


    }
    public void startOnceLocation() {
        // Requests a fix whose result is neither cached nor delivered, because the callback is
        // null.
        startOnceLocation(null);
    }
    public void destroy() {
        // Null when no start method has run.
        if (locationListener != null) {
            locationClient.unRegisterLocationListener(locationListener);
        }
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Every start method dereferences locationClient, so no start may follow destroy.
        locationClient = null;
    }

    private void createLocationListener() {
        locationListener = new AMapLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Reads callback when each fix arrives, so fixes go to whichever wrapper was
                // installed last.
                MyLocation location = MyLocation.fromAMapLocation(aMapLocation);
                if (callback != null) {
                    callback.onLocation(location);
                }

            }
        };
    }


}
