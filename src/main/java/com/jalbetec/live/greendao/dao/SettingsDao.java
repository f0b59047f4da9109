/*
 * Maps Settings entities to the SETTINGS table for greenDAO: it creates the table, binds an
 * entity's fields to statements, and rebuilds entities from cursor rows. _id is the row key, and a
 * null id means the entity is not yet stored. After an insert, the new row id is written back into
 * the entity. Both bindValues overloads and both readEntity forms must follow the column order set
 * in Properties and createTable.
 */
package com.jalbetec.live.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalbetec.live.greendao.entity.Settings;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SETTINGS".
 */
public class SettingsDao extends AbstractDao<Settings, Long> {

    public static final String TABLENAME = "SETTINGS";

    /**
     * Properties of entity Settings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's ordinal. Statement bindings use ordinal + 1, and
         * cursor reads use offset + ordinal.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property key = new Property(1, String.class, "key", false, "KEY");
        public final static Property value = new Property(2, String.class, "value", false, "VALUE");
    }


    public SettingsDao(DaoConfig config, DaoSession session) {
        super(config, session);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "SETTINGS" (...),
        // and with false it reads CREATE TABLE "SETTINGS" (...).
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SETTINGS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"KEY\" TEXT NOT NULL ," + // 1: key
                "\"VALUE\" TEXT);"); // 2: value
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Settings entity) {
        // Statements are reused, so clearing first resets unbound slots to NULL instead of
        // carrying over the previous entity's id or value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, _id stays unbound and gets NULL, so SQLite assigns a new row id for
            // the INTEGER PRIMARY KEY.
            stmt.bindLong(1, id);
        }
        // The key is bound with no null branch, to match the NOT NULL KEY column.
        stmt.bindString(2, entity.getKey());
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Settings entity) {
        // Makes the same bindings as the DatabaseStatement overload, for paths that pass a raw
        // Android SQLiteStatement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getKey());
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return readId(cursor, offset);
    }    

    @Override
    public Settings readEntity(Cursor cursor, int offset) {
        // Column 1 is read without an isNull check because KEY is NOT NULL, while a NULL VALUE
        // becomes a null field.
        Settings entity = new Settings( //
            readId(cursor, offset), // id
            cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // value
        );
        return entity;
    }
    
    @Override
    protected final Long updateKeyAfterInsert(Settings entity, long rowId) {
        // Writing the row id back lets a later insertOrReplace of the same object replace that
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    public Long readId(Cursor cursor, int offset) {
        // With offset 0 this reads column 0 (_id), and a NULL there gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public void readEntity(Cursor cursor, Settings entity, int offset) {
        entity.setId(readId(cursor, offset));
        entity.setKey(cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public Long getKey(Settings entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Settings entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
