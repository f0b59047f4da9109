/*
 * Checks that upserting the login user twice for one uid leaves a single row holding the second
 * login's values. The manager comes from its singleton on Robolectric's application, and login
 * results are parsed with Gson into Identity and converted with TransfUtil, as the server sends
 * them.
 */
package com.jalbetec.live.greendao;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.common.util.TransfUtil;
import com.google.gson.Gson;
import com.jalbetec.live.greendao.entity.LoginUser;
import com.vellavik.dwzb.AppRunner;
import com.vellavik.dwzb.bean.Identity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The login user and settings stored through greenDAO on Robolectric's SQLite.
 */
@RunWith(AppRunner.class)
@Config(application = Application.class)
public class DatabaseManagerTest {

    private DatabaseManager db;

    @Before
    public void setUp() {
        // AppRunner's lifecycle clears the static instance after each test, so every test gets a
        // new manager.
        db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** A login result's identity_obj, as the server sends it. */
    private LoginUser loginResult(String json) {
        return TransfUtil.transf(new Gson().fromJson(json, Identity.class));
    }

    @Test
    public void upsertLoginUserKeepsOneRowPerUid() {
        db.upsertLoginUser(loginResult("{\"id\":\"1001\",\"nickname\":\"alice\",\"identity\":\"tok-1\",\"gold\":10}"));
        // Same uid with new values: gold 25 rather than 10 or 35 shows the row was replaced, not
        // added to or summed.
        db.upsertLoginUser(loginResult("{\"id\":\"1001\",\"nickname\":\"alice2\",\"identity\":\"tok-2\",\"gold\":25,\"diamond\":7,\"plat_signin_days\":3}"));

        // Read from the table, not from the session's cache.
        db.getDaoSession().getLoginUserDao().detachAll();
        assertEquals(1, db.getDaoSession().getLoginUserDao().loadAll().size());
        // With one row left, this must be that row.
        LoginUser user = db.getLoginUser();
        assertEquals("1001", user.getUid());
        assertEquals("alice2", user.getUserName());
        assertEquals("tok-2", user.getIdentity());
        assertEquals(25, user.getGold());
        assertEquals(7, user.getDiamond());
        assertEquals(3, user.getPlatSigninDays());
    }

}
