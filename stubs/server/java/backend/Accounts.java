// Part of the backend replacement for tests and the start: bootstrap, accounts, logins, SMS and captcha codes, profile edits.
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import backend.State.Fail;
import backend.State.User;

import static backend.State.map;

/**
 * Registers the account routes of the test backend: each b.api handler reads request parameters
 * through c.p, throws Fail with a code and message when a rule is broken, and otherwise changes
 * the shared State and returns a map for the client. Captcha and SMS codes link the calls in
 * order: /user/code issues a captcha per client_identity, which /home/registerck and
 * /user/sendsmsck must match. Codes sent by /user/sendsms or /user/sendsmsck are then used up
 * through useSms by registration, password reset and phone binding. Two raw web routes serve the
 * captcha picture and the head upload.
 */
class Accounts {

    static void register(Backend b) {
        State st = b.state;

        b.api("/home/loginserver", c -> {
            // An empty push_token keeps the stored one; only a non-empty value replaces it.
            if (!c.p("push_token").isEmpty()) c.user.push_token = c.p("push_token");
            st.progress(c.user, "daily_login", 1);
            return map("identity_obj", st.identity(c.user, c.ctx()), "server_config", st.serverConfig(),
                    "guest_config", st.seed.guest_config, "share_config", st.shareConfig(), "gift_obj_list", st.seed.gifts,
                    "guard_obj_list", st.seed.guards, "noble_obj_list", st.seed.nobles, "entity_reward_obj_list", st.seed.entity_rewards,
                    "column_obj_list", st.seed.columns,
                    "show_advert_info", map("image", st.seed.advert.get("image").getAsString(), "url", st.abs(st.seed.advert.get("url").getAsString())),
                    "login_bg_image", st.seed.login_bg_image, "h5_animation_url", st.cfgs("h5_animation_url"),
                    "cdn_html_url", st.abs(st.cfgs("cdn_html_url")), "rename_cost_gold", st.cfg("rename_cost_gold"),
                    "plat_signin_gift_list", st.seed.plat_signin_gifts, "channel_list", new ArrayList<>());
        });

        b.api("/home/login", c -> {
            User u = st.byLogin(c.p("login_name"));
            // An unknown login name fails with 100012 before the password is looked at; the
            // password is compared as its State.sha hash, never as plain text.
            if (u == null) throw new Fail(100012, "用户不存在");
            if (!State.sha(c.p("password")).equals(u.password)) throw new Fail(100013, "密码错误");
            st.login(u);
            return map("identity_obj", st.identity(u, c.ctx()));
        });

        b.api("/home/registerck", c -> {
            // Checks run cheapest first: phone format, password length, captcha, then taken phone
            // or nickname, and only then the SMS code, so a rejected request never uses up the SMS
            // code.
            String phone = phone(c.p("login_name")), nick = c.p("nickname");
            password(c.p("password"));
            String device = st.matchCaptcha(c.p("client_identity"), c.p("check_code"));
            if (st.byLogin(phone) != null) throw new Fail(100015, "该手机号已注册");
            if (!nick.isEmpty() && st.byNickname(nick) != null) throw new Fail(100017, "昵称已被使用");
            st.useSms(phone, "register", c.p("code"));
            // Reached only after useSms accepted the code, so every earlier Fail leaves this
            // captcha entry in place.
            st.captchas.remove(device);
            User u = st.newUser(phone);
            u.password = State.sha(c.p("password"));
            u.mobilephone = phone;
            // An empty nickname skips the uniqueness check and becomes a generated one, e.g. id 42
            // gives "大王_42".
            u.nickname = nick.isEmpty() ? "大王_" + u.id : nick;
            st.login(u);
            st.progress(u, "bind_mobile", 1);
            return map("identity_obj", st.identity(u, c.ctx()));
        });

        b.api("/user/sendsms", c -> {
            String phone = phone(c.p("phone")), type = c.p("type");
            User owner = st.byLogin(phone);
            // "forget" needs a registered phone and "bind" an unregistered one; any other type is
            // refused with 100025 and no code is issued.
            if (type.equals("forget")) {
                if (owner == null) throw new Fail(100014, "该手机号未注册");
            } else if (type.equals("bind")) {
                if (owner != null) throw new Fail(100015, "该手机号已被绑定");
            } else throw new Fail(100025, "验证码类型错误");
            st.issueSms(phone, type);
            return c.identityResult();
        });

        b.api("/user/sendsmsck", c -> {
            String phone = phone(c.p("phone"));
            st.matchCaptcha(c.p("client_identity"), c.p("check_code"));
            if (st.byLogin(phone) != null) throw new Fail(100015, "该手机号已注册");
            st.issueSms(phone, "register".equals(c.p("type")) ? "register" : c.p("type"));
            return c.identityResult();
        });

        b.api("/user/resetpassword", c -> {
            String phone = phone(c.p("phone"));
            password(c.p("new_password"));
            // The confirmation is compared before the account lookup and before useSms, so a
            // mismatch costs no SMS code; the code must have been sent with type "forget".
            if (!c.p("new_password").equals(c.p("confirm_password"))) throw new Fail(100016, "两次输入的密码不一致");
            User u = st.byLogin(phone);
            if (u == null) throw new Fail(100014, "该手机号未注册");
            st.useSms(phone, "forget", c.p("code"));
            u.password = State.sha(c.p("new_password"));
            return c.identityResult();
        });

        // first takes the earliest non-empty key, e.g. an empty openid with uid "u1" gives "u1";
        // an empty result fails inside external.
        b.api("/home/loginfromqq", c -> external(c, "qq", first(c, "openid", "uid", "access_token")));
        b.api("/home/loginfromwx", c -> external(c, "wx", first(c, "open_id", "openid", "unionid", "access_token")));
        b.api("/home/loginfromweibo", c -> external(c, "wb", first(c, "uid", "id", "access_token")));
        b.api("/home/loginfromkz", c -> external(c, "kz", c.p("user_id")));

        b.api("/user/updatenick", c -> {
            User u = c.member();
            String nick = c.p("nickname");
            if (nick.isEmpty() || nick.length() > 16) throw new Fail(100026, "昵称需为1到16个字");
            User other = st.byNickname(nick);
            // Keeping one's own nickname is allowed; only another user holding it fails.
            if (other != null && other != u) throw new Fail(100017, "昵称已被使用");
            // Free renames are spent first; after that each rename costs rename_cost_gold, and too
            // little gold fails with 100032 before the nickname changes.
            if (u.left_rename_num > 0) u.left_rename_num--;
            else if (u.gold < st.cfg("rename_cost_gold")) throw new Fail(100032, "余额不足请充值");
            else u.gold -= st.cfg("rename_cost_gold");
            u.nickname = nick;
            return c.identityResult();
        });

        b.api("/user/updatehead", c -> {
            User u = c.member();
            // An uploaded file wins over head_path; otherwise head_path must name a file stored
            // earlier, e.g. by /upload/head.
            String path = c.files.isEmpty() ? c.p("head_path") : store(st, c.files.values().iterator().next());
            if (!st.files.containsKey(path)) throw new Fail(100018, "头像文件不存在，请重新上传");
            u.small_head_url = path;
            return c.identityResult();
        });

        b.api("/user/phonebind", c -> {
            User u = c.member();
            String phone = phone(c.p("phone"));
            // Only for accounts whose mobilephone is still empty; others must use
            // /user/changephone.
            if (!u.mobilephone.isEmpty()) throw new Fail(100019, "已绑定手机，请使用更换手机");
            if (st.byLogin(phone) != null) throw new Fail(100015, "该手机号已被绑定");
            st.useSms(phone, "bind", c.p("code"));
            u.mobilephone = phone;
            st.progress(u, "bind_mobile", 1);
            return c.identityResult();
        });

        // a new number, or the first for an account without one (the task centre's bind task opens this screen)
        b.api("/user/changephone", c -> {
            User u = c.member();
            String phone = phone(c.p("phone"));
            if (st.byLogin(phone) != null) throw new Fail(100015, "该手机号已被绑定");
            st.useSms(phone, "bind", c.p("code"));
            // When the account logs in by its phone number, the login name moves to the new number
            // so login keeps working.
            if (u.login_name.equals(u.mobilephone)) u.login_name = phone;
            u.mobilephone = phone;
            st.progress(u, "bind_mobile", 1);
            return c.identityResult();
        });

        b.api("/user/setlock", c -> {
            // Only "1" turns pushes on; any other value, missing included, gives 0.
            c.member().if_receive_push = "1".equals(c.p("status")) ? 1 : 0;
            return c.identityResult();
        });

        b.api("/user/addsuggest", c -> {
            if (c.p("content").isEmpty()) throw new Fail(100024, "请输入反馈内容");
            st.feedback.add(new String[]{c.user.id, c.p("content")});
            return c.identityResult();
        });

        b.api("/home/recordapplog", c -> {
            // Unlike feedback, empty content is stored too.
            st.appLogs.add(new String[]{c.user.id, c.p("content")});
            return c.identityResult();
        });

        b.api("/version/checkversion", c -> {
            JsonObject latest = null;
            for (JsonObject v : st.versions)
                if (v.get("pname").getAsString().equals(c.p("pname"))
                        && (latest == null || v.get("sys_version_code").getAsInt() >= latest.get("sys_version_code").getAsInt())) latest = v;
            if (latest == null) throw new Fail(100030, "未找到版本信息");
            // A copy, so adding link_address and removing pname leave the stored version
            // untouched.
            JsonObject info = latest.deepCopy();
            String apk = "/apk/" + c.p("pname") + "-" + info.get("sys_version_name").getAsString() + ".apk";
            // The apk bytes are built once per name and path and then served from st.files.
            st.files.computeIfAbsent(apk, k -> Backend.apk(info.get("sys_version_name").getAsString()));
            info.addProperty("link_address", st.abs("/files" + apk));
            info.remove("pname");
            return map("msg", info.get("tips").getAsString(), "platform_info", info);
        });

        // the captcha picture; its code is kept per client_identity (the app passes its device id here)
        b.web.put("/user/code", c -> new Backend.Reply(200, "image/png", State.captchaPng(st.issueCaptcha(c.p("client_identity")))));

        // the head upload (server_config.upload_header_url): a multipart file in, its path under img_server out as plain text
        b.web.put("/upload/head", c -> c.files.isEmpty() ? new Backend.Reply(400, "text/plain", "no file".getBytes(StandardCharsets.UTF_8))
                : new Backend.Reply(200, "text/plain; charset=utf-8", store(st, c.files.values().iterator().next()).getBytes(StandardCharsets.UTF_8)));
    }

    static String phone(String p) {
        // Exactly 11 digits starting with 1: "13800000000" passes, "+8613800000000" fails.
        if (!p.matches("1\\d{10}")) throw new Fail(100027, "请输入正确的手机号");
        return p;
    }

    static void password(String p) {
        // Length 6 to 20 inclusive; nothing is returned, only a Fail thrown.
        if (p.length() < 6 || p.length() > 20) throw new Fail(100028, "密码需为6到20位");
    }

    static String first(Backend.Call c, String... keys) {
        for (String k : keys) if (!c.p(k).isEmpty()) return c.p(k);
        return "";
    }

    /** Third-party sign-in: the account bound to that platform's user id, created on first use with a generated name. */
    static Object external(Backend.Call c, String platform, String externalId) {
        State st = c.st;
        if (externalId.isEmpty()) throw new Fail(100029, "授权信息无效");
        User u = null;
        // No break, so if several users carry the same id for this platform, the last one found
        // signs in.
        for (User x : st.users.values()) if (externalId.equals(x.external.get(platform))) u = x;
        if (u == null) {
            // A first sign-in creates an account without phone, named from platform and id, e.g.
            // "wx_7" for id 7.
            u = st.newUser(null);
            u.login_name = platform + "_" + u.id;
            u.nickname = platform + "_" + u.id;
            u.external.put(platform, externalId);
        }
        st.login(u);
        return map("identity_obj", st.identity(u, c.ctx()));
    }

    /**
     * Shared by every State and never reset; with the timestamp it keeps two uploads in the same
     * millisecond on different paths.
     */
    static int uploads;

    static String store(State st, Backend.Upload f) {
        String name = f.filename == null ? "" : f.filename.toLowerCase();
        // Chosen from the lowercased filename: "A.PNG" gives ".png"; any other or missing name
        // gives ".jpg".
        String ext = name.endsWith(".png") ? ".png" : name.endsWith(".gif") ? ".gif" : ".jpg";
        String path = "/images/heads/up" + System.currentTimeMillis() + "_" + (++uploads) + ext;
        st.files.put(path, f.data);
        return path;
    }
}
