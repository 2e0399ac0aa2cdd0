/*
 * Names the SQLite table of per-account folder state and builds its CREATE statement. Each row
 * holds a folder name, its total and new message counts and a current page number. Rows are keyed
 * only by the inherited account number and extension, with no constraint against two rows naming
 * the same folder.
 */
package com.dortevik.android.asl.managers.storage.tables;

public class FolderTable extends AccountRelationTable {

    public static final String TABLE_FOLDER = "folder_table";

    /* Fields */
    public static final String KEY_FOLDER_NEW_MESSAGES_COUNT = "folder_new_messages_count";
    /**
     * Total and new counts are separate INTEGER columns, and nothing in the schema keeps the new
     * count at or below the total.
     */
    public static final String KEY_FOLDER_MESSAGES_COUNT = "folder_messages_count";
    public static final String KEY_FOLDER_NAME = "folder_name";
    public static final String KEY_FOLDER_CURRENT_PAGE = "folder_current_page";

    /* Table creation */
    public static final String CREATE_TABLE_FOLDER = "CREATE TABLE IF NOT EXISTS " + FolderTable.TABLE_FOLDER + " ("
                                                         + ApplicationRelationTable .KEY_TABLE_COLUMN_ID        + " integer primary key AUTOINCREMENT, "
                                                         + AccountRelationTable     .KEY_ACCOUNT_NUMBER         + " TEXT, "
                                                         + AccountRelationTable     .KEY_ACCOUNT_EXTENSION      + " TEXT, "
                                                         + FolderTable              .KEY_FOLDER_NEW_MESSAGES_COUNT  + " INTEGER, "
                                                         + FolderTable              .KEY_FOLDER_MESSAGES_COUNT      + " INTEGER, "
                                                         + FolderTable              .KEY_FOLDER_NAME                + " TEXT, "
                                                         + FolderTable              .KEY_FOLDER_CURRENT_PAGE        + " INTEGER"
                                                         + " )";
}
