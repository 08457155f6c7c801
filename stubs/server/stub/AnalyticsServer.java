// Stand-in for the analytics server (config params and report uploads), for tests and the example.
package stub;

import com.dataeye.b.TaggedReader;
import com.dataeye.protocol.AuthRequest;
import com.dataeye.protocol.SessionParams;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the analytics server, on 127.0.0.1:8001 (the hosts file in stubs/ points the
 * library's server name here). /config/update reads the AuthRequest and answers the gzipped
 * SessionParams stored for its app id in config-params.properties, with an ETag made from them.
 * /stat/report decodes each EventBatch tag by tag, prints it and keeps it in {@link #batches};
 * it answers {@link #status}, so a test can make it refuse.
 */
public class AnalyticsServer {
    public static final List<Map<String, Object>> batches = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    public static volatile int status = 200;
    private static HttpServer server;

    // What the library puts at each tag of a batch and of its records.
    private static final Map<String, String[]> NAMES = new HashMap<String, String[]>();
    static {
        NAMES.put("batch", new String[] {"version", "appId", "channel", "uid", "accountId", "accountType",
                "gender", "age", "accountName", "resolution", "osVersion", "deviceModel", "networkType",
                "header", "online", "payments", null, null, null, null, "monitor", "appVersion", "events",
                "gameServer", "errorReports", "tags", "timestamp"});
        NAMES.put("header", new String[] {"regTime", "loginTime", "lastLoginTime"});
        NAMES.put("online", new String[] {"level", "onlineTime", "loginTime", "firstLogin"});
        NAMES.put("payments", new String[] {"level", "iapId", "payTime", "payType", "currencyAmount",
                "currencyType", "virtualCurrencyAmount", "firstPayment"});
        NAMES.put("monitor", new String[] {"name", "callerDesc", "costTime", "successes", "failures"});
        NAMES.put("events", new String[] {"eventId", "duration", "params", "onlineDuration"});
        NAMES.put("errorReports", new String[] {"time", "title", "content"});
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8001), 0);
        server.createContext("/config/update", exchange -> answer(exchange, 200, config(read(exchange))));
        server.createContext("/stat/report", exchange -> {
            Map<String, Object> batch = decode(read(exchange));
            System.out.println("[AnalyticsServer] received " + batch);
            batches.add(batch);
            answer(exchange, status, new byte[0]);
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    static byte[] config(byte[] request) throws IOException {
        AuthRequest auth = new AuthRequest();
        auth.readFrom(new TaggedReader(request));
        Properties all = new Properties();
        try (InputStream in = new FileInputStream("stubs/server/config-params.properties")) {
            all.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        Map<String, String> params = new TreeMap<String, String>();
        for (String key : all.stringPropertyNames()) {
            if (key.startsWith(auth.appId + ".")) {
                params.put(key.substring(auth.appId.length() + 1), all.getProperty(key));
            }
        }
        SessionParams sp = new SessionParams();
        sp.setEtag(String.format("%08x", params.toString().hashCode()));
        sp.setParams(params);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
            gz.write(sp.toByteArray());
        }
        return bytes.toByteArray();
    }

    public static Map<String, Object> decode(byte[] body) {
        return struct(ByteBuffer.wrap(body), "batch");
    }

    private static Map<String, Object> struct(ByteBuffer in, String kind) {
        String[] names = NAMES.getOrDefault(kind, new String[0]);
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        while (in.remaining() >= 2) {
            int tag = in.get() & 0xFF;
            int type = in.get();
            if (type == 9) {
                break;
            }
            String name = tag < names.length && names[tag] != null ? names[tag] : String.valueOf(tag);
            fields.put(name, value(in, type, kind.equals("batch") ? name : kind));
        }
        return fields;
    }

    private static Object value(ByteBuffer in, int type, String kind) {
        switch (type) {
            case 0: return in.get();
            case 1: return in.getInt();
            case 2: return in.getLong();
            case 3: return in.getDouble();
            case 4:
            case 5:
                byte[] bytes = new byte[in.getInt()];
                in.get(bytes);
                return type == 4 ? new String(bytes, StandardCharsets.UTF_8) : gunzip(bytes);
            case 6:
                List<Object> list = new ArrayList<Object>();
                for (int n = in.getInt(); n > 0; n--) {
                    in.get();
                    list.add(value(in, in.get(), kind));
                }
                return list;
            case 7:
                Map<Object, Object> map = new TreeMap<Object, Object>();
                for (int n = in.getInt(); n > 0; n--) {
                    in.get();
                    Object key = value(in, in.get(), kind);
                    in.get();
                    map.put(key, value(in, in.get(), kind));
                }
                return map;
            case 8: return struct(in, kind);
            default: throw new IllegalStateException("unknown type " + type);
        }
    }

    /** The crash reports' content is a gzipped stack trace. */
    private static String gunzip(byte[] bytes) {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException notGzip) {
            return bytes.length + " bytes";
        }
    }

    private static byte[] read(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    private static void answer(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
