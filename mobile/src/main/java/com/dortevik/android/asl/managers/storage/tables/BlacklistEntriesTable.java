/*
 * Names the SQLite table of individual blacklist entries and builds its CREATE statement, with one
 * row per entry under the inherited account number and extension. The schema has no UNIQUE or
 * foreign key constraint, so several rows may share an account and a number, and rows link to an
 * account only by matching those two text values. IF NOT EXISTS leaves an existing table, and its
 * columns, untouched.
 */
package com.dortevik.android.asl.managers.storage.tables;

public class BlacklistEntriesTable extends AccountRelationTable {

    public static final String TABLE_BLACKLIST_ENTRIES = "blacklist_entries_table";

    /* Fields */
    public static final String KEY_BLACKLIST_CATEGORY = "blacklist_category";
    /**
     * The blocked number is stored as TEXT, so it reads back exactly as it was written.
     */
    public static final String KEY_BLACKLIST_NUMBER = "blacklist_number";
    public static final String KEY_BLACKLIST_COMMENTS = "blacklist_comments";
    public static final String KEY_BLACKLIST_CALLER_NAME = "blacklist_caller_name";

    /* Table creation */
    public static final String CREATE_TABLE_BLACKLIST_ENTRIES = "CREATE TABLE IF NOT EXISTS " + BlacklistEntriesTable.TABLE_BLACKLIST_ENTRIES + " ("
                                                                    + ApplicationRelationTable  .KEY_TABLE_COLUMN_ID   + " integer primary key AUTOINCREMENT, "
                                                                    + AccountRelationTable      .KEY_ACCOUNT_NUMBER    + " TEXT, "
                                                                    + AccountRelationTable      .KEY_ACCOUNT_EXTENSION + " TEXT, "
                                                                    + BlacklistEntriesTable     .KEY_BLACKLIST_CATEGORY     + " TEXT, "
                                                                    + BlacklistEntriesTable     .KEY_BLACKLIST_NUMBER       + " TEXT, "
                                                                    + BlacklistEntriesTable     .KEY_BLACKLIST_COMMENTS     + " TEXT, "
                                                                    + BlacklistEntriesTable     .KEY_BLACKLIST_CALLER_NAME  + " TEXT"
                                                                    + " )";
}
