/*
 * Maps LoginUser objects to rows of one SQLite table for greenDAO. Column order is fixed in three
 * places that must agree: the Properties ordinals, the column list in createTable, and the indexes
 * used when binding and reading. The id and string columns may be NULL, while the number columns
 * are NOT NULL and always written. Inserts bind an entity to a statement, reads build or refill an
 * entity from a cursor at an offset, and an insert writes the new row id back into the entity.
 */
package com.jalbetec.live.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalbetec.live.greendao.entity.LoginUser;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOGIN_USER".
 */
public class LoginUserDao extends AbstractDao<LoginUser, Long> {

    /**
     * Table name greenDAO uses for this entity; createTable quotes the same name.
     */
    public static final String TABLENAME = "LOGIN_USER";

    /**
     * Properties of entity LoginUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal equals the 0-based cursor index in readEntity and is one less than the bind
         * index.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property userName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property identity = new Property(3, String.class, "identity", false, "IDENTITY");
        public final static Property avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        /**
         * Primitive types here match the NOT NULL columns; boxed and String types match the
         * nullable ones.
         */
        public final static Property userRank = new Property(5, int.class, "userRank", false, "USER_RANK");
        public final static Property nobleRank = new Property(6, int.class, "nobleRank", false, "NOBLE_RANK");
        public final static Property gold = new Property(7, long.class, "gold", false, "GOLD");
        public final static Property diamond = new Property(8, long.class, "diamond", false, "DIAMOND");
        public final static Property ticket = new Property(9, long.class, "ticket", false, "TICKET");
        public final static Property userSign = new Property(10, String.class, "userSign", false, "USER_SIGN");
        public final static Property mobilePhone = new Property(11, String.class, "mobilePhone", false, "MOBILE_PHONE");
        public final static Property leftRenameNum = new Property(12, int.class, "leftRenameNum", false, "LEFT_RENAME_NUM");
        public final static Property hasPlatSignin = new Property(13, int.class, "hasPlatSignin", false, "HAS_PLAT_SIGNIN");
        public final static Property platSigninDays = new Property(14, int.class, "platSigninDays", false, "PLAT_SIGNIN_DAYS");
    }


    public LoginUserDao(DaoConfig config, DaoSession session) {
        super(config, session);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY makes the id the SQLite rowid, which is why an insert without an
        // id gets a new one.
        db.execSQL("CREATE TABLE " + constraint + "\"LOGIN_USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"USER_NAME\" TEXT," + // 2: userName
                "\"IDENTITY\" TEXT," + // 3: identity
                "\"AVATAR\" TEXT," + // 4: avatar
                "\"USER_RANK\" INTEGER NOT NULL ," + // 5: userRank
                "\"NOBLE_RANK\" INTEGER NOT NULL ," + // 6: nobleRank
                "\"GOLD\" INTEGER NOT NULL ," + // 7: gold
                "\"DIAMOND\" INTEGER NOT NULL ," + // 8: diamond
                "\"TICKET\" INTEGER NOT NULL ," + // 9: ticket
                "\"USER_SIGN\" TEXT," + // 10: userSign
                "\"MOBILE_PHONE\" TEXT," + // 11: mobilePhone
                "\"LEFT_RENAME_NUM\" INTEGER NOT NULL ," + // 12: leftRenameNum
                "\"HAS_PLAT_SIGNIN\" INTEGER NOT NULL ," + // 13: hasPlatSignin
                "\"PLAT_SIGNIN_DAYS\" INTEGER NOT NULL );"); // 14: platSigninDays
    }

    /**
     * Bind indexes are 1-based, so Properties column n binds at index n + 1; this overload and the
     * SQLiteStatement one below must bind the same values.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LoginUser entity) {
        // The statement is reused across entities, so clearing first makes each skipped null field
        // bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so the insert stores NULL in the key and SQLite picks the next
        // rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
 
        String identity = entity.getIdentity();
        if (identity != null) {
            stmt.bindString(4, identity);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
        // Primitive fields are always bound; an unset number is stored as 0.
        stmt.bindLong(6, entity.getUserRank());
        stmt.bindLong(7, entity.getNobleRank());
        stmt.bindLong(8, entity.getGold());
        stmt.bindLong(9, entity.getDiamond());
        stmt.bindLong(10, entity.getTicket());
 
        String userSign = entity.getUserSign();
        if (userSign != null) {
            stmt.bindString(11, userSign);
        }
 
        String mobilePhone = entity.getMobilePhone();
        if (mobilePhone != null) {
            stmt.bindString(12, mobilePhone);
        }
        stmt.bindLong(13, entity.getLeftRenameNum());
        stmt.bindLong(14, entity.getHasPlatSignin());
        stmt.bindLong(15, entity.getPlatSigninDays());
    }

    /**
     * Same binding as the DatabaseStatement overload, for the platform statement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LoginUser entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
 
        String identity = entity.getIdentity();
        if (identity != null) {
            stmt.bindString(4, identity);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
        stmt.bindLong(6, entity.getUserRank());
        stmt.bindLong(7, entity.getNobleRank());
        stmt.bindLong(8, entity.getGold());
        stmt.bindLong(9, entity.getDiamond());
        stmt.bindLong(10, entity.getTicket());
 
        String userSign = entity.getUserSign();
        if (userSign != null) {
            stmt.bindString(11, userSign);
        }
 
        String mobilePhone = entity.getMobilePhone();
        if (mobilePhone != null) {
            stmt.bindString(12, mobilePhone);
        }
        stmt.bindLong(13, entity.getLeftRenameNum());
        stmt.bindLong(14, entity.getHasPlatSignin());
        stmt.bindLong(15, entity.getPlatSigninDays());
    }

    /**
     * offset is where this entity's columns start in the cursor row, so the key is the first of
     * them; a NULL key gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity in the constructor's argument order, which must follow the column order;
     * nullable columns are checked with isNull, NOT NULL numbers are read directly.
     */
    @Override
    public LoginUser readEntity(Cursor cursor, int offset) {
        LoginUser entity = new LoginUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // identity
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
            cursor.getInt(offset + 5), // userRank
            cursor.getInt(offset + 6), // nobleRank
            cursor.getLong(offset + 7), // gold
            cursor.getLong(offset + 8), // diamond
            cursor.getLong(offset + 9), // ticket
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // userSign
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // mobilePhone
            cursor.getInt(offset + 12), // leftRenameNum
            cursor.getInt(offset + 13), // hasPlatSignin
            cursor.getInt(offset + 14) // platSigninDays
        );
        return entity;
    }
     
    /**
     * Refills an existing entity in place from the same columns, field by field.
     */
    @Override
    public void readEntity(Cursor cursor, LoginUser entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIdentity(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserRank(cursor.getInt(offset + 5));
        entity.setNobleRank(cursor.getInt(offset + 6));
        // Gold, diamond and ticket are long both when bound and when read, so values beyond the
        // int range survive a round trip.
        entity.setGold(cursor.getLong(offset + 7));
        entity.setDiamond(cursor.getLong(offset + 8));
        entity.setTicket(cursor.getLong(offset + 9));
        entity.setUserSign(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMobilePhone(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLeftRenameNum(cursor.getInt(offset + 12));
        entity.setHasPlatSignin(cursor.getInt(offset + 13));
        entity.setPlatSigninDays(cursor.getInt(offset + 14));
     }
    
    /**
     * After an insert the row id becomes the entity's id, so later updates and deletes can find
     * that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(LoginUser entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity gives a null key instead of an exception.
     */
    @Override
    public Long getKey(LoginUser entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(LoginUser entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
