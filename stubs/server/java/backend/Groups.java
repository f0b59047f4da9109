// Part of the backend replacement for tests and the start: anchor groups (a user's paid slots of anchors, whose gifts pay into the group's vault).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.State.Fail;
import backend.State.Group;
import backend.State.Room;
import backend.State.Slot;
import backend.State.User;

import static backend.State.map;

class Groups {

    static void register(Backend b) {
        State st = b.state;

        b.api("/anchorgroup/myanchorgrouplist", c -> list(st, c.member()));

        // 200502: not enough gold; 200501: any other refusal
        b.api("/anchorgroup/opengroup", c -> {
            User u = c.member();
            Group g = group(st, u);
            long price = cfg(st, "gold_needed");
            if (g.opened) throw new Fail(200501, "主播团已开通");
            if (u.gold < price) throw new Fail(200502, "金币不足，请先充值");
            u.gold -= price;
            g.opened = true;
            log(g, 1, "开通了主播团", "");
            return list(st, u);
        });

        // the vault goes to the user's gold, less the fee; only from withdraw_min up
        b.api("/anchorgroup/withdraw", c -> {
            User u = c.member();
            Group g = group(st, u);
            if (!g.opened) throw new Fail(200501, "请先开通主播团");
            if (g.gold < cfg(st, "withdraw_min")) throw new Fail(200503, "金库余额大于等于" + cfg(st, "withdraw_min") + "金币才可转出!");
            long got = g.gold * (100 - cfg(st, "withdraw_fee_percent")) / 100;
            u.gold += got;
            log(g, 2, "从金库转出 " + g.gold + " 金币，到账 " + got + " 金币", "");
            g.gold = 0;
            return list(st, u);
        });

        // anchors not in the caller's group; grab_flag tells whether the anchor is live (1) or not (0)
        b.api("/anchorgroup/listcanbeadd", c -> {
            User u = c.member();
            List<Object> list = new ArrayList<>();
            for (Room r : st.sorted(new ArrayList<>(st.rooms.values()))) {
                User a = Live.anchor(st, r);
                if (group(st, u).slots.stream().anyMatch(s -> s != null && s.anchor_id.equals(a.id))) continue;
                Map<String, Object> room = st.room(r, u);
                room.putAll(map("anchor_id", a.id, "nickname", a.nickname, "small_head_url", a.small_head_url,
                        "follow_num", String.valueOf(a.follow_num), "anchor_rank", String.valueOf(st.rank(a.anchor_experience))));
                list.add(map("grab_flag", r.room_status == 1 ? 1 : 0, "room_obj", room, "user_obj", st.userObj(a, a, u)));
            }
            return map("anchor_list", list, "identity_obj", st.identity(u, null));
        });

        b.api("/anchorgroup/myanchorgrouplogs", c -> {
            User u = c.member();
            return map("anchor_group_log_list", State.page(group(st, u).logs, c.i("page_index", 1), 20), "identity_obj", st.identity(u, null));
        });

        // puts an anchor into a slot for `days` days, taking it from another group it is in; change_flag 1 replaces the slot's anchor
        b.api("/anchorgroup/addanchortogroup", c -> {
            User u = c.member(), a = Lists.anchor(c);
            Group g = group(st, u);
            int pos = c.i("position", -1);
            if (!g.opened) throw new Fail(200501, "请先开通主播团");
            if (pos < 0 || pos >= g.slots.size()) throw new Fail(200501, "该位置还未开启");
            if (g.slots.stream().anyMatch(s -> s != null && s.anchor_id.equals(a.id))) throw new Fail(200501, "该主播已在您的主播团中");
            if (g.slots.get(pos) != null && !c.p("change_flag").equals("1")) throw new Fail(200501, "该位置已有主播");
            User old = head(st, a);
            long price = cfg(st, "add_gold");
            if (u.gold < price) throw new Fail(200502, "金币不足，请先充值");
            u.gold -= price;
            Room r = st.roomOf(a);
            if (old != null) {
                Group og = group(st, old);
                og.slots.set(og.slots.indexOf(slotOf(og, a)), null);
                log(og, 12, "主播 <font color='#feb006'>" + Backend.esc(a.nickname) + "</font> 被 " + Backend.esc(u.nickname) + " 抢走了", r.id);
            }
            Slot s = new Slot();
            s.anchor_id = a.id;
            s.end = System.currentTimeMillis() + cfg(st, "days") * State.DAY;
            g.slots.set(pos, s);
            log(g, old == null ? 10 : 11, (old == null ? "纳入了主播 " : "从 " + Backend.esc(old.nickname) + " 手中抢到了主播 ")
                    + "<font color='#feb006'>" + Backend.esc(a.nickname) + "</font>", r.id);
            Map<String, Object> me = Sockets.userMsg(st, u, a), anchor = Sockets.userMsg(st, a, a);
            String type = old == null ? "bring_anchor_group" : "grab_anchor_group";
            st.sockets.push(r.id, Sockets.frame(r.id, "system_room", type, me, anchor, map("conjunction", "恭喜 ", "msg_content",
                    old == null ? " 成为主播的群主" : " 手中抢到了主播", "anchor_nickname", a.nickname, "target_room_id", r.id,
                    "conjunction_second", old == null ? "" : " 从 ", "old_group_user_nickname", old == null ? "" : old.nickname)));
            st.sockets.push(null, Sockets.frame(r.id, "system_all", type, me, anchor, map("conjunction", u.nickname + (old == null ? " 将主播 " : " 抢走了主播 "),
                    "msg_content", " 纳入主播团", "anchor_nickname", a.nickname, "target_room_id", r.id, "conjunction_second", "",
                    "old_group_user_nickname", old == null ? "" : old.nickname)));
            st.later(s.end - System.currentTimeMillis(), () -> expire(st, u, s));
            return map("identity_obj", st.identity(u, a), "anchor_group_list", slots(st, u, u));
        });
    }

    static long cfg(State st, String key) {
        return st.seed.anchor_group.get(key).getAsLong();
    }

    /** The user's group, its slots as many as the user's rank opens. */
    static Group group(State st, User u) {
        Group g = st.groups.computeIfAbsent(u.id, k -> new Group());
        while (g.slots.size() < level(st, u).get("slots").getAsInt()) g.slots.add(null);
        return g;
    }

    /** The highest group level the user's rank has reached. */
    static JsonObject level(State st, User u) {
        JsonObject lv = null;
        for (JsonElement e : st.seed.anchor_group.getAsJsonArray("levels"))
            if (lv == null || e.getAsJsonObject().get("rank").getAsInt() <= st.rank(u.user_experience)) lv = e.getAsJsonObject();
        return lv;
    }

    static void log(Group g, int type, String content, String roomId) {
        g.logs.add(0, map("create_time", State.time(System.currentTimeMillis()), "content", content, "type", type, "room_id", roomId));
    }

    static Slot slotOf(Group g, User anchor) {
        for (Slot s : g.slots) if (s != null && s.anchor_id.equals(anchor.id)) return s;
        return null;
    }

    /** The owner of the group the anchor is in, or null. */
    static User head(State st, User anchor) {
        for (Map.Entry<String, Group> e : st.groups.entrySet()) if (slotOf(e.getValue(), anchor) != null) return st.users.get(e.getKey());
        return null;
    }

    /** The group's share of gold given to one of its anchors. */
    static void income(State st, User anchor, long value) {
        User owner = head(st, anchor);
        if (owner == null) return;
        Group g = group(st, owner);
        long share = value * cfg(st, "share_percent") / 100;
        g.gold += share;
        slotOf(g, anchor).income += share;
    }

    /** A slot whose time ran out: the anchor leaves the group and its room hears it. */
    static void expire(State st, User owner, Slot s) {
        Group g = group(st, owner);
        int i = g.slots.indexOf(s);
        if (i < 0) return;
        g.slots.set(i, null);
        User a = st.users.get(s.anchor_id);
        Room r = st.roomOf(a);
        log(g, 13, "主播 <font color='#feb006'>" + Backend.esc(a.nickname) + "</font> 已到期离开主播团", r.id);
        st.sockets.push(r.id, Sockets.frame(r.id, "system_room", "leave_anchor_group", Sockets.userMsg(st, owner, a), Sockets.userMsg(st, a, a),
                map("conjunction", "主播 ", "msg_content", " 离开了主播团", "anchor_nickname", a.nickname, "target_room_id", r.id,
                        "conjunction_second", "", "old_group_user_nickname", owner.nickname)));
    }

    /** The group's slots as the client lists them; an empty slot is null. */
    static List<Object> slots(State st, User owner, User viewer) {
        List<Object> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Slot s : group(st, owner).slots) {
            if (s == null) {
                out.add(null);
                continue;
            }
            User a = st.users.get(s.anchor_id);
            out.add(map("anchor_group_anchor_obj", map("room_id", Integer.parseInt(st.roomOf(a).id), "end_time", s.end / 1000,
                    "left_time", Math.max(0, (s.end - now) / 1000), "income_gold", s.income), "anchor_obj", st.userObj(a, a, viewer)));
        }
        return out;
    }

    /** The anchors in the user's group (for the user card). */
    static List<Object> anchors(State st, User owner, User viewer) {
        List<Object> out = new ArrayList<>();
        for (Object s : slots(st, owner, viewer)) if (s != null) out.add(s);
        return out;
    }

    static Map<String, Object> list(State st, User u) {
        Group g = group(st, u);
        JsonObject lv = level(st, u), next = null;
        for (JsonElement e : st.seed.anchor_group.getAsJsonArray("levels"))
            if (next == null && e.getAsJsonObject().get("slots").getAsInt() > lv.get("slots").getAsInt()) next = e.getAsJsonObject();
        return map("anchor_group_opening_info", map("gold_needed", cfg(st, "gold_needed"), "is_opened", g.opened ? 1 : 0),
                "anchor_group_obj", map("gold", g.gold, "level_name", st.military(st.rank(u.user_experience)).get("name").getAsString(),
                        "next_level_name", next == null ? "" : st.military(next.get("rank").getAsInt()).get("name").getAsString()),
                "anchor_group_anchor_list", slots(st, u, u), "identity_obj", st.identity(u, null));
    }
}
