/*
 * Names the SQLite table of per-account privacy settings and builds its CREATE statement. Two
 * INTEGER flags, one for blocking the outbound CID and one for blocking anonymous callers, each
 * sit beside a TEXT value. Rows link to an account only through the inherited number and extension
 * columns.
 */
package com.dortevik.android.asl.managers.storage.tables;

public class PrivacyTable extends AccountRelationTable {

    public static final String TABLE_PRIVACY = "privacy_table";

    /* Fields */
    public static final String KEY_PRIVACY_BLOCK_OUTBOUND_CID = "privacy_block_outbound_cid";
    /**
     * The number is TEXT, so it is stored exactly as given, including any leading zeros or plus
     * sign.
     */
    public static final String KEY_PRIVACY_OUTBOUND_CID_NUMBER = "privacy_outbound_cid_number";
    public static final String KEY_PRIVACY_BLOCK_ANONYMOUS = "privacy_block_anonymous";
    /**
     * Stored as TEXT, like the treatment columns of the blacklist table, so it reads back as a
     * string.
     */
    public static final String KEY_PRIVACY_ANONYMOUS_TREATMENT = "privacy_anonymous_treatment";

    /* Table creation */
    public static final String CREATE_TABLE_PRIVACY = "CREATE TABLE IF NOT EXISTS " + PrivacyTable.TABLE_PRIVACY + " ("
                                                          + ApplicationRelationTable .KEY_TABLE_COLUMN_ID    + " integer primary key AUTOINCREMENT, "
                                                          + AccountRelationTable     .KEY_ACCOUNT_NUMBER     + " TEXT, "
                                                          + AccountRelationTable     .KEY_ACCOUNT_EXTENSION  + " TEXT, "
                                                          + PrivacyTable             .KEY_PRIVACY_BLOCK_OUTBOUND_CID         + " INTEGER, "
                                                          + PrivacyTable             .KEY_PRIVACY_OUTBOUND_CID_NUMBER        + " TEXT, "
                                                          + PrivacyTable             .KEY_PRIVACY_BLOCK_ANONYMOUS            + " INTEGER, "
                                                          + PrivacyTable             .KEY_PRIVACY_ANONYMOUS_TREATMENT        + " TEXT"
                                                          + " )";
}
