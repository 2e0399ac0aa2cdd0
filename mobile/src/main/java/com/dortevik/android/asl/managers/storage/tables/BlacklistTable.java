/*
 * Names the SQLite table of per-account blacklist settings and builds its CREATE statement. The
 * personal, community and expanded lists each get an INTEGER enabled flag paired with a TEXT
 * treatment. Rows link to an account only through the inherited number and extension columns, with
 * no uniqueness constraint, so nothing in the schema limits an account to one row.
 */
package com.dortevik.android.asl.managers.storage.tables;

public class BlacklistTable extends AccountRelationTable {

    public static final String TABLE_BLACKLIST = "blacklist_table";

    /* Fields */
    public static final String KEY_BLACKLIST_PERSONAL_ENABLED = "blacklist_personal_enabled";
    /**
     * Declared first here but placed last in the CREATE column order. SQL that names its columns
     * is unaffected; only code reading columns by position would see the difference.
     */
    public static final String KEY_BLACKLIST_PERSONAL_TREATMENT = "blacklist_personal_treatment";
    /**
     * Each enabled column is INTEGER and each treatment is TEXT, so every pair stores a flag next
     * to a free string value.
     */
    public static final String KEY_BLACKLIST_COMMUNITY_ENABLED = "blacklist_community_enabled";
    public static final String KEY_BLACKLIST_COMMUNITY_TREATMENT = "blacklist_community_treatment";
    public static final String KEY_BLACKLIST_EXPANDED_ENABLED = "blacklist_expanded_enabled";
    public static final String KEY_BLACKLIST_EXPANDED_TREATMENT = "blacklist_expanded_treatment";

    /* Table creation */

    public static final String CREATE_TABLE_BLACKLIST = "CREATE TABLE IF NOT EXISTS " + BlacklistTable.TABLE_BLACKLIST + " ("
                                                            + ApplicationRelationTable      .KEY_TABLE_COLUMN_ID + " integer primary key AUTOINCREMENT, "
                                                            + AccountRelationTable.KEY_ACCOUNT_NUMBER           + " TEXT, "
                                                            + AccountRelationTable.KEY_ACCOUNT_EXTENSION         + " TEXT, "
                                                            + BlacklistTable       .KEY_BLACKLIST_COMMUNITY_ENABLED      + " INTEGER, "
                                                            + BlacklistTable       .KEY_BLACKLIST_COMMUNITY_TREATMENT    + " TEXT, "
                                                            + BlacklistTable       .KEY_BLACKLIST_EXPANDED_ENABLED       + " INTEGER, "
                                                            + BlacklistTable       .KEY_BLACKLIST_EXPANDED_TREATMENT     + " TEXT, "
                                                            + BlacklistTable       .KEY_BLACKLIST_PERSONAL_ENABLED       + " INTEGER, "
                                                            + BlacklistTable       .KEY_BLACKLIST_PERSONAL_TREATMENT     + " TEXT"
                                                            + " )";

}
