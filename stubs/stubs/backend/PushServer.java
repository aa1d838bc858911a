/*
 * Stand-in for the push service that nutil's gcipush talks to: the HTTP call applyappid (GciPushHttp,
 * answered {"status":200,"message":"","data":{"appid":...}}) and the TCP connection of GciPushNetWork,
 * in its frames: 00 00 00 FF | version u16 | sequence u32 | app id 36 bytes | type u8 | flags u8 |
 * reserved u8 | body length u32 | body (big-endian). It reads the client's heartbeats (type 11), acks
 * every frame that is not an ack (type 2, same sequence), and sends a message (type 1, body GB2312)
 * when asked: POST /push?appid=... with the message JSON as body (no appid: every connection), or push()
 * from a test. GET /clients lists the registered app ids. Started with BackendServer.main, or
 * start(httpPort, tcpPort) in a test.
 */
package stubs.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PushServer {

    static final int TYPE_MESSAGE = 1, TYPE_ACK = 2, TYPE_HEARTBEAT = 11;
    private static final int HEADER = 49;
    private static final Charset GB2312 = Charset.forName("GB2312");

    private final HttpServer http;
    private final ServerSocket tcp;
    private final ExecutorService pool;
    private final Map<String, Client> byAppId = new LinkedHashMap<>();
    private final List<Connection> connections = new ArrayList<>();

    /** A registered app id, as the device knows it, and what its connection did. */
    static class Client {
        String appId, deviceToken, header;
        Connection connection;
        int heartbeats;
        String lastHeartbeat;
        final Set<Long> acked = new TreeSet<>();
    }

    private PushServer(int httpPort, int tcpPort) throws IOException {
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "push-stand-in");
            t.setDaemon(true);
            return t;
        });
        tcp = new ServerSocket(tcpPort);
        http = HttpServer.create(new InetSocketAddress(httpPort), 0);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        pool.execute(this::accept);
    }

    public static PushServer start(int httpPort, int tcpPort) throws IOException {
        PushServer server = new PushServer(httpPort, tcpPort);
        log("HTTP on port " + server.getHttpPort() + ", TCP on port " + server.getTcpPort());
        return server;
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    public int getTcpPort() {
        return tcp.getLocalPort();
    }

    public void stop() {
        http.stop(0);
        try {
            tcp.close();
        } catch (IOException ignored) {
        }
        synchronized (this) {
            for (Connection c : connections) c.close();
        }
        pool.shutdownNow();
    }

    /** App ids given out by applyappid, oldest first. */
    public synchronized List<String> appIds() {
        return new ArrayList<>(byAppId.keySet());
    }

    public synchronized boolean isConnected(String appId) {
        Client c = byAppId.get(appId);
        return c != null && c.connection != null;
    }

    public synchronized int heartbeats(String appId) {
        Client c = byAppId.get(appId);
        return c == null ? 0 : c.heartbeats;
    }

    /** Whether the device acked the message sent with this sequence number. */
    public synchronized boolean acked(String appId, long sequence) {
        Client c = byAppId.get(appId);
        return c != null && c.acked.contains(sequence);
    }

    /** Sends a message to the app id's connection; its sequence number, or -1 if it is not connected. */
    public long push(String appId, String json) throws IOException {
        Connection c;
        synchronized (this) {
            Client client = byAppId.get(appId);
            c = client == null ? null : client.connection;
        }
        return c == null ? -1 : c.sendMessage(json);
    }

    static void log(String text) {
        System.out.println("[push] " + text);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(BackendServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            Object reply;
            if (path.endsWith("/applyappid")) {
                reply = applyAppId(body);
            } else if (path.equals("/push") && "POST".equals(ex.getRequestMethod())) {
                reply = pushFromHttp(BackendServer.param(ex.getRequestURI().getRawQuery(), "appid"), body);
            } else if (path.equals("/clients")) {
                reply = clients();
            } else {
                BackendServer.send(ex, 404, "text/plain", "not found");
                return;
            }
            BackendServer.send(ex, 200, "application/json; charset=utf-8", BackendServer.ascii(BackendServer.GSON.toJson(reply)));
        } catch (RuntimeException e) {
            e.printStackTrace();
            BackendServer.send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static Map<String, Object> reply(int status, String message, Object data) {
        return BackendServer.map("status", status, "message", message, "data", data);
    }

    /**
     * {bizid, ostype, devicetoken} -> an app id the client's GciPushManager.getAppIdBytes can use:
     * the business id padded to 4 characters (twice, so that characters 0-3 and 4-7 agree), then the hex
     * of a 32-character id. Its 36 header bytes are the business id and that id.
     */
    private synchronized Object applyAppId(String body) {
        JsonObject q;
        try {
            q = new JsonParser().parse(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return reply(400, "bad request", null);
        }
        String bizid = q.has("bizid") && !q.get("bizid").isJsonNull() ? q.get("bizid").getAsString() : "";
        if (bizid.isEmpty() || bizid.length() > 4) return reply(400, "bizid must have 1 to 4 characters", null);
        String token = q.has("devicetoken") && !q.get("devicetoken").isJsonNull() ? q.get("devicetoken").getAsString() : null;
        for (Client c : byAppId.values()) {
            if (token != null && token.equals(c.deviceToken)) return reply(200, "", BackendServer.map("appid", c.appId));
        }
        String biz = String.format("%4s", bizid).replace(' ', '0');
        String id = UUID.randomUUID().toString().replace("-", "");
        StringBuilder hex = new StringBuilder();
        for (byte b : id.getBytes(StandardCharsets.US_ASCII)) hex.append(String.format("%02x", b));
        Client c = new Client();
        c.appId = biz + biz + hex;
        c.deviceToken = token;
        c.header = biz + id;
        byAppId.put(c.appId, c);
        log("applyappid " + body + " -> " + c.appId);
        return reply(200, "", BackendServer.map("appid", c.appId));
    }

    private Object pushFromHttp(String appId, String json) throws IOException {
        try {
            new JsonParser().parse(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return reply(400, "the body must be a JSON object", null);
        }
        List<Object> sent = new ArrayList<>();
        for (String id : appId != null ? Collections.singletonList(appId) : appIds()) {
            long seq = push(id, json);
            if (seq >= 0) sent.add(BackendServer.map("appid", id, "seq", seq));
        }
        return sent.isEmpty() ? reply(404, "no connection for " + (appId != null ? appId : "any app id"), sent) : reply(200, "", sent);
    }

    private synchronized Object clients() {
        List<Object> list = new ArrayList<>();
        for (Client c : byAppId.values()) {
            list.add(BackendServer.map("appid", c.appId, "connected", c.connection != null, "heartbeats", c.heartbeats,
                    "lastHeartbeat", c.lastHeartbeat, "acked", c.acked));
        }
        return reply(200, "", list);
    }

    // ---------------------------------------------------------------- TCP

    private void accept() {
        while (!tcp.isClosed()) {
            try {
                Connection c = new Connection(tcp.accept());
                synchronized (this) {
                    connections.add(c);
                }
                pool.execute(c);
            } catch (IOException e) {
                if (!tcp.isClosed()) log("accept failed: " + e);
            }
        }
    }

    static byte[] frame(int type, long sequence, byte[] appId, byte[] body) {
        int length = body == null ? 0 : body.length;
        ByteBuffer b = ByteBuffer.allocate(4 + HEADER + length);
        b.putInt(0xFF).putShort((short) 1).putInt((int) sequence).put(appId, 0, 36).put((byte) type).put((byte) 0).put((byte) 0).putInt(length);
        if (body != null) b.put(body);
        return b.array();
    }

    class Connection implements Runnable {
        final Socket socket;
        final OutputStream out;
        byte[] appId = new byte[36];
        Client client;
        long sequence;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        synchronized void write(byte[] frame) throws IOException {
            out.write(frame);
            out.flush();
        }

        long sendMessage(String json) throws IOException {
            long seq;
            synchronized (this) {
                seq = ++sequence;
                write(frame(TYPE_MESSAGE, seq, appId, json.getBytes(GB2312)));
            }
            log("sent #" + seq + " to " + (client != null ? client.appId : "?") + ": " + json);
            return seq;
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        @Override
        public void run() {
            log("connection from " + socket.getRemoteSocketAddress());
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] header = new byte[HEADER];
                while (true) {
                    int window = -1;
                    while (window != 0xFF) window = (window << 8) | in.readUnsignedByte();
                    in.readFully(header);
                    ByteBuffer h = ByteBuffer.wrap(header);
                    long seq = h.getInt(2) & 0xFFFFFFFFL;
                    int type = header[42] & 0xFF;
                    int length = h.getInt(45);
                    if (length < 0 || length > 1 << 20) throw new IOException("bad body length " + length);
                    byte[] body = new byte[length];
                    in.readFully(body);
                    received(Arrays.copyOfRange(header, 6, 42), seq, type, body);
                }
            } catch (IOException e) {
                log("connection closed (" + e + ")");
            } finally {
                synchronized (PushServer.this) {
                    connections.remove(this);
                    if (client != null && client.connection == this) client.connection = null;
                }
                close();
            }
        }

        private void received(byte[] id, long seq, int type, byte[] body) throws IOException {
            synchronized (PushServer.this) {
                if (client == null || !new String(id, StandardCharsets.ISO_8859_1).equals(client.header)) {
                    appId = id;
                    String header = new String(id, StandardCharsets.ISO_8859_1);
                    client = null;
                    for (Client c : byAppId.values()) if (c.header.equals(header)) client = c;
                    if (client != null) client.connection = this;
                    log(client != null ? "connection of " + client.appId : "connection with an unregistered app id " + header);
                }
                if (client != null && type == TYPE_HEARTBEAT) {
                    client.heartbeats++;
                    client.lastHeartbeat = new String(body, StandardCharsets.UTF_8);
                } else if (client != null && type == TYPE_ACK) {
                    client.acked.add(seq);
                }
            }
            if (type != TYPE_ACK) write(frame(TYPE_ACK, seq, id, null));
        }
    }
}
