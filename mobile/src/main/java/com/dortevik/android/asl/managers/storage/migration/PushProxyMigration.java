/*
 * Version 9 step that makes no schema changes and explicitly reports that no relogin is needed.
 */
package com.dortevik.android.asl.managers.storage.migration;

import android.database.sqlite.SQLiteDatabase;

class PushProxyMigration extends MigrationProcedure {

    @Override
    boolean isReloginNeeded() {
        return false;
    }

    @Override
    void migrate(SQLiteDatabase db, int mMigratingFromVersion) {} // no operations needed
}
