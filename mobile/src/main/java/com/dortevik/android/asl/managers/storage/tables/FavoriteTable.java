/*
 * Names the SQLite table of per-account favourites and builds its CREATE statement. Each row holds
 * a TEXT lookup key, an INTEGER system id and a TEXT name under the inherited account columns.
 * There is no uniqueness constraint, so the same favourite can be stored twice for one account.
 */
package com.dortevik.android.asl.managers.storage.tables;

public class FavoriteTable extends AccountRelationTable {

    public static final String TABLE_FAVORITE = "favorite_table";

    /* Fields */
    public static final String KEY_FAVORITE_LOOKUP_KEY = "favorite_lookup_key";
    /**
     * Kept as INTEGER next to the TEXT lookup key, so the two identifiers are stored as different
     * types.
     */
    public static final String KEY_FAVORITE_SYSTEM_ID = "favorite_system_id";
    public static final String KEY_FAVORITE_NAME = "favorite_name";

    /* Table creation */
    public static final String CREATE_TABLE_FAVORITE = "CREATE TABLE IF NOT EXISTS " + FavoriteTable.TABLE_FAVORITE + " ("
                                                           + ApplicationRelationTable .KEY_TABLE_COLUMN_ID    + " integer primary key AUTOINCREMENT, "
                                                           + AccountRelationTable     .KEY_ACCOUNT_NUMBER     + " TEXT, "
                                                           + AccountRelationTable     .KEY_ACCOUNT_EXTENSION  + " TEXT, "
                                                           + FavoriteTable            .KEY_FAVORITE_LOOKUP_KEY    + " TEXT, "
                                                           + FavoriteTable            .KEY_FAVORITE_SYSTEM_ID     + " INTEGER, "
                                                           + FavoriteTable            .KEY_FAVORITE_NAME          + " TEXT"
                                                           + " )";
}
