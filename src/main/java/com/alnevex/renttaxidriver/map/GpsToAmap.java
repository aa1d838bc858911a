/*
 * Applies a fixed shift and its inverse, taking longitude first; gpsToAmap(113.0, 23.0) gives
 * latitude 23.002706, longitude 112.994694, and amapToGps reverses this.
 */
package com.alnevex.renttaxidriver.map;

import com.amap.api.maps.model.LatLng;

public class GpsToAmap {

    private final static double LATITUDE_OFFSET = 0.002706;
    private final static double LONGITUDE_OFFSET = -0.005306;




    public static LatLng gpsToAmap(double longitude, double latitude) {
        return new LatLng(latitude + LATITUDE_OFFSET, longitude + LONGITUDE_OFFSET);

    }

    public static LatLng amapToGps(double longitude, double latitude) {
        return new LatLng(latitude - LATITUDE_OFFSET, longitude - LONGITUDE_OFFSET);

    }

}
