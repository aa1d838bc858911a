/*
 * Pairs an AMapLocation with its coordinates shifted by GpsToAmap.gpsToAmap. getLongitude and
 * getLatitude return the shifted values, while getAMapLocation keeps the raw fix. fromLatLonPoint
 * builds an instance without an AMapLocation, and isValid always reports such an instance as
 * invalid.
 */
package com.alnevex.renttaxidriver.map;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.alnevex.nutil.L;

public class MyLocation {

    private double longitude;
    private double latitude;
    /**
     * Null for instances built by fromLatLonPoint.
     */
    private AMapLocation amapLocation;

    private MyLocation(AMapLocation location) {
        this.amapLocation = location;
    }

    public static MyLocation fromAMapLocation(AMapLocation location) {

        MyLocation myLocation = new MyLocation(location);

        // The shift is applied even to failed fixes, so callers rely on isValid to tell them
        // apart.
        LatLng newLatLng = GpsToAmap.gpsToAmap(location.getLongitude(), location.getLatitude());

        myLocation.setLongitude(newLatLng.longitude);
        myLocation.setLatitude(newLatLng.latitude);

        return myLocation;
    }

    public static MyLocation fromLatLonPoint(LatLonPoint latLonPoint) {

        MyLocation myLocation = new MyLocation(null);

        LatLng newLatLng = GpsToAmap.gpsToAmap(latLonPoint.getLongitude(), latLonPoint.getLatitude());

        myLocation.setLongitude(newLatLng.longitude);
        myLocation.setLatitude(newLatLng.latitude);

        return myLocation;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public AMapLocation getAMapLocation() {
        return amapLocation;
    }

    public void setAMapLocation(AMapLocation amapLocation) {
        this.amapLocation = amapLocation;
    }

    @Override
    public String toString() {
        return "MyLocation [longitude=" + longitude + ", latitude=" + latitude
                + ", amLocation=" + amapLocation + "]";
    }

    /**
     * 判断当前定位是否有效
     */
    public boolean isValid(){
        if (amapLocation!=null) {

            // A latitude or longitude of exactly zero counts as no fix, even when the error code
            // is 0; the check uses the raw coordinates.
            if (amapLocation.getErrorCode()==0&&amapLocation.getLatitude()!=0&&amapLocation.getLongitude()!=0) {
                return true;
            }else {
                L.e("WTF","定位失败："+amapLocation.getErrorCode()+":"+amapLocation.getErrorInfo());
            }
        }

        // Also reached when the AMapLocation is null, without logging anything.
        return false;
    }

}
