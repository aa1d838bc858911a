/*
 * Boots the application: it keeps a static handle to itself and one shared Gson, installs the
 * crash handler, sets up the Umeng SDK and its sharing platforms, then watches every activity's
 * lifecycle. The callbacks keep MyActivityManager pointed at the latest created or resumed
 * activity, and they keep a count of started minus stopped activities. A session flag is held here
 * for other code to read and write.
 */
package com.alnevex.renttaxidriver.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import com.alnevex.nutil.L;
import com.alnevex.renttaxidriver.util.MyActivityManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

public class BaseApp extends MultiDexApplication {
    private static BaseApp instance;
    private Gson gson;
    private int activityCount = 0;
    private boolean sessionFlag = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance() returns this object to anything that runs during the rest of
        // onCreate.
        instance = this;
        gson = new GsonBuilder().disableHtmlEscaping().create();
        // Installed before the SDK setup below so that a crash during that setup still reaches
        // CrashHandler.
        CrashHandler.getInstance().init(this);
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "RentTaxiDriver", UMConfigure.DEVICE_TYPE_PHONE, "");
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                MyActivityManager.getInstance().setCurrentActivity(activity);
                L.d("Activity_Now", "ActivityCreate:" + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // When the count falls back to 0, no activity of this app is between onStart and
                // onStop.
                activityCount++;
                L.d("Activity_Now", "onActivityStart:" + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Set again on resume so that returning to an earlier activity makes it current
                // once more.
                MyActivityManager.getInstance().setCurrentActivity(activity);
                L.d("Activity_Now", "onActivityResumed:" + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                L.d("Activity_Now", "onActivityPaused:" + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                L.d("Activity_Now", "onActivityStop:" + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                L.d("Activity_Now", "ActivityDestroy:" + activity.getClass().getSimpleName());
            }
        });
    }

    public static BaseApp getInstance() {
        return instance;
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * Number of starts minus number of stops seen across all activities.
     */
    public int getActivityCount() {
        return activityCount;
    }

    public boolean isSessionFlag() {
        return sessionFlag;
    }

    public void setSessionFlag(boolean sessionFlag) {
        this.sessionFlag = sessionFlag;
    }
}
