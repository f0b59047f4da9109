// Part of the backend replacement for tests and the start: the live room (enter, gifts, suns, guards, nobles, ranks, room admin) and link-mic.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import backend.State.Fail;
import backend.State.Room;
import backend.State.User;

import static backend.State.map;

class Live {

    static void register(Backend b) {
        State st = b.state;

        b.api("/live", c -> {
            Room r = room(c);
            return map("identity_obj", st.identity(c.user, anchor(st, r)), "room_obj", st.room(r, c.user));
        });

        // everything the room screen needs at once; a visitor kicked out of the room gets 402002
        b.api("/live/enteranchorroom", c -> {
            Room r = room(c);
            User u = c.user, a = anchor(st, r), head = Groups.head(st, a);
            if (st.blacker(u, a).get("forbid_visit").equals(1)) throw new Fail(402002, "您已被踢出该房间，暂时不能进入");
            st.recordVisit(u, r.id);
            List<Object> bills = new ArrayList<>(), actives = new ArrayList<>();
            for (JsonElement e : st.seed.bill_lotteries) {
                JsonObject l = e.getAsJsonObject().deepCopy();
                l.addProperty("link_url", st.abs(l.get("link_url").getAsString() + "?room_id=" + r.id));
                bills.add(l);
            }
            for (JsonElement e : st.seed.actives) {
                JsonObject x = e.getAsJsonObject().deepCopy();
                x.addProperty("active_url", st.abs(x.get("active_url").getAsString()));
                actives.add(x);
            }
            JsonObject exchange = st.seed.exchange_entrance.deepCopy();
            exchange.addProperty("url", st.abs(exchange.get("url").getAsString()));
            int claimed = 0;
            for (JsonElement t : st.seed.tasks) if (st.task(u, t.getAsJsonObject()).status == 3) claimed++;
            List<Object> lotteries = Activity.lotteries(st);
            return map("room_obj", st.room(r, u), "identity_obj", st.identity(u, a), "gift_list", gifts(st, u),
                    "user_guard_list", guards(st, a, u), "group_head_user_obj", head == null ? null : st.userObj(head, a, u),
                    "enter_room_message", Sockets.frame(r.id, "system_room", "coming", Sockets.userMsg(st, u, a), Sockets.userMsg(st, a, a),
                            map("ani_obj", Sockets.entry(st, u, a))),
                    "server_config", st.serverConfig(), "share_config", st.shareConfig(),
                    "user_red_packet_list", Activity.packets(st, u, r), "active_obj_list", actives,
                    "lottery_list", lotteries, "bill_lottery_list", bills, "is_show_lottery", lotteries.isEmpty() ? 0 : 1,
                    "is_show_bill_lottery", bills.isEmpty() ? 0 : 1, "is_show_red_packet", 1,
                    "lottery_source_path", st.cfgs("lottery_source_path"), "animation_source_path", st.cfgs("animation_source_path"),
                    "h5_animation_url", st.cfgs("h5_animation_url"), "ship_hunter_exchage_entrance", exchange,
                    "is_all_tasks_finished", claimed == st.seed.tasks.size() ? 1 : 0);
        });

        b.api("/live/leaveanchorroom", c -> {
            Room r = room(c);
            return map("identity_obj", st.identity(c.user, anchor(st, r)));
        });

        // one sun per sun_resumed_time (shorter for nobles), up to the rank's limit
        b.api("/live/usergetsun", c -> {
            User u = c.user, a = anchor(st, room(c));
            if (u.sun_num >= st.sunMax(u)) throw new Fail(402016, "阳光已达上限");
            long now = System.currentTimeMillis();
            if (now - u.sun_at < (long) (st.cfg("sun_resumed_time") / st.nobleRatio(u, "sun_recovery_multiple")) * 1000L)
                throw new Fail(402017, "阳光还在恢复中");
            u.sun_num++;
            u.sun_at = now;
            return map("identity_obj", st.identity(u, a));
        });

        // gift 0 gives suns; other gifts come from the bag first, else cost tickets or gold (diamonds when gold is short)
        b.api("/live/sendgift", c -> {
            Room r = room(c);
            User a = anchor(st, r), u = c.p("gift_id").equals("0") ? c.user : c.member();
            int count = c.i("gift_count", 0), giftId = c.i("gift_id", -1);
            if (count <= 0) throw new Fail(402010, "礼物数量不正确");
            if (u == a) throw new Fail(402011, "不能给自己送礼物");
            Map<String, Object> me = Sockets.userMsg(st, u, a), anchor = Sockets.userMsg(st, a, a);
            if (giftId == 0) {
                if (u.sun_num < count) throw new Fail(402012, "阳光不足");
                u.sun_num -= count;
                r.sun_num += count;
                r.curr_hot_num += count;
                spend(st, u, a, r, 0, (long) (count * ratio(st, u, a, "send_sun_add_intimacy_ratio")));
                st.sockets.push(r.id, Sockets.frame(r.id, "message_room", "send_gift", me, anchor, map("id", 0, "count", count,
                        "continue_hit", combo(st, u, r, 0), "gift_type", 1, "type", "gift", "target_room_id", r.id, "msg_content", "送出了阳光")));
            } else {
                JsonObject g = State.find(st.seed.gifts, "id", String.valueOf(giftId));
                if (g == null) throw new Fail(402013, "礼物不存在");
                if (g.get("special_for_guard").getAsInt() == 1 && st.guardObj(u, a).get("guard_rank").equals(0))
                    throw new Fail(402014, "护法专属礼物，开通护法后才能赠送");
                int gold = g.get("gold").getAsInt(), ticket = g.get("ticket").getAsInt(), diamond = g.get("diamond").getAsInt();
                if (u.bag.getOrDefault(String.valueOf(giftId), 0) >= count) u.bag.merge(String.valueOf(giftId), -count, Integer::sum);
                else if (ticket > 0) {
                    if (u.ticket < (long) ticket * count) throw new Fail(100033, "礼券不足");
                    u.ticket -= (long) ticket * count;
                } else if (u.gold >= (long) gold * count) u.gold -= (long) gold * count;
                else if (diamond > 0 && u.diamond >= (long) diamond * count) u.diamond -= (long) diamond * count;
                else throw new Fail(100032, "余额不足请充值");
                long value = (long) g.get("add_contribution").getAsInt() * count;
                r.curr_hot_num += value;
                spend(st, u, a, r, value, (long) (value * ratio(st, u, a, "send_gift_add_intimacy_ratio")));
                Map<String, Object> sent = map("id", giftId, "count", count, "continue_hit", combo(st, u, r, giftId), "gift_type", 1,
                        "type", "gift", "target_room_id", r.id, "msg_content", "送给主播");
                st.sockets.push(r.id, Sockets.frame(r.id, "message_room", "send_gift", me, anchor, sent));
                if ("big".equals(g.get("gift_enum").getAsString())) st.sockets.push(null, Sockets.frame(r.id, "system_all", "send_gift", me, anchor, sent));
                if (g.get("special_for_crit").getAsInt() == 1) {
                    st.sockets.push(null, Sockets.frame(r.id, "system_all", "send_crit_gift", me, anchor, sent));
                    com.google.gson.JsonArray rates = st.seed.config.getAsJsonArray("crit_rates");
                    int rate = rates.get(State.random.nextInt(rates.size())).getAsInt();
                    if (rate > 0) {
                        long won = (long) gold * count * rate;
                        u.gold += won;
                        Map<String, Object> result = new java.util.LinkedHashMap<>(sent);
                        result.put("crit_result", map("rate", rate, "gold", won));
                        st.sockets.push(null, Sockets.frame(r.id, "system_all", "send_crit_gift_result", me, anchor, result));
                    }
                }
                st.progress(u, "send_gift", count);
            }
            st.sockets.push(r.id, Sockets.refresh(st, r));
            return map("identity_obj", st.identity(u, a));
        });

        // a guard of the room's anchor for effect_time months; a higher rank replaces a lower one
        b.api("/live/buyguard", c -> {
            Room r = room(c);
            User u = c.member(), a = anchor(st, r);
            JsonObject g = State.find(st.seed.guards, "id", c.p("guard_id"));
            if (g == null) throw new Fail(402020, "护法不存在");
            if (u == a) throw new Fail(402021, "不能守护自己");
            long price = g.get("price").getAsLong();
            if (u.gold < price) throw new Fail(100032, "余额不足请充值");
            u.gold -= price;
            long now = System.currentTimeMillis();
            State.Guarding had = u.guards.get(a.id), got = new State.Guarding();
            boolean running = had != null && had.expire > now;
            got.guard_rank = running ? Math.max(had.guard_rank, g.get("guard_rank").getAsInt()) : g.get("guard_rank").getAsInt();
            got.expire = (running ? had.expire : now) + g.get("effect_time").getAsInt() * 30L * State.DAY;
            u.guards.put(a.id, got);
            spend(st, u, a, r, price, 0);
            Map<String, Object> me = Sockets.userMsg(st, u, a), anchor = Sockets.userMsg(st, a, a);
            List<Object> list = guards(st, a, u);
            Map<String, Object> obj = map("guard_rank", got.guard_rank, "Guard_num", list.size(), "guard_user_obj", st.userObj(u, a, u),
                    "target_room_id", r.id, "ani_obj", map("ani_type", "guard", "ani_id", got.guard_rank, "ani_num", 1));
            st.sockets.push(r.id, Sockets.frame(r.id, "system_room", "buy_guard", me, anchor, obj));
            st.sockets.push(null, Sockets.frame(r.id, "system_all", "buy_guard", me, anchor, obj));
            return map("identity_obj", st.identity(u, a), "guard_list", list, "room_obj", st.room(r, u));
        });

        // a noble rank for num months; the same rank extends, another starts over; the rank's gold reward comes back
        b.api("/live/buynoble", c -> {
            User u = c.member(), a = c.ctx();
            JsonObject n = State.find(st.seed.nobles, "id", c.p("noble_id"));
            int months = c.i("num", 0);
            if (n == null) throw new Fail(402022, "贵族不存在");
            if (months <= 0) throw new Fail(402023, "开通时长不正确");
            long price = n.get("price").getAsLong() * months;
            if (u.gold < price) throw new Fail(100032, "余额不足请充值");
            u.gold -= price;
            int rank = n.get("noble_rank").getAsInt();
            long now = System.currentTimeMillis();
            boolean renew = st.nobleRank(u) == rank;
            u.noble_expire = (renew ? u.noble_expire : now) + months * 30L * State.DAY;
            u.noble_rank = rank;
            u.gold += months * n.getAsJsonArray(renew ? "continue_recharge_reward_config" : "recharge_reward_config").get(0).getAsJsonObject().get("num").getAsLong();
            Room r = st.roomOf(a);
            st.sockets.push(null, Sockets.frame(r == null ? "" : r.id, "system_all", "buy_noble", Sockets.userMsg(st, u, a),
                    a == null ? Sockets.userMsg(st, u, null) : Sockets.userMsg(st, a, a),
                    map("noble_rank", rank, "noble_name", n.get("name").getAsString(), "noble_num", months, "target_room_id", r == null ? "" : r.id)));
            return map("identity_obj", st.identity(u, a));
        });

        // the user card: the user in that room, what they gave its anchor, and the anchors of their group
        b.api("/live/newgetuserinfo", c -> {
            Room r = room(c);
            User a = anchor(st, r), t = st.users.get(c.p("user_id"));
            if (t == null) throw new Fail(100012, "用户不存在");
            return map("user_obj", st.userObj(t, a, c.user), "contribution", String.valueOf(given(st, t, a, Long.MIN_VALUE, -1)),
                    "identity_obj", st.identity(c.user, a), "anchor_group_anchor_list", Groups.anchors(st, t, c.user));
        });

        // this session's, the last seven days' and all-time givers to the anchor
        b.api("/live/allranklist", c -> {
            Room r = room(c);
            User a = anchor(st, r);
            return map("local", rank(st, a, c.user, Long.MIN_VALUE, r.last_play_record_id),
                    "seven", rank(st, a, c.user, System.currentTimeMillis() - 7 * State.DAY, -1), "all", rank(st, a, c.user, Long.MIN_VALUE, -1));
        });

        // kick (forbid_visit), mute (forbid_speak) or no shouting (forbid_shout) in the anchor's room, for a while
        b.api("/live/addblackuser", c -> {
            User op = c.member(), a = c.ctx(), t = st.users.get(c.p("user_id"));
            String type = c.p("blacker_type");
            if (a == null) throw new Fail(100034, "主播不存在");
            if (t == null) throw new Fail(100012, "用户不存在");
            if (!type.equals("forbid_visit") && !type.equals("forbid_speak") && !type.equals("forbid_shout")) throw new Fail(402030, "操作类型不正确");
            if (!outranks(st, op, t, a, 40)) throw new Fail(402031, "您没有权限执行此操作");
            Room r = st.roomOf(a);
            String key = a.id + "|" + type;
            long until = System.currentTimeMillis() + st.cfg(type + "_minutes") * 60000L;
            t.blacks.computeIfAbsent(a.id, k -> new java.util.HashMap<>()).put(type, 1);
            t.black_until.put(key, until);
            Map<String, Object> target = Sockets.userMsg(st, t, a), operator = Sockets.userMsg(st, op, a);
            st.sockets.push(r.id, Sockets.frame(r.id, "system_room", type.equals("forbid_visit") ? "tick_out_room" : type, target, operator, null));
            if (type.equals("forbid_visit")) st.sockets.drop(r.id, t.id);
            st.later(until - System.currentTimeMillis(), () -> {
                if (t.black_until.getOrDefault(key, 0L) > System.currentTimeMillis()) return;
                t.black_until.remove(key);
                if (t.blacks.get(a.id).remove(type) == null || type.equals("forbid_visit")) return;
                st.sockets.push(r.id, Sockets.frame(r.id, "system_room", type.replace("forbid", "allow"), Sockets.userMsg(st, t, a), Sockets.userMsg(st, a, a), null));
            });
            return map("identity_obj", st.identity(op, a));
        });

        b.api("/live/addsupervisor", c -> supervisor(c, true));
        b.api("/live/delSupervisor", c -> supervisor(c, false));

        b.api("/user/reportUser.shtml", c -> {
            if (c.p("reason").isEmpty()) throw new Fail(100037, "请填写举报内容");
            st.reports.add(new String[]{c.user.id, c.p("to_user_id"), c.p("reason")});
            return c.identityResult();
        });

        // link-mic: a viewer applies, the anchor accepts (admin call), the viewer links, then either side ends it
        b.api("/linkmic/apply", c -> {
            User u = c.member(), a = Lists.anchor(c);
            Room r = st.roomOf(a);
            if (r.room_status != 1) throw new Fail(700001, "主播未开播");
            if (u == a) throw new Fail(700002, "不能和自己连线");
            for (State.LinkMic m : st.linkMics.values()) if (m.user_id.equals(u.id) && m.status >= 0) m.status = -1;
            State.LinkMic m = new State.LinkMic();
            m.key = UUID.randomUUID().toString();
            m.user_id = u.id;
            m.room_id = r.id;
            m.token = State.newToken();
            st.linkMics.put(m.key, m);
            return map("link_mic_obj", map("mic_key", m.key, "token", m.token), "identity_obj", st.identity(u, a));
        });

        // withdraws an application, or ends an accepted link (the new room's only leave call)
        b.api("/linkmic/cancelApply", c -> {
            State.LinkMic m = st.linkMics.get(c.p("mic_key"));
            if (m != null && m.status > 0) return endMic(c, 2);
            m = mic(c, 0);
            m.status = -1;
            return map("link_mic_obj", map("mic_key", m.key, "token", m.token), "identity_obj", st.identity(c.user, anchor(st, st.rooms.get(m.room_id))));
        });

        b.api("/linkmic/success", c -> {
            State.LinkMic m = mic(c, 1);
            Room r = st.rooms.get(m.room_id);
            User a = anchor(st, r);
            m.status = 2;
            if (!r.link_mic.contains(m.user_id)) r.link_mic.add(m.user_id);
            st.sockets.push(r.id, Sockets.frame(r.id, "system_room", "success_link_mic", Sockets.userMsg(st, c.user, a), Sockets.userMsg(st, a, a), null));
            return map("identity_obj", st.identity(c.user, a));
        });

        b.api("/linkmic/fail", c -> endMic(c, 1));
        b.api("/linkmic/cancel", c -> endMic(c, 2));

        // the room's web panels: who gave its anchor the most gold, its guards in the VIP seats; and the anchors by rank
        b.web.put("/page/contribution", c -> {
            List<String> rows = new ArrayList<>();
            for (Object o : rank(st, anchor(st, room(c)), null, Long.MIN_VALUE, -1))
                rows.add(((Map<?, ?>) ((Map<?, ?>) o).get("user_obj")).get("nickname") + " " + ((Map<?, ?>) o).get("contribution") + " 金币");
            return page("贡献榜", rows);
        });
        b.web.put("/page/vip", c -> {
            List<String> rows = new ArrayList<>();
            for (Object o : guards(st, anchor(st, room(c)), null))
                rows.add(((Map<?, ?>) o).get("nickname") + " " + ((Map<?, ?>) ((Map<?, ?>) o).get("user_guard_obj")).get("privilege_config"));
            return page("贵宾席", rows);
        });
        b.web.put("/page/rank", c -> {
            List<User> anchors = new ArrayList<>();
            for (User u : st.users.values()) if (u.is_anchor == 1) anchors.add(u);
            anchors.sort((x, y) -> Long.compare(y.anchor_experience, x.anchor_experience));
            List<String> rows = new ArrayList<>();
            for (User u : anchors) rows.add(u.nickname + " " + st.military(st.rank(u.anchor_experience)).get("name").getAsString() + " " + u.anchor_experience + " 经验");
            return page("排行榜", rows);
        });
    }

    /** A web panel: the rows as a numbered list. */
    static Backend.Reply page(String title, List<String> rows) {
        StringBuilder list = new StringBuilder();
        for (String r : rows) list.append("<li>").append(Backend.esc(r)).append("</li>");
        return Backend.html(title, rows.isEmpty() ? "<p>暂无</p>" : "<ol>" + list + "</ol>");
    }

    static Room room(Backend.Call c) {
        Room r = c.st.rooms.get(c.p("room_id"));
        if (r == null) throw new Fail(402001, "房间不存在");
        return r;
    }

    static User anchor(State st, Room r) {
        return st.users.get(r.anchor_id);
    }

    /** Whether op may act on t in the anchor's room: the anchor and super admins (1, 88, 99) always, managers of at least the role on lower users. */
    static boolean outranks(State st, User op, User t, User a, int role) {
        int o = st.userType(op, a), x = st.userType(t, a);
        if (t == a) return false;
        if (op == a || o == 1 || o == 88 || o == 99) return true;
        return o >= role && o <= 60 && (x == 0 || x == 2 || (x >= 40 && x < o));
    }

    /** The better of the user's noble and guard privilege for this ratio (at least 1). */
    static double ratio(State st, User u, User a, String key) {
        double r = st.nobleRatio(u, key);
        JsonObject g = State.find(st.seed.guards, "guard_rank", String.valueOf(st.guardObj(u, a).get("guard_rank")));
        return g == null ? r : Math.max(r, g.getAsJsonObject("privilege_config").get(key).getAsDouble());
    }

    /** Gold given to an anchor: experience both sides, intimacy, the rank lists and the anchor's group; rank-ups are pushed. */
    static void spend(State st, User u, User a, Room r, long value, long intimacy) {
        int userRank = st.rank(u.user_experience), anchorRank = st.rank(a.anchor_experience);
        Object closeness = st.intimacy(u, a).get("intimacy_rank");
        u.user_experience += value;
        a.anchor_experience += value;
        u.intimacy.merge(a.id, intimacy, Long::sum);
        if (value > 0) {
            State.Spend s = new State.Spend();
            s.user_id = u.id;
            s.anchor_id = a.id;
            s.value = value;
            s.at = System.currentTimeMillis();
            s.record = r.last_play_record_id;
            st.spends.add(s);
            Groups.income(st, a, value);
        }
        Map<String, Object> me = Sockets.userMsg(st, u, a), anchor = Sockets.userMsg(st, a, a);
        if (st.rank(u.user_experience) > userRank) upgrade(st, r, "upgrade_user", me, anchor, st.rank(u.user_experience));
        if (st.rank(a.anchor_experience) > anchorRank) upgrade(st, r, "upgrade_anchor", me, anchor, st.rank(a.anchor_experience));
        Object now = st.intimacy(u, a).get("intimacy_rank");
        if (!now.equals(closeness)) upgrade(st, r, "upgrade_intimacy", me, anchor, (Integer) now);
    }

    static void upgrade(State st, Room r, String type, Map<String, Object> user, Map<String, Object> anchor, int rank) {
        String kind = type.substring(8);
        st.sockets.push(r.id, Sockets.frame(r.id, "system_room", type, user, anchor,
                map("upgrade_to_rank", rank, "ani_type", kind, "ani_obj", map("ani_type", kind, "ani_id", rank, "ani_num", 1))));
    }

    /** The hit count of a gift sent again within combo_seconds. */
    static int combo(State st, User u, Room r, int giftId) {
        long now = System.currentTimeMillis();
        long[] c = st.combos.computeIfAbsent(u.id + "|" + r.id + "|" + giftId, k -> new long[2]);
        c[0] = now - c[1] <= st.cfg("combo_seconds") * 1000L ? c[0] + 1 : 1;
        c[1] = now;
        return (int) c[0];
    }

    /** What the user gave the anchor since the time, or in the play record when record >= 0. */
    static long given(State st, User u, User a, long since, int record) {
        long n = 0;
        for (State.Spend s : st.spends)
            if (s.user_id.equals(u.id) && s.anchor_id.equals(a.id) && s.at >= since && (record < 0 || s.record == record)) n += s.value;
        return n;
    }

    static List<Object> rank(State st, User a, User viewer, long since, int record) {
        Map<String, Long> sums = new java.util.LinkedHashMap<>();
        for (State.Spend s : st.spends)
            if (s.anchor_id.equals(a.id) && s.at >= since && (record < 0 || s.record == record)) sums.merge(s.user_id, s.value, Long::sum);
        List<Map.Entry<String, Long>> rows = new ArrayList<>(sums.entrySet());
        rows.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Long> e : rows) out.add(map("contribution", e.getValue(), "user_obj", st.userObj(st.users.get(e.getKey()), a, viewer)));
        return out;
    }

    /** The anchor's running guards, the longest left first. */
    static List<Object> guards(State st, User a, User viewer) {
        List<User> gs = new ArrayList<>();
        for (User x : st.users.values()) if (!st.guardObj(x, a).get("guard_rank").equals(0)) gs.add(x);
        gs.sort((x, y) -> Long.compare(x.guards.get(a.id).expire, y.guards.get(a.id).expire) * -1);
        List<Object> out = new ArrayList<>();
        for (User x : gs) out.add(st.userObj(x, a, viewer));
        return out;
    }

    /** The gift tabs; the bag tab holds what the user has in the bag. */
    static List<Object> gifts(State st, User u) {
        List<Object> tabs = new ArrayList<>();
        for (JsonElement e : st.seed.gift_categories) {
            JsonObject cat = e.getAsJsonObject();
            List<Object> list = new ArrayList<>();
            if ("bag".equals(cat.get("type").getAsString())) {
                for (Map.Entry<String, Integer> x : u.bag.entrySet()) {
                    JsonObject g = State.find(st.seed.gifts, "id", x.getKey());
                    if (g == null || x.getValue() <= 0) continue;
                    g = g.deepCopy();
                    g.addProperty("tool_num", x.getValue());
                    list.add(g);
                }
            } else for (JsonElement id : cat.getAsJsonArray("gift_ids")) list.add(State.find(st.seed.gifts, "id", id.getAsString()));
            tabs.add(map("gift_category_obj", map("name", cat.get("name").getAsString(), "type", cat.get("type").getAsString()), "gift_obj_list", list));
        }
        return tabs;
    }

    /** Makes (type 40 manager, 60 senior manager) or unmakes a room manager; the anchor, senior managers and super admins may. */
    static Object supervisor(Backend.Call c, boolean add) {
        State st = c.st;
        User op = c.member(), a = c.ctx(), t = st.users.get(c.p("user_id"));
        if (a == null) throw new Fail(100034, "主播不存在");
        if (t == null) throw new Fail(100012, "用户不存在");
        int type = c.i("type", 0);
        if (type != 40 && type != 60) throw new Fail(402032, "管理类型不正确");
        if (!outranks(st, op, t, a, 60) || (op != a && st.userType(op, a) == 60 && type >= 60)) throw new Fail(402031, "您没有权限执行此操作");
        if (add) t.roles.put(a.id, type);
        else if (t.roles.remove(a.id) == null) throw new Fail(402033, "该用户不是管理");
        Room r = st.roomOf(a);
        st.sockets.push(r.id, Sockets.frame(r.id, "system_room", add ? "add_manager" : "del_manager", Sockets.userMsg(st, t, a),
                Sockets.userMsg(st, op, a), map("user_type", type)));
        return map("identity_obj", st.identity(op, a));
    }

    /** The caller's link-mic of mic_key, which must be at this status. */
    static State.LinkMic mic(Backend.Call c, int status) {
        State.LinkMic m = c.st.linkMics.get(c.p("mic_key"));
        if (m == null || !m.user_id.equals(c.user.id)) throw new Fail(700003, "连线不存在");
        if (m.status != status) throw new Fail(700004, status == 0 ? "连线申请已失效" : "主播还未接受连线");
        return m;
    }

    /** A link that failed to start (1) or was hung up (2): the room no longer shows it. */
    static Object endMic(Backend.Call c, int how) {
        State st = c.st;
        State.LinkMic m = st.linkMics.get(c.p("mic_key"));
        if (m == null || !m.user_id.equals(c.user.id) || m.status < 1) throw new Fail(700003, "连线不存在");
        Room r = st.rooms.get(m.room_id);
        User a = anchor(st, r);
        m.status = -1;
        r.link_mic.remove(m.user_id);
        st.sockets.push(r.id, Sockets.frame(r.id, "system_room", "finish_link_mic", Sockets.userMsg(st, c.user, a), Sockets.userMsg(st, a, a), null));
        return map("identity_obj", st.identity(c.user, a));
    }
}
