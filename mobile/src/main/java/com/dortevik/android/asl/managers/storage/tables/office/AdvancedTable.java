/*
 * Defines the advanced settings table: its name, one outgoing caller ID text column, and a CREATE
 * statement that adds that column to the inherited id, account number and extension columns.
 */
package com.dortevik.android.asl.managers.storage.tables.office;

import com.dortevik.android.asl.managers.storage.tables.AccountRelationTable;

public class AdvancedTable extends AccountRelationTable {
    public static final String TABLE_ADVANCED = "advanced_table";

    public static final String KEY_ADVANCED_OUT_CALLER_ID = "advanced_outgoingcallerid";

    public static final String CREATE_TABLE_ADVANCED = "CREATE TABLE IF NOT EXISTS " +
            TABLE_ADVANCED + " (" +
            KEY_TABLE_COLUMN_ID + " integer primary key AUTOINCREMENT, " + KEY_ACCOUNT_NUMBER + " TEXT, " +
            KEY_ACCOUNT_EXTENSION + " TEXT, " + KEY_ADVANCED_OUT_CALLER_ID + " TEXT " + ")";
}
