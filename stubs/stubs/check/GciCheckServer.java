/*
 * Stand-in for the scan-code check server that GciCheckManager reaches at getServerUrl()
 * (http://203.0.113.10:8001/QRPlate/Management/QRcodeManagement.ashx; -Dgcicheck.url points the app here).
 * It is not the real service: it knows one app (appId, appSecret, ticket key, DES key) given at start.
 *
 * POST (form, as GciCheckHttpController sends it): sessionId = the action ("AndroidInit"),
 * version = the request as JSON {appId, appSecret, deviceId, channel, apiPath},
 * channel = DES(MD5(version) as upper-case hex, DES key) as upper-case hex (DES/CBC/PKCS5, the key as IV).
 * Init answers {errCode, errMessage, Data: {Url, appId, status, sign, timestamp, token}} (errCode > 0 is
 * success): a new key in sign, a new user id in timestamp, the check page in Url.
 *
 * GET on the check page: the link GciCheckManager.submitCode builds for a scanned code,
 * "?code=..&AppId=..&UserId=..&FromSource=..&Key=..&Sign=..", Sign = DES(MD5(the part before "&Sign="),
 * ticket key). Answers 200 "checked <code>" when the key was issued to that user and the sign holds, else 403.
 *
 * In a test: start(appId, appSecret, ticketKey, desKey), url() (the address to set as gcicheck.url), stop().
 */
package stubs.check;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class GciCheckServer {
    private static final String INIT_PATH = "/QRPlate/Management/QRcodeManagement.ashx";
    private static final String CHECK_PATH = "/QRPlate/Check";

    private final HttpServer http;
    private final String appId, appSecret, ticketKey, desKey;
    /** user id -> key issued at init */
    private final Map<String, String> keys = new HashMap<>();

    private GciCheckServer(String appId, String appSecret, String ticketKey, String desKey) throws IOException {
        this.appId = appId;
        this.appSecret = appSecret;
        this.ticketKey = ticketKey;
        this.desKey = desKey;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext(INIT_PATH, this::init);
        http.createContext(CHECK_PATH, this::check);
        http.start();
    }

    public static GciCheckServer start(String appId, String appSecret, String ticketKey, String desKey) throws IOException {
        return new GciCheckServer(appId, appSecret, ticketKey, desKey);
    }

    public String url() {
        return base() + INIT_PATH;
    }

    private String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void init(HttpExchange ex) throws IOException {
        Map<String, String> form = parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        JsonObject reply = new JsonObject();
        String version = form.getOrDefault("version", "");
        JsonObject request = version.isEmpty() ? new JsonObject() : new JsonParser().parse(version).getAsJsonObject();
        if (!"AndroidInit".equals(form.get("sessionId"))) {
            fail(reply, "unknown action");
        } else if (!sign(version, desKey).equals(form.get("channel"))) {
            fail(reply, "bad signature");
        } else if (!appId.equals(str(request, "appId")) || !appSecret.equals(str(request, "appSecret"))) {
            fail(reply, "unknown app");
        } else {
            String userId = UUID.randomUUID().toString().replace("-", "");
            String key = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            synchronized (keys) {
                keys.put(userId, key);
            }
            JsonObject data = new JsonObject();
            data.addProperty("Url", base() + CHECK_PATH);
            data.addProperty("appId", appId);
            data.addProperty("status", 1);
            data.addProperty("sign", key);
            data.addProperty("timestamp", userId);
            data.addProperty("token", UUID.randomUUID().toString());
            reply.addProperty("errCode", 1);
            reply.addProperty("errMessage", "");
            reply.add("Data", data);
        }
        send(ex, 200, reply.toString());
    }

    private void check(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        int at = query == null ? -1 : query.indexOf("&Sign=");
        if (at < 0) {
            send(ex, 403, "no sign");
            return;
        }
        Map<String, String> params = parse(query);
        String issued;
        synchronized (keys) {
            issued = keys.get(params.get("UserId"));
        }
        boolean ok = appId.equals(params.get("AppId")) && issued != null && issued.equals(params.get("Key"))
                && sign(query.substring(0, at), ticketKey).equals(query.substring(at + "&Sign=".length()));
        send(ex, ok ? 200 : 403, ok ? "checked " + params.get("code") : "not checked");
    }

    private static void fail(JsonObject reply, String message) {
        reply.addProperty("errCode", 0);
        reply.addProperty("errMessage", message);
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    /** DES(MD5(text) as upper-case hex, key) as upper-case hex */
    private static String sign(String text, String key) {
        try {
            String md5 = hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
            byte[] k = key.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)),
                    new IvParameterSpec(k, 0, 8));
            return hex(cipher.doFinal(md5.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
