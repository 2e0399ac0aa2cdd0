/*
 * Imports from an older database that stores each model as JSON text, one table per model class,
 * with id, class and data columns. importAccount must run first, because getOldFavorites reads the
 * calling mode and login of the account it saved. Both methods search through getOldData.
 * getOldData turns key/value pairs into LIKE filters on the JSON text and opens the old database
 * read-only for each query.
 */
package com.dortevik.mobile.utilities.migration;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.FavoriteModel;
import com.dortevik.android.asl.utils.AbsPhoneNumberFormatter;
import com.dortevik.android.asl.utils.PhoneNumberFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChekhovMigration implements IMigration {

    /**
     * Prepended to the class name with dots turned into underscores to form each table name.
     */
    private static final String TABLE_PREFIX = "modelstorage";

    private static final String TABLE_COLUMN_ID = "id";
    private static final String TABLE_COLUMN_CLASS = "class";
    private static final String TABLE_COLUMN_DATA = "data";

    private static final String KEY_ACCOUNT_LOGIN = "ACCOUNT_LOGIN";
    private static final String KEY_ACTIVE = "ACTIVE";

    private static final String KEY_LOGIN = "LOGIN";
    private static final String KEY_PASSWORD = "PASSWORD";
    private static final String KEY_CALLING_MODE = "CALLING_MODE";

    private static final String FAV_LOOKUP = "LOOKUP_KEY";
    private static final String FAV_ID = "SYSTEM_ID";

    /**
     * MigrationHelper uses this to locate the file and to select this migration from its path.
     */
    public static final String OLD_DATABASE_NAME = "ooma_asl_data.db";

    private final Context mContext;
    /**
     * Set by importAccount and null before it runs.
     */
    private AccountModel mOldAccount;

    public ChekhovMigration(Context context) {
        super();
        mContext = context;
    }

    @Override
    public boolean importAccount() {
        // get all accounts with "active = true from old DB
        String className = AccountModel.class.getName();
        HashMap<String, String> args = new HashMap<>();
        // Matches rows whose JSON has ACTIVE set to true, written either bare or quoted.
        args.put(KEY_ACTIVE, "true");
        Map<Integer, String> oldAccounts = getOldData(className, args);

        // create new account model from that old data
        AccountModel account = new AccountModel();
        // Every matching row is written into the same AccountModel and saved. The result and
        // mOldAccount therefore reflect the last row whose JSON parsed. With no rows, the method
        // returns false and mOldAccount stays null.
        boolean success = false;
        if (!oldAccounts.isEmpty()) {
            for (Map.Entry<Integer, String> rawOldAccountEntry : oldAccounts.entrySet()) {
                String rawOldAccount = rawOldAccountEntry.getValue();
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(rawOldAccount, JsonObject.class);
                if (null != jsonObject) {
                    // The login is converted to COUNTRY format before saving, so the saved login
                    // can differ from the stored text.
                    account.setLogin(PhoneNumberFormatter.getNumberInFormat(jsonObject.get(KEY_LOGIN).getAsString(), AbsPhoneNumberFormatter.NumberFormat.COUNTRY));
                    account.setPassword(jsonObject.get(KEY_PASSWORD).getAsString());
                    account.setCallingMode(AccountModel.CallMode.fromInteger(jsonObject.get(KEY_CALLING_MODE).getAsInt()));
                    IAccountManager accountManager = (IAccountManager) ServiceManager.getInstance().getManager("account");
                    success = accountManager.updateAccount(account);
                    mOldAccount = account;
                }
            }
        }
        return success;
    }

    @Override
    public AccountModel getOldAccount() {
        return mOldAccount;
    }

    @Override
    public List<TmpFavoriteModel> getOldFavorites() {
        List<TmpFavoriteModel> favorites = new ArrayList<>();
        // DISABLED returns an empty list, so saveOldFavorites returns early without touching the
        // account managers.
        if (AccountModel.CallMode.DISABLED.equals(mOldAccount.getCallingMode())) {
            // calling mode disabled - nothing to import
            return favorites;
        }

        String className = FavoriteModel.class.getName();
        HashMap<String, String> args = new HashMap<>();
        // Favorites are filtered by the login of the account saved in importAccount.
        args.put(KEY_ACCOUNT_LOGIN, mOldAccount.getLogin());

        Map<Integer, String> oldFavorites = getOldData(className, args);
        for (Map.Entry<Integer, String> rawOldFavoriteEntry : oldFavorites.entrySet()) {
            String rawOldFavorite = rawOldFavoriteEntry.getValue();
            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(rawOldFavorite, JsonObject.class);
            if (null != jsonObject) {
                String lookupKey = jsonObject.get(FAV_LOOKUP).getAsString();
                long contactId = jsonObject.get(FAV_ID).getAsLong();
                favorites.add(new TmpFavoriteModel(lookupKey, contactId));
            }
        }

        return favorites;
    }

    private Map<Integer, String> getOldData(String className, Map<String, String> args) {
        // LinkedHashMap keeps cursor order, and rows sharing an id keep only the last data string.
        Map<Integer, String> data = new LinkedHashMap<>();

        String sqlQueryArgClass = TABLE_COLUMN_CLASS + " = ?";
        String sqlQueryArgData = "";
        // One slot for the class name plus two per filter. Example: one filter gives three
        // parameters.
        String[] sqlQueryArgs = new String[args.size() * 2 + 1];
        sqlQueryArgs[0] = className;
        int i = 1;
        for (Map.Entry<String, String> arg : args.entrySet()) {
            // Two patterns per key, because the value may be stored as a bare literal or as a
            // quoted string. Example: ACTIVE/true gives %"ACTIVE":true% and %"ACTIVE":"true"%.
            // Separate keys are ANDed.
            sqlQueryArgData += " AND (" + TABLE_COLUMN_DATA + " LIKE ? OR " + TABLE_COLUMN_DATA + " LIKE ?)";
            sqlQueryArgs[i] = "%\"" + arg.getKey() + "\":" + arg.getValue() + "%";
            i++;

            sqlQueryArgs[i] = "%\"" + arg.getKey() + "\":\"" + arg.getValue() + "\"%";
            i++;
        }

        // Example for accounts: SELECT * FROM
        // modelstoragecom_dortevik_android_asl_models_AccountModel WHERE class = ? AND (data LIKE
        // ? OR data LIKE ?).
        String sqlQuery = "SELECT * FROM " + getTableName(className) + " WHERE " + sqlQueryArgClass + sqlQueryArgData;

        // The path is resolved again here; it is null if the file no longer exists.
        String oldDatabasePath = MigrationHelper.getOldDatabasePath(mContext, OLD_DATABASE_NAME);

        // open old database read-only
        SQLiteDatabase db = SQLiteDatabase.openDatabase(oldDatabasePath, null, SQLiteDatabase.OPEN_READONLY);
        // Serialises cursor reads made through the same instance.
        synchronized (this) {
            Cursor cursor = db.rawQuery(sqlQuery, sqlQueryArgs);
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex(TABLE_COLUMN_ID));
                String rawData = cursor.getString(cursor.getColumnIndex(TABLE_COLUMN_DATA));
                data.put(id, rawData);
            }
            cursor.close();
        }
        db.close();

        return data;
    }

    // get table name
    private String getTableName(String className) {
        // For example, com.dortevik.android.asl.models.AccountModel becomes
        // modelstoragecom_ooma_android_asl_models_AccountModel.
        String tableClass = className.replace(".", "_");
        return TABLE_PREFIX + tableClass;
    }
}
