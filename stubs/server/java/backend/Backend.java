// Part of the backend replacement for tests and the start: the HTTP server on 127.0.0.1, its request parsing, body encoding and admin calls.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * One server per process. JSON endpoints answer under /api as base64(zlib(UTF-8 JSON)) of {code, msg, result};
 * the web pages, pictures, captcha and uploads the app opens answer beside them.
 */
public class Backend {

    public interface Api {
        Object call(Call c);
    }

    public interface Web {
        Reply serve(Call c);
    }

    public static class Upload {
        public String filename;
        public byte[] data;
    }

    public static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** One request: GET query and POST form/multipart fields merged, all values text. */
    public static class Call {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Upload> files = new LinkedHashMap<>();
        public final State st;
        public State.User user;

        Call(String path, State st) {
            this.path = path;
            this.st = st;
        }

        public String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        public int i(String key, int fallback) {
            try {
                return Integer.parseInt(p(key));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The caller, who must be logged in (not a guest). */
        public State.User member() {
            if (user.guest) throw new State.Fail(100002, "请先登录");
            return user;
        }

        /** The anchor the request is about: anchor_id, else the anchor of room_id. */
        public State.User ctx() {
            State.User a = st.anchor(p("anchor_id"));
            return a != null ? a : st.anchor(p("room_id"));
        }

        /** The usual IdentityResult: the caller as seen in the room in question. */
        public Map<String, Object> identityResult() {
            return State.map("identity_obj", st.identity(user, ctx()));
        }
    }

    static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    static Backend instance;

    public final State state;
    final HttpServer http;
    final Sockets sockets;
    final Map<String, Api> apis = new HashMap<>();
    final Map<String, Web> web = new HashMap<>();

    /** Starts the server once per process (HTTP on a free port, the WebSocket on another) and points api.host at it. */
    public static synchronized Backend start() {
        if (instance == null) {
            try {
                instance = new Backend();
            } catch (Exception e) {
                throw new IllegalStateException("backend did not start", e);
            }
            System.setProperty("api.host", instance.hostPort());
        }
        return instance;
    }

    Backend() throws Exception {
        int wsPort;
        try (ServerSocket s = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            wsPort = s.getLocalPort();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
        state = State.load("127.0.0.1:" + http.getAddress().getPort(), wsPort);
        sockets = new Sockets(wsPort, state);
        state.sockets = sockets;
        Accounts.register(this);
        Lists.register(this);
        Centre.register(this);
        Kz.register(this);
        Live.register(this);
        Activity.register(this);
        Groups.register(this);
        Pay.register(this);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        // threads inherit daemon status from the thread that starts them, so the servers never keep the JVM alive
        Thread starter = new Thread(() -> {
            http.start();
            sockets.start();
        });
        starter.setDaemon(true);
        starter.start();
        starter.join();
        sockets.started.await(10, TimeUnit.SECONDS);
    }

    public String hostPort() {
        return state.host;
    }

    public int wsPort() {
        return state.wsPort;
    }

    void api(String path, Api a) {
        apis.put(path.toLowerCase(), a);
    }

    // ---- admin calls (no client screen does these)

    /** The last SMS code sent to the phone (also printed on the console). */
    public String lastSmsCode(String phone) {
        synchronized (state) {
            return state.lastSms.get(phone);
        }
    }

    /** The code of the captcha image last fetched for this client identity (device id). */
    public String captchaFor(String clientIdentity) {
        synchronized (state) {
            return state.captchas.get(clientIdentity);
        }
    }

    /** The anchor starts or stops streaming in the room; rooms already open hear it over the socket. */
    public void setLive(String roomId, boolean live) {
        synchronized (state) {
            State.Room r = state.rooms.get(roomId);
            long now = System.currentTimeMillis();
            r.room_status = live ? 1 : 0;
            r.start_live_time = live ? State.time(now) : "";
            r.last_play_time = State.time(now);
            if (live) r.last_play_record_id++;
            State.User a = state.users.get(r.anchor_id);
            Map<String, Object> anchor = Sockets.userMsg(state, a, a);
            if (live) sockets.push(roomId, Sockets.frame(roomId, "system_room", "refresh_chatroom_data", anchor, anchor, State.map("room_obj", state.room(r, null))));
            else sockets.push(roomId, Sockets.frame(roomId, "system_room", "anchor_offline", anchor, anchor, null));
        }
    }

    /** The room's anchor accepts the user's pending link-mic application; the room hears accept_link_mic. */
    public void acceptLinkMic(String roomId, String userId) {
        synchronized (state) {
            State.LinkMic m = null;
            for (State.LinkMic x : state.linkMics.values()) if (x.status == 0 && x.room_id.equals(roomId) && x.user_id.equals(userId)) m = x;
            if (m == null) throw new IllegalArgumentException("no link-mic application of " + userId + " in " + roomId);
            m.status = 1;
            State.User u = state.users.get(userId), a = state.users.get(state.rooms.get(roomId).anchor_id);
            sockets.push(roomId, Sockets.frame(roomId, "system_room", "accept_link_mic", Sockets.userMsg(state, u, a), Sockets.userMsg(state, a, a),
                    State.map("link_mic_obj", State.map("mic_key", m.key, "token", m.token))));
        }
    }

    /** The order is paid (nothing in a run pays one): its gold is credited, or its red packet sent. */
    public void payOrder(String orderId) {
        synchronized (state) {
            sockets.batched(() -> {
                Pay.pay(state, orderId);
                return null;
            });
        }
    }

    /** The user's login token runs out: its next request answers 100502. */
    public void expireLogin(String userId) {
        synchronized (state) {
            State.User u = state.users.get(userId);
            if (u.token != null && state.tokens.remove(u.token) != null) state.oldTokens.put(u.token, 100502);
        }
    }

    /** Publishes a new app version (strategy 1 normal, 2 forced) with a download file. */
    public void releaseVersion(int code, String name, int strategy) {
        synchronized (state) {
            JsonObject v = state.versions.get(state.versions.size() - 1).deepCopy();
            v.addProperty("sys_version_code", code);
            v.addProperty("sys_version_name", name);
            v.addProperty("strategy", strategy);
            v.addProperty("update_time", State.time(System.currentTimeMillis()));
            state.versions.add(v);
        }
    }

    // ---- transport

    static String encode(Object o) {
        return Base64.getEncoder().encodeToString(State.zlib(gson.toJson(o).getBytes(StandardCharsets.UTF_8)));
    }

    void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            Call c = new Call(path, state);
            parse(ex, c);
            Api a = path.startsWith("/api/") ? apis.get(path.substring(4).toLowerCase()) : null;
            reply = a != null ? json(a, c) : serve(c);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    Reply json(Api a, Call c) {
        Map<String, Object> env;
        synchronized (state) {
            try {
                c.user = state.resolve(c.p("identity"), c.p("client_identity"));
                env = State.map("code", 200, "msg", "ok", "result", sockets.batched(() -> a.call(c)));
            } catch (State.Fail f) {
                env = State.map("code", f.code, "msg", f.getMessage(), "result", null);
            }
        }
        return new Reply(200, "text/plain; charset=utf-8", encode(env).getBytes(StandardCharsets.US_ASCII));
    }

    Reply serve(Call c) {
        synchronized (state) {
            Web w = web.get(c.path);
            if (w != null) return w.serve(c);
            JsonObject page = state.seed.pages.getAsJsonObject(c.path);
            if (page != null) return html(page.get("title").getAsString(), "<p>" + esc(page.get("text").getAsString()) + "</p>");
            if (c.path.startsWith("/files/") && state.files.containsKey(c.path.substring(6))) {
                String p = c.path.toLowerCase();
                String type = p.endsWith(".apk") ? "application/vnd.android.package-archive" : p.endsWith(".gif") ? "image/gif"
                        : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg" : "image/png";
                return new Reply(200, type, state.files.get(c.path.substring(6)));
            }
            String[] stream = c.path.split("/");
            // A live room's stream path answers with only the 13-byte FLV file header (signature,
            // version 1, audio and video flags, header size 9, a zero first previous-tag size) and
            // no audio or video tags after it, so a player gets a valid but empty stream instead
            // of media.
            if (stream.length == 4 && stream[1].equals("stream") && state.rooms.containsKey(stream[2]) && state.rooms.get(stream[2]).room_status == 1)
                return new Reply(200, "video/x-flv", new byte[]{'F', 'L', 'V', 1, 5, 0, 0, 0, 9, 0, 0, 0, 0});
            if (c.path.startsWith("/api/"))
                return new Reply(200, "text/plain; charset=utf-8", encode(State.map("code", 404, "msg", "接口不存在")).getBytes(StandardCharsets.US_ASCII));
            return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    static Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A stand-in install file for a version's download link. */
    static byte[] apk(String name) {
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(b)) {
                // The archive holds only a JAR-style META-INF/MANIFEST.MF naming the version. An
                // Android package also needs an AndroidManifest.xml and compiled code, so this
                // download cannot be installed.
                z.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
                z.write(("Manifest-Version: 1.0\nImplementation-Version: " + name + "\n").getBytes(StandardCharsets.UTF_8));
            }
            return b.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void parse(HttpExchange ex, Call c) throws IOException {
        form(ex.getRequestURI().getRawQuery(), c.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), c);
        else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), c.params);
    }

    static void form(String raw, Map<String, String> into) {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            if (pair.startsWith("?")) pair = pair.substring(1);
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static void multipart(byte[] body, String boundary, Call c) {
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, mark, 0);
        while (at >= 0) {
            int start = at + mark.length + 2, next = indexOf(body, mark, start);
            if (next < 0) break;
            int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, head + 4, next - 2);
            String name = attr(headers, "name"), filename = attr(headers, "filename");
            if (filename == null) c.params.put(name, new String(data, StandardCharsets.UTF_8));
            else {
                Upload u = new Upload();
                u.filename = filename;
                u.data = data;
                c.files.put(name, u);
            }
            at = next;
        }
    }

    static String attr(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) i = headers.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
