/*
 * State moves from calculateDriveRoute, which sets naviPath only when its posted task runs on the
 * main thread, to startNavi, which needs that path and so returns false if called before the queue
 * has run. One emulated arrival is pending at a time: pendingArrival with arrivalAt while driving,
 * pausedArrival with pausedLeft while paused; cancelArrival clears both, so stopNavi or a new
 * startNavi also drops a paused drive.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap navigation's AMapNavi, the navigation engine (a device-and-renderer service
 * that is not served). It plans a drive route through the given points (straight legs, time from
 * an average speed, see AMapNaviPath) and reports everything on the main thread through the
 * registered AMapNaviListeners: init success once after the engine is first created, the planned
 * route, navigation start, and in emulator mode the arrival after the route's length at the
 * emulator speed (pauseNavi holds the drive, resumeNavi goes on with the time left); start and
 * arrival also come as guidance text (onGetNavigationText) to be spoken. GPS-mode navigation follows
 * no device here and so never arrives by itself.
 */
public class AMapNavi {
    public static final int GPSNaviMode = 1;
    public static final int EmulatorNaviMode = 2;

    /** Failure codes this stand-in reports through onCalculateRouteFailure. */
    private static final int ERROR_START_POINT = 3;
    private static final int ERROR_END_POINT = 6;
    /** Guidance text type this stand-in reports, with its two prompts. */
    private static final int TEXT_TYPE_NAVI = 1;
    private static final String TEXT_START = "开始导航";
    private static final String TEXT_ARRIVAL = "到达目的地，本次导航结束";

    private static AMapNavi instance;
    private static Context instanceApp;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private AMapNaviPath naviPath;
    private int nextRouteId = 12;
    private int emulatorSpeed = 60;
    private Runnable pendingArrival;
    private long arrivalAt;
    private Runnable pausedArrival;
    private long pausedLeft;

    private AMapNavi() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : snapshot()) {
                    listener.onInitNaviSuccess();
                }
            }
        });
    }

    /** One engine per application process (a new Application gets a new engine). */
    public static synchronized AMapNavi getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instanceApp != app) {
            instance = new AMapNavi();
            instanceApp = app;
        }
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /**
     * Folds the route preferences into one strategy number (one bit each, in argument order).
     * The straight-line planner plans the same route whatever the strategy.
     */
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost,
                               boolean prioritiseHighway, boolean multipleRoute) {
        // Unlike the SDK, whose strategyConvert returns its own strategy codes, this sets one bit
        // per flag: congestion plus multiple routes gives 1 | 16 = 17.
        int strategy = 0;
        if (avoidCongestion) strategy |= 1;
        if (avoidHighway) strategy |= 2;
        if (avoidCost) strategy |= 4;
        if (prioritiseHighway) strategy |= 8;
        if (multipleRoute) strategy |= 16;
        return strategy;
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, int strategy) {
        return calculateDriveRoute(from, to, null, strategy);
    }

    /**
     * Plans from the first start point through the waypoints to the first end point. The result
     * (or the failure) is reported on the main thread; returns whether planning was started.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to,
                                       List<NaviLatLng> wayPoints, int strategy) {
        if (from == null || from.isEmpty() || from.get(0) == null) {
            reportFailure(ERROR_START_POINT);
            return false;
        }
        if (to == null || to.isEmpty() || to.get(0) == null) {
            reportFailure(ERROR_END_POINT);
            return false;
        }
        List<NaviLatLng> points = new ArrayList<>();
        points.add(from.get(0));
        if (wayPoints != null) {
            for (NaviLatLng point : wayPoints) {
                if (point != null) points.add(point);
            }
        }
        points.add(to.get(0));
        final AMapNaviPath path = new AMapNaviPath(points);
        final int routeId = nextRouteId++;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                naviPath = path;
                for (AMapNaviListener listener : snapshot()) {
                    listener.onCalculateRouteSuccess(new int[]{routeId});
                }
            }
        });
        return true;
    }

    public AMapNaviPath getNaviPath() {
        return naviPath;
    }

    public void setEmulatorNaviSpeed(int speedKmh) {
        if (speedKmh > 0) {
            emulatorSpeed = speedKmh;
        }
    }

    /** Starts guidance on the planned route; false when no route has been planned. */
    public boolean startNavi(final int naviType) {
        if (naviPath == null) {
            return false;
        }
        cancelArrival();
        for (AMapNaviListener listener : snapshot()) {
            listener.onStartNavi(naviType);
            listener.onGetNavigationText(TEXT_TYPE_NAVI, TEXT_START);
        }
        if (naviType == EmulatorNaviMode) {
            pendingArrival = new Runnable() {
                @Override
                public void run() {
                    pendingArrival = null;
                    for (AMapNaviListener listener : snapshot()) {
                        listener.onGetNavigationText(TEXT_TYPE_NAVI, TEXT_ARRIVAL);
                        listener.onArriveDestination();
                        listener.onEndEmulatorNavi();
                    }
                }
            };
            // The SDK emulates the drive along the route with progress callbacks; here one timer
            // covers the length: 10000 m at 60 km/h is 10000 / 16.67 m/s = 600 s, so 600000 ms.
            long millis = (long) (naviPath.getAllLength() / (emulatorSpeed / 3.6d) * 1000);
            scheduleArrival(pendingArrival, millis);
        }
        return true;
    }

    /** Holds the emulated drive where it is; nothing further is reported until resumeNavi. */
    public void pauseNavi() {
        Runnable arrival = pendingArrival;
        cancelArrival();
        if (arrival != null) {
            pausedArrival = arrival;
            pausedLeft = Math.max(0, arrivalAt - SystemClock.uptimeMillis());
        }
    }

    /** Goes on with a paused emulated drive: arrival comes after the time that was left. */
    public void resumeNavi() {
        if (pausedArrival != null) {
            scheduleArrival(pausedArrival, pausedLeft);
        }
    }

    private void scheduleArrival(Runnable arrival, long millis) {
        pendingArrival = arrival;
        pausedArrival = null;
        arrivalAt = SystemClock.uptimeMillis() + millis;
        mainHandler.postDelayed(arrival, millis);
    }

    public void stopNavi() {
        cancelArrival();
    }

    private void cancelArrival() {
        if (pendingArrival != null) {
            mainHandler.removeCallbacks(pendingArrival);
            pendingArrival = null;
        }
        pausedArrival = null;
    }

    private void reportFailure(final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : snapshot()) {
                    listener.onCalculateRouteFailure(errorCode);
                }
            }
        });
    }

    private List<AMapNaviListener> snapshot() {
        return new ArrayList<>(listeners);
    }
}
