/*
 * Receives fixes and failures alike; check getErrorCode first.
 */
package com.amap.api.location;

/**
 * Stand-in for AMap location's AMapLocationListener: receives each fix (or failure) from an
 * AMapLocationClient, on the main thread.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
