/*
 * Holds the device table schema and the statements for rebuilding that table through a temporary
 * copy. One column definition list feeds both the real and the temporary table, and one
 * selected-column list drives both copies, so names and order match on each side. A rebuild needs
 * CREATE_TMP_TABLE, COPY_DEVICE_TABLE_TO_TMP, DROP_DEVICE_TABLE, CREATE_TABLE_DEVICE,
 * COPY_TMP_TO_DEVICE_TABLE and DROP_TMP_TABLE in that order. Copying back fails unless the device
 * table has been recreated first.
 */
package com.dortevik.android.asl.managers.storage.tables.office;

import com.dortevik.android.asl.managers.storage.tables.AccountRelationTable;

public class DeviceTable extends AccountRelationTable {
    public static final String TABLE_DEVICE = "device_table";
    private static final String TMP_TABLE = "device_backup";

    public static final String KEY_DEVICE_TYPE = "device_type";
    public static final String KEY_DEVICE_CALL_PREF = "device_calling_preference";
    public static final String KEY_DEVICE_SIP_USERNAME = "device_sip_username";
    public static final String KEY_DEVICE_SIP_PASS = "device_sip_type";
    public static final String KEY_DEVICE_SIP_REALM = "device_sip_realm";
    public static final String KEY_DEVICE_CELL_NUMBER = "device_cell_number";
    public static final String KEY_DEVICE_CELL_BRIDGE_NUMBER = "device_cell_bridge_number";
    public static final String KEY_DEVICE_INBOUND_ENABLED = "device_inbound_enabled";
    public static final String KEY_DEVICE_INBOUND_ACCEPTED = "device_inbound_accepted";
    public static final String KEY_DEVICE_OUTBOUND_ENABLED = "device_outbound_enabled";
    public static final String KEY_DEVICE_OUTBOUND_ACCEPTED = "device_outbound_accepted";
    public static final String KEY_DEVICE_911_ACCEPTED = "device_911_accepted";
    public static final String KEY_DEVICE_ENABLED = "device_enabled";

    /**
     * Shared by CREATE_TABLE_DEVICE and CREATE_TMP_TABLE, so a column added here reaches both
     * tables. It must also be added to SELECTED_COLUMNS, or its values are lost in a rebuild.
     */
    private static final String DEVICE_TABLE_COLUMNS = KEY_TABLE_COLUMN_ID + " integer primary key AUTOINCREMENT, "
            + KEY_ACCOUNT_NUMBER + " TEXT, " + KEY_ACCOUNT_EXTENSION + " TEXT, "
            + KEY_DEVICE_TYPE + " TEXT, "
            + KEY_DEVICE_CALL_PREF + " TEXT, "
            + KEY_DEVICE_SIP_USERNAME + " TEXT, "
            + KEY_DEVICE_SIP_PASS + " TEXT, "
            + KEY_DEVICE_SIP_REALM + " TEXT, "
            + KEY_DEVICE_CELL_NUMBER + " TEXT, "
            + KEY_DEVICE_CELL_BRIDGE_NUMBER + " TEXT, "
            + KEY_DEVICE_ENABLED + " INTEGER," + KEY_DEVICE_INBOUND_ENABLED +" INTEGER,"+ KEY_DEVICE_OUTBOUND_ENABLED +" INTEGER,"
            + KEY_DEVICE_INBOUND_ACCEPTED + " INTEGER,"+ KEY_DEVICE_OUTBOUND_ACCEPTED + " INTEGER,"+ KEY_DEVICE_911_ACCEPTED +" INTEGER";

    public static final String CREATE_TABLE_DEVICE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_DEVICE + " (" + DEVICE_TABLE_COLUMNS + ");";

    /**
     * SQLite keeps a temporary table only for the connection that created it and drops it when
     * that connection closes, so every rebuild step must run on that one connection. Without IF
     * NOT EXISTS, this fails if the backup table is still present.
     */
    public static final String CREATE_TMP_TABLE = " CREATE TEMPORARY TABLE "+ TMP_TABLE + " (" + DEVICE_TABLE_COLUMNS +" );";
    /**
     * Includes the id column, so rows keep their ids through the copy out and back.
     */
    private static final String SELECTED_COLUMNS = KEY_TABLE_COLUMN_ID + ","
            + KEY_ACCOUNT_NUMBER + " , " + KEY_ACCOUNT_EXTENSION  + " , "
            + KEY_DEVICE_TYPE + " , "
            + KEY_DEVICE_CALL_PREF + " , "
            + KEY_DEVICE_SIP_USERNAME + " , "
            + KEY_DEVICE_SIP_PASS + " , "
            + KEY_DEVICE_SIP_REALM + " , "
            + KEY_DEVICE_CELL_NUMBER + " , "
            + KEY_DEVICE_CELL_BRIDGE_NUMBER + " , "
            + KEY_DEVICE_ENABLED + " ," + KEY_DEVICE_INBOUND_ENABLED + " ," + KEY_DEVICE_OUTBOUND_ENABLED + " ,"
            + KEY_DEVICE_INBOUND_ACCEPTED + " ," + KEY_DEVICE_OUTBOUND_ACCEPTED + " ," + KEY_DEVICE_911_ACCEPTED;

    public static final String COPY_DEVICE_TABLE_TO_TMP = " INSERT INTO "+ TMP_TABLE + " ( " + SELECTED_COLUMNS +" ) " +
            "SELECT "+ SELECTED_COLUMNS + " FROM " + TABLE_DEVICE + " ;";
    /**
     * IF EXISTS lets this run even when the device table is missing, unlike DROP_TMP_TABLE, which
     * errors if the backup table is absent.
     */
    public static final String DROP_DEVICE_TABLE = " DROP TABLE IF EXISTS " + TABLE_DEVICE + ";";
    public static final String DROP_TMP_TABLE = " DROP TABLE " + TMP_TABLE +";";
    public static final String COPY_TMP_TO_DEVICE_TABLE = " INSERT INTO "+ TABLE_DEVICE + " ( " + SELECTED_COLUMNS +" ) " +
            "SELECT "+ SELECTED_COLUMNS + " FROM " + TMP_TABLE + ";";

}
