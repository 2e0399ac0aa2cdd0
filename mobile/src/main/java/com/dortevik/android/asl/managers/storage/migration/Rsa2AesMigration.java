package com.dortevik.android.asl.managers.storage.migration;

import android.database.sqlite.SQLiteDatabase;

public class Rsa2AesMigration extends AbsRsa2AesMigration {

    @Override
    void migrate(SQLiteDatabase db, int mMigratingFromVersion) {
        this.mMigratingFromVersion = mMigratingFromVersion;
        executeMigration(db);
    }

    private void executeMigration(SQLiteDatabase db) {
        // From version 3 on, the column is added with DEFAULT 0. Below 3, NewCellular2Migration
        // (key 3) has already rebuilt account_table with the column in this flow, so only its
        // values are reset to 0, including the 1 it set for active accounts.
        if (mMigratingFromVersion >= MigrationWarden.VERSION_NEW_CELL_2_0_AND_BLACKLISTS) {
            final String SQL_ADD_COLUMN_SHOW_CELL_FLOW = "ALTER TABLE account_table"
                    + " ADD COLUMN account_need_to_show_cell_flow INTEGER DEFAULT 0;";
            db.execSQL(SQL_ADD_COLUMN_SHOW_CELL_FLOW);
        } else {
            final String SQL_UPDATE_NEED_TO_SHOW_CELL_FLOW = "UPDATE account_table" +
                    " SET account_need_to_show_cell_flow=0";
            db.execSQL(SQL_UPDATE_NEED_TO_SHOW_CELL_FLOW);
        }
    }

    @Override
    public void postponeMigrate(SQLiteDatabase db, int mMigratingFromVersion) {
        // 1. Use this method only if migration does heavy onerations with the data.
        //    Otherwise use method above.
        // 2. Use this method only if migration can throw EncyptionException
    }
}
