/*
 * Collects the column names and SQL text that create, migrate and rebuild the SQLite account
 * table, all held as static string constants with no state or methods. CREATE_TABLE_ACCOUNT builds
 * the full 36-column schema, while CREATE_TABLE_ACCOUNT_V3 builds a shorter 26-column one whose
 * missing columns ten of the ADD COLUMN statements supply. The backup statements move a fixed
 * subset of columns into a temporary table and back, and the SQL itself only works in one order:
 * create the temporary table, copy into it, drop and recreate the account table, copy back, then
 * drop the temporary table. Flags are INTEGER columns, and the UPDATE statements treat 1 as set.
 */
package com.dortevik.android.asl.managers.storage.tables;

import com.dortevik.android.asl.models.CallRecordingStatus;

/**
 * Inherits KEY_ACCOUNT_NUMBER, KEY_ACCOUNT_EXTENSION and KEY_TABLE_COLUMN_ID, which the column
 * lists below mix with the keys declared here.
 */
public class AccountTable extends AccountRelationTable {

    /**
     * Every statement here except CREATE_TMP_TABLE and DROP_TMP_TABLE refers to this name, so
     * changing it changes all of them together.
     */
    public static final String TABLE_ACCOUNT = "account_table";
    /**
     * CREATE_TMP_TABLE makes this table TEMPORARY, so in SQLite only the connection that created
     * it can see it, and it disappears when that connection closes. The copy back must therefore
     * run on the same connection.
     */
    private static final String TMP_TABLE    = "account_backup";

    /* Fields */
    public static final String KEY_ACCOUNT_ID                         = "account_id";
    /**
     * Declared in both schemas but left out of SELECTED_COLUMNS, so rows passed through the backup
     * table come back with NULL here.
     */
    public static final String KEY_ACCOUNT_CUSTOMER_PK                = "account_customer_pk";
    public static final String KEY_ACCOUNT_DISPLAY_NAME               = "account_display_name";
    /**
     * Both UPDATE statements with a WHERE clause touch only rows where this equals 1. A row
     * holding 0 or NULL fails that test and keeps its values.
     */
    public static final String KEY_ACCOUNT_ACTIVE                     = "account_active";
    public static final String KEY_ACCOUNT_TRANSPORT                  = "account_transport";
    public static final String KEY_ACCOUNT_MEDIA                      = "account_media";
    public static final String KEY_ACCOUNT_PASSWORD                   = "account_password";
    public static final String KEY_ACCOUNT_HOST                       = "account_host";
    public static final String KEY_ACCOUNT_PORT                       = "account_port";
    /**
     * The constant's name does not match its stored value; SQL sees this column as account_url.
     */
    public static final String KEY_ACCOUNT_OOMA_URL                   = "account_url";
    public static final String KEY_ACCOUNT_USE_HD                     = "account_use_hd";
    public static final String KEY_ACCOUNT_IS_OUTBOUND_ACCEPTED       = "account_is_outbound_accepted";
    public static final String KEY_ACCOUNT_IS_INBOUND_ACCEPTED        = "account_is_inbound_accepted";
    public static final String KEY_ACCOUNT_IS_911_ACCEPTED            = "account_is_911_accepted";
    public static final String KEY_ACCOUNT_CALLING_MODE               = "account_calling_mode";
    public static final String KEY_ACCOUNT_SIP_LOGIN                  = "account_sip_login";
    public static final String KEY_ACCOUNT_SIP_PASSWORD               = "account_sip_password";
    public static final String KEY_ACCOUNT_SIP_REALM                  = "account_sip_realm";
    public static final String KEY_ACCOUNT_LEVEL                      = "account_level";
    /**
     * Has the same value as the inherited KEY_ACCOUNT_NUMBER, so both constants name one column.
     * The schemas declare it once, through KEY_ACCOUNT_NUMBER.
     */
    public static final String KEY_ACCOUNT_LOGIN                      = "account_number";
    public static final String KEY_ACCOUNT_RATINGS_COUNTER            = "ratings_counter";
    public static final String KEY_ACCOUNT_IS_PICKUP_TIME_DEFINED     = "account_is_pickup_time_defined";
    /**
     * Present in both schemas, but no ADD COLUMN statement creates it and the backup copy does not
     * carry it, so copied rows hold NULL here.
     */
    public static final String KEY_ACCOUNT_IS_ONBOARDING_PASSED       = "account_is_onboarding_passed";
    /**
     * Not carried by the backup copy. ALTER_TABLE_ACCOUNT_CELL_FLOW adds it with default 0, and
     * the two cell-flow UPDATE statements then set it to 1 for active rows or to 0 for every row.
     */
    public static final String KEY_ACCOUNT_NEED_SHOW_CELL_FLOW        = "account_need_to_show_cell_flow";
    public static final String KEY_ACCOUNT_TENANT                     = "account_tenant";
    /**
     * Missing from V3. Its ADD COLUMN form defaults to 1, but CREATE_TABLE_ACCOUNT declares no
     * default, so a row inserted without this value holds 1 in a migrated table and NULL in a
     * freshly created one.
     */
    public static final String KEY_ACCOUNT_NEED_SHOW_CELL_DIALOG      = "account_need_to_show_cell_dialog";
    /**
     * Not the same as KEY_ACCOUNT_ID. That key is an INTEGER column named account_id, while this
     * one is a separate TEXT column whose stored name repeats account three times.
     */
    public static final String KEY_ACCOUNT_ACCOUNT_ID                 = "account_account_account_id";
    public static final String KEY_ACCOUNT_OWNER_ID                   = "account_owner_id";
    public static final String KEY_ACCOUNT_DEVICE_ID                  = "account_device_id";
    public static final String KEY_ACCOUNT_ROAMING_CHECK_TS           = "account_roaming_check_ts";
    public static final String KEY_ACCOUNT_MESSAGING_DID              = "account_messaging_did";
    public static final String KEY_ACCOUNT_MESSAGING_DID_STATUS       = "account_messaging_did_status";
    public static final String KEY_ACCOUNT_CALL_RECORDING_STATUS      = "account_call_recording_status";
    /**
     * Uses a device_ prefix instead of account_, yet it is a column of the account table like
     * every other key here.
     */
    public static final String KEY_DEVICE_DO_NOT_DISTURB_STATE        = "device_do_not_disturb_status";

    /* Table creation */
    private static final String ACCOUNT_TABLE_COLUMNS = ApplicationRelationTable.KEY_TABLE_COLUMN_ID         + " integer primary key AUTOINCREMENT, "
                                                          + AccountTable.KEY_ACCOUNT_ID                       + " INTEGER, "
                                                          + AccountRelationTable.KEY_ACCOUNT_EXTENSION        + " TEXT, "
                                                          + AccountTable.KEY_ACCOUNT_CUSTOMER_PK              + " TEXT, "
                                                          + AccountTable.KEY_ACCOUNT_DISPLAY_NAME             + " TEXT, "
                                                          + AccountTable.KEY_ACCOUNT_ACTIVE                   + " INTEGER, "
                                                          + AccountTable.KEY_ACCOUNT_TRANSPORT                + " TEXT, "
                                                          + AccountTable.KEY_ACCOUNT_MEDIA                    + " INTEGER, "
                                                          + AccountTable.KEY_ACCOUNT_PASSWORD                 + " TEXT, "
                                                          + AccountTable.KEY_ACCOUNT_HOST                     + " TEXT, "
                                                          + AccountTable.KEY_ACCOUNT_PORT                     + " INTEGER, "
                                                          + AccountTable.KEY_ACCOUNT_OOMA_URL                 + " TEXT, "
                                                          + AccountTable.KEY_ACCOUNT_USE_HD                   + " INTEGER, "
                                                          + AccountTable.KEY_ACCOUNT_IS_OUTBOUND_ACCEPTED     + " INTEGER, "
                                                          + AccountTable.KEY_ACCOUNT_IS_INBOUND_ACCEPTED      + " INTEGER, "
                                                          + AccountTable.KEY_ACCOUNT_IS_911_ACCEPTED          + " INTEGER, "
                                                          + AccountTable.KEY_ACCOUNT_CALLING_MODE             + " INTEGER, "
                                                          + AccountTable.KEY_ACCOUNT_SIP_LOGIN                + " TEXT, "
                                                          + AccountTable.KEY_ACCOUNT_SIP_PASSWORD             + " TEXT, "
                                                          + AccountTable.KEY_ACCOUNT_SIP_REALM                + " TEXT, "
                                                          + AccountTable.KEY_ACCOUNT_LEVEL                    + " TEXT, "
                                                          + AccountRelationTable.KEY_ACCOUNT_NUMBER           + " TEXT, "
                                                          + AccountTable.KEY_ACCOUNT_RATINGS_COUNTER          + " INTEGER, "
                                                          + AccountTable.KEY_ACCOUNT_IS_PICKUP_TIME_DEFINED   + " INTEGER, "
                                                          + AccountTable.KEY_ACCOUNT_IS_ONBOARDING_PASSED     + " INTEGER, "
                                                          + AccountTable.KEY_ACCOUNT_NEED_SHOW_CELL_FLOW      + " INTEGER, "
                                                          + AccountTable.KEY_ACCOUNT_TENANT                   + " TEXT, "
                                                          + AccountTable.KEY_ACCOUNT_NEED_SHOW_CELL_DIALOG    + " INTEGER, "
                                                          + AccountTable.KEY_ACCOUNT_ACCOUNT_ID               + " TEXT, "
                                                          + AccountTable.KEY_ACCOUNT_OWNER_ID                 + " TEXT, "
                                                          + AccountTable.KEY_ACCOUNT_DEVICE_ID                + " TEXT, "
                                                          + AccountTable.KEY_ACCOUNT_ROAMING_CHECK_TS         + " INTEGER, "
                                                          + AccountTable.KEY_ACCOUNT_MESSAGING_DID            + " TEXT, "
                                                          + AccountTable.KEY_ACCOUNT_MESSAGING_DID_STATUS     + " INTEGER, "
                                                          + AccountTable.KEY_ACCOUNT_CALL_RECORDING_STATUS    + " INTEGER, "
                                                          + AccountTable.KEY_DEVICE_DO_NOT_DISTURB_STATE      + " INTEGER";
    /**
     * Matches ACCOUNT_TABLE_COLUMNS up to and including the cell-flow flag: 26 columns against 36.
     * CREATE_TMP_TABLE builds the backup from this list too, so the backup holds every entry of
     * SELECTED_COLUMNS.
     */
    private static final String ACCOUNT_TABLE_COLUMNS_V3 = ApplicationRelationTable.KEY_TABLE_COLUMN_ID         + " integer primary key AUTOINCREMENT, "
                                                               + AccountTable.KEY_ACCOUNT_ID                       + " INTEGER, "
                                                               + AccountRelationTable.KEY_ACCOUNT_EXTENSION        + " TEXT, "
                                                               + AccountTable.KEY_ACCOUNT_CUSTOMER_PK              + " TEXT, "
                                                               + AccountTable.KEY_ACCOUNT_DISPLAY_NAME             + " TEXT, "
                                                               + AccountTable.KEY_ACCOUNT_ACTIVE                   + " INTEGER, "
                                                               + AccountTable.KEY_ACCOUNT_TRANSPORT                + " TEXT, "
                                                               + AccountTable.KEY_ACCOUNT_MEDIA                    + " INTEGER, "
                                                               + AccountTable.KEY_ACCOUNT_PASSWORD                 + " TEXT, "
                                                               + AccountTable.KEY_ACCOUNT_HOST                     + " TEXT, "
                                                               + AccountTable.KEY_ACCOUNT_PORT                     + " INTEGER, "
                                                               + AccountTable.KEY_ACCOUNT_OOMA_URL                 + " TEXT, "
                                                               + AccountTable.KEY_ACCOUNT_USE_HD                   + " INTEGER, "
                                                               + AccountTable.KEY_ACCOUNT_IS_OUTBOUND_ACCEPTED     + " INTEGER, "
                                                               + AccountTable.KEY_ACCOUNT_IS_INBOUND_ACCEPTED      + " INTEGER, "
                                                               + AccountTable.KEY_ACCOUNT_IS_911_ACCEPTED          + " INTEGER, "
                                                               + AccountTable.KEY_ACCOUNT_CALLING_MODE             + " INTEGER, "
                                                               + AccountTable.KEY_ACCOUNT_SIP_LOGIN                + " TEXT, "
                                                               + AccountTable.KEY_ACCOUNT_SIP_PASSWORD             + " TEXT, "
                                                               + AccountTable.KEY_ACCOUNT_SIP_REALM                + " TEXT, "
                                                               + AccountTable.KEY_ACCOUNT_LEVEL                    + " TEXT, "
                                                               + AccountRelationTable.KEY_ACCOUNT_NUMBER           + " TEXT, "
                                                               + AccountTable.KEY_ACCOUNT_RATINGS_COUNTER          + " INTEGER, "
                                                               + AccountTable.KEY_ACCOUNT_IS_PICKUP_TIME_DEFINED   + " INTEGER, "
                                                               + AccountTable.KEY_ACCOUNT_IS_ONBOARDING_PASSED     + " INTEGER, "
                                                               + AccountTable.KEY_ACCOUNT_NEED_SHOW_CELL_FLOW      + " INTEGER";

    /**
     * These 22 columns pass through the backup. They are written identically on both sides of each
     * INSERT … SELECT, so values line up by position. table_column_id is left out, so copied rows
     * get new AUTOINCREMENT ids. Customer pk, onboarding and cell flow are also left out. They
     * arrive as NULL in the backup and take the target column's default on the way back, which is
     * NULL unless an ADD COLUMN supplied one.
     */
    private static final String SELECTED_COLUMNS      = AccountTable.KEY_ACCOUNT_ID               + " , "
                                                          + AccountRelationTable.KEY_ACCOUNT_EXTENSION  + " , "
                                                          + AccountTable.KEY_ACCOUNT_DISPLAY_NAME       + " , "
                                                          + AccountTable.KEY_ACCOUNT_ACTIVE             + " , "
                                                          + AccountTable.KEY_ACCOUNT_TRANSPORT          + " , "
                                                          + AccountTable.KEY_ACCOUNT_MEDIA              + " , "
                                                          + AccountTable.KEY_ACCOUNT_PASSWORD           + " , "
                                                          + AccountTable.KEY_ACCOUNT_HOST               + " , "
                                                          + AccountTable.KEY_ACCOUNT_PORT               + " , "
                                                          + AccountTable.KEY_ACCOUNT_OOMA_URL           + " , "
                                                          + AccountTable.KEY_ACCOUNT_USE_HD             + " , "
                                                          + AccountTable.KEY_ACCOUNT_IS_OUTBOUND_ACCEPTED  + " , "
                                                          + AccountTable.KEY_ACCOUNT_IS_INBOUND_ACCEPTED   + " , "
                                                          + AccountTable.KEY_ACCOUNT_IS_911_ACCEPTED       + " , "
                                                          + AccountTable.KEY_ACCOUNT_CALLING_MODE          + " , "
                                                          + AccountTable.KEY_ACCOUNT_SIP_LOGIN             + " , "
                                                          + AccountTable.KEY_ACCOUNT_SIP_PASSWORD          + " , "
                                                          + AccountTable.KEY_ACCOUNT_SIP_REALM             + " , "
                                                          + AccountTable.KEY_ACCOUNT_LEVEL                 + " , "
                                                          + AccountRelationTable.KEY_ACCOUNT_NUMBER        + " , "
                                                          + AccountTable.KEY_ACCOUNT_RATINGS_COUNTER       + " , "
                                                          + AccountTable.KEY_ACCOUNT_IS_PICKUP_TIME_DEFINED;

    /* Removal */
    public static final String DROP_ACCOUNT_TABLE = " DROP TABLE " + AccountTable.TABLE_ACCOUNT + ";";
    /**
     * Neither DROP statement uses IF EXISTS, so each one fails when its table is absent.
     * DROP_ACCOUNT_TABLE also discards every account row, so COPY_ACCOUNT_TABLE_TO_TMP has to run
     * before it.
     */
    public static final String DROP_TMP_TABLE     = " DROP TABLE " + AccountTable.TMP_TABLE     + ";";

    /* SQL routine for making backup table */
    public static final String CREATE_TMP_TABLE = " CREATE TEMPORARY TABLE " + AccountTable.TMP_TABLE + " ("
            + ACCOUNT_TABLE_COLUMNS_V3
            + " );";

    /**
     * Reads every account row, with no WHERE clause, into the backup. CREATE_TMP_TABLE must have
     * run on this connection first, and because it lacks IF NOT EXISTS, running it a second time
     * on the same connection fails.
     */
    public static final String COPY_ACCOUNT_TABLE_TO_TMP = " INSERT INTO " + AccountTable.TMP_TABLE + " ( "
            + SELECTED_COLUMNS
            + " ) SELECT "
            + SELECTED_COLUMNS
            + " FROM " + AccountTable.TABLE_ACCOUNT + " ;";

    /**
     * The account table must exist again before this runs, for example through
     * CREATE_TABLE_ACCOUNT_V3. If the old rows are still there, each one gets a second copy,
     * because the row id is not copied and nothing else in the schema is unique.
     */
    public static final String COPY_TMP_TO_ACCOUNT_TABLE = " INSERT INTO " + AccountTable.TABLE_ACCOUNT + " ( "
            + SELECTED_COLUMNS
            + " ) SELECT "
            + SELECTED_COLUMNS
            + " FROM " + AccountTable.TMP_TABLE + " ;";

    /**
     * IF NOT EXISTS makes this a no-op on an existing table even when its columns differ, so a
     * column added to this list reaches existing installs only through a matching ADD COLUMN
     * statement. The fresh table declares no DEFAULT clauses, so any omitted value reads NULL.
     */
    public static final String CREATE_TABLE_ACCOUNT = "CREATE TABLE IF NOT EXISTS " + AccountTable.TABLE_ACCOUNT + " ("
                                                        + ACCOUNT_TABLE_COLUMNS
                                                        + ");";

    /**
     * Adding the ten later columns through their ADD COLUMN statements gives this table the same
     * column set as CREATE_TABLE_ACCOUNT. The column order then follows the order in which those
     * statements run.
     */
    public static final String CREATE_TABLE_ACCOUNT_V3 = "CREATE TABLE IF NOT EXISTS " + AccountTable.TABLE_ACCOUNT  + " ("
                                                             + ACCOUNT_TABLE_COLUMNS_V3
                                                             + ");";

    /**
     * SQLite rejects ADD COLUMN for a column that already exists, so this and the other ALTER
     * statements only succeed on a table that lacks the column, never on one made by
     * CREATE_TABLE_ACCOUNT. The default is the string form of NOT_AVAILABLE.getValue(), joined
     * into the SQL when the class initialises, and existing rows read it straight away.
     */
    public static final String ALTER_TABLE_ACCOUNT_CALL_RECORDING_STATUS = "ALTER TABLE " + AccountTable.TABLE_ACCOUNT
                                                                                + " ADD COLUMN " + AccountTable.KEY_ACCOUNT_CALL_RECORDING_STATUS
                                                                                + " INTEGER DEFAULT " + CallRecordingStatus.NOT_AVAILABLE.getValue()
                                                                                + ";";

    /**
     * No default is given, so existing rows read NULL for this state.
     */
    public static final String ALTER_TABLE_ACCOUNT_DO_NOT_DISTURB_STATE = "ALTER TABLE " + AccountTable.TABLE_ACCOUNT
                                                                                + " ADD COLUMN " + AccountTable.KEY_DEVICE_DO_NOT_DISTURB_STATE
                                                                                + " INTEGER;";

    /**
     * Existing rows read 1 as soon as this statement runs.
     */
    public static final String ALTER_TABLE_ACCOUNT_NEED_TO_SHOW_DIALOG     = "ALTER TABLE " + AccountTable.TABLE_ACCOUNT
                                                                              + " ADD COLUMN " + AccountTable.KEY_ACCOUNT_NEED_SHOW_CELL_DIALOG
                                                                              + " INTEGER DEFAULT 1";

    /**
     * Adds a column that V3 already declares, so it fits only tables older than V3. Existing rows
     * read 0 until one of the UPDATE statements below changes them.
     */
    public static final String ALTER_TABLE_ACCOUNT_CELL_FLOW               = "ALTER TABLE " + AccountTable.TABLE_ACCOUNT
                                                                              + " ADD COLUMN " + AccountTable.KEY_ACCOUNT_NEED_SHOW_CELL_FLOW
                                                                              + " INTEGER DEFAULT 0;";

    /**
     * Example: rows with active 1, 0 and NULL end with cell flow 1, unchanged and unchanged,
     * because NULL fails the =1 test.
     */
    public static final String UPDATE_CELL_FLOW_FOR_EXISTING_ACCOUNTS      = "UPDATE " + AccountTable.TABLE_ACCOUNT
                                                                               + " SET " + AccountTable.KEY_ACCOUNT_NEED_SHOW_CELL_FLOW + "=1"
                                                                               + " WHERE " + AccountTable.KEY_ACCOUNT_ACTIVE + "=1;";

    /**
     * Has no WHERE clause, so it sets the flag to 0 on every row. Run after the statement above,
     * it undoes that statement completely.
     */
    public static final String UPDATE_CELL_FLOW_FOR_EXISTING_ACCOUNTS_RES  = "UPDATE " + AccountTable.TABLE_ACCOUNT
                                                                               + " SET " + AccountTable.KEY_ACCOUNT_NEED_SHOW_CELL_FLOW  + "=0";

    /**
     * Adds the TEXT device id column missing from V3, with no default, so existing rows read NULL.
     */
    public static final String ALTER_TABLE_KAZOO_DEVICE_ID      = "ALTER TABLE " + AccountTable.TABLE_ACCOUNT
                                                                    + " ADD COLUMN " + AccountTable.KEY_ACCOUNT_DEVICE_ID + " TEXT;";

    /**
     * Adds the TEXT owner id column missing from V3; existing rows read NULL.
     */
    public static final String ALTER_TABLE_KAZOO_OWNER_ID       = "ALTER TABLE " + AccountTable.TABLE_ACCOUNT
                                                                    + " ADD COLUMN " + AccountTable.KEY_ACCOUNT_OWNER_ID + " TEXT;";

    /**
     * Only active rows are marked as having passed onboarding. Other rows keep their stored value,
     * which is NULL in a V3 table and after a backup copy.
     */
    public static final String UPDATE_ONBOARDING_FOR_EXISTING_ACCOUNTS     = "UPDATE " + AccountTable.TABLE_ACCOUNT
                                                                               + " SET " + AccountTable.KEY_ACCOUNT_IS_ONBOARDING_PASSED + "=1"
                                                                               + " WHERE " + AccountTable.KEY_ACCOUNT_ACTIVE + "=1;";

    /**
     * Like the cell-flow and ratings statements, this adds a column that V3 already declares, so
     * it fits only tables older than V3. Existing rows read NULL.
     */
    public static final String ALTER_TABLE_ACCOUNT_PICKUP_TIME_DEFINED  = "ALTER TABLE " + AccountTable.TABLE_ACCOUNT
                                                                              + " ADD COLUMN " + AccountTable.KEY_ACCOUNT_IS_PICKUP_TIME_DEFINED + " INTEGER;";

    /**
     * No default is given, so readers see NULL rather than 0 on existing rows.
     */
    public static final String ALTER_TABLE_ACCOUNT_RATINGS_COUNTER      = "ALTER TABLE " + AccountTable.TABLE_ACCOUNT
                                                                              + " ADD COLUMN " + AccountTable.KEY_ACCOUNT_RATINGS_COUNTER + " INTEGER;";

    /**
     * Adds the tenant column missing from V3, with no default, so existing rows read NULL.
     */
    public static final String ALTER_TABLE_ACCOUNT_TENANT_DEFINED       = "ALTER TABLE " + AccountTable.TABLE_ACCOUNT
                                                                              + " ADD COLUMN " + AccountTable.KEY_ACCOUNT_TENANT + " TEXT;";

    /**
     * Adds the TEXT column named by KEY_ACCOUNT_ACCOUNT_ID, which is missing from V3; existing
     * rows read NULL.
     */
    public static final String ALTER_TABLE_ACCOUNT_ACCOUNT_ID           = "ALTER TABLE " + AccountTable.TABLE_ACCOUNT
                                                                              + " ADD COLUMN " + AccountTable.KEY_ACCOUNT_ACCOUNT_ID + " TEXT;";

    /**
     * Default 0 means existing rows read 0 rather than NULL after migration, while a freshly
     * created table stores NULL when the value is omitted.
     */
    public static final String ALTER_TABLE_ACCOUNT_ROAMING_CHECK_TS     = "ALTER TABLE " + AccountTable.TABLE_ACCOUNT
                                                                              + " ADD COLUMN " + AccountTable.KEY_ACCOUNT_ROAMING_CHECK_TS + " INTEGER DEFAULT 0;";

    /**
     * Adds the TEXT messaging DID column missing from V3; existing rows read NULL.
     */
    public static final String ALTER_TABLE_ACCOUNT_MESSAGING_DID        = "ALTER TABLE " + AccountTable.TABLE_ACCOUNT
                                                                              + " ADD COLUMN " + AccountTable.KEY_ACCOUNT_MESSAGING_DID + " TEXT;";

    /**
     * The status column gets no default, unlike the call recording status, so existing rows read
     * NULL here.
     */
    public static final String ALTER_TABLE_ACCOUNT_MESSAGING_DID_STATUS = "ALTER TABLE " + AccountTable.TABLE_ACCOUNT
                                                                              + " ADD COLUMN " + AccountTable.KEY_ACCOUNT_MESSAGING_DID_STATUS + " INTEGER;";
}
