/*
 * Names the SQLite table of call log records and builds its CREATE statement. Each row stores
 * start and end as INTEGER values, a TEXT call type and two party numbers, under the inherited
 * account number and extension. The schema sets no uniqueness, so any number of rows per account
 * is allowed.
 */
package com.dortevik.android.asl.managers.storage.tables;

public class CallLogsTable extends AccountRelationTable {

    public static final String TABLE_CALLLOGS = "calllogs_table";

    /* Fields */
    public static final String KEY_CALLLOGS_CALL_START = "calllogs_call_start";
    /**
     * Start and end are separate INTEGER columns, so a call's duration is their difference, in
     * whatever unit the writer used for both.
     */
    public static final String KEY_CALLLOGS_CALL_END = "calllogs_call_end";
    public static final String KEY_CALLLOGS_CALL_TYPE = "calllogs_call_type";
    /**
     * The Java names and the column names differ: the remote number is stored in
     * calllogs_call_callee and the local number in calllogs_call_caller. Raw SQL must use those
     * column names.
     */
    public static final String KEY_CALLLOGS_REMOTE_NUMBER = "calllogs_call_callee";
    public static final String KEY_CALLLOGS_LOCAL_NUMBER = "calllogs_call_caller";

    /* Table creation */
    public static final String CREATE_TABLE_CALLLOGS = "CREATE TABLE IF NOT EXISTS " + CallLogsTable.TABLE_CALLLOGS + " ("
                                                           + ApplicationRelationTable      .KEY_TABLE_COLUMN_ID + " integer primary key AUTOINCREMENT, "
                                                           + AccountRelationTable.KEY_ACCOUNT_NUMBER            + " TEXT, "
                                                           + AccountRelationTable.KEY_ACCOUNT_EXTENSION         + " TEXT, "
                                                           + CallLogsTable        .KEY_CALLLOGS_CALL_START             + " INTEGER, "
                                                           + CallLogsTable        .KEY_CALLLOGS_CALL_END               + " INTEGER, "
                                                           + CallLogsTable        .KEY_CALLLOGS_CALL_TYPE              + " TEXT, "
                                                           + CallLogsTable        .KEY_CALLLOGS_REMOTE_NUMBER          + " TEXT, "
                                                           + CallLogsTable        .KEY_CALLLOGS_LOCAL_NUMBER           + " TEXT"
                                                           + " )";
}
