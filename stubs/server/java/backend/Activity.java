// Part of the backend replacement for tests and the start: red packets, the lottery with its announcements, and its winners page.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.State.Draw;
import backend.State.Fail;
import backend.State.Grab;
import backend.State.RedPacket;
import backend.State.Room;
import backend.State.User;

import static backend.State.map;

class Activity {

    static void register(Backend b) {
        State st = b.state;

        b.api("/activity/getredpacketconfig", c -> map("red_packet_config", st.seed.red_packet_config, "identity_obj", st.identity(c.user, c.ctx())));

        // the sender pays the tier's gold; the packet opens for grabbing after red_packet_countdown seconds
        b.api("/activity/sendredpacket", c -> {
            User u = c.member();
            Room r = Live.room(c);
            JsonObject conf = State.find(st.seed.red_packet_config, "id", c.p("conf_id"));
            if (conf == null) throw new Fail(505001, "红包不存在");
            int num = c.i("num", 0);
            boolean offered = false;
            for (JsonElement n : conf.getAsJsonArray("num")) offered |= n.getAsInt() == num;
            if (!offered) throw new Fail(505002, "红包个数不正确");
            long gold = conf.get("gold").getAsLong();
            if (u.gold < gold) throw new Fail(100032, "余额不足请充值");
            u.gold -= gold;
            distribute(st, u, r, conf, num);
            return map("identity_obj", st.identity(u, Live.anchor(st, r)));
        });

        // 505008: nothing left to grab; 505010: not open yet or already grabbed
        b.api("/activity/grabredpacket", c -> {
            User u = c.member();
            RedPacket p = st.redPackets.get(c.i("red_packet_id", -1));
            if (p == null || p.shares.isEmpty()) throw new Fail(505008, "红包已经被抢完了");
            if (System.currentTimeMillis() < p.open_at) throw new Fail(505010, "红包还未开抢，请稍候");
            for (Grab g : p.grabs) if (g.user_id.equals(u.id)) throw new Fail(505010, "您已经抢过这个红包了");
            Grab g = new Grab();
            g.user_id = u.id;
            g.gold = p.shares.remove(0);
            g.at = System.currentTimeMillis();
            p.grabs.add(g);
            u.gold += g.gold;
            Room r = st.rooms.get(p.room_id);
            User a = Live.anchor(st, r), sender = st.users.get(p.user_id);
            st.sockets.push(r.id, Sockets.frame(r.id, "system_room", "get_red_packet", Sockets.userMsg(st, u, a), Sockets.userMsg(st, sender, a), map("gold", g.gold)));
            return map("red_packet_log_obj", packet(st, p, u), "user_red_packet_list", packets(st, u, r), "identity_obj", st.identity(u, a));
        });

        b.api("/activity/getredpacket", c -> {
            Room r = Live.room(c);
            return map("user_red_packet_list", packets(st, c.user, r), "identity_obj", st.identity(c.user, Live.anchor(st, r)));
        });

        // the packets the caller sent, latest first
        b.api("/activity/gethistory", c -> {
            List<RedPacket> mine = new ArrayList<>();
            for (RedPacket p : st.redPackets.values()) if (p.user_id.equals(c.user.id)) mine.add(0, p);
            List<Object> list = new ArrayList<>();
            for (RedPacket p : State.page(mine, c.i("page_index", 1), st.cfg("page_size"))) {
                Room r = st.rooms.get(p.room_id);
                list.add(map("red_packet_obj", packet(st, p, c.user), "room_obj", st.room(r, c.user),
                        "user_obj", st.userObj(c.user, Live.anchor(st, r), c.user)));
            }
            return map("red_packet_history_list", list, "identity_obj", st.identity(c.user, null));
        });

        // one packet with who grabbed how much
        b.api("/activity/getredpacketlog", c -> {
            RedPacket p = st.redPackets.get(c.i("red_packet_id", -1));
            if (p == null) throw new Fail(505009, "红包不存在");
            Room r = st.rooms.get(p.room_id);
            User a = Live.anchor(st, r);
            List<Object> log = new ArrayList<>();
            for (Grab g : p.grabs)
                log.add(map("red_packet_log_obj", map("get_time", g.at / 1000, "get_gold", g.gold, "is_max", g.gold == p.max ? "1" : "0"),
                        "user_obj", st.userObj(st.users.get(g.user_id), a, c.user)));
            return map("red_packet_obj", packet(st, p, null), "room_obj", st.room(r, c.user), "user_obj", st.userObj(st.users.get(p.user_id), a, c.user),
                    "red_packet_log_obj", packet(st, p, c.user), "red_packet_log_list", log);
        });

        b.api("/activity/getlotterylist", c -> map("lottery_list", lotteries(st)));

        b.api("/activity/getrewardpool", c -> {
            JsonObject l = lottery(st, c.p("lottery_id"));
            List<Object> pool = new ArrayList<>();
            for (JsonElement e : l.getAsJsonArray("rewards")) {
                JsonObject w = e.getAsJsonObject();
                pool.add(map("reward_type", w.get("reward_type").getAsString(), "reward_id", w.get("reward_id").getAsString(),
                        "reward_count", w.get("reward_count").getAsString(), "data_obj", prize(st, w.get("reward_type").getAsString(), w.get("reward_id").getAsString()),
                        "reward_animate_type", w.get("reward_animate_type").getAsInt()));
            }
            return map("lottery_one_cost", l.get("one_cost").getAsString(), "lottery_ten_cost", l.get("ten_cost").getAsString(), "reward_list", pool);
        });

        // draws by weight; each prize (and its suns) is credited now, its token announces it once
        b.api("/activity/lottery", c -> {
            User u = c.member();
            Room r = Live.room(c);
            JsonObject l = lottery(st, c.p("lottery_id"));
            int n = c.i("lottery_number", 1);
            if (n < 1 || n > 100) throw new Fail(506, "抽奖次数不正确");
            long cost = n == 10 ? l.get("ten_cost").getAsLong() : l.get("one_cost").getAsLong() * n;
            if (u.gold < cost) throw new Fail(505, "余额不足");
            u.gold -= cost;
            int total = 0;
            for (JsonElement e : l.getAsJsonArray("rewards")) total += e.getAsJsonObject().get("weight").getAsInt();
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                JsonObject w = null;
                int at = State.random.nextInt(total);
                for (JsonElement e : l.getAsJsonArray("rewards")) {
                    w = e.getAsJsonObject();
                    if ((at -= w.get("weight").getAsInt()) < 0) break;
                }
                Draw d = new Draw();
                d.token = State.newToken();
                d.sun_token = State.newToken();
                d.user_id = u.id;
                d.room_id = r.id;
                d.type = w.get("reward_type").getAsString();
                d.id = w.get("reward_id").getAsString();
                d.count = w.get("reward_count").getAsInt();
                d.suns = l.get("sun_min").getAsInt() + State.random.nextInt(l.get("sun_max").getAsInt() - l.get("sun_min").getAsInt() + 1);
                d.at = System.currentTimeMillis();
                st.draws.add(d);
                credit(st, u, Live.anchor(st, r), d);
                out.add(map("finally_reward", map("reward_type", d.type, "reward_id", d.id, "reward_count", String.valueOf(d.count),
                                "reward_animate_type", w.get("reward_animate_type").getAsInt(), "token", d.token),
                        "extra_reward", map("reward_count", String.valueOf(d.suns), "token", d.sun_token)));
            }
            return map("lottery_one_cost", l.get("one_cost").getAsString(), "lottery_ten_cost", l.get("ten_cost").getAsString(), "reward_list", out);
        });

        // fruit_token is "prize token|sun token" of one draw: the room and the site hear what was won
        b.api("/live/sendfruitmessage", c -> {
            User u = c.member();
            Room r = Live.room(c);
            String[] tokens = c.p("fruit_token").split("\\|", -1);
            Draw d = null;
            for (Draw x : st.draws)
                if (x.user_id.equals(u.id) && (x.token.equals(tokens[0]) || (tokens.length > 1 && x.sun_token.equals(tokens[1])))) d = x;
            if (d == null) throw new Fail(505020, "抽奖凭证无效");
            if (d.announced || !d.token.equals(tokens[0])) return map("identity_obj", st.identity(u, Live.anchor(st, r)));
            d.announced = true;
            Room at = st.rooms.get(d.room_id);
            User a = Live.anchor(st, at);
            Map<String, Object> me = Sockets.userMsg(st, u, a), anchor = Sockets.userMsg(st, a, a);
            JsonObject item = prize(st, d.type, d.id);
            Map<String, Object> won = map("id", Integer.parseInt(d.id), "type", d.type, "count", d.count, "gift_type", 1,
                    "target_room_id", at.id, "msg_content", "在抽奖中获得了");
            st.sockets.push(at.id, Sockets.frame(at.id, "message_room", "lottery", me, anchor, won));
            if (d.type.equals("guard")) {
                Map<String, Object> guard = map("guard_rank", st.guardObj(u, a).get("guard_rank"), "Guard_num", Live.guards(st, a, u).size(),
                        "guard_user_obj", st.userObj(u, a, u), "target_room_id", at.id, "ani_obj", map("ani_type", "guard", "ani_id", st.guardObj(u, a).get("guard_rank"), "ani_num", 1));
                st.sockets.push(at.id, Sockets.frame(at.id, "system_room", "lottery_gurad", me, anchor, guard));
                st.sockets.push(null, Sockets.frame(at.id, "system_all", "lottery_gurad", me, anchor, guard));
            } else if (d.type.equals("entity_reward")) {
                st.sockets.push(null, Sockets.frame(at.id, "system_all", "fruit_100", me, anchor, map("conjunction", u.nickname + " 在 ",
                        "msg_content", " 的直播间抽中了 " + item.get("name").getAsString(), "target_room_id", at.id)));
            } else if (item.has("gold") && item.get("gold").getAsLong() * d.count >= st.cfg("lottery_notice_gold")) {
                st.sockets.push(null, Sockets.frame(at.id, "system_all", "lottery", me, anchor, won));
            }
            return map("identity_obj", st.identity(u, Live.anchor(st, r)));
        });

        // the lottery's winners list (the game and the effect player over the video are plain pages of the seed)
        b.web.put("/h5/lottery_bill.html", c -> {
            StringBuilder rows = new StringBuilder();
            List<Draw> recent = new ArrayList<>(st.draws);
            Collections.reverse(recent);
            for (Draw d : recent.subList(0, Math.min(50, recent.size()))) {
                if (!c.p("room_id").isEmpty() && !c.p("room_id").equals(d.room_id)) continue;
                rows.append("<li>").append(State.time(d.at)).append(" ").append(Backend.esc(st.users.get(d.user_id).nickname)).append(" 获得 ")
                        .append(Backend.esc(prize(st, d.type, d.id).get("name").getAsString())).append(" ×").append(d.count).append("</li>");
            }
            return Backend.html("中奖名单", rows.length() == 0 ? "<p>暂无中奖记录</p>" : "<ul>" + rows + "</ul>");
        });
    }

    /** A new packet in the room: its gold split at random into num shares (each at least 1). */
    static void distribute(State st, User u, Room r, JsonObject conf, int num) {
        RedPacket p = new RedPacket();
        p.id = st.nextRedPacket++;
        p.user_id = u.id;
        p.room_id = r.id;
        p.name = conf.get("name").getAsString();
        p.gold = conf.get("gold").getAsLong();
        p.num = num;
        p.add_at = System.currentTimeMillis();
        p.open_at = p.add_at + st.cfg("red_packet_countdown") * 1000L;
        long left = p.gold;
        for (int i = num; i > 1; i--) {
            long share = 1 + (left - i <= 0 ? 0 : (long) (State.random.nextDouble() * 2 * (left - i) / i));
            p.shares.add(share);
            left -= share;
        }
        p.shares.add(left);
        Collections.shuffle(p.shares, State.random);
        p.max = Collections.max(p.shares);
        st.redPackets.put(p.id, p);
        User a = Live.anchor(st, r);
        Map<String, Object> me = Sockets.userMsg(st, u, a), anchor = Sockets.userMsg(st, a, a);
        st.sockets.push(r.id, Sockets.frame(r.id, "system_room", "distribute_red_packet", me, anchor, map("red_packet_obj", packet(st, p, null))));
        st.sockets.push(null, Sockets.frame(r.id, "system_all", "red_packet", me, anchor,
                map("conjunction", u.nickname + " 在 ", "msg_content", " 的直播间发了", "target_room_id", r.id)));
    }

    /** A packet as the client reads it; get_* are the viewer's grab. */
    static Map<String, Object> packet(State st, RedPacket p, User viewer) {
        long now = System.currentTimeMillis();
        Grab mine = null;
        for (Grab g : p.grabs) if (viewer != null && g.user_id.equals(viewer.id)) mine = g;
        return map("id", p.id, "name", p.name, "gold", p.gold, "num", p.num, "left_num", p.shares.size(), "type", p.type,
                "red_status", now < p.open_at ? 0 : p.shares.isEmpty() ? -1 : 1, "add_date", State.time(p.add_at),
                "count_down_time", (int) Math.max(0, (p.open_at - now + 999) / 1000), "get_gold", mine == null ? 0 : mine.gold,
                "get_time", mine == null ? 0 : mine.at / 1000, "is_max", mine != null && mine.gold == p.max ? "1" : "0");
    }

    /** The room's packets the user can still grab, the richest first. */
    static List<Object> packets(State st, User u, Room r) {
        List<RedPacket> open = new ArrayList<>();
        outer:
        for (RedPacket p : st.redPackets.values()) {
            if (!p.room_id.equals(r.id) || p.shares.isEmpty()) continue;
            for (Grab g : p.grabs) if (g.user_id.equals(u.id)) continue outer;
            open.add(p);
        }
        open.sort((x, y) -> Long.compare(y.gold, x.gold));
        User a = Live.anchor(st, r);
        List<Object> out = new ArrayList<>();
        for (RedPacket p : open) out.add(map("user_obj", st.userObj(st.users.get(p.user_id), a, u), "red_packet_obj", packet(st, p, u)));
        return out;
    }

    /** The lotteries open now. */
    static List<Object> lotteries(State st) {
        List<Object> out = new ArrayList<>();
        String now = State.time(System.currentTimeMillis());
        for (JsonElement e : st.seed.lotteries) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("status").getAsInt() == 1 && l.get("start_time").getAsString().compareTo(now) <= 0 && l.get("end_time").getAsString().compareTo(now) >= 0)
                out.add(map("id", l.get("id").getAsInt(), "lottery_name", l.get("lottery_name").getAsString(), "start_time", l.get("start_time").getAsString(),
                        "end_time", l.get("end_time").getAsString(), "link_url", l.get("link_url").getAsString(), "icon", l.get("icon").getAsString()));
        }
        return out;
    }

    static JsonObject lottery(State st, String id) {
        for (Object l : lotteries(st)) if (String.valueOf(((Map<?, ?>) l).get("id")).equals(id)) return State.find(st.seed.lotteries, "id", id);
        throw new Fail(520, "抽奖活动已结束");
    }

    /** The catalogue entry of a prize: a gift, a guard or an entity reward. */
    static JsonObject prize(State st, String type, String id) {
        JsonObject o = State.find(type.equals("guard") ? st.seed.guards : type.equals("entity_reward") ? st.seed.entity_rewards : st.seed.gifts, "id", id);
        if (type.equals("gift")) return o;
        JsonObject p = new JsonObject();
        p.addProperty("id", o.get("id").getAsInt());
        p.addProperty("name", o.get("name").getAsString());
        p.addProperty("img_url", o.get("img_url").getAsString());
        return p;
    }

    /** A gift goes to the bag, a guard (count months) of the room's anchor is added, an entity reward waits to be claimed; the suns come at once. */
    static void credit(State st, User u, User a, Draw d) {
        u.sun_num += d.suns;
        if (d.type.equals("gift")) u.bag.merge(d.id, d.count, Integer::sum);
        else if (d.type.equals("entity_reward")) u.prizes.add(prize(st, d.type, d.id));
        else {
            long now = System.currentTimeMillis();
            State.Guarding had = u.guards.get(a.id), got = new State.Guarding();
            boolean running = had != null && had.expire > now;
            int rank = State.find(st.seed.guards, "id", d.id).get("guard_rank").getAsInt();
            got.guard_rank = running ? Math.max(had.guard_rank, rank) : rank;
            got.expire = (running ? had.expire : now) + d.count * 30L * State.DAY;
            u.guards.put(a.id, got);
        }
    }
}
