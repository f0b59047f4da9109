// Part of the backend replacement for tests and the start: the WebSocket server (Java-WebSocket) that rooms connect to.
package backend;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

/** Connections and pushes. The acts the clients send (login_server, login_room, chat, ...) are handled in onMessage. */
public class Sockets extends WebSocketServer {

    /** What a connection is bound to: the user of its sign and the room it logged into. */
    public static class Session {
        public String userId, roomId;
    }

    final State state;
    final CountDownLatch started = new CountDownLatch(1);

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
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    /** Connections logged into the room. */
    int count(String roomId) {
        int n = 0;
        for (WebSocket c : getConnections()) if (c.getAttachment() != null && roomId.equals(((Session) c.getAttachment()).roomId)) n++;
        return n;
    }

    /** Sends a frame (encoded like the HTTP bodies) to every connection in the room, or to all when roomId is null. */
    void push(String roomId, Object frame) {
        String text = Backend.encode(frame);
        for (WebSocket c : getConnections()) {
            Session s = c.getAttachment();
            if (c.isOpen() && s != null && (roomId == null || roomId.equals(s.roomId))) c.send(text);
        }
    }

    /** A push frame: m_action system_room / system_all / message_room, user_obj the acting user, operator_obj the other side. */
    static Map<String, Object> frame(String roomId, String action, String mSwitch, Map<String, Object> user, Map<String, Object> operator, Object obj) {
        return State.map("act", "push", "ver", "1", "refer_type", 1, "msg_uniq_id", UUID.randomUUID().toString(),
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
