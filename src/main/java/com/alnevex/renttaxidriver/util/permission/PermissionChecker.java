/*
 * Answers a single yes/no for a permission string by switching on the known constants; unknown
 * strings fall through to false.
 */
package com.alnevex.renttaxidriver.util.permission;

import android.content.Context;

import com.alnevex.renttaxidriver.util.permission.check.CameraCheck;

/**
 * 6.0 以前的版本，自行检查权限是否可用，检查出现异常时视为未授权
 */
public class PermissionChecker {

    /**
     * Static and stateless; each call builds a fresh CameraCheck when the camera is asked about.
     */
    public static boolean checkPermission(Context context, String permission) {
        boolean granted;
        try {
            switch (permission) {
                case PermissionsConst.CAMERA: {
                    granted = new CameraCheck(context).isGranted();
                    break;
                }
                case PermissionsConst.CALL_PHONE: {
                    // 拨号权限直接视为已授权
                    granted = true;
                    break;
                }
                default:
                    granted = false; // 其他权限默认视为未授权
            }
        } catch (Throwable t) {
            granted = false;
        }
        return granted;
    }
}
