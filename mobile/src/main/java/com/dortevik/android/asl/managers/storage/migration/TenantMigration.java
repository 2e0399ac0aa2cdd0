/*
 * Adds a TEXT account_tenant column to account_table; existing rows read NULL in it.
 */
package com.dortevik.android.asl.managers.storage.migration;

import android.database.sqlite.SQLiteDatabase;

class TenantMigration extends MigrationProcedure {

    @Override
    public void migrate(SQLiteDatabase db, int mMigratingFromVersion) {
        db.execSQL("ALTER TABLE account_table ADD COLUMN account_tenant TEXT;");
    }
}
