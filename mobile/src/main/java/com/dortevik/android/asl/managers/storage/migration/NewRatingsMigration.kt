/*
 * All work happens in postponeMigrate, which runs one SQL update and then edits preferences
 * through the manager fetched from ServiceManager under "preference"; migrate is a no-op.
 */
package com.dortevik.android.asl.managers.storage.migration

import android.database.sqlite.SQLiteDatabase

import com.dortevik.android.asl.managers.ServiceManager
import com.dortevik.android.asl.managers.interfaces.IPreferenceManager

private const val OLD_KEY_FEEDBACK_ENABLED = "feedback_enabled"

/**
 * Migration for new ratings feature.
 *
 * Resets the ratings counter and removes the old ratings preference keys.
 */
class NewRatingsMigration : MigrationProcedure(), PostponedMigrationProcedure {
    override fun postponeMigrate(db: SQLiteDatabase, oldVersion: Int) {
        // There is no WHERE clause, so every account row is reset.
        db.execSQL("UPDATE account_table SET ratings_counter = '0'")

        val preferenceManager = (ServiceManager.getInstance()
                .getManager("preference") as IPreferenceManager)
        preferenceManager.run {
            startBatchMode()
            removeKey("ratings_need_show")
            removeKey(OLD_KEY_FEEDBACK_ENABLED)
            endBatchMode()
        }
    }

    /**
     * Left empty because this procedure does its work only in postponeMigrate.
     */
    override fun migrate(db: SQLiteDatabase, oldVersion: Int) {}
}
