/*
 * Runs one ALTER statement and ignores oldVersion; existing account rows get NULL in the new
 * column because no default is given.
 */
package com.dortevik.android.asl.managers.storage.migration

import android.database.sqlite.SQLiteDatabase

/**
 * Migration:
 * Add column for DND feature
 */
class DoNotDisturbFeatureMigration : MigrationProcedure() {
    override fun migrate(db: SQLiteDatabase, oldVersion: Int) {
        db.execSQL("ALTER TABLE account_table ADD COLUMN device_do_not_disturb_status INTEGER;")
    }
}
