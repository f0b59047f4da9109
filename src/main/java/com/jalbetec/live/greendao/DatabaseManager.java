/*
 * Keeps one greenDAO session over the SQLite file "dw-live.db" and offers login-user and key/value
 * setting operations on it. The first getInstance call builds everything: the upgrade helper opens
 * the writable database, a DaoSchema wraps it, and that schema hands out the one DaoSession that
 * every later method uses to reach its DAO. The Context passed on that first call is the one kept,
 * and later calls ignore theirs.
 */
package com.jalbetec.live.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jalbetec.live.greendao.dao.DaoSchema;
import com.jalbetec.live.greendao.dao.DaoSession;
import com.jalbetec.live.greendao.dao.LoginUserDao;
import com.jalbetec.live.greendao.dao.SettingsDao;
import com.jalbetec.live.greendao.entity.LoginUser;
import com.jalbetec.live.greendao.entity.Settings;

public class DatabaseManager {

    /**
     * Marked volatile so that the double-checked lock in getInstance hands other threads a fully
     * built manager.
     */
    private static volatile DatabaseManager instance;
    private DaoSession daoSession;
    private Context context;
    private SQLiteDatabase database;
    private DaoSchema daoMaster;
    DatabaseUpgradeHelper helper;

    private DatabaseManager(Context context) {
        this.context = context;
        this.helper = new DatabaseUpgradeHelper(this.context, "dw-live.db");
        // Opening the writable database here runs the helper's onCreate or onUpgrade before any
        // DAO exists, so the session starts on a version 2 schema.
        this.database = this.helper.getWritableDatabase();
        this.daoMaster = new DaoSchema(this.database);
        this.daoSession = this.daoMaster.newSession();
    }

    /**
     * The outer check skips the lock once the manager is built. The inner check stops two threads
     * that both saw null from each building a manager.
     */
    public static DatabaseManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager(context);
                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Returns whatever loginUserDao.insert returns for the given entity.
     */
    public long insertLoginUser(LoginUser loginUser) {
        LoginUserDao loginUserDao = getDaoSession().getLoginUserDao();
        return loginUserDao.insert(loginUser);
    }

    /**
     * Returns the first element of the list from loadAll(), or null when that list is empty.
     */
    public LoginUser getLoginUser() {
        LoginUserDao loginUserDao = getDaoSession().getLoginUserDao();
        // Each loadAll call reads the whole table, so a non-empty table is read twice.
        if (loginUserDao.loadAll().size() > 0) {
            return loginUserDao.loadAll().get(0);
        } else {
            return null;
        }
    }

    /**
     * Finds the row whose uid matches. If one is found, the fields are copied onto it so it keeps
     * its id and insertOrReplace overwrites that row. Otherwise a fresh LoginUser with a null id
     * becomes a new row. The incoming object's own id is never copied.
     */
    public long upsertLoginUser(LoginUser loginUser) {
        LoginUserDao loginUserDao = getDaoSession().getLoginUserDao();
        LoginUser user = loginUserDao.queryBuilder().where(LoginUserDao.Properties.uid.eq(loginUser.getUid())).unique();
        if (user == null) {
            user = new LoginUser();
        }
        user.setUid(loginUser.getUid());
        user.setUserName(loginUser.getUserName());
        user.setIdentity(loginUser.getIdentity());
        user.setAvatar(loginUser.getAvatar());
        user.setUserRank(loginUser.getUserRank());
        user.setNobleRank(loginUser.getNobleRank());
        user.setGold(loginUser.getGold());
        user.setDiamond(loginUser.getDiamond());
        user.setTicket(loginUser.getTicket());
        user.setUserSign(loginUser.getUserSign());
        user.setMobilePhone(loginUser.getMobilePhone());
        user.setLeftRenameNum(loginUser.getLeftRenameNum());
        user.setHasPlatSignin(loginUser.getHasPlatSignin());
        user.setPlatSigninDays(loginUser.getPlatSigninDays());
        return loginUserDao.insertOrReplace(user);
    }

    public void deleteAllLoginUsers() {
        LoginUserDao loginUserDao = getDaoSession().getLoginUserDao();
        loginUserDao.deleteAll();
    }

    /**
     * Uses the same find-then-replace step keyed on KEY. For example, saveSetting("a","1") and
     * then saveSetting("a","2") leaves one row for "a", holding "2".
     */
    public long saveSetting(String key, String value) {
        SettingsDao settingsDao = getDaoSession().getSettingsDao();
        Settings settings = settingsDao.queryBuilder().where(SettingsDao.Properties.key.eq(key)).unique();
        if (settings == null) {
            settings = new Settings();
        }
        settings.setKey(key);
        settings.setValue(value);
        return settingsDao.insertOrReplace(settings);
    }

    /**
     * A stored null value is returned as null, because _default applies only when no row has the
     * key.
     */
    public String getSettingOrDefault(String key, String _default) {
        SettingsDao settingsDao = getDaoSession().getSettingsDao();
        Settings settings = settingsDao.queryBuilder().where(SettingsDao.Properties.key.eq(key)).unique();
        if (settings != null) {
            return settings.getValue();
        }
        return _default;
    }

    /**
     * A missing key yields the empty string rather than null.
     */
    public String getSetting(String key) {
        return getSettingOrDefault(key, "");
    }
}
