// Part of the backend replacement for tests and the start: the state in memory (accounts, rooms, catalogues) and its JSON views.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Holds the whole backend state in memory. The constructor reads the seed JSON, whose path comes
 * from the backend.seed system property. It hashes each seeded password with SHA-256, fills in the
 * derived noble, guard and visit times, and generates a flat-colour 48x48 PNG for every seed
 * string starting with /images/, stored in files. Nothing is written back, so accounts, tokens,
 * orders and other changes last only as long as the process. later runs each job on one daemon
 * timer thread while holding this State's monitor. SMS codes are printed to standard output rather
 * than delivered, and the socket domain given to clients is fixed at 127.0.0.1.
 */
public class State {

    /** A failed call: the envelope code and message the client gets. */
    public static class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static class User {
        public String id, login_name = "", password, nickname, small_head_url, introduction = "", email = "", mobilephone = "";
        public long gold, diamond, ticket, user_experience, anchor_experience, follow_num;
        public int sun_num, is_anchor, user_type = 2, noble_rank, noble_days, if_receive_push = 1, left_rename_num = -1;
        public long noble_expire;
        public boolean guest;
        public String client_identity, token, push_token;
        public Map<String, String> external = new HashMap<>();
        public LinkedHashMap<String, Integer> follows = new LinkedHashMap<>();     // anchor id -> is_tip
        public List<String> visits = new ArrayList<>();                            // room ids, latest first
        public Map<String, Long> visit_times = new HashMap<>();
        public Map<String, Guarding> guards = new HashMap<>();                     // anchor id -> guard
        public Map<String, Long> intimacy = new HashMap<>();                       // anchor id -> experience
        public Map<String, String> signed = new HashMap<>();                       // anchor id -> last sign date
        public Map<String, Integer> roles = new HashMap<>();                       // anchor id -> user_type there
        public Map<String, Map<String, Integer>> blacks = new HashMap<>();         // anchor id -> forbid_* -> 1
        public Map<String, Integer> bag = new LinkedHashMap<>();                   // gift id -> count
        public Map<String, Progress> tasks = new HashMap<>();                      // behaviour -> progress
        public List<JsonObject> prizes = new ArrayList<>();                        // entity rewards won, to claim
        public int plat_signin_streak;
        public String plat_signin_date;
        public long sun_at;                                                        // last sun granted, ms
        public Map<String, Long> black_until = new HashMap<>();                    // anchor id|forbid_* -> end ms
    }

    public static class Guarding {
        public int guard_rank, days;
        public long expire;
    }

    public static class Progress {
        public int id, num, status;
        public String date, created;
    }

    public static class Room {
        public String id, anchor_id, title, notice = "", introduce = "", min_img_path, max_img_path, bg_pic_big = "", bg_pic_small = "";
        public String app_bg_pic_squre, app_bg_pic_big, welcome_tip = "", start_live_time = "", last_play_time = "", sign_date;
        public int room_type, room_style, screen_mode, orientation = 1, publish_tool, column_id, is_week_star, is_activity_room;
        public int room_status, room_daily_sign_num, last_play_record_id;
        public long curr_online_num, curr_hot_num, sun_num;
        public JsonObject room_live_tags;
        public List<String> link_mic = new ArrayList<>();
    }

    /** Gold a user spent on an anchor (gifts, guards), for the rank lists and contributions. */
    public static class Spend {
        public String user_id, anchor_id;
        public long value, at;
        public int record;
    }

    public static class RedPacket {
        public int id, num, type = 1;
        public String user_id, room_id, name;
        public long gold, add_at, open_at;
        public List<Long> shares = new ArrayList<>();    // what is left to grab
        public List<Grab> grabs = new ArrayList<>();
        public long max;
    }

    public static class Grab {
        public String user_id;
        public long gold, at;
    }

    /** One lottery draw: its prize is credited at once, its token announces it once (/live/sendfruitmessage). */
    public static class Draw {
        public String token, sun_token, user_id, room_id, type, id;
        public int count, suns;
        public long at;
        public boolean announced;
    }

    public static class LinkMic {
        public String key, user_id, room_id, token;
        public int status;    // 0 applied, 1 accepted by the anchor, 2 linked, -1 over
    }

    public static class Order {
        public String id, user_id, product_id, method, amount, pay_type, pay_type_id, room_id;
        public long gold;
        public boolean paid;
    }

    /** A user's anchor group: the vault, the slots (null = empty) and the log. */
    public static class Group {
        public boolean opened;
        public long gold;
        public List<Slot> slots = new ArrayList<>();
        public List<Map<String, Object>> logs = new ArrayList<>();    // latest first
    }

    public static class Slot {
        public String anchor_id;
        public long end, income;
    }

    public static class Seed {
        public JsonObject config, share_config, guest_config, advert, pages, anchor_group, pay, exchange_entrance;
        public JsonArray red_packet_config, lotteries, bill_lotteries, products, ticket_offers, actives;
        public int game_column_id;
        public JsonArray login_bg_image, columns, game_columns, banners, gifts, gift_categories, guards, nobles, entity_rewards;
        public JsonArray intimacy_levels, military_ranks, tasks, plat_signin_gifts, notices, versions;
        public List<User> users;
        public List<Room> rooms;
    }

    static final long DAY = 86400000L;
    static final SecureRandom random = new SecureRandom();

    public final Seed seed;
    public final String host;
    public final int wsPort;
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Room> rooms = new LinkedHashMap<>();
    public final Map<String, String> tokens = new HashMap<>();        // current token -> user id
    public final Map<String, Integer> oldTokens = new HashMap<>();    // retired token -> 100502 expired | 100503 replaced
    public final Map<String, String[]> sms = new HashMap<>();         // phone|type -> {code, issued ms}
    public final Map<String, String> lastSms = new HashMap<>();       // phone -> last code
    public final Map<String, String> captchas = new HashMap<>();      // client identity -> code
    public final Map<String, byte[]> files = new HashMap<>();         // path under /files -> bytes
    public final List<String[]> feedback = new ArrayList<>();         // {user id, content}
    public final List<String[]> appLogs = new ArrayList<>();
    public final List<JsonObject> versions = new ArrayList<>();
    public final List<Spend> spends = new ArrayList<>();
    public final Map<Integer, RedPacket> redPackets = new LinkedHashMap<>();
    public final List<Draw> draws = new ArrayList<>();
    public final Map<String, LinkMic> linkMics = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final Map<String, Group> groups = new HashMap<>();         // owner user id -> group
    public final Map<String, long[]> combos = new HashMap<>();        // user|room|gift -> {hits, last ms}
    public final Map<String, Long> lastSaid = new HashMap<>();        // user|chat or shout -> ms
    public final List<String[]> reports = new ArrayList<>();          // {user id, reported id, reason}
    public Sockets sockets;
    int nextUser = 200001, nextRedPacket = 1, nextOrder = 1;
    static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "backend-timer");
        t.setDaemon(true);
        return t;
    });

    State(Reader seedText, String host, int wsPort) {
        this.host = host;
        this.wsPort = wsPort;
        JsonElement tree = JsonParser.parseReader(seedText);
        seed = new Gson().fromJson(tree, Seed.class);
        long now = System.currentTimeMillis();
        for (User u : seed.users) {
            u.password = sha(u.password);
            if (u.left_rename_num < 0) u.left_rename_num = cfg("left_rename_num");
            if (u.noble_days > 0) u.noble_expire = now + u.noble_days * DAY;
            for (Guarding g : u.guards.values()) if (g.expire == 0) g.expire = now + g.days * DAY;
            for (String r : u.visits) u.visit_times.put(r, now);
            users.put(u.id, u);
        }
        for (Room r : seed.rooms) {
            if (r.room_status == 1) r.start_live_time = time(now);
            rooms.put(r.id, r);
        }
        for (JsonElement v : seed.versions) versions.add(v.getAsJsonObject());
        placeholders(tree);
    }

    static State load(String host, int wsPort) throws Exception {
        String path = System.getProperty("backend.seed", "stubs/server/seed.json");
        try (Reader r = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            return new State(r, host, wsPort);
        }
    }

    // ---- small helpers

    int cfg(String k) {
        return seed.config.get(k).getAsInt();
    }

    String cfgs(String k) {
        return seed.config.get(k).getAsString();
    }

    /** Absolute URL on this server for a path. */
    String abs(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : "http://" + host + path;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String sha(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    static String newToken() {
        return String.format("%016x%016x", random.nextLong(), random.nextLong());
    }

    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        return null;
    }

    /** Runs the job later, holding the state like a request does. */
    void later(long ms, Runnable job) {
        timer.schedule(() -> {
            synchronized (this) {
                try {
                    job.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, Math.max(0, ms), TimeUnit.MILLISECONDS);
    }

    Map<String, Object> serverConfig() {
        return map("img_server", abs("/files"), "upload_header_url", abs("/upload/head"),
                "socket_domain", "127.0.0.1", "socket_port", String.valueOf(wsPort), "lottery_img_server", abs("/files"));
    }

    JsonObject shareConfig() {
        JsonObject share = seed.share_config.deepCopy();
        share.addProperty("share_url", abs(share.get("share_url").getAsString()));
        return share;
    }

    // ---- accounts and tokens

    /** The caller of a request: the user of a non-empty token, else the guest of the device. */
    User resolve(String identity, String clientIdentity) {
        if (!identity.isEmpty()) {
            String id = tokens.get(identity);
            if (id != null) return users.get(id);
            Integer code = oldTokens.get(identity);
            if (code == null) throw new Fail(100501, "登录信息无效，请重新登录");
            throw new Fail(code, code == 100502 ? "登录已过期，请重新登录" : "您的账号已在其他设备登录");
        }
        for (User u : users.values()) if (u.guest && clientIdentity.equals(u.client_identity)) return u;
        User g = newUser(null);
        g.guest = true;
        g.client_identity = clientIdentity;
        g.nickname = "游客" + g.id.substring(g.id.length() - 4);
        g.gold = 0;
        g.token = newToken();    // the guest's socket sign; never handed out as identity
        return g;
    }

    User newUser(String loginName) {
        User u = new User();
        u.id = String.valueOf(nextUser++);
        u.login_name = loginName == null ? "" : loginName;
        u.small_head_url = cfgs("default_head");
        u.gold = cfg("new_user_gold");
        u.left_rename_num = cfg("left_rename_num");
        users.put(u.id, u);
        return u;
    }

    /** Logs a registered user in: a new token, the previous one now answers 100503. */
    String login(User u) {
        if (u.token != null) {
            boolean current = tokens.remove(u.token) != null;
            oldTokens.put(u.token, 100503);
            if (current && sockets != null) sockets.superseded(u.token);
        }
        u.token = newToken();
        tokens.put(u.token, u.id);
        progress(u, "daily_login", 1);
        return u.token;
    }

    User byLogin(String name) {
        for (User u : users.values())
            if (!u.guest && !name.isEmpty() && (name.equals(u.login_name) || name.equals(u.mobilephone))) return u;
        return null;
    }

    /** The user of a socket sign: a member's token or a guest's sign; null when unknown. */
    User bySign(String sign) {
        if (sign == null || sign.isEmpty()) return null;
        String id = tokens.get(sign);
        if (id != null) return users.get(id);
        for (User u : users.values()) if (u.guest && sign.equals(u.token)) return u;
        return null;
    }

    User byNickname(String nick) {
        for (User u : users.values()) if (!u.guest && nick.equals(u.nickname)) return u;
        return null;
    }

    /** The anchor a request means: an anchor's user id, or a room id standing for its anchor. */
    User anchor(String id) {
        User u = users.get(id);
        if (u != null && u.is_anchor == 1) return u;
        Room r = rooms.get(id);
        return r == null ? null : users.get(r.anchor_id);
    }

    Room roomOf(User anchor) {
        if (anchor != null) for (Room r : rooms.values()) if (r.anchor_id.equals(anchor.id)) return r;
        return null;
    }

    /** A room visit, for the history (latest first). */
    void recordVisit(User u, String roomId) {
        u.visits.remove(roomId);
        u.visits.add(0, roomId);
        u.visit_times.put(roomId, System.currentTimeMillis());
    }

    // ---- codes

    String issueSms(String phone, String type) {
        String code = digits(6);
        sms.put(phone + "|" + type, new String[]{code, String.valueOf(System.currentTimeMillis())});
        lastSms.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return code;
    }

    /** Checks and uses up an SMS code of this phone and type. */
    void useSms(String phone, String type, String code) {
        String[] s = sms.get(phone + "|" + type);
        if (s == null || System.currentTimeMillis() - Long.parseLong(s[1]) > cfg("sms_ttl_seconds") * 1000L)
            throw new Fail(100021, "验证码已失效，请重新获取");
        if (!s[0].equals(code)) throw new Fail(100022, "验证码错误");
        sms.remove(phone + "|" + type);
    }

    String issueCaptcha(String clientIdentity) {
        String code = digits(4);
        captchas.put(clientIdentity, code);
        return code;
    }

    String matchCaptcha(String clientIdentity, String code) {
        if (code.equals(captchas.get(clientIdentity))) return clientIdentity;
        throw new Fail(100023, "图形验证码错误");
    }

    // ---- ranks, intimacy, tasks

    JsonObject military(int rank) {
        return seed.military_ranks.get(Math.max(1, Math.min(rank, seed.military_ranks.size())) - 1).getAsJsonObject();
    }

    int rank(long exp) {
        int r = 1;
        while (r < seed.military_ranks.size() && military(r + 1).get("exp").getAsLong() <= exp) r++;
        return r;
    }

    long nextRankExp(long exp) {
        return military(Math.min(rank(exp) + 1, seed.military_ranks.size())).get("exp").getAsLong();
    }

    JsonObject noble(int rank) {
        return find(seed.nobles, "noble_rank", String.valueOf(rank));
    }

    int nobleRank(User u) {
        return u.noble_expire > System.currentTimeMillis() ? u.noble_rank : 0;
    }

    /** A privilege ratio of the user's noble rank, 1 without one. */
    double nobleRatio(User u, String key) {
        JsonObject n = noble(nobleRank(u));
        return n == null ? 1 : Math.max(1, n.getAsJsonObject("privilege_config").get(key).getAsDouble());
    }

    Map<String, Object> intimacy(User u, User anchor) {
        long exp = anchor == null ? 0 : u.intimacy.getOrDefault(anchor.id, 0L);
        JsonObject lv = seed.intimacy_levels.get(0).getAsJsonObject(), next = null;
        for (JsonElement e : seed.intimacy_levels) {
            if (e.getAsJsonObject().get("exp").getAsLong() <= exp) lv = e.getAsJsonObject();
            else if (next == null) next = e.getAsJsonObject();
        }
        return map("intimacy_rank", lv.get("level").getAsInt(), "intimacy_experience", exp,
                "intimacy_next_experience", next == null ? exp : next.get("exp").getAsLong(),
                "intimacy_level_obj", map("level", lv.get("level").getAsInt(), "level_name", lv.get("level_name").getAsString()));
    }

    /** Moves a task of the user on by n; a daily task starts over each day. Guests have no tasks. */
    void progress(User u, String behaviour, int n) {
        JsonObject t = find(seed.tasks, "task_behavior", behaviour);
        if (u.guest || t == null) return;
        Progress p = task(u, t);
        if (p.status >= 2) return;
        if (p.id == 0) {
            p.id = t.get("id").getAsInt();
            p.created = time(System.currentTimeMillis());
        }
        p.num = Math.min(p.num + n, t.get("task_num").getAsInt());
        p.status = p.num >= t.get("task_num").getAsInt() ? 2 : 1;
        p.date = today();
        u.tasks.put(behaviour, p);
    }

    /** The user's progress on a task, reset when a daily task was last moved on another day. */
    Progress task(User u, JsonObject t) {
        Progress p = u.tasks.get(t.get("task_behavior").getAsString());
        if (p == null || ("daily".equals(t.get("task_type").getAsString()) && !today().equals(p.date))) return new Progress();
        return p;
    }

    // ---- JSON views

    Map<String, Object> guardObj(User u, User anchor) {
        Guarding g = anchor == null ? null : u.guards.get(anchor.id);
        long left = g == null ? 0 : g.expire - System.currentTimeMillis();
        if (left <= 0) return map("user_id", u.id, "expire_time", "", "guard_rank", 0, "privilege_config", "", "rest_time_int", 0, "rest_time_str", "");
        JsonObject guard = find(seed.guards, "guard_rank", String.valueOf(g.guard_rank));
        return map("user_id", u.id, "expire_time", time(g.expire), "guard_rank", g.guard_rank,
                "privilege_config", guard == null ? "" : guard.get("name").getAsString(),
                "rest_time_int", (int) (left / 1000), "rest_time_str", (left + DAY - 1) / DAY + "天");
    }

    /** 1..3 when the user is among the anchor's three highest guards, else 0. */
    int guardTop(User u, User anchor) {
        if (anchor == null || guardObj(u, anchor).get("guard_rank").equals(0)) return 0;
        List<User> gs = new ArrayList<>();
        for (User x : users.values()) if (!guardObj(x, anchor).get("guard_rank").equals(0)) gs.add(x);
        gs.sort((a, b) -> {
            Guarding ga = a.guards.get(anchor.id), gb = b.guards.get(anchor.id);
            return ga.guard_rank != gb.guard_rank ? gb.guard_rank - ga.guard_rank : Long.compare(gb.expire, ga.expire);
        });
        int i = gs.indexOf(u);
        return i < 3 ? i + 1 : 0;
    }

    Map<String, Object> blacker(User u, User anchor) {
        Map<String, Integer> b = anchor == null ? null : u.blacks.get(anchor.id);
        return map("forbid_speak", b == null ? 0 : b.getOrDefault("forbid_speak", 0),
                "forbid_visit", b == null ? 0 : b.getOrDefault("forbid_visit", 0),
                "forbid_shout", b == null ? 0 : b.getOrDefault("forbid_shout", 0));
    }

    int userType(User u, User anchor) {
        if (anchor != null && anchor.id.equals(u.id)) return u.user_type;
        return anchor != null && u.roles.containsKey(anchor.id) ? u.roles.get(anchor.id) : u.user_type;
    }

    int sunMax(User u) {
        return military(rank(u.user_experience)).get("sun_max").getAsInt();
    }

    /** Another user as lists, cards and rooms show them, seen in the anchor's room (anchor may be null). */
    Map<String, Object> userObj(User u, User anchor, User viewer) {
        JsonObject n = noble(nobleRank(u));
        return map("id", u.id, "user_id", u.id, "nickname", u.nickname, "introduction", u.introduction,
                "noble_obj", n == null ? "" : n.get("name").getAsString(), "small_head_url", u.small_head_url,
                "user_type", userType(u, anchor), "today_is_sign", anchor != null && today().equals(u.signed.get(anchor.id)) ? 1 : 0,
                "has_followed", viewer != null && viewer.follows.containsKey(u.id) ? 1 : 0, "blacker_type", blacker(u, anchor),
                "guard_top_num", guardTop(u, anchor), "user_rank", rank(u.user_experience), "anchor_rank", rank(u.anchor_experience),
                "user_experience", u.user_experience, "anchor_experience", u.anchor_experience, "follow_num", u.follow_num,
                "sun_resumed_time", cfg("sun_resumed_time"), "chat_resumed_time", cfg("chat_resumed_time"), "noble_rank", nobleRank(u),
                "current_rank_user_need_total_experience", nextRankExp(u.user_experience),
                "current_rank_anchor_need_total_experience", nextRankExp(u.anchor_experience),
                "user_guard_obj", guardObj(u, anchor), "intimacy_obj", intimacy(u, anchor), "is_anchor", u.is_anchor,
                "sun_max_num", sunMax(u), "noble_expiretime", nobleRank(u) > 0 ? time(u.noble_expire) : "", "play_area_name", "");
    }

    /** The caller's identity_obj, with the room-dependent fields for the anchor's room (anchor may be null). */
    Map<String, Object> identity(User u, User anchor) {
        long nobleLeft = nobleRank(u) > 0 ? u.noble_expire - System.currentTimeMillis() : 0;
        List<Object> bag = new ArrayList<>();
        for (Map.Entry<String, Integer> e : u.bag.entrySet())
            if (e.getValue() > 0) bag.add(map("tool_id", Integer.parseInt(e.getKey()), "tool_num", e.getValue()));
        String last = u.plat_signin_date;
        boolean streak = today().equals(last) || LocalDate.now().minusDays(1).toString().equals(last);
        Map<String, Object> m = map("id", u.id, "identity", u.guest ? "" : u.token, "user_sign", u.token == null ? "" : u.token,
                "login_name", u.login_name, "nickname", u.nickname, "introduction", u.introduction, "email", u.email,
                "mobilephone", u.mobilephone, "small_head_url", u.small_head_url, "gold", u.gold, "diamond", u.diamond,
                "ticket", u.ticket, "sun_num", u.sun_num, "sun_max_num", sunMax(u),
                "sun_resumed_time", (int) (cfg("sun_resumed_time") / nobleRatio(u, "sun_recovery_multiple")),
                "chat_resumed_time", cfg("chat_resumed_time"), "shout_resumed_time", cfg("shout_resumed_time"),
                "follow_num", u.follow_num, "user_experience", u.user_experience, "user_rank", rank(u.user_experience),
                "anchor_experience", u.anchor_experience, "anchor_rank", rank(u.anchor_experience),
                "current_rank_anchor_need_total_experience", String.valueOf(nextRankExp(u.anchor_experience)),
                "is_anchor", u.is_anchor, "user_type", userType(u, anchor), "noble_rank", nobleRank(u),
                "noble_expiretime", nobleLeft > 0 ? time(u.noble_expire) : "", "noble_rest_time_int", nobleLeft / 1000,
                "noble_rest_time_str", nobleLeft > 0 ? (nobleLeft + DAY - 1) / DAY + "天" : "",
                "if_receive_push", u.if_receive_push, "left_rename_num", u.left_rename_num,
                "has_plat_signin", today().equals(last) ? 1 : 0, "plat_signin_days", streak ? u.plat_signin_streak % 7 : 0,
                "signin_ticket_max_num", (int) (cfg("sign_reward_ticket") * nobleRatio(u, "sign_reward_ratio")),
                "user_package", bag, "user_signin_obj", new ArrayList<>());
        m.putAll(map("has_followed", anchor != null && u.follows.containsKey(anchor.id) ? 1 : 0,
                "today_is_sign", anchor != null && today().equals(u.signed.get(anchor.id)) ? 1 : 0,
                "guard_top_num", guardTop(u, anchor), "user_guard_obj", guardObj(u, anchor), "intimacy_obj", intimacy(u, anchor),
                "blacker_type", blacker(u, anchor)));
        return m;
    }

    /** Online count: the seeded audience of a live room plus the sockets in it. */
    long online(Room r, int sockets) {
        return r.room_status == 1 ? r.curr_online_num + sockets : sockets;
    }

    Map<String, Object> room(Room r, User viewer) {
        User a = users.get(r.anchor_id);
        int inRoom = sockets == null ? 0 : sockets.count(r.id);
        String play = "http://" + host + "/stream/" + r.id;
        List<Object> levels = new ArrayList<>();
        for (JsonElement e : seed.intimacy_levels) levels.add(map("level", e.getAsJsonObject().get("level").getAsInt(), "level_name", e.getAsJsonObject().get("level_name").getAsString()));
        return map("id", r.id, "room_type", r.room_type, "room_style", r.room_style, "max_img_path", r.max_img_path,
                "min_img_path", r.min_img_path, "room_status", r.room_status, "introduce", r.introduce, "notice", r.notice,
                "title", r.title, "screen_mode", r.screen_mode, "orientation", r.orientation, "publish_tool", r.publish_tool,
                "bg_pic_big", r.bg_pic_big, "bg_pic_small", r.bg_pic_small, "last_play_record_id", r.last_play_record_id,
                "play_url", map("flv_play_url_raw", play + "/raw.flv", "flv_play_url_high", play + "/high.flv", "flv_play_url_low", play + "/low.flv"),
                "anchor_obj", userObj(a, a, viewer), "intimacy_config", levels, "welcome_tip", map("tip", r.welcome_tip),
                "curr_online_num", online(r, inRoom), "variable_online_num", String.valueOf(online(r, inRoom)),
                "curr_hot_num", r.curr_hot_num, "room_daily_sign_num", today().equals(r.sign_date) ? r.room_daily_sign_num : 0,
                "sun_num", r.sun_num, "last_play_time", r.last_play_time, "start_live_time", r.start_live_time,
                "app_bg_pic_squre", r.app_bg_pic_squre, "app_bg_pic_big", r.app_bg_pic_big,
                "user_guard_url", abs("/page/guard?room_id=" + r.id), "user_vip_url", abs("/page/vip?room_id=" + r.id),
                "user_contribution_url", abs("/page/contribution?room_id=" + r.id), "column_id", r.column_id,
                "is_week_star", r.is_week_star, "room_live_tags", r.room_live_tags,
                "is_followed", viewer != null && viewer.follows.containsKey(r.anchor_id) ? 1 : 0,
                "socket_domain", "127.0.0.1", "socket_port", String.valueOf(wsPort), "link_mic", r.link_mic,
                "is_activity_room", r.is_activity_room);
    }

    /** Live rooms first (hottest first), then offline rooms (latest played first). */
    List<Room> sorted(List<Room> list) {
        list.sort((a, b) -> a.room_status != b.room_status ? b.room_status - a.room_status
                : a.room_status == 1 ? Long.compare(b.curr_hot_num, a.curr_hot_num) : b.last_play_time.compareTo(a.last_play_time));
        return list;
    }

    List<Object> rooms(List<Room> list, User viewer) {
        List<Object> out = new ArrayList<>();
        for (Room r : list) out.add(room(r, viewer));
        return out;
    }

    static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    // ---- images

    /** Every media path the seed names gets a small placeholder picture of its own colour. */
    void placeholders(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/images/")) {
            int c = e.getAsString().hashCode() & 0xffffff | 0x404040;
            int[] px = new int[48 * 48];
            java.util.Arrays.fill(px, c);
            files.put(e.getAsString(), png(48, 48, px));
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) placeholders(x);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) placeholders(x.getValue());
        }
    }

    static final int[] FONT = {0x7b6f, 0x2c97, 0x73e7, 0x73cf, 0x5bc9, 0x79cf, 0x79ef, 0x7292, 0x7bef, 0x7bcf};

    /** The captcha picture: the code's digits drawn with a 3x5 pixel font, scaled up. */
    static byte[] captchaPng(String code) {
        int s = 6, w = code.length() * 4 * s + s, h = 7 * s;
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, 0xf0f0f0);
        for (int i = 0; i < code.length(); i++) {
            int glyph = FONT[code.charAt(i) - '0'];
            for (int y = 0; y < 5; y++)
                for (int x = 0; x < 3; x++)
                    if ((glyph >> (14 - (y * 3 + x)) & 1) == 1)
                        for (int dy = 0; dy < s; dy++)
                            for (int dx = 0; dx < s; dx++) px[(s + y * s + dy) * w + s + i * 4 * s + x * s + dx] = 0x3050a0;
        }
        return png(w, h, px);
    }

    static byte[] png(int w, int h, int[] rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int c = rgb[y * w + x];
                raw.write(c >> 16 & 255);
                raw.write(c >> 8 & 255);
                raw.write(c & 255);
            }
        }
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", zlib(raw.toByteArray()));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    static byte[] zlib(byte[] data) {
        Deflater d = new Deflater();
        d.setInput(data);
        d.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) out.write(buf, 0, d.deflate(buf));
        d.end();
        return out.toByteArray();
    }
}
