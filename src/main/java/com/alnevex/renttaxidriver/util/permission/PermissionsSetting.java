/*
 * Wraps an activity and opens the system app-details settings screen for this app, where the user
 * can grant permissions that were denied.
 */
package com.alnevex.renttaxidriver.util.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 跳转到本应用的权限设置（应用详情）界面
 */
public class PermissionsSetting {

    private Activity activity;

    private PermissionsSetting(Activity activity) {
        this.activity = activity;
    }

    public static PermissionsSetting from(Activity activity) {
        return new PermissionsSetting(activity);
    }

    /**
     * 打开应用详情页，用户可在此处开启被拒绝的权限
     */
    public void open() {
        // The package: URI built from the activity's own package name selects this app's page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
