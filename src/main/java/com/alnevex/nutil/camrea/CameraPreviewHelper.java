/*
 * bind reads the camera's parameters, picks a preview size and a focus mode, and writes both back
 * in one setParameters call. Nothing is kept between calls except the context.
 */
package com.alnevex.nutil.camrea;

import android.content.Context;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.List;

/**
 * 按屏幕设置相机预览：宽高比最接近屏幕(横向)、不超过屏幕的最大预览尺寸，支持时连续对焦，否则自动对焦
 */
public class CameraPreviewHelper {
    private final Context context;

    public CameraPreviewHelper(Context context) {
        this.context = context;
    }

    public void bind(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Taking the longer side as the width compares the screen in landscape, so 1080 by 1920
        // becomes 1920 by 1080.
        int screenWidth = Math.max(dm.widthPixels, dm.heightPixels);
        int screenHeight = Math.min(dm.widthPixels, dm.heightPixels);
        Camera.Size best = null;
        double bestDiff = Double.MAX_VALUE;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            double screenRatio = (double) screenWidth / screenHeight;
            for (Camera.Size size : sizes) {
                if (size.width > screenWidth || size.height > screenHeight) {
                    continue;
                }
                double diff = Math.abs((double) size.width / size.height - screenRatio);
                // A size wins when its ratio is more than 0.01 closer to the screen's; within
                // 0.01, the wider one wins. On a 1920x1080 screen, 1920x1080 beats 1280x720
                // whichever comes first, and 2560x1440 is skipped as too large.
                if (best == null || diff < bestDiff - 0.01
                        || (Math.abs(diff - bestDiff) <= 0.01 && size.width > best.width)) {
                    best = size;
                    bestDiff = diff;
                }
            }
        }
        // When no size fits the screen, the camera's current preview size stays.
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
    }
}
