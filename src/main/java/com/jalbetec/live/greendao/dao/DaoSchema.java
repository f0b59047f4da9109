package com.jalbetec.live.greendao.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.a.a.a.d;

/**
 * Master of DAO (schema version 2)
 */
public class DaoSchema extends org.a.a.b_2 {

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.a.a.a.a_2 db, boolean ifNotExists) {
        LoginUserDao.createTable(db, ifNotExists);
        SettingsDao.createTable(db, ifNotExists);
    }

    /**
     * The version 2 passed here has to equal the one in the DaoSchema constructor and the guard in
     * DatabaseUpgradeHelper.
     */
    public abstract static class SchemaOpenHelper extends org.a.a.a.b_2 {
        public SchemaOpenHelper(Context context, String name) {
            super(context, name, 2);
        }
        
        @Override
        public void a(org.a.a.a.a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version 2");
            // false means a table that already exists makes creation fail rather than being
            // skipped.
            createAllTables(db, false);
        }    
    }

    public DaoSchema(SQLiteDatabase db) {
        this(new d(db));
    }
    
    public DaoSchema(org.a.a.a.a_2 db) {
        super(db, 2);
        // DaoSession looks up each of these classes in the map it receives. A DAO added to the
        // session must also be registered here.
        a(LoginUserDao.class);
        a(SettingsDao.class);
    }
    
    public DaoSession newSession() {
        return new DaoSession(a, org.a.a.b.d.Session, c);
    }
    
}
