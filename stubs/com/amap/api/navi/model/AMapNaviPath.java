package com.amap.api.navi.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for AMap navigation's AMapNaviPath: a planned drive route. The stand-in planner joins
 * the given points by straight legs (great-circle distance) and takes the time from an average
 * city speed; it knows no tolls, so the toll cost is 0.
 */
public class AMapNaviPath {
    /** Average speed used for the route time, km/h. */
    static final int AVERAGE_SPEED_KMH = 40;
    private static final double EARTH_RADIUS_M = 6371000d;

    private final List<NaviLatLng> points;
    private final List<AMapNaviStep> steps = new ArrayList<>();
    private int allLength;

    /** Route through the points in order: start, waypoints, end (built by the stand-in planner). */
    public AMapNaviPath(List<NaviLatLng> points) {
        this.points = Collections.unmodifiableList(new ArrayList<>(points));
        for (int i = 1; i < points.size(); i++) {
            // Each leg is a straight great-circle line rounded to whole meters rather than a road
            // route as in AMap; for example, two points 0.01° of latitude apart give 1112 m.
            int length = (int) Math.round(distance(points.get(i - 1), points.get(i)));
            steps.add(new AMapNaviStep(points.get(i - 1), points.get(i), length, 0));
            allLength += length;
        }
    }

    public int getTollCost() {
        return 0;
    }

    public List<AMapNaviStep> getSteps() {
        return steps;
    }

    /** Length in meters (read by the stand-in's own route page and emulator). */
    public int getAllLength() {
        return allLength;
    }

    /** Time in seconds at the average speed (read by the stand-in's own route page). */
    public int getAllTime() {
        return (int) Math.round(allLength / (AVERAGE_SPEED_KMH / 3.6d));
    }

    /** The route's points in order (read by the stand-in's RouteOverLay). */
    public List<NaviLatLng> getCoordList() {
        return points;
    }

    static double distance(NaviLatLng a, NaviLatLng b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1d, Math.sqrt(h)));
    }
}
