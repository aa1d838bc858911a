/*
 * Keeps each setting in a package-private field that AMapLocationClient reads directly; every
 * setter stores its argument unchecked and returns this, so calls chain.
 */
package com.amap.api.location;

/**
 * Stand-in for AMap location's AMapLocationClientOption: how an AMapLocationClient locates.
 * The stand-in client uses the once/continuous choice and the interval; the others are kept
 * as set (Android's LocationManager decides accuracy and address lookup is not available).
 */
public class AMapLocationClientOption {
    /** Stand-in for the location mode choice; the project asks for high accuracy. */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    boolean needAddress = true;
    boolean onceLocation;
    boolean wifiActiveScan;
    boolean mockEnable;
    long interval = 2000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public AMapLocationClientOption setWifiActiveScan(boolean wifiActiveScan) {
        this.wifiActiveScan = wifiActiveScan;
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }
}
