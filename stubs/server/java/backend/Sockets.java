// Part of the backend replacement for tests and the start: the WebSocket server (Java-WebSocket) that rooms connect to.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.function.Supplier;

/**
 * Connections and pushes. Clients send plain JSON acts (login_server, logout_server, login_room, logout_room, ping,
 * send_group_message, send_group_shout); each gets a response {act:"response", opt, code (0 = done), msg, callback}.
 */
public class Sockets extends WebSocketServer {

    /** What a connection is bound to: the user of its sign and the room it logged into. */
    public static class Session {
        public String userId, roomId, sign;
    }

    final State state;
    final CountDownLatch started = new CountDownLatch(1);
    Map<WebSocket, JsonArray> batch;    // while an act runs: each connection's pushes, sent when it ends

    Sockets(int port, State state) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.state = state;
        setReuseAddr(true);
        setDaemon(true);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        conn.setAttachment(new Session());
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject m;
        try {
            m = JsonParser.parseString(message).getAsJsonObject();
        } catch (Exception e) {
            return;
        }
        synchronized (state) {
            try {
                batched(() -> {
                    act(conn, conn.getAttachment(), m);
                    return null;
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (state) {
            Session s = conn.getAttachment();
            if (s != null) leave(s);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    void act(WebSocket conn, Session s, JsonObject m) {
        String act = text(m, "act"), sign = text(m, "user_sign");
        switch (act) {
            case "login_server": {
                Integer old = state.oldTokens.get(sign);
                if (old != null && old == 100503) {
                    reply(conn, m, 100011, "您的账号已在其他设备登录");
                    return;
                }
                State.User u = state.bySign(sign);
                s.userId = u == null ? null : u.id;
                s.sign = sign;
                reply(conn, m, 0, "ok");
                break;
            }
            case "logout_server":
                leave(s);
                s.userId = null;
                s.sign = null;
                reply(conn, m, 0, "ok");
                break;
            case "login_room": {
                State.Room r = state.rooms.get(text(m, "room_id"));
                State.User u = user(s, sign);
                if (r == null) {
                    reply(conn, m, 402001, "房间不存在");
                    return;
                }
                State.User a = state.users.get(r.anchor_id);
                if (u != null && state.blacker(u, a).get("forbid_visit").equals(1)) {
                    reply(conn, m, 402002, "您已被踢出该房间");
                    return;
                }
                if (!r.id.equals(s.roomId)) leave(s);
                s.roomId = r.id;
                reply(conn, m, 0, "ok");
                if (u != null) push(r.id, frame(r.id, "system_room", "coming", userMsg(state, u, a), userMsg(state, a, a), State.map("ani_obj", entry(state, u, a))));
                push(r.id, refresh(state, r));
                break;
            }
            case "logout_room":
                leave(s);
                reply(conn, m, 0, "ok");
                break;
            case "ping": {
                String room = text(m, "room_id");
                if (room.isEmpty()) leave(s);
                else if (s.roomId == null && state.rooms.containsKey(room)) {
                    s.roomId = room;
                    push(room, refresh(state, state.rooms.get(room)));
                }
                reply(conn, m, 0, "pong");
                break;
            }
            case "send_group_message":
            case "send_group_shout": {
                boolean shout = act.equals("send_group_shout");
                State.User u = user(s, sign);
                State.Room r = state.rooms.get(text(m, "room_id").isEmpty() ? String.valueOf(s.roomId) : text(m, "room_id"));
                JsonObject msg = m.has("msg") && m.get("msg").isJsonObject() ? m.getAsJsonObject("msg") : new JsonObject();
                JsonObject obj = msg.has("obj") && msg.get("obj").isJsonObject() ? msg.getAsJsonObject("obj") : new JsonObject();
                String content = text(obj, "msg_content");
                if (u == null || (u.guest && state.seed.guest_config.get("guest_chat").getAsInt() == 0)) {
                    reply(conn, m, 100002, "请先登录");
                    return;
                }
                if (r == null) {
                    reply(conn, m, 402001, "请先进入房间");
                    return;
                }
                State.User a = state.users.get(r.anchor_id);
                if (state.blacker(u, a).get(shout ? "forbid_shout" : "forbid_speak").equals(1)) {
                    reply(conn, m, 100008, shout ? "您已被禁止喊话" : "您已被禁言");
                    return;
                }
                if (content.isEmpty()) {
                    reply(conn, m, 100010, "内容不能为空");
                    return;
                }
                String key = u.id + (shout ? "|shout" : "|chat");
                long now = System.currentTimeMillis(), wait = state.cfg(shout ? "shout_resumed_time" : "chat_resumed_time") * 1000L;
                Long last = state.lastSaid.get(key);
                if (last != null && now - last < wait) {
                    reply(conn, m, 100009, "发送冷却时间内");
                    return;
                }
                state.lastSaid.put(key, now);
                push(r.id, frame(r.id, "message_room", shout ? "shout" : "chat", userMsg(state, u, a), userMsg(state, a, a),
                        State.map("msg_content", content)), conn);
                reply(conn, m, 0, "ok");
                break;
            }
            default:
                reply(conn, m, 100404, "未知的请求");
        }
    }

    /** The user a connection acts for: the one bound at login_server, else the sign sent with the act. */
    State.User user(Session s, String sign) {
        if (s.userId != null) return state.users.get(s.userId);
        State.User u = state.bySign(sign);
        if (u != null) {
            s.userId = u.id;
            s.sign = sign;
        }
        return u;
    }

    /** Leaves the connection's room; the others there see the new audience. */
    void leave(Session s) {
        String room = s.roomId;
        s.roomId = null;
        if (room != null && state.rooms.containsKey(room)) push(room, refresh(state, state.rooms.get(room)));
    }

    void reply(WebSocket conn, JsonObject m, int code, String msg) {
        Map<String, Object> r = State.map("act", "response", "opt", text(m, "act"), "code", code, "msg", msg);
        if (m.has("callback")) r.put("callback", m.get("callback"));
        if (m.has("room_id")) r.put("room_id", text(m, "room_id"));
        if (conn.isOpen()) conn.send(Backend.encode(r));
    }

    /** A newer login of the account replaced this sign: its connections are told (100011) and unbound. */
    void superseded(String sign) {
        String text = Backend.encode(State.map("act", "push", "code", 100011, "msg", "您的账号已在其他设备登录"));
        for (WebSocket c : getConnections()) {
            Session s = c.getAttachment();
            if (s != null && sign.equals(s.sign)) {
                if (c.isOpen()) c.send(text);
                leave(s);
                s.userId = null;
                s.sign = null;
            }
        }
    }

    /** Takes the user out of the room: every connection of theirs there stops hearing it. */
    void drop(String roomId, String userId) {
        for (WebSocket c : getConnections()) {
            Session s = c.getAttachment();
            if (s != null && roomId.equals(s.roomId) && userId.equals(s.userId)) s.roomId = null;
        }
        push(roomId, refresh(state, state.rooms.get(roomId)));
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The entry effect of a user: by noble rank, else guard rank, else plain. */
    static Map<String, Object> entry(State st, State.User u, State.User anchor) {
        int noble = st.nobleRank(u), guard = (Integer) st.guardObj(u, anchor).get("guard_rank");
        return State.map("ani_type", noble > 0 ? "noble" : guard > 0 ? "guard" : "normal", "ani_id", noble > 0 ? noble : guard > 0 ? guard : 0, "ani_num", 1);
    }

    /** The room's data as it stands now, for everyone in it. */
    static Map<String, Object> refresh(State st, State.Room r) {
        State.User a = st.users.get(r.anchor_id);
        Map<String, Object> room = st.room(r, null), anchor = userMsg(st, a, a);
        return frame(r.id, "system_room", "refresh_chatroom_data", anchor, anchor, State.map("room_obj", room,
                "room_data", State.map("curr_online_num", room.get("curr_online_num"), "curr_hot_num", r.curr_hot_num, "sun_num", r.sun_num),
                "anchor_data", State.map("anchor_rank", st.rank(a.anchor_experience), "anchor_experience", a.anchor_experience,
                        "anchor_need_total_experience", st.nextRankExp(a.anchor_experience), "follow_num", a.follow_num)));
    }

    /** Connections logged into the room. */
    int count(String roomId) {
        int n = 0;
        for (WebSocket c : getConnections()) if (c.getAttachment() != null && roomId.equals(((Session) c.getAttachment()).roomId)) n++;
        return n;
    }

    /** Sends a frame (encoded like the HTTP bodies) to every connection in the room, or to all when roomId is null. */
    void push(String roomId, Object frame) {
        push(roomId, frame, null);
    }

    /** The same, leaving out one connection (the sender of a chat line). */
    void push(String roomId, Object frame, WebSocket except) {
        JsonElement tree = Backend.gson.toJsonTree(frame);
        for (WebSocket c : getConnections()) {
            Session s = c.getAttachment();
            if (c == except || !c.isOpen() || s == null || (roomId != null && !roomId.equals(s.roomId))) continue;
            if (batch != null) batch.computeIfAbsent(c, k -> new JsonArray()).add(tree);
            else c.send(Backend.encode(tree));
        }
    }

    /** Runs an act: what it pushes reaches each connection in one frame, an array when there are several. */
    <T> T batched(Supplier<T> act) {
        batch = new LinkedHashMap<>();
        try {
            return act.get();
        } finally {
            Map<WebSocket, JsonArray> out = batch;
            batch = null;
            out.forEach((c, frames) -> {
                if (c.isOpen()) c.send(Backend.encode(frames.size() == 1 ? frames.get(0) : frames));
            });
        }
    }

    /** A push frame: m_action system_room / system_all / message_room, user_obj the acting user, operator_obj the other side. */
    static Map<String, Object> frame(String roomId, String action, String mSwitch, Map<String, Object> user, Map<String, Object> operator, Object obj) {
        return State.map("act", "push", "code", 0, "ver", "1", "refer_type", 1, "msg_uniq_id", UUID.randomUUID().toString(),
                "uid", user == null ? "" : user.get("id"), "room_id", roomId == null ? "" : roomId, "to_uid", "", "expire_time", "",
                "msg", State.map("m_action", action, "m_switch", mSwitch, "from_user_id", user == null ? "" : user.get("id"),
                        "from_refer_type", 1, "user_obj", user, "operator_obj", operator, "obj", obj == null ? State.map() : obj));
    }

    /** The user as socket frames carry it (UserMessage). */
    static Map<String, Object> userMsg(State st, State.User u, State.User anchor) {
        Map<String, Object> in = st.intimacy(u, anchor);
        Map<?, ?> level = (Map<?, ?>) in.get("intimacy_level_obj");
        return State.map("id", u.id, "nickname", u.nickname, "user_rank", st.rank(u.user_experience), "noble_rank", st.nobleRank(u),
                "intimacy_rank", in.get("intimacy_rank"), "intimacy_level", level.get("level"), "intimacy_level_name", level.get("level_name"),
                "guard_rank", st.guardObj(u, anchor).get("guard_rank"), "user_type", st.userType(u, anchor),
                "small_head_url", u.small_head_url, "is_anchor", u.is_anchor);
    }
}
