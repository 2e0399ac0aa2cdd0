/*
 * Defines the table of phone numbers tied to an extension: one phone_number text column next to
 * the inherited id, account number and extension columns, created only if the table is absent.
 */
package com.dortevik.android.asl.managers.storage.tables.office;

import com.dortevik.android.asl.managers.storage.tables.AccountRelationTable;

public class ExtensionNumbersTable extends AccountRelationTable {
    public static final String TABLE_EXTENSION_NUMBERS = "extension_phone_number_table";

    public static final String KEY_NUMBER = "phone_number";

    public static final String CREATE_TABLE_EXTENSION_NUMBER = "CREATE TABLE IF NOT EXISTS " + TABLE_EXTENSION_NUMBERS + " (" +
            KEY_TABLE_COLUMN_ID + " integer primary key AUTOINCREMENT, " +
            KEY_ACCOUNT_NUMBER + " TEXT, " + KEY_ACCOUNT_EXTENSION + " TEXT, " +
            KEY_NUMBER + " TEXT " + ")";
}
