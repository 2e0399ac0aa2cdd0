/*
 * Rebuilds messaging_notifications_table from scratch inside one transaction, so all stored
 * notification rows are discarded and the table returns empty.
 */
package com.dortevik.android.asl.managers.storage.migration

import android.database.sqlite.SQLiteDatabase

class MessagingNiotificationMigration : MigrationProcedure() {
    override fun migrate(db: SQLiteDatabase, oldVersion: Int) {
        db.beginTransaction()
        db.execSQL("DROP TABLE messaging_notifications_table;")
        db.execSQL("CREATE TABLE IF NOT EXISTS messaging_notifications_table (table_column_id integer primary key AUTOINCREMENT, phone_number TEXT, notification_type TEXT, msg_id TEXT, box_id TEXT, from_number TEXT, is_media INTEGER, text TEXT )")
        // Marking success before endTransaction commits both statements; without it endTransaction
        // would roll them back.
        db.setTransactionSuccessful()
        db.endTransaction()
    }
}
