/*
 * Adds owner, device, account and roaming-check columns to account_table and a keypress flag to
 * cellular. It logs instead of failing on any SQLiteException.
 */
package com.dortevik.android.asl.managers.storage.migration;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.dortevik.android.asl.utils.ASLog;

public class CommonKazooApiAndRoamingMigration extends MigrationProcedure {

    @Override
    public void migrate(SQLiteDatabase db, int mMigratingFromVersion) {
        // All five ALTERs share one try, so the first one that throws ends the method. For
        // example, if account_owner_id already exists, the four later columns are not added
        // either.
        try {
            ASLog.d("Migration: execute ALTER query.");
            final String SQL_UPDATE_1 = "ALTER TABLE account_table"
                    + " ADD COLUMN account_owner_id TEXT;";
            db.execSQL(SQL_UPDATE_1);

            final String SQL_UPDATE_2 = "ALTER TABLE account_table"
                    + " ADD COLUMN account_device_id TEXT;";
            db.execSQL(SQL_UPDATE_2);

            final String SQL_UPDATE_3 = "ALTER TABLE account_table"
                    + " ADD COLUMN account_account_account_id TEXT;";
            db.execSQL(SQL_UPDATE_3);

            // DEFAULT 0 gives every existing row a roaming check timestamp of 0.
            final String SQL_UPDATE_5 = "ALTER TABLE account_table"
                    + " ADD COLUMN account_roaming_check_ts INTEGER DEFAULT 0;";
            db.execSQL(SQL_UPDATE_5);

            // Targets the cellular table that NewCellular2Migration creates; existing rows get 1.
            final String SQL_UPDATE_6 = "ALTER TABLE cellular"
                    + " ADD COLUMN cellular_require_keypress INTEGER DEFAULT 1;";
            db.execSQL(SQL_UPDATE_6);
        }
        catch (SQLiteException e) {
            ASLog.d("Migration: Column found... nothing to do here.");
        }
    }
}
