package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

import java.util.List;

/**
 * Stand-in for AMap navigation's AmapNaviParams: what the route page is opened with (start,
 * waypoints, end, route type). Any of them may be null; a null start is the device's location,
 * and without it or an end the page has nothing to plan.
 */
public class AmapNaviParams {
    final Poi start;
    final List<Poi> wayPoints;
    final Poi end;
    final AmapNaviType naviType;

    public AmapNaviParams(Poi start) {
        this(start, null, null, AmapNaviType.DRIVER);
    }

    public AmapNaviParams(Poi start, List<Poi> wayPoints, Poi end, AmapNaviType naviType) {
        this.start = start;
        this.wayPoints = wayPoints;
        this.end = end;
        this.naviType = naviType;
    }
}
