package com.jalbetec.live.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalbetec.live.greendao.entity.Settings;

import org.a.a.a.c_2;
import org.a.a.g;

/**
 * DAO for table "SETTINGS".
 */
public class SettingsDao extends org.a.a.a_2<Settings, Long> {

    public static final String TABLENAME = "SETTINGS";

    /**
     * Properties of entity Settings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first g argument is the column's ordinal. Statement bindings use ordinal + 1, and
         * cursor reads use offset + ordinal.
         */
        public final static g id = new g(0, Long.class, "id", true, "_id");
        public final static g key = new g(1, String.class, "key", false, "KEY");
        public final static g value = new g(2, String.class, "value", false, "VALUE");
    }


    public SettingsDao(org.a.a.c.a_2 config, DaoSession session) {
        super(config, session);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.a.a.a.a_2 db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists makes the CREATE fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.a("CREATE TABLE " + constraint + "\"SETTINGS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"KEY\" TEXT NOT NULL ," + // 1: key
                "\"VALUE\" TEXT);"); // 2: value
    }

    @Override
    protected final void a(c_2 stmt, Settings entity) {
        // Bindings are cleared first, so an id or value left unbound is stored as NULL rather than
        // as the previous entity's value.
        stmt.b();
 
        Long id = entity.getId();
        // A null id leaves the INTEGER PRIMARY KEY unbound, which lets SQLite assign the row id.
        if (id != null) {
            stmt.a(1, id);
        }
        stmt.a(2, entity.getKey());
 
        String value = entity.getValue();
        if (value != null) {
            stmt.a(3, value);
        }
    }

    @Override
    protected final void a(SQLiteStatement stmt, Settings entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // KEY is NOT NULL, and bindString throws on a null key, so every saved Settings must carry
        // a key.
        stmt.bindString(2, entity.getKey());
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    @Override
    public Long c(Cursor cursor, int offset) {
        return readId(cursor, offset);
    }    

    @Override
    public Settings d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    public Settings readEntity(Cursor cursor, int offset) {
        Settings entity = new Settings( //
            readId(cursor, offset), // id
            cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // value
        );
        return entity;
    }
    
    @Override
    protected final Long a(Settings entity, long rowId) {
        // Writes the row id back into the entity, so a later save of the same object targets that
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    public Long readId(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
