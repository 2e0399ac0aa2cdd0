/*
 * Defines the table of DID values: its name, a single DID text column, and a CREATE statement that
 * adds that column to the inherited id, account number and extension columns.
 */
package com.dortevik.android.asl.managers.storage.tables.office;

import com.dortevik.android.asl.managers.storage.tables.AccountRelationTable;

public class DidsTable extends AccountRelationTable {
    public static final String TABLE_DIDS = "dids_table";

    public static final String KEY_DID = "did";

    public static final String CREATE_TABLE_DIDS = "CREATE TABLE IF NOT EXISTS " + TABLE_DIDS + " (" +
            KEY_TABLE_COLUMN_ID + " integer primary key AUTOINCREMENT, " +
            KEY_ACCOUNT_NUMBER + " TEXT, " + KEY_ACCOUNT_EXTENSION + " TEXT, " +
            KEY_DID + " TEXT " + ")";
}
