/*
 * Holds the SQL schema for the voicemail table as string constants: column-name keys, a CREATE
 * statement built from those keys plus the inherited id, account number and extension columns, and
 * a DROP statement. Other code uses the keys to read and write rows and runs these statements to
 * build or remove the table.
 */
package com.dortevik.android.asl.managers.storage.tables;

public class VoicemailsTable extends AccountRelationTable {

    public static final String TABLE_VOICEMAILS = "voicemail_table";

    public static final String KEY_VOICEMAILS_WEB_ID_NAME = "voicemail_web_id_name";
    public static final String KEY_VOICEMAILS_REMOTE_NAME = "voicemail_remote_name";
    public static final String KEY_VOICEMAILS_REMOTE_NUMBER = "voicemail_remote_number";
    public static final String KEY_VOICEMAILS_IS_NEW = "voicemail_is_new";
    public static final String KEY_VOICEMAILS_DURATION = "voicemail_duration";
    public static final String KEY_VOICEMAILS_DATE = "voicemail_date";
    public static final String KEY_VOICEMAILS_URL = "voicemail_url";
    public static final String KEY_VOICEMAILS_FOLDER_NAME = "voicemail_folder_name";
    public static final String KEY_VOICEMAILS_SENDER_VISIBLE_NAME = "voicemail_sender_visible_name";
    public static final String KEY_VOICEMAILS_SENDER_LOOKUP_KEY = "voicemail_sender_lookup_key";
    public static final String KEY_VOICEMAILS_SENDER_CONTACT_TYPE = "voicemail_sender_contact_name";
    public static final String KEY_VOICEMAILS_IS_TRANSCRIBED = "voicemail_is_transcribed";

    /**
     * There is no IF EXISTS here, so running this when the table is absent raises an SQL error.
     */
    public static final String DROP_TABLE_VOICEMAILS = "DROP TABLE " + TABLE_VOICEMAILS + ";";
    /**
     * IF NOT EXISTS makes this a no-op on a table that already exists, so adding a column here
     * alone leaves existing databases without it. SQLite has no boolean type, so the new and
     * transcribed flags are stored as INTEGER columns.
     */
    public static final String CREATE_TABLE_VOICEMAILS = "CREATE TABLE IF NOT EXISTS "
            + TABLE_VOICEMAILS + "("
            + KEY_TABLE_COLUMN_ID + " integer primary key AUTOINCREMENT,"
            + KEY_ACCOUNT_NUMBER + " TEXT, " + KEY_ACCOUNT_EXTENSION + " TEXT, "
            + KEY_VOICEMAILS_WEB_ID_NAME + " TEXT, "
            + KEY_VOICEMAILS_REMOTE_NAME + " TEXT, " + KEY_VOICEMAILS_IS_NEW + " INTEGER, "
            + KEY_VOICEMAILS_DURATION + " TEXT, " + KEY_VOICEMAILS_REMOTE_NUMBER + " TEXT, "
            + KEY_VOICEMAILS_DATE + " INTEGER, "
            + KEY_VOICEMAILS_URL + " TEXT, " + KEY_VOICEMAILS_FOLDER_NAME + " TEXT, "
            + KEY_VOICEMAILS_SENDER_VISIBLE_NAME + " TEXT, " + KEY_VOICEMAILS_SENDER_LOOKUP_KEY + " TEXT, "
            + KEY_VOICEMAILS_SENDER_CONTACT_TYPE + " TEXT, "
            + KEY_VOICEMAILS_IS_TRANSCRIBED + " INTEGER" + ")";

}
