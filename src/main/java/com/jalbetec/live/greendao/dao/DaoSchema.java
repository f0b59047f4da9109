/*
 * Registers the two DAO classes of schema version 2 and builds sessions over one database.
 * SchemaOpenHelper opens the file at version 2 and creates both tables when the file is new, and
 * DatabaseUpgradeHelper extends it to handle migrations. Each newSession call passes the shared
 * registered configs, which DaoSession clones before use.
 */
package com.jalbetec.live.greendao.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2)
 */
public class DaoSchema extends AbstractDaoMaster {

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Passing ifNotExists as false, as onCreate does, makes CREATE TABLE fail if the table
        // already exists.
        LoginUserDao.createTable(db, ifNotExists);
        SettingsDao.createTable(db, ifNotExists);
    }

    public abstract static class SchemaOpenHelper extends DatabaseOpenHelper {
        public SchemaOpenHelper(Context context, String name) {
            // Version 2 here is what makes a file stored at version 1 go through onUpgrade.
            super(context, name, 2);
        }
        
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 2");
            createAllTables(db, false);
        }    
    }

    public DaoSchema(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }
    
    public DaoSchema(Database db) {
        super(db, 2);
        registerDaoClass(LoginUserDao.class);
        registerDaoClass(SettingsDao.class);
    }
    
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
