/*
 * Stand-in for the taxi-driver backend that the app reaches at Api.getUrl() (the "DA/..." paths):
 * JSON POST in the OriginRequest envelope {APPTimestamp, APPKey, APPSign, Data}, answered with HTTP 200
 * in the BaseResponse envelope {Success, ErrorCode, ErrorMsg, Data}. It is not the real service: it works
 * on its own data (backend-data.json beside this file, or the file named by -Dbackend.data), keeps
 * sessions and state changes in memory, and prints the SMS codes it would have sent.
 *
 * Run on its own (with the push stand-in): main() below; ports from -Dbackend.port (7001),
 * -Dpush.http.port (31642), -Dpush.tcp.port (31641). In a test: start(0), getPort(), lastCode(phone), stop().
 * "Now" is System.currentTimeMillis() (under Robolectric that is the shadowed clock, as the app sees it);
 * data days count back from the day the server starts.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class BackendServer {

    private static final String TS = "yyyy-MM-dd HH:mm:ss";
    private static final long DAY_MS = 86400000L;
    /** Answered before a session exists (the key may be unknown or logged out): no 608 here. */
    private static final Set<String> LOGIN_CALLS = new HashSet<>(Arrays.asList("DA/Login/GetVerificationCodeForLogin",
            "DA/Login/InByDriver", "DA/Login/ActivateByDriver", "DA/Login/OutByDriver"));
    /** Signed by the app with its old stored key, not with the APPKey it sends: not checked. */
    private static final String SIGN_FREE = "DA/Login/GetVerificationCodeForLogin";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final long startMillis = System.currentTimeMillis();
    private final Data data;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private final Map<String, Api> apis = new HashMap<>();

    // ---------------------------------------------------------------- data file

    static class Data {
        ClientVersion ClientVersion;
        Page ClearingPage, ContractPage;
        List<Category> Categories;
        List<Message> Messages;
        List<Article> Articles;
        List<Driver> Drivers;
    }

    static class ClientVersion { int Version; String File; }

    static class Page { String Title, Body; }

    static class Category { String CategoryCode, CategoryName; }

    static class Message {
        String CategoryCode, Time, Title, Content;
        int Day;
        boolean Page;
        transient At at;
    }

    static class Article {
        String Time, CategoryName, Title, PreviewImg, Content;
        int Day;
        transient At at;
    }

    static class Driver {
        String DriverName, Sex, IDNo, CertNo, PhoneNumber, CompanyName, PlateNo, DriverImg, CreditCardNumber;
        int Score;
        boolean OnDuty;
        List<Order> Orders;
        List<Bill> Bills;
        List<DutyCall> DutyCalls;
        transient String pushId;
        transient Set<Message> read = new HashSet<>();
    }

    static class Order {
        String OrderNumber, Start, From, To, LowSpeed, PassengerName, PassengerPhone;
        int Day, Minutes, PayMethod, OrderType;
        double Amount, FromLat, FromLog, ToLat, ToLog, Mileage;
        transient At start, end;
    }

    static class Bill {
        String TransactionID, OrderNumber;
        int RemitDay;
        transient Order order;
        transient At remit;
    }

    static class DutyCall {
        String OrderNumber, Time, From, To, OrderStatus, PassengerName, PhoneNumber;
        int Day, OrderModel, PayMethod;
        double Amount, FromLat, FromLog, ToLat, ToLog;
        transient At at;
    }

    /** A moment: epoch millis (for ordering) and its "yyyy-MM-dd HH:mm:ss" text (for ranges and replies). */
    static class At {
        final long ms;
        final String text;

        At(long ms) {
            this.ms = ms;
            this.text = new SimpleDateFormat(TS).format(new Date(ms));
        }
    }

    static class Session {
        String key, code, resetPhone, resetCode, cardCode;
        Driver driver;
        boolean loggedIn, activated;
    }

    interface Api {
        Object call(Session s, JsonObject q, String base) throws Fail;
    }

    static class Fail extends Exception {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class Reply {
        boolean Success;
        int ErrorCode;
        String ErrorMsg;
        Object Data;

        Reply(boolean success, int code, String msg, Object data) {
            Success = success;
            ErrorCode = code;
            ErrorMsg = msg;
            Data = data;
        }
    }

    // ---------------------------------------------------------------- start and stop

    private BackendServer(int port) throws IOException {
        data = load();
        http = HttpServer.create(new InetSocketAddress(port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        register();
        http.start();
    }

    /** Starts the server on this port (0: a free one). */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        log("listening on port " + server.getPort() + " (" + server.data.Drivers.size() + " drivers)");
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last verification code made for this phone number (null if none), as printed in the log. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** The PushID the app last posted for the driver with this phone number (null if none). */
    public synchronized String pushId(String phone) {
        Driver d = byPhone(phone);
        return d == null ? null : d.pushId;
    }

    /** Changes the client version LatestClientVersion answers (the data file says 0: no update). */
    public synchronized void setClientVersion(int version) {
        data.ClientVersion.Version = version;
    }

    public static void main(String[] args) throws Exception {
        BackendServer backend = start(Integer.getInteger("backend.port", 7001));
        PushServer push = PushServer.start(Integer.getInteger("push.http.port", 31642),
                Integer.getInteger("push.tcp.port", 31641));
        log("point the app here with -Drenttaxidriver.api.url=http://127.0.0.1:" + backend.getPort() + "/api/v1/"
                + " -Dgcipush.http.url=http://127.0.0.1:" + push.getHttpPort() + "/api/v1/mmpush/"
                + " -Dgcipush.tcp.host=127.0.0.1 -Dgcipush.tcp.port=" + push.getTcpPort());
        Thread.currentThread().join();
    }

    static void log(String text) {
        System.out.println("[backend] " + text);
    }

    private Data load() throws IOException {
        String file = System.getProperty("backend.data");
        InputStream in = file != null ? new FileInputStream(file) : BackendServer.class.getResourceAsStream("backend-data.json");
        Data d;
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            d = GSON.fromJson(r, Data.class);
        }
        for (Message m : d.Messages) m.at = at(m.Day, m.Time);
        for (Article a : d.Articles) a.at = at(a.Day, a.Time);
        for (Driver driver : d.Drivers) {
            Map<String, Order> orders = new HashMap<>();
            for (Order o : driver.Orders) {
                o.start = at(o.Day, o.Start);
                o.end = at(o.Day, LocalTime.parse(o.Start).plusMinutes(o.Minutes).toString());
                orders.put(o.OrderNumber, o);
            }
            for (Bill b : driver.Bills) {
                b.order = orders.get(b.OrderNumber);
                b.remit = at(b.RemitDay, "09:00:00");
            }
            for (DutyCall c : driver.DutyCalls) c.at = at(c.Day, c.Time);
            driver.Orders.sort(Comparator.comparingLong((Order o) -> o.start.ms).reversed());
            driver.Bills.sort(Comparator.comparingLong((Bill b) -> b.order.end.ms).reversed());
            driver.DutyCalls.sort(Comparator.comparingLong((DutyCall c) -> c.at.ms).reversed());
        }
        d.Articles.sort(Comparator.comparingLong((Article a) -> a.at.ms).reversed());
        d.Messages.sort(Comparator.comparingLong((Message m) -> m.at.ms).reversed());
        return d;
    }

    /**
     * The moment "day" days before the start day at this time of day. Times on the start day are squeezed
     * into the part of it already gone (in their order), so that "today" has figures at any hour.
     */
    private At at(int day, String time) {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate today = Instant.ofEpochMilli(startMillis).atZone(zone).toLocalDate();
        long dayStart = today.minusDays(day).atStartOfDay(zone).toInstant().toEpochMilli();
        long ms = dayStart + LocalTime.parse(time).toSecondOfDay() * 1000L;
        if (day == 0) {
            // For day 0 the time of day is scaled by the share of today already gone when the
            // server started. Example: the server starts at 12:00, so the factor is 0.5, and an
            // entry at 18:00 lands at 09:00. Every "today" entry therefore falls before the start
            // moment and keeps its order. Other days keep the time as given.
            ms = dayStart + (long) ((ms - dayStart) * ((startMillis - dayStart) / (double) DAY_MS));
        }
        return new At(ms);
    }

    private String now() {
        return new At(System.currentTimeMillis()).text;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/";
            int da = path.indexOf("/DA/");
            if (da >= 0 && "POST".equals(ex.getRequestMethod())) {
                String name = path.substring(da + 1);
                String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                Reply reply;
                synchronized (this) {
                    reply = answer(name, body, base);
                }
                log(name + " -> " + (reply.Success ? "ok" : reply.ErrorCode + " " + reply.ErrorMsg));
                send(ex, 200, "application/json; charset=utf-8", ascii(GSON.toJson(reply)));
            } else if ("GET".equals(ex.getRequestMethod())) {
                get(ex, path.substring(1), ex.getRequestURI().getRawQuery());
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private Reply answer(String name, String body, String base) {
        JsonObject env;
        try {
            JsonElement parsed = new JsonParser().parse(body);
            env = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            env = null;
        }
        if (env == null) return new Reply(false, 400, "请求格式错误", null);
        Api api = apis.get(name);
        if (api == null) return new Reply(false, 404, "接口不存在: " + name, null);
        String key = str(env, "APPKey");
        if (!SIGN_FREE.equals(name)) {
            JsonElement ts = env.get("APPTimestamp");
            String sign = md5(key + (ts == null || ts.isJsonNull() ? "" : ts.getAsString()) + "V1");
            if (key == null || !sign.equals(str(env, "APPSign"))) return new Reply(false, 603, "签名错误", null);
        }
        Session s = key == null ? null : sessions.get(key);
        if (!LOGIN_CALLS.contains(name) && (s == null || !s.loggedIn)) {
            return new Reply(false, 608, "登录已失效，请重新登录", null);
        }
        JsonElement q = env.get("Data");
        try {
            return new Reply(true, 0, "", api.call(s, q != null && q.isJsonObject() ? q.getAsJsonObject() : new JsonObject(), base));
        } catch (Fail f) {
            return new Reply(false, f.code, f.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return new Reply(false, 500, "服务器内部错误: " + e, null);
        }
    }

    private void get(HttpExchange ex, String path, String query) throws IOException {
        String[] part = path.split("/");
        String html = null;
        synchronized (this) {
            if (path.equals("pages/clearing")) html = html(data.ClearingPage.Title, data.ClearingPage.Body);
            else if (path.equals("pages/contract")) html = html(data.ContractPage.Title, data.ContractPage.Body);
            else if (part.length == 3 && part[0].equals("pages") && part[2].matches("\\d{1,4}")) {
                int i = Integer.parseInt(part[2]);
                if (part[1].equals("article") && i < data.Articles.size()) {
                    html = html(data.Articles.get(i).Title, data.Articles.get(i).Content);
                } else if (part[1].equals("message") && i < data.Messages.size()) {
                    html = html(data.Messages.get(i).Title, data.Messages.get(i).Content);
                }
            } else if (path.startsWith("debug/")) {
                String phone = param(query, "phone");
                // Only debug/code and debug/pushid return a value. Any other debug path, or a
                // phone with nothing stored, answers 200 with an empty body.
                String value = path.equals("debug/code") ? lastCode(phone) : path.equals("debug/pushid") ? pushId(phone) : null;
                send(ex, 200, "text/plain", value == null ? "" : value);
                return;
            }
        }
        if (html != null) {
            send(ex, 200, "text/html; charset=utf-8", html);
        } else if (path.startsWith("images/") && path.endsWith(".png")) {
            send(ex, 200, "image/png", png(path));
        } else if (path.equals("download/" + data.ClientVersion.File)) {
            String file = System.getProperty("backend.client.file");
            if (file != null && !new File(file).isFile()) {
                send(ex, 404, "text/plain", "not found");
                return;
            }
            // Without backend.client.file the body is a short text naming the version, not a
            // package archive.
            byte[] bytes = file != null ? readAll(new FileInputStream(file))
                    : ("placeholder client package, version " + data.ClientVersion.Version).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
        } else {
            send(ex, 404, "text/plain", "not found");
        }
    }

    static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = i.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /** JSON with every non-ASCII character written as \\uXXXX, so the reader's charset does not matter. */
    static String ascii(String json) {
        StringBuilder b = new StringBuilder(json.length());
        for (char c : json.toCharArray()) {
            if (c < 0x80) b.append(c);
            else b.append(String.format("\\u%04x", (int) c));
        }
        return b.toString();
    }

    static String param(String query, String name) {
        if (query == null) return null;
        for (String kv : query.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0 && kv.substring(0, eq).equals(name)) {
                try {
                    return URLDecoder.decode(kv.substring(eq + 1), "UTF-8");
                } catch (IOException e) {
                    return null;
                }
            }
        }
        return null;
    }

    private static String html(String title, String body) {
        String t = title.replace("&", "&amp;").replace("<", "&lt;");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h1>" + t
                + "</h1><p>" + body.replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>";
    }

    /** A plain square in one colour picked from the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        // No pictures are stored. The hue comes from the low 8 bits of the path's hash code, so
        // one path always gets the same colour.
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.35f, 0.85f);
        for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static String md5(String text) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02X", x & 0xff));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- request helpers

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString().trim();
    }

    private static int integer(JsonObject o, String key, int fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsInt();
    }

    private static JsonObject parameter(JsonObject q) {
        JsonElement p = q.get("Parameter");
        return p != null && p.isJsonObject() ? p.getAsJsonObject() : new JsonObject();
    }

    /** Paged<X>: {Total, CurrentPage, PageSize, ListData}. */
    private static Map<String, Object> page(List<?> all, JsonObject q) {
        int size = Math.max(1, integer(q, "PageSize", 20));
        int current = Math.max(1, integer(q, "CurrentPage", 1));
        int from = (int) Math.min(all.size(), (current - 1L) * size);
        int to = Math.min(all.size(), from + size);
        return map("Total", all.size(), "CurrentPage", current, "PageSize", size, "ListData", new ArrayList<>(all.subList(from, to)));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static double round(double x) {
        return Math.round(x * 100) / 100.0;
    }

    /** "yyyy-MM-dd HH:mm:ss" from a request time; a bare date gets the given time of day. */
    private static String time(JsonObject q, String key, String timeOfDay) throws Fail {
        String v = str(q, key);
        if (v == null || v.isEmpty()) throw new Fail(1007, "缺少" + key);
        if (v.length() == 10) v += " " + timeOfDay;
        try {
            SimpleDateFormat f = new SimpleDateFormat(TS);
            f.setLenient(false);
            return f.format(f.parse(v));
        } catch (ParseException e) {
            throw new Fail(1007, key + "格式不正确: " + v);
        }
    }

    private static String[] range(JsonObject q) throws Fail {
        String[] r = {time(q, "StartTime", "00:00:00"), time(q, "EndTime", "23:59:59")};
        if (r[0].compareTo(r[1]) > 0) throw new Fail(1007, "开始时间晚于结束时间");
        return r;
    }

    private static boolean in(At at, String[] range) {
        return at.text.compareTo(range[0]) >= 0 && at.text.compareTo(range[1]) <= 0;
    }

    /** The dates from the range's first day to its last, at most 400. */
    private static List<LocalDate> days(String[] range) throws Fail {
        LocalDate from = LocalDate.parse(range[0].substring(0, 10)), to = LocalDate.parse(range[1].substring(0, 10));
        if (from.plusDays(400).isBefore(to)) throw new Fail(1008, "时间跨度过大");
        List<LocalDate> days = new ArrayList<>();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) days.add(d);
        return days;
    }

    private Driver byPhone(String phone) {
        for (Driver d : data.Drivers) if (d.PhoneNumber.equals(phone)) return d;
        return null;
    }

    private String newCode(String phone, String what) {
        // Codes are six digits with leading zeros, so 42 becomes "000042". Only the latest code
        // for each phone is kept for lastCode.
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        log("SMS code for " + phone + " (" + what + "): " + code);
        return code;
    }

    private static boolean sameDriver(Driver d, JsonObject q) {
        return d.IDNo.equalsIgnoreCase(String.valueOf(str(q, "IDNo"))) && d.CertNo.equals(str(q, "CertNo"))
                && d.PhoneNumber.equals(str(q, "PhoneNumber"));
    }

    private boolean arrived(Bill b) {
        return b.remit.text.compareTo(now()) <= 0;
    }

    private Map<String, Object> billInfo(Bill b) {
        return map("IsArrived", arrived(b), "TransactionDatetime", b.order.end.text, "TransactionID", b.TransactionID,
                "TransactionAmount", b.order.Amount);
    }

    /** Arrived bills grouped by remittance day, latest day first. */
    private TreeMap<String, List<Bill>> remittances(Driver d, boolean arrivedOnly) {
        TreeMap<String, List<Bill>> groups = new TreeMap<>(Collections.reverseOrder());
        for (Bill b : d.Bills) {
            if (!arrivedOnly || arrived(b)) groups.computeIfAbsent(b.remit.text.substring(0, 10), k -> new ArrayList<>()).add(b);
        }
        return groups;
    }

    private static double sum(List<Bill> bills) {
        double total = 0;
        for (Bill b : bills) total += b.order.Amount;
        return round(total);
    }

    /** {TotalIncome, CashIncome, NotCashIncome} of the orders started in the range (cash is pay method 0). */
    private static Map<String, Object> incomeTotals(Driver d, String[] range) {
        double total = 0, cash = 0;
        for (Order o : d.Orders) {
            if (!in(o.start, range)) continue;
            total += o.Amount;
            if (o.PayMethod == 0) cash += o.Amount;
        }
        return map("TotalIncome", round(total), "CashIncome", round(cash), "NotCashIncome", round(total - cash));
    }

    private static String[] wholeDay(String date) {
        return new String[]{date + " 00:00:00", date + " 23:59:59"};
    }

    private Map<String, Object> dutyCall(DutyCall c) {
        return map("Amount", c.Amount, "EndPointName", c.To, "OrderNumber", c.OrderNumber, "OrderTime", c.at.text,
                "OrderModel", c.OrderModel, "StartPointName", c.From, "OrderStatus", c.OrderStatus,
                "PassengerName", c.PassengerName, "PhoneNumber", c.PhoneNumber, "StartPointLog", c.FromLog,
                "StartPointLat", c.FromLat, "EndPointLog", c.ToLog, "EndPointLat", c.ToLat, "PayMethod", c.PayMethod);
    }

    // ---------------------------------------------------------------- the paths

    private void register() {
        // ---- login
        apis.put("DA/Login/GetVerificationCodeForLogin", (s, q, base) -> {
            for (Driver d : data.Drivers) {
                if (!sameDriver(d, q)) continue;
                Session session = new Session();
                // Each code request opens a new session under a fresh 32-character key, an
                // upper-case UUID without dashes. Earlier sessions stay in the map.
                session.key = UUID.randomUUID().toString().replace("-", "").toUpperCase();
                session.driver = d;
                session.code = newCode(d.PhoneNumber, "login");
                sessions.put(session.key, session);
                return map("APPKey", session.key);
            }
            throw new Fail(1001, "身份证号、证件号与手机号不匹配");
        });
        apis.put("DA/Login/InByDriver", (s, q, base) -> {
            if (s == null || s.code == null) return map("Success", false, "Message", "请先获取验证码");
            if (!sameDriver(s.driver, q)) return map("Success", false, "Message", "司机信息与验证码不符");
            if (!s.code.equals(str(q, "SMSCode"))) return map("Success", false, "Message", "验证码错误");
            s.code = null;
            s.loggedIn = true;
            return map("Success", true, "Message", "登录成功");
        });
        apis.put("DA/Login/ActivateByDriver", (s, q, base) -> {
            if (s == null || !s.loggedIn) return map("Success", false, "Message", "登录已失效，请重新登录");
            if (!sameDriver(s.driver, q)) return map("Success", false, "Message", "司机信息不符，请重新登录");
            s.activated = true;
            return map("Success", true, "Message", "激活成功");
        });
        apis.put("DA/Login/OutByDriver", (s, q, base) -> {
            if (s != null) s.loggedIn = false;
            return "已退出";
        });

        // ---- driver and bank card
        apis.put("DA/DriverManagement/DriverDetailInfo", (s, q, base) -> {
            Driver d = s.driver;
            return map("DriverName", d.DriverName, "DriverImg", base + d.DriverImg, "Score", d.Score, "CompanyName", d.CompanyName,
                    "PlateNo", d.PlateNo, "PhoneNumber", d.PhoneNumber, "Sex", d.Sex, "IDNo", d.IDNo, "CertNo", d.CertNo,
                    "BoundCreditCard", !d.CreditCardNumber.isEmpty());
        });
        apis.put("DA/DriverManagement/GetVerificationCodeForReset", (s, q, base) -> {
            String phone = str(q, "PhoneNumber");
            if (phone == null || !phone.matches("1\\d{10}")) throw new Fail(1003, "手机号格式不正确");
            s.resetPhone = phone;
            s.resetCode = newCode(phone, "phone reset");
            return "验证码已发送";
        });
        apis.put("DA/DriverManagement/PostSMSCodeForReset", (s, q, base) -> {
            if (s.resetCode == null || !s.resetCode.equals(str(q, "SMSCode")) || !s.resetPhone.equals(str(q, "PhoneNumber"))) {
                throw new Fail(1002, "验证码错误");
            }
            log(s.driver.DriverName + "'s phone " + s.driver.PhoneNumber + " reset to " + s.resetPhone + "; logged out");
            s.driver.PhoneNumber = s.resetPhone;
            s.resetCode = null;
            s.loggedIn = false;
            return "解绑成功";
        });
        apis.put("DA/DriverManagement/GetSMSCodeForCreditCardNumber", (s, q, base) -> {
            if (!sameDriver(s.driver, q) || !s.driver.DriverName.equals(str(q, "DriverName"))) {
                throw new Fail(1001, "持卡人信息与司机信息不符");
            }
            s.cardCode = newCode(s.driver.PhoneNumber, "bank card");
            return "验证码已发送";
        });
        apis.put("DA/DriverManagement/PostCreditCardNumber", (s, q, base) -> {
            if (!sameDriver(s.driver, q) || !s.driver.DriverName.equals(str(q, "DriverName"))) {
                throw new Fail(1001, "持卡人信息与司机信息不符");
            }
            if (s.cardCode == null || !s.cardCode.equals(str(q, "SMSCode"))) throw new Fail(1002, "验证码错误");
            String card = str(q, "CreditCardNumber");
            if (card == null || !card.matches("\\d{12,19}")) throw new Fail(1005, "银行卡号不正确");
            s.driver.CreditCardNumber = card;
            s.cardCode = null;
            return "绑定成功";
        });
        apis.put("DA/DriverManagement/GetDriverCreditCardInfo", (s, q, base) -> {
            Driver d = s.driver;
            return map("IDNo", d.IDNo, "CertNo", d.CertNo, "PhoneNumber", d.PhoneNumber, "DriverName", d.DriverName,
                    "CreditCardNumber", d.CreditCardNumber);
        });
        apis.put("DA/DriverManagement/PostPushID", (s, q, base) -> {
            s.driver.pushId = str(q, "PushID");
            log(s.driver.DriverName + "'s PushID: " + s.driver.pushId);
            return map();
        });

        // ---- home, articles, messages
        apis.put("DA/Index/GetHomePageData", (s, q, base) -> {
            Driver d = s.driver;
            Map<String, Object> home = map("DutyStatus", map("OnDuty", d.OnDuty, "PlateNo", d.PlateNo),
                    "LatestArrivedAccount", null, "LatestIncomeForDriver", null, "LastestOnDutyIncome", null);
            Map.Entry<String, List<Bill>> remit = remittances(d, true).firstEntry();
            if (remit != null) {
                home.put("LatestArrivedAccount", map("TransactionAmount", sum(remit.getValue()),
                        "TransactionID", remit.getValue().get(0).TransactionID, "TransactionDatetime", remit.getValue().get(0).remit.text));
            }
            if (!d.Orders.isEmpty()) {
                Order last = d.Orders.get(0);
                home.put("LatestIncomeForDriver", map("TransactionAmount", last.Amount, "PayMethod", last.PayMethod,
                        "TransactionID", last.OrderNumber, "TransactionDatetime", last.end.text));
                Map<String, Object> day = incomeTotals(d, wholeDay(last.start.text.substring(0, 10)));
                home.put("LastestOnDutyIncome", map("LatestTransactionDatetime", last.end.text, "TransactionAmount", day.get("TotalIncome")));
            }
            return home;
        });
        apis.put("DA/ArticleManagement/GetAllArticle", (s, q, base) -> {
            List<Object> list = new ArrayList<>();
            for (Article a : data.Articles) {
                list.add(map("CategoryName", a.CategoryName, "PublishTime", a.at.text, "PreviewImg", base + a.PreviewImg,
                        "Title", a.Title, "Url", base + "pages/article/" + data.Articles.indexOf(a)));
            }
            return page(list, q);
        });
        apis.put("DA/MessageManagement/GetAllCategoryName", (s, q, base) -> {
            List<Object> list = new ArrayList<>();
            for (Category c : data.Categories) {
                boolean unread = false;
                for (Message m : data.Messages) unread |= m.CategoryCode.equals(c.CategoryCode) && !s.driver.read.contains(m);
                list.add(map("CategoryCode", c.CategoryCode, "CategoryName", c.CategoryName, "un_read", unread));
            }
            return list;
        });
        apis.put("DA/MessageManagement/GetMessageListByCategoryCode", (s, q, base) -> {
            String code = str(parameter(q), "CategoryCode");
            List<Message> all = new ArrayList<>();
            for (Message m : data.Messages) if (m.CategoryCode.equals(code)) all.add(m);
            Map<String, Object> page = page(all, q);
            List<Object> list = new ArrayList<>();
            for (Object o : (List<?>) page.get("ListData")) {
                Message m = (Message) o;
                s.driver.read.add(m);
                list.add(map("CreateTime", m.at.text, "Title", m.Title, "Content", m.Content,
                        "Url", m.Page ? base + "pages/message/" + data.Messages.indexOf(m) : ""));
            }
            page.put("ListData", list);
            return page;
        });

        // ---- bills
        apis.put("DA/BillManagement/GetArrivedAccountTotalAndDetail", (s, q, base) -> {
            TreeMap<String, List<Bill>> groups = remittances(s.driver, true);
            double total = 0;
            for (List<Bill> g : groups.values()) total += sum(g);
            List<Object> latest = new ArrayList<>();
            if (!groups.isEmpty()) for (Bill b : groups.firstEntry().getValue()) latest.add(billInfo(b));
            return map("Total", round(total), "LatestArrivedAccountDetail", latest);
        });
        apis.put("DA/BillManagement/GetNoArrivedAccountTotalAndDetail", (s, q, base) -> {
            List<Bill> waiting = new ArrayList<>();
            List<Object> list = new ArrayList<>();
            for (Bill b : s.driver.Bills) {
                if (!arrived(b)) {
                    waiting.add(b);
                    list.add(billInfo(b));
                }
            }
            return map("Total", sum(waiting), "NoArrivedAccountDetail", list);
        });
        apis.put("DA/BillManagement/GetBillListGroup", (s, q, base) -> {
            List<Object> groups = new ArrayList<>();
            for (Map.Entry<String, List<Bill>> g : remittances(s.driver, true).entrySet()) {
                List<Object> bills = new ArrayList<>();
                for (Bill b : g.getValue()) bills.add(billInfo(b));
                groups.add(map("Total", map("RemitDate", g.getKey(), "RemitAmount", sum(g.getValue())), "Bill", bills));
            }
            return page(groups, q);
        });

        // ---- income
        apis.put("DA/DriverIncomeManagement/GetIncomeTotalByDate", (s, q, base) -> {
            String[] range = range(q);
            boolean byMonth = integer(q, "Groupby", 1) == 2;
            Map<String, Double> sums = new LinkedHashMap<>();
            for (LocalDate day : days(range)) sums.put(byMonth ? day.toString().substring(0, 7) : day.toString(), 0.0);
            for (Order o : s.driver.Orders) {
                if (in(o.start, range)) sums.merge(o.start.text.substring(0, byMonth ? 7 : 10), o.Amount, Double::sum);
            }
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, Double> e : sums.entrySet()) list.add(map("AmountTotal", round(e.getValue()), "Date", e.getKey()));
            return list;
        });
        apis.put("DA/DriverIncomeManagement/GetIncomeTotalByPayMethod", (s, q, base) -> {
            String[] range = range(q);
            String label = range[0].substring(5, 10).equals(range[1].substring(5, 10)) ? range[0].substring(5, 10)
                    : range[0].substring(5, 10) + "~" + range[1].substring(5, 10);
            TreeMap<Integer, Double> sums = new TreeMap<>();
            double total = 0;
            for (Order o : s.driver.Orders) {
                if (!in(o.start, range)) continue;
                sums.merge(o.PayMethod, o.Amount, Double::sum);
                total += o.Amount;
            }
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Integer, Double> e : sums.entrySet()) {
                list.add(map("AmountTotal", round(e.getValue()), "PayMethod", e.getKey(), "DateTime", label));
            }
            list.add(map("AmountTotal", round(total), "PayMethod", 99, "DateTime", label));
            return list;
        });
        apis.put("DA/DriverIncomeManagement/GetIncomeByTimeBucket", (s, q, base) -> {
            JsonObject p = parameter(q);
            String[] range = range(p);
            int filter = integer(p, "PayMethod", 0);
            List<Object> list = new ArrayList<>();
            for (Order o : s.driver.Orders) {
                if (!in(o.start, range) || (filter == 1 && o.PayMethod != 0) || (filter == 2 && o.PayMethod == 0)) continue;
                list.add(map("EndTime", o.end.text, "OrderAmount", o.Amount, "OrderNumber", o.OrderNumber, "OrderTime", o.start.text,
                        "OrderType", o.OrderType, "PayMethod", o.PayMethod, "StartTime", o.start.text));
            }
            return page(list, q);
        });
        apis.put("DA/DriverIncomeManagement/GetIncomeTotalByDay", (s, q, base) -> {
            String day = str(q, "Day");
            if (day == null || day.isEmpty()) day = now().substring(0, 10);
            JsonObject one = new JsonObject();
            one.addProperty("StartTime", day);
            one.addProperty("EndTime", day);
            return incomeTotals(s.driver, range(one));
        });
        apis.put("DA/DriverIncomeManagement/GetIncomeTotalByTimeBucket", (s, q, base) -> {
            String[] range = range(q);
            Map<String, Object> totals = incomeTotals(s.driver, range);
            List<Object> byDay = new ArrayList<>();
            for (LocalDate day : days(range)) {
                Map<String, Object> t = incomeTotals(s.driver, wholeDay(day.toString()));
                t.put("Date", day.toString());
                byDay.add(t);
            }
            totals.put("IncomeGroupbyDates", byDay);
            return totals;
        });
        apis.put("DA/DriverIncomeManagement/GetIncomeDetail", (s, q, base) -> {
            String number = str(q, "OrderNumber");
            Order o = null;
            Bill bill = null;
            for (Bill b : s.driver.Bills) {
                if (integer(q, "ModuleType", 1) == 2 ? b.TransactionID.equals(number) : b.OrderNumber.equals(number)) bill = b;
            }
            if (integer(q, "ModuleType", 1) == 2) {
                o = bill == null ? null : bill.order;
            } else {
                for (Order x : s.driver.Orders) if (x.OrderNumber.equals(number)) o = x;
            }
            if (o == null) throw new Fail(1004, "未找到该订单");
            return map("Amount", o.Amount, "EndTime", o.end.text, "StartTime", o.start.text, "PayMethod", o.PayMethod,
                    "StartPointLat", o.FromLat, "StartPointLog", o.FromLog, "EndPointLat", o.ToLat, "EndPointLog", o.ToLog,
                    "OrderNumber", o.OrderNumber, "BillStatus", bill != null && arrived(bill) ? 1 : 0, "OrderTime", o.start.text,
                    "Name", o.PassengerName, "PhoneNumber", o.PassengerPhone, "Mileage", o.Mileage, "LowSpeedTime", o.LowSpeed,
                    "OrderType", o.OrderType);
        });

        // ---- dispatch
        apis.put("DA/DZManagement/GetDoingDZInfo", (s, q, base) -> {
            if (s.driver.OnDuty) {
                for (String status : new String[]{"进行中", "未开始"}) {
                    for (DutyCall c : s.driver.DutyCalls) if (status.equals(c.OrderStatus)) return dutyCall(c);
                }
            }
            return map("OrderNumber", "");
        });
        apis.put("DA/DZManagement/GetDZInfo", (s, q, base) -> {
            String[] range = range(parameter(q));
            List<Object> list = new ArrayList<>();
            for (DutyCall c : s.driver.DutyCalls) if (in(c.at, range)) list.add(dutyCall(c));
            return page(list, q);
        });

        // ---- web pages and version
        apis.put("DA/DriverCompanyClearing/GetDriverCompanyClearingURL", (s, q, base) -> map("Url", base + "pages/clearing"));
        apis.put("DA/DriverCompanyClearing/GetDriverCompanyContractURL", (s, q, base) -> map("Url", base + "pages/contract"));
        apis.put("DA/ClientManagement/LatestClientVersion", (s, q, base) -> map("Version", data.ClientVersion.Version,
                "DownloadUrl", base + "download/" + data.ClientVersion.File));
    }
}
