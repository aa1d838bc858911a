/*
 * Starts one push server lazily on free HTTP and TCP ports and publishes its addresses as system
 * properties; later calls return the same server and leave the properties as they are.
 */
package com.alnevex.renttaxidriver;

import stubs.backend.PushServer;

/**
 * Test support: one push stand-in for the test run, with the app's push settings pointed at it. The
 * library reads the settings once, when its push singletons are first made, so the server is made
 * once and kept.
 */
public final class TestPush {
    private static PushServer server;

    private TestPush() {
    }

    /**
     * Synchronized so two callers cannot both see null and start two servers.
     */
    public static synchronized PushServer start() throws Exception {
        if (server == null) {
            server = PushServer.start(0, 0);
            System.setProperty("gcipush.http.url", "http://127.0.0.1:" + server.getHttpPort() + "/api/v1/mmpush/");
            System.setProperty("gcipush.tcp.host", "127.0.0.1");
            System.setProperty("gcipush.tcp.port", String.valueOf(server.getTcpPort()));
        }
        return server;
    }
}
