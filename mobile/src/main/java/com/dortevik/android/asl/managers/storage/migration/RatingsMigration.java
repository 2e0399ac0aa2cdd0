/*
 * Adds ratings_counter and account_is_pickup_time_defined to account_table with no default, so
 * existing rows read NULL. A second run fails on the duplicate column.
 */
package com.dortevik.android.asl.managers.storage.migration;

import android.database.sqlite.SQLiteDatabase;

class RatingsMigration extends MigrationProcedure {

    @Override
    public void migrate(SQLiteDatabase db, int mMigratingFromVersion) {
        db.execSQL("ALTER TABLE account_table ADD COLUMN ratings_counter INTEGER;");
        db.execSQL("ALTER TABLE account_table ADD COLUMN account_is_pickup_time_defined INTEGER;");
    }
}
