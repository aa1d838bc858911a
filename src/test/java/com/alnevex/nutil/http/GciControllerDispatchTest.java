package com.alnevex.nutil.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.alnevex.renttaxidriver.TestBackend;
import com.alnevex.renttaxidriver.api.request.LoginVerifyCodeQuery;
import com.alnevex.renttaxidriver.api.request.base.BaseRequest;
import com.alnevex.renttaxidriver.api.response.LoginVerifyCodeResponse;
import com.alnevex.renttaxidriver.api.response.base.BaseResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * GciController parses the JSON envelope by its annotated fields and hands the payload, the
 * envelope's error or the transport failure to the listener on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class GciControllerDispatchTest {
    private HttpServer server;
    private volatile int status;
    private volatile String body;
    private final List<Object> results = new ArrayList<>();

    /** The app's envelope and success rule, as APiController sets them. */
    private class Controller extends GciController<BaseResponse> {
        Controller() {
            super(5000, GciHttpBase.TYPE_WEB_API_JSON_SERVER, false, BaseResponse.class);
        }

        @Override
        public String buildUrl(String path) {
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/" + path;
        }

        @Override
        public boolean isSuccess(BaseResponse response) {
            return response.isSuccess();
        }
    }

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private BaseRequest<LoginVerifyCodeQuery> send() throws Exception {
        BaseRequest<LoginVerifyCodeQuery> request = new BaseRequest<>(new LoginVerifyCodeQuery());
        new Controller().send("DA/Login/GetVerificationCodeForLogin", request, null,
                new OnHttpResponse<LoginVerifyCodeResponse>(LoginVerifyCodeResponse.class) {
                    @Override
                    public void onSuccess(LoginVerifyCodeResponse data, Object requestTag) {
                        results.add(data);
                        results.add(requestTag);
                    }

                    @Override
                    public void onError(int errorCode, String message, Object requestTag) {
                        results.add(errorCode + " " + message);
                    }

                    @Override
                    public boolean onFailure(int errorCode, Exception error) {
                        results.add("failure " + errorCode);
                        return false;
                    }
                }, null, true);
        TestBackend.waitFor(() -> !results.isEmpty());
        return request;
    }

    @Test
    public void successHandsTheParsedDataAndTheRequest() throws Exception {
        status = 200;
        body = "{\"ErrorCode\":0,\"ErrorMsg\":\"\",\"Success\":true,\"Data\":{\"APPKey\":\"K-77\"}}";
        BaseRequest<LoginVerifyCodeQuery> request = send();
        assertEquals("K-77", ((LoginVerifyCodeResponse) results.get(0)).APPKey);
        assertSame(request, results.get(1));
    }

    @Test
    public void unsuccessfulEnvelopeGivesItsCodeAndMessage() throws Exception {
        status = 200;
        body = "{\"ErrorCode\":608,\"ErrorMsg\":\"登录已失效\",\"Success\":false,\"Data\":null}";
        send();
        assertEquals("608 登录已失效", results.get(0));
    }

    @Test
    public void httpErrorStatusIsATransportFailure() throws Exception {
        status = 500;
        body = "oops";
        send();
        assertEquals("failure 0", results.get(0));
    }
}
