/*
 * Reaches the schema that includes voicemail_is_transcribed by dropping and recreating
 * voicemail_table rather than altering it; voicemail rows are not copied across, and oldVersion is
 * not read.
 */
package com.dortevik.android.asl.managers.storage.migration

import android.database.sqlite.SQLiteDatabase

/**
 * Migration:
 * Drop voicemail_table
 * Create column voicemail_is_transcribed
 * If migration occurs several times --> data in table will be cleared
 */
class VoicemailTranscriptionFeatureMigration : MigrationProcedure() {
    override fun migrate(db: SQLiteDatabase, oldVersion: Int) {
        db.beginTransaction()
        db.execSQL("DROP TABLE voicemail_table;")
        // IF NOT EXISTS never skips here, because the table was dropped just before in the same
        // transaction.
        db.execSQL("CREATE TABLE IF NOT EXISTS voicemail_table(table_column_id integer primary key AUTOINCREMENT,account_number TEXT, account_extension TEXT, voicemail_web_id_name TEXT, voicemail_remote_name TEXT, voicemail_is_new INTEGER, voicemail_duration TEXT, voicemail_remote_number TEXT, voicemail_date INTEGER, voicemail_url TEXT, voicemail_folder_name TEXT, voicemail_sender_visible_name TEXT, voicemail_sender_lookup_key TEXT, voicemail_sender_contact_name TEXT, voicemail_is_transcribed INTEGER)")
        db.setTransactionSuccessful()
        db.endTransaction()
    }
}
