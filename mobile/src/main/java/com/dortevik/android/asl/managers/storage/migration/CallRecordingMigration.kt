/*
 * Migration step that runs the account-table ALTER statement held in AccountTable for call
 * recording status; oldVersion is not read.
 */
package com.dortevik.android.asl.managers.storage.migration

import android.database.sqlite.SQLiteDatabase

import com.dortevik.android.asl.managers.storage.tables.AccountTable

class CallRecordingMigration : MigrationProcedure() {
    override fun migrate(db: SQLiteDatabase, oldVersion: Int) {
        db.execSQL(AccountTable.ALTER_TABLE_ACCOUNT_CALL_RECORDING_STATUS)
    }
}
