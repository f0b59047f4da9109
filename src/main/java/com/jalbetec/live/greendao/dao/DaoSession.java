/*
 * Holds one LoginUserDao and one SettingsDao that share a database and an identity scope type. The
 * constructor clones each registered DaoConfig before it sets the scope, so sessions made from the
 * same DaoSchema keep separate entity caches. It then registers each DAO under its entity class so
 * the base session's generic methods can find it.
 */
package com.jalbetec.live.greendao.dao;

import com.jalbetec.live.greendao.entity.LoginUser;
import com.jalbetec.live.greendao.entity.Settings;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig loginUserDaoConfig;
    private final DaoConfig settingsDaoConfig;

    private final LoginUserDao loginUserDao;
    private final SettingsDao settingsDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // get returns null for a DAO class that DaoSchema did not register, and clone would then
        // throw NullPointerException.
        loginUserDaoConfig = daoConfigMap.get(LoginUserDao.class).clone();
        loginUserDaoConfig.initIdentityScope(type);

        settingsDaoConfig = daoConfigMap.get(SettingsDao.class).clone();
        settingsDaoConfig.initIdentityScope(type);

        loginUserDao = new LoginUserDao(loginUserDaoConfig, this);
        settingsDao = new SettingsDao(settingsDaoConfig, this);

        registerDao(LoginUser.class, loginUserDao);
        registerDao(Settings.class, settingsDao);
    }

    public LoginUserDao getLoginUserDao() {
        return loginUserDao;
    }

    public SettingsDao getSettingsDao() {
        return settingsDao;
    }

}
