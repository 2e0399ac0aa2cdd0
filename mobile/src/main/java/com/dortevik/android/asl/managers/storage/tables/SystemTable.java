/*
 * Names the SQLite table of per-account system settings and builds its CREATE statement. It holds
 * two INTEGER flags and a TEXT time zone under the inherited account number and extension, with no
 * defaults, so an omitted value reads back as NULL.
 */
package com.dortevik.android.asl.managers.storage.tables;

public class SystemTable extends AccountRelationTable {

    public static final String TABLE_SYSTEM = "system_table";

    /* Fields */
    public static final String KEY_SYSTEM_TEN_DIGITS_DIALING = "system_ten_digits_dialing";
    /**
     * SQLite has no boolean type, so these flags are INTEGER columns and the code that writes them
     * decides which values mean on and off.
     */
    public static final String KEY_SYSTEM_CALL_WAITING_INDICATOR = "system_call_waiting_indicator";
    /**
     * The time zone is TEXT and is kept as whatever string is written.
     */
    public static final String KEY_SYSTEM_TIME_ZONE = "system_time_zone";

    /* Table creation */
    public static final String CREATE_TABLE_SYSTEM = "CREATE TABLE IF NOT EXISTS " + SystemTable.TABLE_SYSTEM + " ("
                                                         + ApplicationRelationTable .KEY_TABLE_COLUMN_ID    + " integer primary key AUTOINCREMENT, "
                                                         + AccountRelationTable     .KEY_ACCOUNT_NUMBER     + " TEXT, "
                                                         + AccountRelationTable     .KEY_ACCOUNT_EXTENSION  + " TEXT, "
                                                         + SystemTable              .KEY_SYSTEM_TEN_DIGITS_DIALING      + " INTEGER, "
                                                         + SystemTable              .KEY_SYSTEM_CALL_WAITING_INDICATOR  + " INTEGER, "
                                                         + SystemTable              .KEY_SYSTEM_TIME_ZONE               + " TEXT"
                                                         + " )";
}
