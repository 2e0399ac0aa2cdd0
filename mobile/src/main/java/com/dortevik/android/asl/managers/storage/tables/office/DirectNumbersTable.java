/*
 * Defines the direct numbers table, which holds one text number per row alongside the inherited
 * id, account number and extension columns, with a CREATE statement that builds it only if it is
 * absent.
 */
package com.dortevik.android.asl.managers.storage.tables.office;

import com.dortevik.android.asl.managers.storage.tables.AccountRelationTable;

public class DirectNumbersTable extends AccountRelationTable {
    public static final String TABLE_DIRECT_NUMBERS = "direct_numbers_table";

    public static final String KEY_DIRECT_NUMBER = "direct_number";

    public static final String CREATE_TABLE_DIRECT_NUMBERS = "CREATE TABLE IF NOT EXISTS " + TABLE_DIRECT_NUMBERS + " (" +
            KEY_TABLE_COLUMN_ID + " integer primary key AUTOINCREMENT, " +
            KEY_ACCOUNT_NUMBER + " TEXT, " + KEY_ACCOUNT_EXTENSION + " TEXT, " +
            KEY_DIRECT_NUMBER + " TEXT " + ") ";
}
