/*
 * Defines the account number and extension column names that the account-scoped tables inherit.
 */
package com.dortevik.android.asl.managers.storage.tables;

public class AccountRelationTable extends ApplicationRelationTable {
    public static final String KEY_ACCOUNT_NUMBER     = "account_number";
    public static final String KEY_ACCOUNT_EXTENSION  = "account_extension";
}
