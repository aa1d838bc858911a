package com.alnevex.renttaxidriver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;

import com.alnevex.nutil.comm.qrcode.CaptureActivityTest;
import com.alnevex.nutil.comm.qrcode.QrFrames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    /**
     * Builds and resumes the screen and attaches a preview surface through the CaptureActivityTest
     * helpers. It then feeds frames built at the camera's own preview size until isFinishing turns
     * true or the 5000 limit given to feed runs out. The assertTrue fails the test if no scan ever
     * finished the activity.
     */
    private static ScanActivity scan(String text) throws Exception {
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        Camera camera = CaptureActivityTest.createSurface(activity);
        Camera.Size size = camera.getParameters().getPreviewSize();
        CaptureActivityTest.feed(camera, QrFrames.withQrCode(text, size.width, size.height), activity::isFinishing, 5000);
        assertTrue(activity.isFinishing());
        return activity;
    }

    /**
     * No extra key is fixed here: every extra value is turned into a string and compared, so the
     * check passes whichever key carries the URL. On failure, the message lists all the extras.
     */
    private static void assertOpensPage(ScanActivity activity, String url) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Html5Activity.class.getName(), next.getComponent().getClassName());
        boolean carried = false;
        for (String key : next.getExtras().keySet()) {
            carried |= url.equals(String.valueOf(next.getExtras().get(key)));
        }
        assertTrue(next.getExtras().toString(), carried);
    }

    @Test
    public void aScannedWebAddressOpensThePage() throws Exception {
        assertOpensPage(scan("https://example.org/news?id=3"), "https://example.org/news?id=3");
    }

    @Test
    public void wwwGetsHttpAndOtherTextIsShown() throws Exception {
        assertOpensPage(scan("www.example.org"), "http://www.example.org");

        // Plain text still finishes the screen, since scan asserts it, but a null next intent
        // shows that no page was opened.
        ScanActivity activity = scan("粤B12345");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("二维码内容: 粤B12345", ShadowToast.getTextOfLatestToast());
    }
}
