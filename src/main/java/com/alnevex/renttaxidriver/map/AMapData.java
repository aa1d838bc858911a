/*
 * Holds one process-wide current location, seeded lazily with a fixed default point and replaced
 * only by valid fixes.
 */
package com.alnevex.renttaxidriver.map;

import com.amap.api.services.core.LatLonPoint;
import com.alnevex.nutil.L;

public class AMapData {
    public static final double DEFAULT_LATITUDE = 23.137855;
    public static final double DEFAULT_LONGITUDE = 113.32472;
    private static MyLocation  currentLocation;

    /**
     * 获取本地缓存的定位信息 没有就设置默认位置
     *
     * @return 当前定位位置
     */
    public static MyLocation getCurrentLocation() {

        if (currentLocation == null) {
            // The default goes through gpsToAmap like a real fix, giving 23.140561, 113.319414
            // with a null AMapLocation.
            currentLocation = MyLocation.fromLatLonPoint(new LatLonPoint(DEFAULT_LATITUDE, DEFAULT_LONGITUDE));
        }
        return currentLocation;
    }

    /**
     * 缓存有效的定位信息
     * @param location 新的定位
     * @return 传入的定位
     */

    public static MyLocation setCurrentLocation(MyLocation location) {

        if (location != null && (location.isValid())) {
            currentLocation=location;
            L.d("WTF","setLatlng:"+currentLocation.toString());
        }


        // Returns the argument even when it was rejected.
        return location;
    }

}
