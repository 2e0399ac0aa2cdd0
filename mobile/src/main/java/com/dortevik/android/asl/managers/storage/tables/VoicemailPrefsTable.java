/*
 * Names the SQLite table of per-account voicemail preferences and builds its CREATE statement. It
 * holds an INTEGER pickup time and an INTEGER monitoring setting under the inherited account
 * number and extension.
 */
package com.dortevik.android.asl.managers.storage.tables;

public class VoicemailPrefsTable extends AccountRelationTable {

    public static final String TABLE_VOICEMAIL_PREFS = "voicemail_prefs_table";

    /* Fields */
    public static final String KEY_VOICEMAIL_PREFS_PICKUP_TIME = "voicemail_prefs_pickup_time";
    /**
     * Like the pickup time, this column is INTEGER with no default, so a row inserted without it
     * reads back NULL rather than 0.
     */
    public static final String KEY_VOICEMAIL_PREFS_VOICEMAIL_MONITORING = "voicemail_prefs_voicemail_monitoring";

    /* Table creation */
    public static final String CREATE_TABLE_VOICEMAIL_PREFS = "CREATE TABLE IF NOT EXISTS " + VoicemailPrefsTable.TABLE_VOICEMAIL_PREFS + " ("
                                                                  + ApplicationRelationTable .KEY_TABLE_COLUMN_ID    + " integer primary key AUTOINCREMENT, "
                                                                  + AccountRelationTable     .KEY_ACCOUNT_NUMBER     + " TEXT, "
                                                                  + AccountRelationTable     .KEY_ACCOUNT_EXTENSION  + " TEXT, "
                                                                  + VoicemailPrefsTable      .KEY_VOICEMAIL_PREFS_PICKUP_TIME          + " INTEGER, "
                                                                  + VoicemailPrefsTable      .KEY_VOICEMAIL_PREFS_VOICEMAIL_MONITORING + " INTEGER"
                                                                  + " )";
}
