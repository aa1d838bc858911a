/*
 * Holds the app's current Activity in an eagerly created singleton; callers set it and later read
 * it back, getting null if none was set or the Activity has been garbage-collected.
 */
package com.alnevex.renttaxidriver.util;

import android.app.Activity;

import com.alnevex.nutil.L;

import java.lang.ref.WeakReference;

public class MyActivityManager {

    private static MyActivityManager instance = new MyActivityManager();

    private MyActivityManager() {
    }

    public static MyActivityManager getInstance() {
        return instance;
    }

    /**
     * A weak reference keeps this singleton from holding a finished Activity in memory.
     */
    private WeakReference<Activity> currentActivityRef;

    public Activity getCurrentActivity() {
        if (null != currentActivityRef) {
            return currentActivityRef.get();
        }
        return null;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivityRef = new WeakReference<Activity>(currentActivity);

        L.d("设置当前Activity" + currentActivity);
    }

}
