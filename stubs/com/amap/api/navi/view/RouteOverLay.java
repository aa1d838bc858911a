package com.amap.api.navi.view;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap navigation's RouteOverLay: draws a planned route on a (served) AMap map as
 * one polyline through the route's points.
 */
public class RouteOverLay {
    private AMap aMap;
    private AMapNaviPath path;
    private Polyline polyline;

    public RouteOverLay(AMap aMap, AMapNaviPath path, Context context) {
        this.aMap = aMap;
        this.path = path;
    }

    public void addToMap() {
        if (aMap == null || path == null) {
            return;
        }
        removeFromMap();
        List<LatLng> points = new ArrayList<>();
        for (NaviLatLng point : path.getCoordList()) {
            points.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        // This stub draws only a plain line, and the Context given to the constructor is unused;
        // AMap's overlay also places start, end and waypoint markers.
        polyline = aMap.addPolyline(new PolylineOptions().addAll(points).width(18f).color(Color.rgb(0, 145, 255)));
    }

    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

    public void destroy() {
        removeFromMap();
        aMap = null;
        path = null;
    }
}
