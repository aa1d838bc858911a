package com.amap.api.navi;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for AMap navigation's route page (AmapRouteActivity), opened by AmapNaviPage. A plain
 * screen: it plans the route between the given start and end (straight legs, see AMapNaviPath),
 * shows its length and time, and reports the result and the page's exit to the INaviInfoCallback.
 * A null start is the device's own location, as in AMap: the location stand-in's newest fix.
 * Without a start and an end there is nothing to plan and it says so.
 */
public class AmapRouteActivity extends Activity {
    private static final int ERROR_NO_POINTS = 6;

    private INaviInfoCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AmapNaviParams params = AmapNaviPage.getInstance().params;
        callback = AmapNaviPage.getInstance().callback;
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(18f);
        setContentView(text);

        Poi start = params == null ? null : params.start;
        if (params != null && start == null) {
            AMapLocation fix = new AMapLocationClient(this).getLastKnownLocation();
            if (fix.getErrorCode() == 0) start = new Poi("我的位置", new LatLng(fix.getLatitude(), fix.getLongitude()), "");
        }
        if (start == null || params.end == null) {
            text.setText("请输入起点和终点");
            if (callback != null) callback.onCalculateRouteFailure(ERROR_NO_POINTS);
            return;
        }
        List<NaviLatLng> points = new ArrayList<>();
        points.add(toNavi(start));
        if (params.wayPoints != null) {
            for (Poi poi : params.wayPoints) {
                if (poi != null) points.add(toNavi(poi));
            }
        }
        points.add(toNavi(params.end));
        AMapNaviPath path = new AMapNaviPath(points);
        text.setText(String.format(Locale.CHINA, "%s → %s\n%.1f公里 约%d分钟",
                start.getName(), params.end.getName(),
                path.getAllLength() / 1000f, Math.round(path.getAllTime() / 60f)));
        // This stub always reports a single route id of 1 and offers no way to start guidance, so
        // onStartNavi and onArriveDestination are never called from this page, unlike AMap's page,
        // which can go on to navigate the planned route.
        if (callback != null) callback.onCalculateRouteSuccess(new int[]{1});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callback != null) callback.onExitPage(0);
    }

    private static NaviLatLng toNavi(Poi poi) {
        return new NaviLatLng(poi.getCoordinate().latitude, poi.getCoordinate().longitude);
    }
}
