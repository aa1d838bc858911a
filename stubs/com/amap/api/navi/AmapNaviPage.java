package com.amap.api.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for AMap navigation's AmapNaviPage, which opens the SDK's own route-planning page. The
 * page here is AmapRouteActivity (a plain stand-in screen, see there): showRouteActivity keeps the
 * params and callback for it and starts it.
 */
public class AmapNaviPage {
    private static final AmapNaviPage instance = new AmapNaviPage();

    AmapNaviParams params;
    INaviInfoCallback callback;

    public static AmapNaviPage getInstance() {
        return instance;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        this.params = params;
        this.callback = callback;
        Intent intent = new Intent(context, AmapRouteActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
