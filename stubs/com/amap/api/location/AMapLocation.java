/*
 * A copied fix (code 0) or a provider-only failure with code and text.
 */
package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for AMap location's AMapLocation: a location fix (an android.location.Location) plus
 * the location service's error code (0 = success) and error text.
 */
public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";

    AMapLocation(Location location) {
        super(location);
    }

    AMapLocation(String provider, int errorCode, String errorInfo) {
        super(provider);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
