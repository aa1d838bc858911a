/*
 * Holds one static BackendServer shared by all helpers. start replaces it and re-points the
 * renttaxidriver.api.url property, and url, login and post all read that server, so start must run
 * before any of them. login runs the two-step verification-code login through post, which signs
 * and sends the request as JSON. waitFor and pullUp drive the main looper so answers and gestures
 * that arrive asynchronously take effect.
 */
package com.alnevex.renttaxidriver;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.alnevex.renttaxidriver.api.request.LoginByDriverQuery;
import com.alnevex.renttaxidriver.api.request.LoginVerifyCodeQuery;
import com.alnevex.renttaxidriver.api.request.base.BaseRequest;
import com.alnevex.renttaxidriver.sharePreference.AppKeyPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.time.Duration;

import stubs.backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: a fresh backend stand-in on a free port with the app pointed at it, and a driver
 * logged in over the backend's own login calls, stored the way LoginActivity stores it.
 */
public final class TestBackend {
    /** The on-duty driver of the backend's data; {@link #DRIVER_2} is off duty with a card bound. */
    public static final String[] DRIVER_1 = {"100231", "440106198203150018", "13800138001"};
    /**
     * Each array is in the order login reads it: certNo at 0, idNo at 1, phone at 2.
     */
    public static final String[] DRIVER_2 = {"100472", "44010419880722002X", "13900139002"};
    /**
     * Null until start runs; url dereferences it, so every helper that talks to the backend needs
     * start first.
     */
    private static BackendServer server;

    private TestBackend() {
    }

    /**
     * Synchronized so two callers cannot both replace the server; the old server is stopped before
     * a new one on a free port takes its place.
     */
    public static synchronized BackendServer start() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = BackendServer.start(0);
        System.setProperty("renttaxidriver.api.url", url(""));
        return server;
    }

    public static String url(String path) {
        return "http://127.0.0.1:" + server.getPort() + "/api/v1/" + path;
    }

    /** Logs in {certNo, idNo, phone} and stores the key and identity as the login screen does. */
    public static void login(String[] driver) throws Exception {
        // Overwrites any key left by an earlier login with a single space before the first signed
        // call.
        AppKeyPreference.getInstance().edit().setAppKey(" ").apply();
        LoginVerifyCodeQuery codeQuery = new LoginVerifyCodeQuery();
        codeQuery.CertNo = driver[0];
        codeQuery.IDNo = driver[1];
        codeQuery.PhoneNumber = driver[2];
        JsonObject answer = post("DA/Login/GetVerificationCodeForLogin", new BaseRequest<>(codeQuery));
        // Stored before the second request is built and signed, so that call goes out under the
        // key the backend just issued.
        String appKey = answer.getAsJsonObject("Data").get("APPKey").getAsString();
        AppKeyPreference.getInstance().edit().setAppKey(appKey).apply();
        LoginByDriverQuery login = new LoginByDriverQuery();
        login.CertNo = driver[0];
        login.IDNo = driver[1];
        login.PhoneNumber = driver[2];
        // The code comes from the server's record for this phone number rather than from a
        // message.
        login.SMSCode = server.lastCode(driver[2]);
        answer = post("DA/Login/InByDriver", new BaseRequest<>(login));
        // A reply whose Data.Success is false is a refused login; the whole envelope goes into the
        // message.
        if (!answer.getAsJsonObject("Data").get("Success").getAsBoolean()) {
            throw new IllegalStateException("login refused: " + answer);
        }
        // The identity is stored only after the backend accepted the login, matching what the
        // login screen keeps.
        AppKeyPreference.getInstance().edit().setCertNo(driver[0]).setIDNo(driver[1])
                .setPhoneNumber(driver[2]).apply();
    }

    /**
     * Runs the main looper until the condition holds (the app's HTTP answers arrive on worker
     * threads and are posted there); fails after ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time; each round idles the main looper before testing, so
        // tasks posted before the call are seen, and exceptions thrown by the condition propagate.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            Thread.sleep(20);
        }
    }

    /** Drags a pull-to-refresh list upwards at its end and lets go, as a finger would. */
    public static void pullUp(ListView list) {
        // Selects the last row first so the drag starts at the list's end; 100 ms of looper time
        // lets the selection take effect.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        // The touch starts at y 300 and moves up 30 px seven times to 90, a 210 px drag at x 100;
        // all events share one down and event time.
        float y = 300;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 0; i < 7; i++) {
            y -= 30;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y, 0));
        // Half a second of looper time after release lets the list act on the gesture before the
        // caller checks it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Posts a signed request the way the app does and returns the answer's envelope. */
    public static JsonObject post(String path, BaseRequest<?> request) throws Exception {
        // Signed before serializing, so whatever sign sets on the request is part of the JSON
        // body.
        request.sign();
        HttpURLConnection connection = (HttpURLConnection) new URL(url(path)).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(new Gson().toJson(request).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream();
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new Gson().fromJson(scanner.next(), JsonObject.class);
        }
    }
}
