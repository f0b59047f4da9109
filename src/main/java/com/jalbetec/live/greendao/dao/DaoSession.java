package com.jalbetec.live.greendao.dao;

import com.jalbetec.live.greendao.entity.LoginUser;
import com.jalbetec.live.greendao.entity.Settings;

import java.util.Map;

import org.a.a.b.d;
import org.a.a.c_2;

public class DaoSession extends c_2 {

    private final org.a.a.c.a_2 loginUserDaoConfig;
    private final org.a.a.c.a_2 settingsDaoConfig;

    private final LoginUserDao loginUserDao;
    private final SettingsDao settingsDao;

    public DaoSession(org.a.a.a.a_2 db, d type, Map<Class<? extends org.a.a.a_2<?, ?>>, org.a.a.c.a_2> daoConfigMap) {
        super(db);

        // Each DAO gets its own config from the schema's map, with the session type applied. The
        // configs must exist before the DAOs that take them are built.
        loginUserDaoConfig = daoConfigMap.get(LoginUserDao.class).a();
        loginUserDaoConfig.a(type);

        settingsDaoConfig = daoConfigMap.get(SettingsDao.class).a();
        settingsDaoConfig.a(type);

        // Both DAOs are built once per session, and every getter call hands back these same
        // instances.
        loginUserDao = new LoginUserDao(loginUserDaoConfig, this);
        settingsDao = new SettingsDao(settingsDaoConfig, this);

        // Registers each entity class with its DAO in the session base class.
        a(LoginUser.class, loginUserDao);
        a(Settings.class, settingsDao);
    }

    public LoginUserDao getLoginUserDao() {
        return loginUserDao;
    }

    public SettingsDao getSettingsDao() {
        return settingsDao;
    }

}
