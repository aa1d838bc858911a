/*
 * Tests CaptureActivity's scan loop, and provides the helpers GciCheckFlowTest reuses.
 * createSurface stands in for the window creating the preview surface, which is when the activity
 * opens its camera. feed pushes one preview frame, then sleeps and idles the main looper in turn
 * until a condition holds or time runs out. The test shows that a blank frame gives nothing, a QR
 * frame is decoded once to its text, preview stops after a decode, and pausing releases the
 * camera.
 */
package com.alnevex.nutil.comm.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /**
     * Records handleDecode and handleResult calls. handleDecode still calls super, whose path
     * leads on to handleResult; handleResult only records.
     */
    public static class Recording extends CaptureActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        public void handleDecode(Result result) {
            calls.add("decode " + result.getText());
            super.handleDecode(result);
        }

        @Override
        public void handleResult(Result result) {
            calls.add("result " + result.getText());
        }
    }

    /** Creates the preview surface, as the window does once the screen shows; returns the opened camera. */
    public static Camera createSurface(Activity activity) {
        // Takes the first child of the content view as the preview SurfaceView.
        SurfaceView view = (SurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        SurfaceHolder holder = view.getHolder();
        // Iterating over a copy lets a callback change the holder's callback list while the list
        // is being called.
        for (SurfaceHolder.Callback cb : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
            cb.surfaceCreated(holder);
        }
        // The camera is read from the activity's cameraManager field and then from that manager's
        // camera field.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "cameraManager"), "camera");
    }

    /** Feeds a frame to the camera's preview callback; runs the main looper until done or maxMs. */
    public static void feed(Camera camera, byte[] frame, BooleanSupplier done, long maxMs) throws InterruptedException {
        shadowOf(camera).invokePreviewCallback(frame);
        long end = System.currentTimeMillis() + maxMs;
        // The deadline is in wall time so that work off the main thread gets real time to finish.
        // Each pass idles the looper, so any results posted to it are handled.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aQrCodeInAPreviewFrameIsDecodedOnceToItsText() throws Exception {
        ActivityController<Recording> controller = Robolectric.buildActivity(Recording.class).setup();
        Recording activity = controller.get();
        Camera camera = createSurface(activity);
        assertTrue(shadowOf(camera).isPreviewing());
        Camera.Size size = camera.getParameters().getPreviewSize();

        // With a condition that is never true, this waits the full 500 ms before checking that
        // nothing was decoded.
        feed(camera, QrFrames.blank(size.width, size.height), () -> false, 500);
        assertTrue(activity.calls.isEmpty());

        feed(camera, QrFrames.withQrCode("https://example.org/scan?id=7", size.width, size.height),
                () -> !activity.calls.isEmpty(), 5000);
        List<String> expected = new ArrayList<>();
        expected.add("decode https://example.org/scan?id=7");
        expected.add("result https://example.org/scan?id=7");
        assertEquals(expected, activity.calls);
        // After a decode the camera is no longer previewing.
        assertFalse(shadowOf(camera).isPreviewing());

        // Pausing the activity releases the camera.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
    }
}
