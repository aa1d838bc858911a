/*
 * Opens an Android camera on its own looper thread, attaches it to a SurfaceView and forwards
 * preview frames and the autofocus result to a GciCameraPreviewAutoFoucsCallBack. startPreview
 * picks the camera id, then binds at once or waits for surfaceCreated. bindPreview releases any
 * earlier camera, opens a new one through openCamera and starts the preview. release frees the
 * camera and ends the looper thread, and it also runs when the surface is destroyed.
 */
package com.alnevex.nutil.camrea;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alnevex.nutil.comm.qrcode.camera.CameraManager;

import java.io.IOException;
import java.util.concurrent.Semaphore;

public class GciCamera {

    private static Context context;
    private static GciCamera instance;
    private Camera camera;
    public static final int FACING_FRONT_FLAG = 1;
    public static final int FACING_BACK_FLAG = 2;
    public final static int FOCUS_NONE = 0;
    private Thread thread = null;
    /**
     * -10086 means no specific id; openCamera then calls Camera.open() with no index, which opens
     * the first back-facing camera.
     */
    private int cameraId = -10086;
    private CameraPreviewHelper previewHelper = null;
    private static CameraManager cameraManager;
    static final int SDK_INT;
    private GciCameraPreviewAutoFoucsCallBack callBack;
    private Looper looper;

    static {
        int sdkInt;
        try {
            sdkInt = Integer.parseInt(Build.VERSION.SDK);
        } catch (NumberFormatException nfe) {
            sdkInt = 10000;
        }
        SDK_INT = sdkInt;
    }

    /**
     * Only the first call creates the instance and stores its context; later calls ignore their
     * argument.
     */
    public static GciCamera getInstance(Context c) {
        if (instance == null) {
            instance = new GciCamera();
            context = c;
        }
        return instance;
    }

    /**
     * Used only while the holder is still being created: binding waits for surfaceCreated, and
     * surfaceDestroyed releases the camera.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {


        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            release();
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            bindPreview(holder);
        }
    };

    public void startPreview(int facing, SurfaceView surfaceView, GciCameraPreviewAutoFoucsCallBack callback) {

        // Only FACING_FRONT_FLAG selects an id; FACING_BACK_FLAG and any other value use the
        // default. With no front camera, findFrontCameraId also returns the default, so a front
        // request then opens the default camera.
        switch (facing) {
            case FACING_FRONT_FLAG:
                cameraId = findFrontCameraId();
                break;
            default:
                cameraId = -10086;
                break;
        }

        if (surfaceView.getHolder() != null) {
            if (surfaceView.getHolder().isCreating()) {
                surfaceView.getHolder().addCallback(surfaceCallback);
            } else {
                bindPreview(surfaceView.getHolder());
            }
        }

        // callBack is set after binding, but the preview and focus callbacks read this field when
        // they fire, so frames after this point reach the new callback.
        callBack = callback;
    }


    private void bindPreview(SurfaceHolder holder) {
        // Releasing first stops any earlier camera and its looper thread, so repeated binds never
        // hold two cameras.
        release();
        openCamera();

        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (previewHelper == null) {

            previewHelper = new CameraPreviewHelper(context);
        }
        previewHelper.bind(camera);

        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                if (callBack != null) {
                    callBack.onPreviewFrame(data);
                }
            }
        });

        // One autofocus run is requested per bind; onAutoFocus is called whether or not focus
        // succeeded.
        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {


                if (callBack != null) {
                    callBack.onAutoFocus();
                }
            }
        });

        camera.startPreview();
    }

    private void openCamera() throws RuntimeException {
        // The camera is opened on a new thread that has its own Looper, so camera callbacks arrive
        // on that thread. The semaphore blocks the caller until the open attempt ends, and the
        // finally block releases it on failure too.
        final Semaphore opened = new Semaphore(0);
        final RuntimeException[] openError = new RuntimeException[1];
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                looper = Looper.myLooper();
                try {
                    if (cameraId == -10086) {
                        camera = Camera.open();
                    } else {
                        camera = Camera.open(cameraId);
                    }
                } catch (RuntimeException re) {
                    openError[0] = re;
                } finally {
                    opened.release();
                    // The looper runs only after a successful open; on failure the thread ends and
                    // the error is rethrown below.
                    if (openError[0] == null) {
                        Looper.loop();
                    }
                }
            }
        });
        thread.start();
        opened.acquireUninterruptibly();
        if (openError[0] != null) {
            // The rethrown message gets an underscore and the id appended, e.g. id 1 gives a
            // message ending in _1.
            throw new RuntimeException(openError[0].getMessage() + "_" + cameraId);
        }
    }


    private synchronized void configureCamera() throws RuntimeException {
        if (camera == null) {
            openCamera();

            try {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.getFlashMode() != null) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
                parameters.setRecordingHint(true);

                camera.setParameters(parameters);
                camera.setDisplayOrientation(0);
            } catch (RuntimeException re) {
                release();
                throw re;
            }
        }
    }

    public synchronized void release() {
        if (camera != null) {
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();

            try {
                camera.release();
            } catch (Exception e) {
            }
            camera = null;
            // Quitting the looper ends the thread started by openCamera; because camera is now
            // null, a second release does nothing.
            looper.quit();
        }
    }

    private int findFrontCameraId() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return -10086;
    }


}
