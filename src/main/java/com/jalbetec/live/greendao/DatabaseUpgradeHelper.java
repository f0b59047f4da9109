/*
 * Opens the app database through the generated schema helper and migrates a file whose stored
 * version is below 2. The superclass upgrade runs first, and then the version 2 columns are
 * appended to LOGIN_USER so existing rows keep their data.
 */
package com.jalbetec.live.greendao;

import android.content.Context;

import com.jalbetec.live.greendao.dao.DaoSchema;

import org.greenrobot.greendao.database.Database;

public class DatabaseUpgradeHelper extends DaoSchema.SchemaOpenHelper {

    Context context;

    public DatabaseUpgradeHelper(Context context, String name) {
        super(context, name);

        this.context = context;
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);

        // Columns added to LOGIN_USER in schema version 2
        if (oldVersion < 2) {
            // Each ALTER adds one INTEGER column, and rows stored before the upgrade hold NULL in
            // it.
            db.execSQL("ALTER TABLE LOGIN_USER ADD 'DIAMOND' INTEGER");
            db.execSQL("ALTER TABLE LOGIN_USER ADD 'TICKET' INTEGER");
            db.execSQL("ALTER TABLE LOGIN_USER ADD 'LEFT_RENAME_NUM' INTEGER");
            db.execSQL("ALTER TABLE LOGIN_USER ADD 'HAS_PLAT_SIGNIN' INTEGER");
            db.execSQL("ALTER TABLE LOGIN_USER ADD 'PLAT_SIGNIN_DAYS' INTEGER");
        }
    }
}
