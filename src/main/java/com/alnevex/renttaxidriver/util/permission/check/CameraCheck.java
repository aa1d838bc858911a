/*
 * Treats the permission as granted when the camera opens and accepts its own parameters back; any
 * failure propagates as a Throwable, so a false result is never returned.
 */
package com.alnevex.renttaxidriver.util.permission.check;

import android.content.Context;
import android.hardware.Camera;

/**
 * 6.0 以前的相机权限检查：能打开相机并读写参数即视为已授权，打不开时抛出异常
 */
public class CameraCheck implements Check {

    public CameraCheck(Context context) {
    }

    @Override
    public boolean isGranted() throws Throwable {
        Camera camera = null;
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            camera.setParameters(parameters);
            return true;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
