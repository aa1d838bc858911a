/*
 * Opens the default camera once, lets CameraPreviewHelper apply its preview settings, records the
 * resulting preview size and attaches the camera to a drawing surface. A later openDriver call
 * only attaches the new surface. startPreview and stopPreview switch frame delivery on and off,
 * and the previewing flag turns repeated calls into no-ops. closeDriver stops the preview and
 * releases the camera. Every method locks the instance, so the camera, the size and the flag
 * always change together.
 */
package com.alnevex.nutil.comm.qrcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.alnevex.nutil.camrea.CameraPreviewHelper;

import java.io.IOException;

/**
 * 扫码用的后置相机：打开并按屏幕设置预览，预览帧交给回调，关闭
 */
public class CameraManager {
    private final Context context;
    private Camera camera;
    private Point previewSize;
    private boolean previewing = false;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() returns null when the device has no back-facing camera.
            Camera opened = Camera.open();
            if (opened == null) {
                throw new IOException("没有后置相机");
            }
            new CameraPreviewHelper(context).bind(opened);
            // The size is read after the helper has bound the camera, so it reflects the helper's
            // settings rather than the driver default.
            Camera.Size size = opened.getParameters().getPreviewSize();
            previewSize = new Point(size.width, size.height);
            // The field is assigned only after setup succeeds, so a failure leaves camera null and
            // the next openDriver call tries again.
            camera = opened;
        }
        camera.setPreviewDisplay(holder);
    }

    /**
     * 预览帧(NV21，尺寸见getPreviewSize)交给callback
     */
    public synchronized void startPreview(Camera.PreviewCallback callback) {
        if (camera != null && !previewing) {
            camera.setPreviewCallback(callback);
            camera.startPreview();
            previewing = true;
        }
    }

    /**
     * Null until openDriver has succeeded once; it is not cleared by closeDriver.
     */
    public synchronized Point getPreviewSize() {
        return previewSize;
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    public synchronized void closeDriver() {
        // Preview and callback are stopped before release, so no frame callback is left set on a
        // released camera.
        stopPreview();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
