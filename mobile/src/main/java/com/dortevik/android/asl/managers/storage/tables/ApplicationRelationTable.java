/*
 * Names the row id column that each table schema here declares first.
 */
package com.dortevik.android.asl.managers.storage.tables;

public class ApplicationRelationTable {
    public static final String KEY_TABLE_COLUMN_ID    = "table_column_id";
}
