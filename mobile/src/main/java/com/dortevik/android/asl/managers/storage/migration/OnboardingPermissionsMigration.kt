package com.dortevik.android.asl.managers.storage.migration

import android.database.sqlite.SQLiteDatabase

/**
 * Migration for onboarding.
 *
 * Nothing to change in the database.
 */
class OnboardingPermissionsMigration : MigrationProcedure() {
    /**
     * oldVersion is ignored and the database is left untouched.
     */
    public override fun migrate(db: SQLiteDatabase, oldVersion: Int) {}
}
