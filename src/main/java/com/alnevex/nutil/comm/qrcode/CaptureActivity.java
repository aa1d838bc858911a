/*
 * The activity owns a CameraManager and a single-thread executor, both created in onResume and
 * released in onPause. The camera starts once the activity is resumed and its SurfaceView's
 * surface exists, whichever happens last. Preview frames arrive through onPreviewFrame, and two
 * flags guard the flow: decoding lets only one frame into the decoder at a time, and decoded stops
 * all work after the first success. The single QRCodeReader is only ever used on the executor's
 * one thread.
 */
package com.alnevex.nutil.comm.qrcode;

import android.app.Activity;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.Toast;

import com.alnevex.nutil.comm.qrcode.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 二维码扫描界面：全屏相机预览，预览帧在解码线程用zxing解码(一次一帧，解码中到来的帧丢弃)。
 * 解出二维码后在主线程调用handleDecode(停止扫描)，再调用handleResult；子类覆盖其一处理结果。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "CaptureActivity";
    private SurfaceView surfaceView;
    private CameraManager cameraManager;
    private ExecutorService decodeExecutor;
    private final QRCodeReader reader = new QRCodeReader();
    private final AtomicBoolean decoding = new AtomicBoolean(false);
    private volatile boolean decoded = false;
    private boolean hasSurface = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        surfaceView = new SurfaceView(this);
        setContentView(surfaceView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new CameraManager and a new executor are made on each resume, because onPause closed
        // the camera and shut the old executor down.
        cameraManager = new CameraManager(getApplication());
        decodeExecutor = Executors.newSingleThreadExecutor();
        SurfaceHolder holder = surfaceView.getHolder();
        // When the surface survived a pause it is used at once; otherwise surfaceCreated starts
        // the camera later.
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        cameraManager.closeDriver();
        decodeExecutor.shutdownNow();
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void initCamera(SurfaceHolder holder) {
        try {
            cameraManager.openDriver(holder);
            cameraManager.startPreview(this);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "相机打开失败", e);
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // compareAndSet lets only one frame through at a time; frames that arrive meanwhile are
        // dropped, not queued.
        if (decoded || !decoding.compareAndSet(false, true)) {
            return;
        }
        final Point size = cameraManager.getPreviewSize();
        decodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Result result = decode(data, size.x, size.y);
                // The flag is freed before the result is posted, so another frame may decode in
                // between; the !decoded check below keeps handleDecode to a single call.
                decoding.set(false);
                if (result != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!decoded) {
                                handleDecode(result);
                            }
                        }
                    });
                }
            }
        });
    }

    private Result decode(byte[] data, int width, int height) {
        try {
            // Luminance is read from the first width times height bytes of the frame, covering the
            // whole frame with no crop. A frame that doesn't fit that size throws
            // IllegalArgumentException and counts as no result.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        } finally {
            // reset clears the reader's state after every attempt, hit or miss.
            reader.reset();
        }
    }

    /**
     * 解码成功：停止扫描，交给handleResult
     */
    public void handleDecode(Result result) {
        // decoded is set first, so frames still in flight return at once.
        decoded = true;
        cameraManager.stopPreview();
        handleResult(result);
    }

    /**
     * 扫描结果，由子类处理
     */
    public void handleResult(Result result) {
    }
}
