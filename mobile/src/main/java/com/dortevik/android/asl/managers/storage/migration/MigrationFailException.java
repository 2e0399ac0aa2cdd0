/*
 * Checked exception with a fixed message about failed postponed migrations.
 */
package com.dortevik.android.asl.managers.storage.migration;

public class MigrationFailException extends Exception {
    public MigrationFailException() {
        super("One or several postponed migrations have failed!");
    }
}
