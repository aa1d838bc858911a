/*
 * Each test sets status and body, which one HttpServer handler on a free port returns for every
 * path; the api URL property points the app's controller at it. request sends the login-code query
 * through APiController and idles the main looper until the callback has recorded finish, because
 * every path ends in onFinish. events keeps the order of callback calls. Fields shared with the
 * server thread and the app's worker threads are volatile or synchronized.
 */
package com.alnevex.renttaxidriver.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alnevex.renttaxidriver.TestBackend;
import com.alnevex.renttaxidriver.api.request.LoginVerifyCodeQuery;
import com.alnevex.renttaxidriver.api.request.base.BaseRequest;
import com.alnevex.renttaxidriver.api.response.LoginVerifyCodeResponse;
import com.alnevex.renttaxidriver.sharePreference.AppKeyPreference;
import com.alnevex.renttaxidriver.ui.login.LoginActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * APiController over GciController against a local server: the payload, the envelope's error, a
 * lost login (608) and an HTTP failure each end in the matching HttpBaseCallBack calls.
 */
@RunWith(RobolectricTestRunner.class)
public class APiControllerTest {
    private HttpServer server;
    /**
     * Written by the test thread and read by the server thread on each request, hence volatile;
     * set them before request.
     */
    private volatile int status;
    private volatile String body;
    /**
     * Callbacks may be called off the test thread, so additions go through a synchronized list.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Set inside onError from the calling thread's looper; only the last test asserts it.
     */
    private volatile boolean errorOnMainThread;
    private LoginActivity screen;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The byte length, not the character count, is declared, since the Chinese messages
            // take several UTF-8 bytes per character.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("renttaxidriver.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/");
        // The screen on top when the answer arrives (the login screen: a lost login stays there).
        screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Cleared so a later test does not send to this stopped server.
        System.clearProperty("renttaxidriver.api.url");
    }

    private void request() throws Exception {
        APiController.getInstance().requestWithClass(Api.verificationCodeForLoginPath,
                new BaseRequest<>(new LoginVerifyCodeQuery()), LoginVerifyCodeResponse.class, recorder());
        TestBackend.waitFor(() -> events.contains("finish"));
    }

    private HttpBaseCallBack<LoginVerifyCodeResponse> recorder() {
        return new HttpBaseCallBack<LoginVerifyCodeResponse>() {
            @Override public void onSuccess(LoginVerifyCodeResponse result) { events.add("success " + result.APPKey); }
            @Override public void onError(Exception ex) {
                errorOnMainThread = Looper.myLooper() == Looper.getMainLooper();
                events.add("error " + ex.getMessage());
            }
            @Override public void onStart() { events.add("start"); }
            @Override public void onFinish() { events.add("finish"); }
            @Override public boolean shouldSuppressErrorToast() { return false; }
        };
    }

    @Test
    public void successHandsThePayload() throws Exception {
        status = 200;
        // ErrorCode 0 with Success true makes the controller parse Data into
        // LoginVerifyCodeResponse and pass it to onSuccess.
        body = "{\"ErrorCode\":0,\"ErrorMsg\":\"\",\"Success\":true,\"Data\":{\"APPKey\":\"K-77\"}}";
        request();
        assertEquals(Arrays.asList("start", "success K-77", "finish"), events);
    }

    /** The transport splits status and body at the first "=>"; one inside the body stays. */
    @Test
    public void payloadHoldingTheStatusSeparatorArrivesWhole() throws Exception {
        status = 200;
        body = "{\"ErrorCode\":0,\"ErrorMsg\":\"\",\"Success\":true,\"Data\":{\"APPKey\":\"K=>77\"}}";
        request();
        assertEquals(Arrays.asList("start", "success K=>77", "finish"), events);
    }

    @Test
    public void envelopeErrorHandsItsMessage() throws Exception {
        status = 200;
        // A non-zero ErrorCode with Success false reaches onError with ErrorMsg as the exception
        // message, still followed by finish.
        body = "{\"ErrorCode\":1002,\"ErrorMsg\":\"手机号不正确\",\"Success\":false,\"Data\":null}";
        request();
        assertEquals(Arrays.asList("start", "error 手机号不正确", "finish"), events);
    }

    @Test
    public void lostLoginClearsTheStoredLogin() throws Exception {
        // All four values are set so isLoginInfoComplete starts true and the wait below shows the
        // 608 reply cleared them.
        AppKeyPreference.getInstance().edit().setAppKey("K").setCertNo("1").setIDNo("2").setPhoneNumber("3").apply();
        status = 200;
        body = "{\"ErrorCode\":608,\"ErrorMsg\":\"登录已失效\",\"Success\":false,\"Data\":null}";
        request();
        // The stored login may be cleared after onFinish, hence a second wait.
        TestBackend.waitFor(() -> !AppKeyPreference.getInstance().isLoginInfoComplete());
        // Code 608 calls neither onSuccess nor onError; its message goes to a toast instead.
        assertEquals(Arrays.asList("start", "finish"), events);
        assertEquals("登录已失效", ShadowToast.getTextOfLatestToast());
        // Already on the login screen: nothing else is opened.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void httpFailureIsAnError() throws Exception {
        status = 500;
        body = "oops";
        request();
        // Start, error and finish; the middle entry carries the controller's fixed network-error
        // message, not the body "oops".
        assertEquals(3, events.size());
        assertEquals("error 网络错误", events.get(1));
    }

    /** A request parsed by type (list replies) that fails ends with onFinish too, so its screen stops loading. */
    @Test
    public void typedRequestFailureIsAnErrorThenFinishes() throws Exception {
        status = 500;
        body = "oops";
        APiController.getInstance().requestWithType(Api.verificationCodeForLoginPath,
                new BaseRequest<>(new LoginVerifyCodeQuery()), LoginVerifyCodeResponse.class, recorder());
        TestBackend.waitFor(() -> events.contains("finish"));
        assertEquals(Arrays.asList("start", "error 网络错误", "finish"), events);
    }

    /** Screens touch their views in onError, so a reply that is not JSON is reported on the main thread too. */
    @Test
    public void replyThatIsNotJsonIsAnErrorOnTheMainThread() throws Exception {
        status = 200;
        body = "<html>busy</html>";
        request();
        // The message is a fixed prefix, a hyphen and the raw reply, so the body that failed to
        // parse is visible.
        assertEquals("error JSON转换错误-<html>busy</html>", events.get(1));
        assertTrue(errorOnMainThread);
    }
}
