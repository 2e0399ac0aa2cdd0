/*
 * Defines the extension list table and its CREATE and DROP statements. Each row stores an account
 * number together with an extension's number, name, type and online flag.
 */
package com.dortevik.android.asl.managers.storage.tables.office;

import com.dortevik.android.asl.managers.storage.tables.AccountRelationTable;

public class ExtensionTable extends AccountRelationTable {
    public static final String TABLE_EXTENSION = "extension_table";

    public static final String KEY_EXTENSION_NUMBER = "extension_number";
    public static final String KEY_EXTENSION_NAME = "extension_name";
    public static final String KEY_EXTENSION_TYPE = "extension_type";
    public static final String KEY_EXTENSION_ONLINE = "extension_online";

    /**
     * The table has the inherited account number column but not the inherited extension column,
     * and uses its own extension_number column instead. The online flag is an INTEGER because
     * SQLite has no boolean type.
     */
    public static final String CREATE_TABLE_EXTENSION = "CREATE TABLE IF NOT EXISTS " + TABLE_EXTENSION + " (" +
            KEY_TABLE_COLUMN_ID + " integer primary key AUTOINCREMENT, " +
            KEY_ACCOUNT_NUMBER + " TEXT, " + KEY_EXTENSION_NUMBER + " TEXT, " +
            KEY_EXTENSION_NAME + " TEXT, " + KEY_EXTENSION_TYPE + " TEXT, " +
            KEY_EXTENSION_ONLINE + " INTEGER " + ")";

    public static final String DROP_TABLE_EXTENSION = "DROP TABLE " + TABLE_EXTENSION + ";";
}
