/*
 * Every path ends in report, which iterates a copy of the listener list so a listener may
 * unregister itself while being told. startLocation first calls stopLocation, and stopLocation
 * drops every post on the shared main handler, so only the newest start's first report can run;
 * the started flag also stops one already queued. The once choice is read when starting, while
 * interval and mockEnable are read at each update request or conversion.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap location's AMapLocationClient (the location device service, not served).
 * It reports what Android's LocationManager has: startLocation posts the newest last-known fix
 * of any provider (or a failure when there is none, or no permission) to the listeners on the
 * main thread; in continuous mode (once off) it then forwards each provider update, at the
 * option's interval. Under Robolectric the fixes are the ones a test or run sets on the
 * LocationManager.
 */
public class AMapLocationClient {
    /** Failure codes this stand-in reports (0 is success). */
    static final int ERROR_NO_PERMISSION = 12;
    static final int ERROR_NO_FIX = 13;
    static final int ERROR_MOCK_LOCATION = 15;

    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(toAMapLocation(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        stopLocation();
        started = true;
        final boolean once = option.onceLocation;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                report(lastKnown());
                if (once) {
                    started = false;
                } else {
                    requestUpdates();
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
        mainHandler.removeCallbacksAndMessages(null);
        try {
            locationManager.removeUpdates(updates);
        } catch (SecurityException ignored) {
            // nothing was registered without the permission
        }
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    /** The newest fix of any provider, or the failure (as startLocation reports it). */
    public AMapLocation getLastKnownLocation() {
        return lastKnown();
    }

    private AMapLocation lastKnown() {
        Location best = null;
        try {
            for (String provider : locationManager.getAllProviders()) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation("lbs", ERROR_NO_PERMISSION, "缺少定位权限");
        }
        if (best == null) {
            return new AMapLocation("lbs", ERROR_NO_FIX, "定位失败，没有可用的位置");
        }
        return toAMapLocation(best);
    }

    private void requestUpdates() {
        try {
            for (String provider : locationManager.getProviders(true)) {
                // the passive provider only repeats the other providers' fixes
                if (LocationManager.PASSIVE_PROVIDER.equals(provider)) continue;
                locationManager.requestLocationUpdates(provider, option.interval, 0f, updates, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            report(new AMapLocation("lbs", ERROR_NO_PERMISSION, "缺少定位权限"));
        }
    }

    private AMapLocation toAMapLocation(Location location) {
        if (!option.mockEnable && location.isFromMockProvider()) {
            return new AMapLocation(location.getProvider(), ERROR_MOCK_LOCATION, "模拟位置不可用");
        }
        return new AMapLocation(location);
    }

    private void report(AMapLocation location) {
        for (AMapLocationListener listener : new ArrayList<>(listeners)) {
            listener.onLocationChanged(location);
        }
    }
}
