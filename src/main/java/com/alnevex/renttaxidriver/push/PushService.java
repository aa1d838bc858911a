package com.alnevex.renttaxidriver.push;

import com.alnevex.nutil.gcipush.GciPushCore;

public class PushService extends GciPushCore {
    private static PushCallback callback;

    @Override
    public void onCreate() {
        super.onCreate();
        // Fires only if setCallback was called before onCreate (MainActivity.startPush sets it
        // before the service starts). A callback set later never receives this event.
        if (callback != null) {
            callback.onServiceCreated();
        }
    }

    public static void setCallback(PushCallback callback) {
        PushService.callback = callback;
    }

    public interface PushCallback {
        void onServiceCreated();
    }
}
