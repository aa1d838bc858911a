package com.amap.api.navi.model;

/**
 * Stand-in for AMap navigation's AMapNaviStep: one leg of a planned route. The stand-in planner
 * makes one straight leg per pair of consecutive route points and has no traffic-light data.
 */
public class AMapNaviStep {
    final NaviLatLng from;
    final NaviLatLng to;
    final int length;
    private final int trafficLightNumber;

    AMapNaviStep(NaviLatLng from, NaviLatLng to, int length, int trafficLightNumber) {
        this.from = from;
        this.to = to;
        this.length = length;
        this.trafficLightNumber = trafficLightNumber;
    }

    /**
     * Always 0 here, since the path passes 0 for every leg; AMap reports the lights counted along
     * the leg.
     */
    public int getTrafficLightNumber() {
        return trafficLightNumber;
    }
}
