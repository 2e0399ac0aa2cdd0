/*
 * Defines the basic profile table, keyed like the other account tables by account number and
 * extension, with text columns for type, first and last name, email and password.
 */
package com.dortevik.android.asl.managers.storage.tables.office;

import com.dortevik.android.asl.managers.storage.tables.AccountRelationTable;

public class BasicTable extends AccountRelationTable {
    public static final String TABLE_BASIC = "basic_table";

    public static final String KEY_BASIC_TYPE = "basic_type";
    public static final String KEY_BASIC_FIRST_NAME = "basic_first_name";
    public static final String KEY_BASIC_LAST_NAME = "basic_last_name";
    public static final String KEY_BASIC_EMAIL = "basic_email";
    public static final String KEY_BASIC_PASSWORD = "basic_password";

    /**
     * Every profile field is declared TEXT, and the statement does nothing when the table already
     * exists, so a changed column list needs a separate migration statement.
     */
    public static final String CREATE_TABLE_BASIC = "CREATE TABLE IF NOT EXISTS " + TABLE_BASIC +
            " (" + KEY_TABLE_COLUMN_ID + " integer primary key AUTOINCREMENT, " +
            KEY_ACCOUNT_NUMBER + " TEXT, " + KEY_ACCOUNT_EXTENSION + " TEXT, " +
            KEY_BASIC_TYPE + " TEXT, " + KEY_BASIC_FIRST_NAME + " TEXT, " +
            KEY_BASIC_LAST_NAME + " TEXT, " + KEY_BASIC_EMAIL + " TEXT, " +
            KEY_BASIC_PASSWORD + " TEXT " + ")";
}
