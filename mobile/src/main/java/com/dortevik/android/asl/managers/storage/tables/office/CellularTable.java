/*
 * Holds the SQL for the cellular table in two column shapes, plus statements that add the keypress
 * column and copy rows over from the device table. CELLULAR_TABLE_COLUMNS_V3 lacks the keypress
 * column and CELLULAR_TABLE_COLUMNS appends it. A table built with CREATE_TABLE_CELLULAR_V3
 * reaches the full shape through ALTER_TABLE_CELLULAR_REQUIRE_KEYPRESS, and
 * COPY_DEVICE_TO_CELLULAR fills it from device_table.
 */
package com.dortevik.android.asl.managers.storage.tables.office;

import com.dortevik.android.asl.managers.storage.tables.AccountRelationTable;

public class CellularTable extends AccountRelationTable {
    public static final String TABLE_CELLULAR = "cellular";

    public static final String KEY_BRIDGE_NUMBER = "bridge_number";
    public static final String KEY_CELLULAR_NUMBER = "cellular_number";
    public static final String KEY_CALLING_PREFERENCE = "calling_preference";
    public static final String KEY_CELLULAR_REQUIRE_KEYPRESS = "cellular_require_keypress";

    private static final String CELLULAR_TABLE_COLUMNS_V3 = KEY_TABLE_COLUMN_ID +
            " integer primary key AUTOINCREMENT, " +
            KEY_ACCOUNT_NUMBER + " TEXT, " +
            KEY_ACCOUNT_EXTENSION + " TEXT, " +
            KEY_BRIDGE_NUMBER + " TEXT, " +
            KEY_CELLULAR_NUMBER + " TEXT, " +
            KEY_CALLING_PREFERENCE + " TEXT";

    private static final String CELLULAR_TABLE_COLUMNS = CELLULAR_TABLE_COLUMNS_V3 + ", " +
            KEY_CELLULAR_REQUIRE_KEYPRESS + " INTEGER";

    public static final String CREATE_TABLE_CELLULAR = "CREATE TABLE IF NOT EXISTS "
            + TABLE_CELLULAR + " (" + CELLULAR_TABLE_COLUMNS + ");";

    public static final String CREATE_TABLE_CELLULAR_V3 = "CREATE TABLE IF NOT EXISTS "
            + TABLE_CELLULAR + " (" + CELLULAR_TABLE_COLUMNS_V3 + ");";
    /**
     * DEFAULT 1 sets the new column to 1 on existing rows and on later inserts that omit it. A
     * table made by CREATE_TABLE_CELLULAR has no default, so such inserts leave it NULL there.
     */
    public static final String ALTER_TABLE_CELLULAR_REQUIRE_KEYPRESS = "ALTER TABLE " + TABLE_CELLULAR + " ADD COLUMN " +
        KEY_CELLULAR_REQUIRE_KEYPRESS + " INTEGER DEFAULT 1;";

    private static final String OLD_COLUMNS_TO_COPY = KEY_ACCOUNT_EXTENSION + ", " + KEY_ACCOUNT_NUMBER + ", " +
            DeviceTable.KEY_DEVICE_CELL_BRIDGE_NUMBER + ", " + DeviceTable.KEY_DEVICE_CELL_NUMBER + ", " +
            DeviceTable.KEY_DEVICE_CALL_PREF;
    private static final String NEW_COLUMNS_TO_COPY = KEY_ACCOUNT_EXTENSION + ", " + KEY_ACCOUNT_NUMBER + ", " +
            KEY_BRIDGE_NUMBER + ", " + KEY_CELLULAR_NUMBER + ", " + KEY_CALLING_PREFERENCE;

    /**
     * INSERT ... SELECT pairs columns by position, so both lists must keep the same order: the
     * device bridge number goes to bridge_number, the device cell number to cellular_number, and
     * the device calling preference to calling_preference. Both tables must exist before this
     * runs.
     */
    public static final String COPY_DEVICE_TO_CELLULAR = "INSERT INTO " + TABLE_CELLULAR + "("+ NEW_COLUMNS_TO_COPY + ") " +
            "SELECT " + OLD_COLUMNS_TO_COPY + " FROM " + DeviceTable.TABLE_DEVICE + ";";
}
