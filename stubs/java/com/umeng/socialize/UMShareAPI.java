// Stand-in for Umeng share/auth: sign-in completes with the account that the accounts file holds for the platform.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Accounts file: system property "umeng.accounts", default stubs/umeng-accounts.properties, with the keys
 * PLATFORM.uid, .access_token, .name, .gender, .iconurl (PLATFORM = SHARE_MEDIA name).
 */
public class UMShareAPI {
    public static final int ACTION_AUTHORIZE = 0;
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    /** Authorisation: {uid, access_token} (WeChat also names the uid openid). */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        // No platform app or page is opened and the activity is ignored; the result comes only
        // from the accounts file, and a platform without an access_token entry gets onError
        // instead of the real authorisation flow.
        Map<String, String> data = null;
        Properties account = account(platform);
        if (account != null && account.getProperty("access_token") != null) {
            data = new HashMap<String, String>();
            data.put("uid", account.getProperty("uid"));
            data.put("access_token", account.getProperty("access_token"));
            if (platform == SHARE_MEDIA.WEIXIN) data.put("openid", account.getProperty("uid"));
        }
        answer(platform, ACTION_AUTHORIZE, data, listener);
    }

    /** Profile: uid, name, gender, iconurl (the keys the file holds). */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data = null;
        Properties account = account(platform);
        if (account != null) {
            data = new HashMap<String, String>();
            for (String key : new String[]{"uid", "name", "gender", "iconurl"}) {
                if (account.getProperty(key) != null) data.put(key, account.getProperty(key));
            }
        }
        answer(platform, ACTION_GET_PROFILE, data, listener);
    }

    /**
     * Empty here, whereas the real SDK passes the platform's answer on to the pending listener; in
     * this stub results are already posted by the calls above.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void answer(final SHARE_MEDIA platform, final int action, final Map<String, String> data, final UMAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    listener.onComplete(platform, action, data);
                } else {
                    listener.onError(platform, action, new IllegalStateException("no " + platform + " account"));
                }
            }
        });
    }

    /** The platform's entries of the accounts file, or null when it has none. */
    private static Properties account(SHARE_MEDIA platform) {
        Properties all = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(
                System.getProperty("umeng.accounts", "stubs/umeng-accounts.properties")), "UTF-8")) {
            all.load(in);
        } catch (Exception e) {
            return null;
        }
        Properties account = new Properties();
        String prefix = platform.name() + ".";
        for (String key : all.stringPropertyNames()) {
            if (key.startsWith(prefix)) account.setProperty(key.substring(prefix.length()), all.getProperty(key));
        }
        return account.isEmpty() ? null : account;
    }
}
