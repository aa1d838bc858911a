package com.amap.api.navi;

import com.amap.api.navi.model.AMapNaviLocation;

/**
 * Stand-in for AMap navigation's INaviInfoCallback: what the route page (AmapNaviPage) reports
 * back to the app that opened it.
 */
public interface INaviInfoCallback {
    void onInitNaviFailure();

    void onGetNavigationText(String text);

    void onLocationChange(AMapNaviLocation location);

    void onArriveDestination(boolean emulated);

    void onStartNavi(int naviType);

    void onCalculateRouteSuccess(int[] routeIds);

    void onCalculateRouteFailure(int errorCode);

    void onStopSpeaking();

    void onReCalculateRoute(int type);

    void onExitPage(int type);
}
