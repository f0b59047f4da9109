// Part of the backend replacement for tests and the start: the KZ passport (game-account logon, token validation, code image) in XML.
package backend;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.State.User;

/**
 * The passport the app's KZ SDK calls under /kz/ (GET, XML answers). Its accounts are the backend's; each request
 * is signed with the game's private key, which is read from the app's setting (the kz_sdk.xml string resources).
 */
class Kz {

    /** Wrong passwords of one account name before its logons need the code from the code image. */
    static final int CODE_AFTER = 3;

    static final Map<String, String> tokens = new HashMap<>();     // token -> user id, until validated
    static final Map<String, Integer> wrong = new HashMap<>();     // account name -> wrong passwords in a row
    static final Map<String, String> codes = new HashMap<>();      // account name -> code of its last code image

    static void register(Backend b) {
        State st = b.state;
        String settings;
        try {
            settings = new String(Files.readAllBytes(Paths.get(System.getProperty("kz.settings", "src/main/res/values/kz_sdk.xml"))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("KZ settings not readable", e);
        }
        String gameId = setting(settings, "kz_game_id"), key = setting(settings, "kz_private_key");

        b.web.put("/kz/login", c -> {
            String name = c.p("userName"), code = c.p("verificationCode");
            if (!gameId.equals(c.p("gameId")) || !fp(key, raw(c, "userName"), raw(c, "password"), raw(c, "gameId"), raw(c, "ip"),
                    raw(c, "loginMethod"), raw(c, "verificationCode")).equals(c.p("fp"))) return xml("<code>10001</code>");
            if (wrong.getOrDefault(name, 0) >= CODE_AFTER) {
                if (code.isEmpty()) return xml("<code>20006</code>");
                if (!code.equals(codes.get(name))) return xml("<code>10010</code>");
            }
            User u = st.byLogin(name);
            if (u == null || !State.sha(raw(c, "password")).equals(u.password)) {
                wrong.put(name, wrong.getOrDefault(name, 0) + 1);
                return xml("<code>10001</code>");
            }
            wrong.remove(name);
            codes.remove(name);
            String token = State.newToken();
            tokens.put(token, u.id);
            return xml("<token_id>" + token + "</token_id>");
        });

        b.web.put("/kz/validate_token", c -> {
            String token = c.p("tokenId");
            if (!gameId.equals(c.p("gameId")) || !fp(key, raw(c, "tokenId")).equals(c.p("fp")) || !tokens.containsKey(token))
                return xml("<code>10002</code>");
            return xml("<uid>" + tokens.remove(token) + "</uid>");
        });

        b.web.put("/kz/verification_code", c -> {
            String name = c.p("userName");
            if (!gameId.equals(c.p("gameId")) || name.isEmpty()) return xml("<code>10011</code>");
            String code = State.digits(4);
            codes.put(name, code);
            return xml("<verification_code_base64>" + Base64.getEncoder().encodeToString(State.captchaPng(code)) + "</verification_code_base64>");
        });
    }

    static String setting(String settings, String name) {
        Matcher m = Pattern.compile("<string name=\"" + name + "\"[^>]*>([^<]*)</string>").matcher(settings);
        if (!m.find()) throw new IllegalStateException("KZ setting " + name + " missing");
        return m.group(1).trim();
    }

    static String raw(Backend.Call c, String key) {
        String v = c.params.get(key);
        return v == null ? "" : v;
    }

    /** The SDK's request signature: MD5 of the values and the private key, upper-case hex. */
    static String fp(String key, String... values) {
        try {
            StringBuilder s = new StringBuilder();
            for (String v : values) s.append(v);
            s.append(key);
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.toString().getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02X", x));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Backend.Reply xml(String body) {
        return new Backend.Reply(200, "text/xml; charset=utf-8",
                ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>" + body + "</response>").getBytes(StandardCharsets.UTF_8));
    }
}
