// Part of the backend replacement for tests and the start: tasks, sign-ins, the personal-centre pages and the web bridge.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.State.Fail;
import backend.State.Progress;
import backend.State.Room;
import backend.State.User;

import static backend.State.map;

class Centre {

    static void register(Backend b) {
        State st = b.state;

        b.api("/task/tasklist", c -> tasks(st, c.user));
        b.api("/task/tasknotice", c -> tasks(st, c.user));

        // a finished task (status 2) pays its reward once and becomes claimed (status 3)
        b.api("/task/gettaskreward", c -> {
            User u = c.member();
            JsonObject t = State.find(st.seed.tasks, "task_behavior", c.p("behavior"));
            if (t == null) throw new Fail(100040, "任务不存在");
            Progress p = st.task(u, t);
            if (p.status == 3) throw new Fail(100041, "奖励已领取");
            if (p.status != 2) throw new Fail(100042, "任务未完成");
            long reward = (long) (t.get("task_award_money_num").getAsInt() * st.nobleRatio(u, "task_reward_ratio"));
            if ("gold".equals(t.get("task_award_money_type").getAsString())) u.gold += reward;
            else u.ticket += reward;
            p.status = 3;
            p.date = State.today();
            return tasks(st, u);
        });

        b.api("/task/dosharetask", c -> {
            st.progress(c.user, "share_to_sns", 1);
            return c.identityResult();
        });

        // the platform's daily sign-in: a 7-day track of rewards, broken by a missed day
        b.api("/platsignin/platSignin", c -> {
            User u = c.member();
            if (State.today().equals(u.plat_signin_date)) throw new Fail(100043, "今天已经签到过了");
            u.plat_signin_streak = java.time.LocalDate.now().minusDays(1).toString().equals(u.plat_signin_date) ? u.plat_signin_streak + 1 : 1;
            u.plat_signin_date = State.today();
            int day = (u.plat_signin_streak - 1) % st.seed.plat_signin_gifts.size();
            JsonObject gift = st.seed.plat_signin_gifts.get(day).getAsJsonObject();
            reward(u, gift.get("reward_type").getAsString(), gift.get("reward_num").getAsLong());
            return map("plat_sign_obj", map("day", day + 1, "reward_type", gift.get("reward_type").getAsString(),
                    "reward_num", gift.get("reward_num").getAsLong()), "identity_obj", st.identity(u, null));
        });

        // the daily sign-in with one anchor: tickets, intimacy, and one more on the room's sign count
        b.api("/user/signin", c -> {
            User u = c.member(), a = Lists.anchor(c);
            if (State.today().equals(u.signed.get(a.id))) throw new Fail(100044, "今天已经签到过了");
            Object before = st.intimacy(u, a).get("intimacy_rank");
            long reward = (long) (st.cfg("sign_reward_ticket") * st.nobleRatio(u, "sign_reward_ratio"));
            u.ticket += reward;
            u.intimacy.merge(a.id, (long) st.cfg("sign_intimacy"), Long::sum);
            u.signed.put(a.id, State.today());
            Room r = st.roomOf(a);
            if (!State.today().equals(r.sign_date)) {
                r.sign_date = State.today();
                r.room_daily_sign_num = 0;
            }
            r.room_daily_sign_num++;
            Object after = st.intimacy(u, a).get("intimacy_rank");
            if (!after.equals(before))
                st.sockets.push(r.id, Sockets.frame(r.id, "system_room", "upgrade_intimacy", Sockets.userMsg(st, u, a), Sockets.userMsg(st, a, a),
                        map("upgrade_to_rank", after, "ani_type", "intimacy", "ani_obj", map("ani_type", "intimacy", "ani_id", after, "ani_num", 1))));
            return map("identity_obj", st.identity(u, a), "room_obj", st.room(r, u), "reward_ticket", reward);
        });

        b.api("/my/find", c -> {
            int claimed = 0;
            for (JsonElement t : st.seed.tasks) if (st.task(c.user, t.getAsJsonObject()).status == 3) claimed++;
            return map("unfinished_task_count", st.seed.tasks.size() - claimed, "finished_task_count", claimed,
                    "rank_url", st.abs(st.cfgs("rank_url")), "active_url", st.abs(st.cfgs("active_url")), "identity_obj", st.identity(c.user, null));
        });

        b.api("/my/service", c -> map("identity_obj", st.identity(c.user, null), "app_service_url", st.cfgs("app_service_url")));

        // the military rank ladder by user experience; the privilege is the sun limit of the rank
        b.api("/my/military", c -> {
            long exp = c.user.user_experience;
            int rank = st.rank(exp), max = st.seed.military_ranks.size();
            JsonObject cur = st.military(rank), next = st.military(Math.min(rank + 1, max));
            return map("military", map("current_military_name", cur.get("name").getAsString(), "max_rank", max,
                    "current_exp", String.valueOf(next.get("exp").getAsLong() - cur.get("exp").getAsLong()),
                    "current_privilege", cur.get("sun_max").getAsString(), "next_military_name", next.get("name").getAsString(),
                    "next_rank", next.get("rank").getAsLong(), "next_privilege", next.get("sun_max").getAsString(),
                    "level_up_exp", Math.max(0, next.get("exp").getAsLong() - exp)), "identity_obj", st.identity(c.user, null));
        });

        // the anchors the caller guards, highest guard first
        b.api("/my/guard", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String anchorId : c.user.guards.keySet()) {
                User a = st.users.get(anchorId);
                Map<String, Object> g = st.guardObj(c.user, a);
                if (g.get("guard_rank").equals(0)) continue;
                list.add(map("anchor_id", anchorId, "room_obj", st.room(st.roomOf(a), c.user), "expire_time", g.get("expire_time"),
                        "guard_rank", String.valueOf(g.get("guard_rank"))));
            }
            list.sort((x, y) -> ((String) y.get("guard_rank")).compareTo((String) x.get("guard_rank")));
            return map("guard_list", State.page(list, c.i("index", 1), st.cfg("page_size")), "identity_obj", st.identity(c.user, null));
        });

        // web pages open their target through the bridge: a plain page framing the url parameter
        b.web.put("/bridge", c -> Backend.html("", "<iframe src=\"" + Backend.esc(c.p("url")) + "\" style=\"border:0;width:100%;height:90vh\"></iframe>"));
    }

    static void reward(User u, String type, long n) {
        if ("gold".equals(type)) u.gold += n;
        else u.ticket += n;
    }

    static Map<String, Object> tasks(State st, User u) {
        List<Object> list = new ArrayList<>();
        int claimable = 0;
        for (JsonElement e : st.seed.tasks) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            Progress p = st.task(u, t);
            if (p.id != 0)
                t.add("user_task_obj", Backend.gson.toJsonTree(map("id", p.id, "user_id", u.id, "task_behavior", t.get("task_behavior").getAsString(),
                        "num", p.num, "status", p.status, "last_modify_date", p.date, "tinsert_date", p.created)));
            if (p.status == 2) claimable++;
            list.add(t);
        }
        int prizes = u.prizes.isEmpty() ? 0 : 1;
        return map("task_list", list, "task_award_count", claimable, "show_user_gift", prizes, "show_user_address", prizes,
                "user_address_url", st.abs(st.cfgs("user_address_url")), "identity_obj", st.identity(u, null));
    }
}
