/*
 * Starts a local HTTP server on a system-chosen port whose handler answers with the request path
 * as JSON. It then points an anonymous GciHttpBase at that server and checks that a synchronous
 * request for a relative name reaches the base address and returns the status and body joined by
 * "=>".
 */
package com.alnevex.nutil.http;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class GciHttpBaseTest {
    @Test
    public void requestsGoToTheSetServerAddressAndBringItsBody() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // base URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/ping", exchange -> {
            byte[] body = ("{\"path\":\"" + exchange.getRequestURI().getPath() + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            GciHttpBase http = new GciHttpBase(5000, GciHttpBase.TYPE_WEB_API_JSON_SERVER) {
            };
            http.setServerAddress("http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
            // "ping" appended to the base ".../api/" gives the path /api/ping, so the expected
            // result is status 200, then "=>", then the echoed body.
            assertEquals("200=>{\"path\":\"/api/ping\"}", http.requestSync("ping", new HashMap<String, String>()));
        } finally {
            // Stopping in finally frees the port even when the assertion fails.
            server.stop(0);
        }
    }
}
