/*
 * Names the SQLite table of call forwarding settings and builds its CREATE statement. The ring
 * targets and the extended prompt are INTEGER columns, while the numbers, the conditional-forward
 * value and the status field are TEXT. The schema sets no defaults and no constraint beyond the
 * AUTOINCREMENT row id, so omitted values are stored as NULL and an account may hold several rows.
 */
package com.dortevik.android.asl.managers.storage.tables;

public class CallForwardingTable extends AccountRelationTable {

    public static final String TABLE_CALLFORWARDING = "callforwarding_table";

    /* Fields */
    public static final String KEY_CALLFORWARDING_NUMBER = "callforwarding_number";
    /**
     * The three ring columns are separate INTEGER flags, so several targets can be on at once, and
     * nothing in the schema requires at least one.
     */
    public static final String KEY_CALLFORWARDING_RING_HOME_PHONE = "callforwarding_ring_home_phone";
    public static final String KEY_CALLFORWARDING_RING_MOBILE_APP = "callforwarding_ring_mobile_app";
    public static final String KEY_CALLFORWARDING_RING_EXTERNAL_NUMBER = "callforwarding_ring_external_number";
    /**
     * Stored apart from KEY_CALLFORWARDING_NUMBER. Both are TEXT, so leading zeros or a plus sign
     * are kept as written.
     */
    public static final String KEY_CALLFORWARDING_EXTERNAL_NUMBER = "callforwarding_external_number";
    public static final String KEY_CALLFORWARDING_EXTENDED_PROMPT = "callforwarding_extended_prompt";
    /**
     * Stored as TEXT rather than INTEGER, so whatever it holds reads back as a string for the
     * caller to interpret.
     */
    public static final String KEY_CALLFORWARDING_CONDITIONAL_FORWARD = "callforwarding_conditional_forward";
    public static final String KEY_CALLFORWARDING_NEST_STATUS = "callforwarding_nest_status";

    /* Table creation */
    public static final String CREATE_TABLE_CALLFORWARDING = "CREATE TABLE IF NOT EXISTS " + CallForwardingTable.TABLE_CALLFORWARDING + " ("
                                                                 + ApplicationRelationTable      .KEY_TABLE_COLUMN_ID    + " integer primary key AUTOINCREMENT, "
                                                                 + AccountRelationTable.KEY_ACCOUNT_NUMBER              + " TEXT, "
                                                                 + AccountRelationTable.KEY_ACCOUNT_EXTENSION            + " TEXT, "
                                                                 + CallForwardingTable  .KEY_CALLFORWARDING_NUMBER               + " TEXT, "
                                                                 + CallForwardingTable  .KEY_CALLFORWARDING_RING_HOME_PHONE     + " INTEGER, "
                                                                 + CallForwardingTable  .KEY_CALLFORWARDING_RING_MOBILE_APP      + " INTEGER, "
                                                                 + CallForwardingTable  .KEY_CALLFORWARDING_RING_EXTERNAL_NUMBER + " INTEGER, "
                                                                 + CallForwardingTable  .KEY_CALLFORWARDING_EXTERNAL_NUMBER      + " TEXT, "
                                                                 + CallForwardingTable  .KEY_CALLFORWARDING_EXTENDED_PROMPT      + " INTEGER, "
                                                                 + CallForwardingTable  .KEY_CALLFORWARDING_CONDITIONAL_FORWARD  + " TEXT, "
                                                                 + CallForwardingTable  .KEY_CALLFORWARDING_NEST_STATUS          + " TEXT"
                                                                 + " )";
}
