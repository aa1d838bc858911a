/*
 * Checks GciCamera's preview against Robolectric's camera shadow, and CameraPreviewHelper's choice
 * of preview size and focus mode. The first test registers a back camera as id 0 and a front
 * camera as id 1, so the id that was opened shows which facing was chosen. Preview frames and
 * auto-focus results sent to the opened camera must reach the GciCameraPreviewAutoFoucsCallBack in
 * that order. The front camera is released before the back one is started.
 */
package com.alnevex.nutil.camrea;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GciCameraTest {
    private final List<String> events = new ArrayList<>();

    /**
     * Registers a camera id with its facing in ShadowCamera, which answers camera-info queries
     * from these entries.
     */
    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    @Test
    public void startPreview_opensTheAskedCameraAndPassesItsFramesOn() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        Context context = RuntimeEnvironment.getApplication();
        GciCamera gciCamera = GciCamera.getInstance(context);
        GciCameraPreviewAutoFoucsCallBack callBack = new GciCameraPreviewAutoFoucsCallBack() {
            public void onPreviewFrame(byte[] data) { events.add("frame " + data.length); }
            public void onAutoFocus() { events.add("focus"); }
        };

        gciCamera.startPreview(GciCamera.FACING_FRONT_FLAG, new SurfaceView(context), callBack);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // Reads GciCamera's field named camera by reflection, to reach the shadow of the camera it
        // opened.
        Camera front = ReflectionHelpers.getField(gciCamera, "camera");
        assertTrue(shadowOf(front).isPreviewing());
        // A 12-byte frame and a successful focus go through the callbacks GciCamera set on the
        // camera; the events record the frame's length and then the focus.
        shadowOf(front).invokePreviewCallback(new byte[12]);
        shadowOf(front).invokeAutoFocusCallback(true, front);
        assertEquals(2, events.size());
        assertEquals("frame 12", events.get(0));
        assertEquals("focus", events.get(1));
        gciCamera.release();
        // release frees the front camera, as its shadow confirms.
        assertTrue(shadowOf(front).isReleased());

        // the back camera after the front one
        gciCamera.startPreview(GciCamera.FACING_BACK_FLAG, new SurfaceView(context), callBack);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        gciCamera.release();
    }

    @Test
    @Config(qualifiers = "w470dp-h320dp-mdpi")
    public void previewHelper_picksTheSizeClosestToTheScreenShapeThatFits() {
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        ShadowCamera.ShadowParameters shadow = shadowOf(parameters);
        // The ratios are 1.33, 1.33, 1.5, 1.22, 1.67 and 1.5. 640x480 is wider than 470, so it
        // does not fit. 432x288 and 240x160 are the closest at 1.5, 0.03 away, and 432x288 is the
        // size expected.
        for (int[] size : new int[][]{{640, 480}, {320, 240}, {432, 288}, {352, 288}, {400, 240}, {240, 160}}) {
            shadow.addSupportedPreviewSize(size[0], size[1]);
        }
        // Both auto and continuous-picture focus are offered, and the helper is expected to pick
        // continuous-picture.
        shadow.setSupportedFocusModes(Camera.Parameters.FOCUS_MODE_AUTO, Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        camera.setParameters(parameters);

        // bind applies its choices to the camera, so they are read back from a fresh getParameters
        // call.
        new CameraPreviewHelper(RuntimeEnvironment.getApplication()).bind(camera);

        Camera.Parameters result = camera.getParameters();
        assertArrayEquals(new int[]{432, 288}, new int[]{result.getPreviewSize().width, result.getPreviewSize().height});
        assertEquals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, result.getFocusMode());
    }
}
