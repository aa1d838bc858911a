package com.alnevex.renttaxidriver.push;

import com.alnevex.nutil.gcipush.GciPushCore;

public class PushService extends GciPushCore {
    private PushCallback callback;

    @Override
    public void onCreate() {
        super.onCreate();
        // Fires only if setCallback was called before onCreate. A callback set later never
        // receives this event.
        if (callback != null) {
            callback.onServiceCreated();
        }
    }

    public void setCallback(PushCallback intent) {
        this.callback = intent;
    }

    public interface PushCallback {
        void onServiceCreated();
    }
}
