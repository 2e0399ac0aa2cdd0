/*
 * Imports from an older install that keeps credentials in the default SharedPreferences and
 * favorites in a favorites table of its database. importAccount reads the username and password,
 * formats the login, saves full credentials and remembers the account. getOldFavorites opens the
 * database read-only, reads a lookup key and contact id from each row, and closes both the cursor
 * and the database in a finally block.
 */
package com.dortevik.mobile.utilities.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.utils.AbsPhoneNumberFormatter;
import com.dortevik.android.asl.utils.PhoneNumberFormatter;

import java.util.ArrayList;
import java.util.List;

public class OldResMigration implements IMigration {

    private static final String KEY_OLD_USERNAME = "username";
    private static final String KEY_OLD_PASSWORD = "currentpwd";

    private static final String FAV_TABLE = "favorites";
    private static final String FAV_ID_COLUMN = "contact_id";
    private static final String FAV_LOOKUP_COLUMN = "lookup";

    /**
     * MigrationHelper matches this name against the found path to choose this migration.
     */
    public static final String OLD_DATABASE_NAME = "database.db";

    private final Context mContext;
    private AccountModel mOldAccount;

    public OldResMigration(Context context) {
        super();
        mContext = context;
    }

    @Override
    public boolean importAccount() {
        boolean success = false;
        AccountModel account = new AccountModel();

        // get old account
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        String login = sp.getString(KEY_OLD_USERNAME, "");
        String password = sp.getString(KEY_OLD_PASSWORD, "");
        // If either value is missing, the method returns false and mOldAccount stays null.
        // AbsMigrationHelper then skips favorites and keeps the database.
        if (TextUtils.isEmpty(login) || TextUtils.isEmpty(password)) {
            // account does not exist
            return success;
        }

        account.setLogin(PhoneNumberFormatter.getNumberInFormat(login, AbsPhoneNumberFormatter.NumberFormat.COUNTRY));
        account.setPassword(password);
        IAccountManager accountManager = (IAccountManager) ServiceManager.getInstance().getManager("account");
        // Saves through updateAccountFullCredentials rather than updateAccount, and no calling
        // mode is set on this account.
        success = accountManager.updateAccountFullCredentials(account);
        // Remembered even when saving failed.
        mOldAccount = account;

        return success;
    }

    @Override
    public List<TmpFavoriteModel> getOldFavorites() {
        // Unlike ChekhovMigration, this checks no calling mode and filters by no login, so it
        // returns every usable row.
        List<TmpFavoriteModel> favorites = new ArrayList<>();

        String oldDatabasePath = MigrationHelper.getOldDatabasePath(mContext, OLD_DATABASE_NAME);
        // open old database read-only
        SQLiteDatabase db = SQLiteDatabase.openDatabase(oldDatabasePath, null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = null;
        String lookupKey;
        long contactId;

        try {
            // With only the table name given, this selects every column of every row.
            cursor = db.query(FAV_TABLE, null, null, null, null, null, null);
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    lookupKey = cursor.getString(cursor.getColumnIndex(FAV_LOOKUP_COLUMN));
                    // Rows without a lookup key are skipped.
                    if (null == lookupKey) {
                        continue;
                    }

                    int columnIndex = cursor.getColumnIndex(FAV_ID_COLUMN);
                    // -1 means the table has no contact_id column; then every row is skipped and
                    // the list comes back empty.
                    if (-1 == columnIndex) {
                        continue;
                    }

                    contactId = cursor.getLong(columnIndex);
                    favorites.add(new TmpFavoriteModel(lookupKey, contactId));
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            // Runs even if the query throws, so the database is always closed.
            db.close();
        }

        return favorites;
    }

    @Override
    public AccountModel getOldAccount() {
        return mOldAccount;
    }
}
