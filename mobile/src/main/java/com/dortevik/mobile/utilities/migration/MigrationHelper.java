/*
 * Lists the two known old database names, with ChekhovMigration's file tried first. The found path
 * is matched by substring to pick the importer for it.
 */
package com.dortevik.mobile.utilities.migration;

import android.content.Context;

public class MigrationHelper extends AbsMigrationHelper {

    public MigrationHelper(Context context) {
        super(context);
    }

    @Override
    protected String[] getOldDbNames() {
        return new String[]{ChekhovMigration.OLD_DATABASE_NAME, OldResMigration.OLD_DATABASE_NAME};
    }

    @Override
    protected IMigration getMigrationType(String oldDatabasePath) {
        if (oldDatabasePath.contains(ChekhovMigration.OLD_DATABASE_NAME)) {
            return new ChekhovMigration(mContext);
        } else if (oldDatabasePath.contains(OldResMigration.OLD_DATABASE_NAME)) {
            return new OldResMigration(mContext);
        }

        // A path containing neither name gives null, and startMigration then stops without
        // migrating.
        return null;
    }

}
