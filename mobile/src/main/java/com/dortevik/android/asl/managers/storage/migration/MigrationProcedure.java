/*
 * Base for each schema step: migrate does the work, and isReloginNeeded defaults to false.
 */
package com.dortevik.android.asl.managers.storage.migration;

import android.database.sqlite.SQLiteDatabase;

public abstract class MigrationProcedure {

    abstract void migrate(SQLiteDatabase db, int mMigratingFromVersion);

    boolean isReloginNeeded() {
        return false;
    }

}
