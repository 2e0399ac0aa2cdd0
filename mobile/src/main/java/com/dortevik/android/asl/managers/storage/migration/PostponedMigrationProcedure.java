/*
 * Second-pass hook the warden calls after all migrate calls; an EncryptionFailException marks the
 * run failed.
 */
package com.dortevik.android.asl.managers.storage.migration;

import android.database.sqlite.SQLiteDatabase;

import com.dortevik.android.asl.managers.storage.EncryptionFailException;

interface PostponedMigrationProcedure {

    void postponeMigrate(SQLiteDatabase db, int mMigratingFromVersion) throws EncryptionFailException;
}
