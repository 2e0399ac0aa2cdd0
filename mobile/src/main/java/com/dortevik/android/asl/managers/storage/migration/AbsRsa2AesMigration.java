/*
 * Base for a procedure that also joins the postponed pass and records its source version.
 */
package com.dortevik.android.asl.managers.storage.migration;

abstract class AbsRsa2AesMigration extends MigrationProcedure implements PostponedMigrationProcedure {
    protected int mMigratingFromVersion;
}
