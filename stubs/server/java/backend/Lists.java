// Part of the backend replacement for tests and the start: room lists, search, follows, visit history and notices.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.State.Fail;
import backend.State.Room;
import backend.State.User;

import static backend.State.map;

class Lists {

    static void register(Backend b) {
        State st = b.state;

        // menu_id "" is the home call: the column tabs plus the first column's rooms
        b.api("/home/list", c -> {
            int first = st.seed.columns.get(0).getAsJsonObject().get("id").getAsInt();
            int column = c.p("menu_id").isEmpty() ? first : c.i("menu_id", Integer.MIN_VALUE);
            boolean games = column == st.seed.game_column_id;
            List<Integer> ids = new ArrayList<>();
            for (JsonElement g : st.seed.game_columns) ids.add(g.getAsJsonObject().get("id").getAsInt());
            if (State.find(st.seed.columns, "id", String.valueOf(column)) == null && !ids.contains(column)) throw new Fail(100031, "栏目不存在");
            List<Room> rooms = new ArrayList<>();
            for (Room r : st.rooms.values())
                if (column == first || (games ? ids.contains(r.column_id) : r.column_id == column)) rooms.add(r);
            st.sorted(rooms);
            List<Object> banners = new ArrayList<>();
            for (JsonElement e : st.seed.banners) {
                JsonObject banner = e.getAsJsonObject().deepCopy();
                if (banner.get("column_id").getAsInt() != column) continue;
                banner.addProperty("link_address", st.abs(banner.get("link_address").getAsString()));
                banners.add(banner);
            }
            List<Room> live = live(st, 5);
            return map("index_column", st.seed.columns,
                    "column_related_list", st.rooms(State.page(rooms, c.i("page", 1), st.cfg("page_size")), c.user),
                    "banner_list", banners, "game_column", games ? st.seed.game_columns : new ArrayList<>(),
                    "first_max_recommend", live.isEmpty() ? null : st.room(live.get(0), c.user),
                    "first_min_recommend", st.rooms(live.isEmpty() ? live : live.subList(1, live.size()), c.user),
                    "special_recommend", map());
        });

        b.api("/search/recommend", c -> map("recommend_list", st.rooms(live(st, 8), c.user)));

        b.api("/search/query", c -> {
            String key = c.p("keyword").toLowerCase();
            List<Room> found = new ArrayList<>();
            for (Room r : st.rooms.values()) {
                User a = st.users.get(r.anchor_id);
                if (!key.isEmpty() && !key.equals("null") && (r.title.toLowerCase().contains(key) || a.nickname.toLowerCase().contains(key)
                        || r.id.equals(key) || a.id.equals(key))) found.add(r);
            }
            st.sorted(found);
            return map("room_list", st.rooms(State.page(found, c.i("page_index", 1), c.i("page_size", st.cfg("page_size"))), c.user),
                    "recommend_list", st.rooms(live(st, 8), c.user));
        });

        // followed rooms, live ones (flag 2) first; someone who follows nobody gets recommendations
        b.api("/my/follow", c -> {
            List<Room> rooms = followed(st, c.user);
            List<Object> list = new ArrayList<>();
            for (Room r : State.page(rooms, c.i("page_index", 1), st.cfg("page_size")))
                list.add(map("flag", r.room_status == 1 ? 2 : 0, "room_obj", st.room(r, c.user)));
            return map("followed_list", list,
                    "room_recommend_list", rooms.isEmpty() && c.i("page_index", 1) == 1 ? st.rooms(live(st, 8), c.user) : new ArrayList<>(),
                    "identity_obj", st.identity(c.user, null));
        });

        // both answers carry the anchor's room, whose fan count the old room's anchor card shows
        b.api("/user/addfollowing", c -> {
            User u = c.member(), a = anchor(c);
            Room r = st.roomOf(a);
            if (a == u) throw new Fail(100035, "不能关注自己");
            if (!u.follows.containsKey(a.id)) {
                u.follows.put(a.id, 1);
                a.follow_num++;
                if (r != null) st.sockets.push(r.id, Sockets.frame(r.id, "system_room", "add_follow", Sockets.userMsg(st, u, a), Sockets.userMsg(st, a, a), null));
            }
            return map("identity_obj", st.identity(u, a), "room_obj", r == null ? null : st.room(r, u));
        });

        b.api("/user/relievefollowing", c -> {
            User u = c.member(), a = anchor(c);
            Room r = st.roomOf(a);
            if (u.follows.remove(a.id) != null) a.follow_num--;
            return map("identity_obj", st.identity(u, a), "room_obj", r == null ? null : st.room(r, u));
        });

        b.api("/my/visithistory", c -> {
            List<Object> visits = new ArrayList<>(), rooms = new ArrayList<>();
            for (String id : c.user.visits) {
                Room r = st.rooms.get(id);
                visits.add(st.room(r, c.user));
                rooms.add(map("room_obj", st.room(r, c.user), "visit_time", State.time(c.user.visit_times.get(id))));
            }
            return map("visit_list", visits, "room_list", rooms, "identity_obj", st.identity(c.user, null));
        });

        b.api("/my/anchorNoticeList", c -> {
            List<Object> list = new ArrayList<>();
            for (Room r : State.page(followed(st, c.user), c.i("page_index", 1), st.cfg("page_size")))
                list.add(map("is_tip", c.user.follows.get(r.anchor_id), "room_obj", st.room(r, c.user)));
            return map("followed_list", list);
        });

        b.api("/my/addAnchorNotice", c -> tip(c, 1));
        b.api("/my/delAnchorNotice", c -> tip(c, 0));

        b.api("/user/noticelist", c -> {
            List<Object> all = new ArrayList<>();
            for (JsonElement e : st.seed.notices) {
                JsonObject n = e.getAsJsonObject().deepCopy();
                n.addProperty("url", st.abs(n.get("url").getAsString()));
                all.add(n);
            }
            return map("notice_list", State.page(all, c.i("page_index", 1), c.i("page_size", st.cfg("page_size"))));
        });
    }

    static User anchor(Backend.Call c) {
        User a = c.st.anchor(c.p("anchor_id"));
        if (a == null) throw new Fail(100034, "主播不存在");
        return a;
    }

    /** Live rooms, hottest first. */
    static List<Room> live(State st, int n) {
        List<Room> live = new ArrayList<>();
        for (Room r : st.sorted(new ArrayList<>(st.rooms.values()))) if (r.room_status == 1 && live.size() < n) live.add(r);
        return live;
    }

    static List<Room> followed(State st, User u) {
        List<Room> rooms = new ArrayList<>();
        for (String id : u.follows.keySet()) {
            Room r = st.roomOf(st.users.get(id));
            if (r != null) rooms.add(r);
        }
        return st.sorted(rooms);
    }

    /** The per-follow "tell me when this anchor goes live" switch. */
    static Map<String, Object> tip(Backend.Call c, int on) {
        User u = c.member(), a = anchor(c);
        if (!u.follows.containsKey(a.id)) throw new Fail(100036, "请先关注该主播");
        u.follows.put(a.id, on);
        return map("identity_obj", c.st.identity(u, a));
    }
}
