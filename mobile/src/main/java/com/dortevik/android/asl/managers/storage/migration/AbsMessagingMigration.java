/*
 * Reshapes the schema for messaging in a single transaction. It rebuilds extension_table with an
 * extension_online flag, adds two messaging DID columns to account_table, and creates tables for
 * extension phone numbers, DIDs and messaging notifications. Subclasses add nothing, so this
 * method is the whole step.
 */
package com.dortevik.android.asl.managers.storage.migration;

import android.database.sqlite.SQLiteDatabase;

public abstract class AbsMessagingMigration extends MigrationProcedure {

    @Override
    public void migrate(SQLiteDatabase db, int mMigratingFromVersion) {
        db.beginTransaction();
        // Plain DROP TABLE, without IF EXISTS, requires extension_table to be present. Its rows
        // are discarded rather than copied, so the rebuilt table starts empty.
        db.execSQL("DROP TABLE extension_table;");
        db.execSQL("CREATE TABLE IF NOT EXISTS extension_table (table_column_id " +
                "integer primary key AUTOINCREMENT, account_number TEXT, extension_number TEXT, " +
                "extension_name TEXT, extension_type TEXT, extension_online INTEGER )");
        db.execSQL("ALTER TABLE account_table ADD COLUMN account_messaging_did TEXT;");
        db.execSQL("ALTER TABLE account_table ADD COLUMN account_messaging_did_status INTEGER;");
        db.execSQL("CREATE TABLE IF NOT EXISTS extension_phone_number_table (table_column_id " +
                "integer primary key AUTOINCREMENT, account_number TEXT, account_extension " +
                "TEXT, phone_number TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS dids_table (table_column_id " +
                "integer primary key AUTOINCREMENT, account_number TEXT, account_extension TEXT, " +
                "did TEXT )");

        db.execSQL("CREATE TABLE IF NOT EXISTS messaging_notifications_table (table_column_id " +
                "integer primary key AUTOINCREMENT, phone_number TEXT, notification_type " +
                "TEXT, msg_id TEXT, box_id TEXT, from_number TEXT, is_media INTEGER, text TEXT )");
        // Marking success before endTransaction makes all seven statements commit together.
        db.setTransactionSuccessful();
        db.endTransaction();
    }
}
