/*
 * Adds account_need_to_show_cell_dialog to account_table, defaulting to 1 for existing and new
 * rows.
 */
package com.dortevik.android.asl.managers.storage.migration;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.dortevik.android.asl.utils.ASLog;

public class CellDialogOptionalMigration extends MigrationProcedure {

    @Override
    public void migrate(SQLiteDatabase db, int mMigratingFromVersion) {
        // ALTER TABLE throws SQLiteException when the column already exists. The catch logs any
        // SQLiteException as that case, so a repeated run leaves the schema as it is.
        try {
            ASLog.d("Migration: execute ALTER query.");
            final String SQL_UPDATE_2 = "ALTER TABLE account_table"
                    + " ADD COLUMN account_need_to_show_cell_dialog INTEGER DEFAULT 1";
            db.execSQL(SQL_UPDATE_2);
        }
        catch (SQLiteException e) {
            ASLog.d("Migration: Column found... nothing to do here.");
        }
    }
}
