/*
 * Runs the whole check flow against a local GciCheckServer stub. GciCheckManager is configured and
 * started from a host activity, initialises over HTTP, and on success opens GciCheckActivity. A QR
 * frame fed to that scanner's camera then yields a signed check URL through the callback. The
 * stub's address reaches the code through the gcicheck.url system property. The manager's static
 * instance is reset so that each run uses its own config. The helpers poll with short sleeps and
 * main-looper idles until the expected event or activity appears, or a deadline passes.
 */
package com.alnevex.nutil.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.alnevex.nutil.comm.qrcode.CaptureActivityTest;
import com.alnevex.nutil.comm.qrcode.QrFrames;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubs.check.GciCheckServer;

@RunWith(RobolectricTestRunner.class)
public class GciCheckFlowTest {
    private GciCheckServer server;
    private final List<String> events = new ArrayList<>();
    /**
     * Each callback appends a line of text, so the order of start, success, url, warning and error
     * events can be checked as a list.
     */
    private final OnGciCheckCallBack callBack = new OnGciCheckCallBack() {
        public void onUrlReady(String url) { events.add("url " + url); }
        public void onError(int code, String message) { events.add("error " + message); }
        public void onWarning(int code, String message) { events.add("warning " + message); }
        public void onStart() { events.add("start"); }
        public void onSuccess() { events.add("success"); }
    };

    @Before
    public void setUp() throws Exception {
        // The stub is set up with this app id, secret, ticket key and DES key; a client using
        // another secret gets the error "unknown app".
        server = GciCheckServer.start("app-1", "secret-1", "ticket-k", "des-key1");
        System.setProperty("gcicheck.url", server.url());
        // Without this reset the singleton would keep the manager, and its config, from an earlier
        // test.
        ReflectionHelpers.setStaticField(GciCheckManager.class, "instance", null);
    }

    @After
    public void tearDown() {
        System.clearProperty("gcicheck.url");
        server.stop();
    }

    /** Starts the check from a host screen and returns the scanner it opens after init. */
    private Intent initAndOpenScanner(String appSecret) throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GciCheckManager.getInstance().setConfig("app-1", appSecret, "ticket-k", "des-key1").start(host, callBack);
        // Waits up to 10 seconds of wall time, since the init request goes to a real local server
        // and needs real time to be answered.
        long end = System.currentTimeMillis() + 10000;
        Intent next = null;
        // Stops on the started scanner, or on two events, which is start plus an error when init
        // fails.
        while (next == null && events.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(host).getNextStartedActivity();
        }
        return next;
    }

    private GciCheckActivity scan(Intent intent, String text) throws Exception {
        GciCheckActivity scanner = Robolectric.buildActivity(GciCheckActivity.class, intent).setup().get();
        // The scanner's camera opens only once its preview surface is created, which
        // CaptureActivityTest's helper does here.
        Camera camera = CaptureActivityTest.createSurface(scanner);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The QR frame is made at the camera's preview size. Feeding stops when the scanner
        // finishes on an accepted code or shows a dialog for a refused one.
        CaptureActivityTest.feed(camera, QrFrames.withQrCode(text, size.width, size.height),
                () -> scanner.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
        return scanner;
    }

    private static String get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Replies with status 400 or above are read from the error stream, since
        // HttpURLConnection.getInputStream throws for them.
        try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // read returns -1 at end of stream; the > 0 test also stops on a zero-byte read.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            // The status code is put before the body, so one string comparison checks both.
            return conn.getResponseCode() + " " + new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void initThenScanOfAPlateCodeGivesTheSignedCheckUrl() throws Exception {
        Intent intent = initAndOpenScanner("secret-1");
        assertNotNull(intent);
        assertEquals(GciCheckActivity.class.getName(), intent.getComponent().getClassName());

        GciCheckActivity scanner = scan(intent, "粤B12345");

        assertTrue(scanner.isFinishing());
        // Exactly three events, in this order: start, success and the URL.
        assertEquals(3, events.size());
        assertEquals("start", events.get(0));
        assertEquals("success", events.get(1));
        String url = events.get(2).substring("url ".length());
        // The expected URL is the stub's address with its init path replaced by Check, then the
        // scanned code percent-encoded in UTF-8, then AppId. Only this prefix is compared.
        assertTrue(url, url.startsWith(server.url().replace("Management/QRcodeManagement.ashx", "Check?code=%e7%b2%a4B12345&AppId=app-1&")));
        // Opening the URL on the stub shows that it accepts the signature and echoes the scanned
        // code.
        assertEquals("200 checked 粤B12345", get(url));
    }

    @Test
    public void anotherCodeIsRefusedAndAnUnknownAppGetsTheServersError() throws Exception {
        // A web address is refused, so the scanner shows a dialog instead of finishing.
        scan(initAndOpenScanner("secret-1"), "https://example.org");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The two events are start and success from init; the refused scan adds no url.
        assertEquals(2, events.size());

        events.clear();
        // Reset again so the next start builds a new manager with the wrong secret instead of
        // reusing the earlier one.
        ReflectionHelpers.setStaticField(GciCheckManager.class, "instance", null);
        // With the wrong secret no scanner opens. The loop ends on start plus the server's error
        // message.
        assertEquals(null, initAndOpenScanner("wrong"));
        assertEquals("[start, error unknown app]", events.toString());
    }
}
