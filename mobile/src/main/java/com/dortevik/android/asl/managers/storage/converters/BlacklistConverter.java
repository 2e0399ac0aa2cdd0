/*
 * Maps the blacklist settings of an account, meaning an enabled flag and a treatment string for
 * each of the community, expanded and personal blacklists, to columns and back. The owning account
 * is written into the account_number and account_extension columns. createWhereAndArgs uses the
 * same two columns to find the settings row for that account.
 */
package com.dortevik.android.asl.managers.storage.converters;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Pair;

import com.dortevik.android.asl.managers.storage.DatabaseUtils;
import com.dortevik.android.asl.managers.storage.IDbModelConverter;
import com.dortevik.android.asl.models.ModelInterface;
import com.dortevik.android.asl.models.accountprefs.BlacklistsPreferencesModel;

@SuppressWarnings("WeakerAccess")
public class BlacklistConverter implements IDbModelConverter{

    @Override
    public ContentValues convert(ModelInterface object) {
        // Any other model type fails this cast with a ClassCastException.
        BlacklistsPreferencesModel blacklistModel = (BlacklistsPreferencesModel)object;
        ContentValues values = new ContentValues();
        // The three enabled flags are stored as integers through DatabaseUtils.toInt and read back
        // with toBoolean.
        values.put("blacklist_community_enabled", DatabaseUtils.toInt(blacklistModel.isCommunityBlacklistEnabled()));
        values.put("blacklist_community_treatment", blacklistModel.getCommunityBlacklistTreatment());
        values.put("blacklist_expanded_enabled", DatabaseUtils.toInt(blacklistModel.isExpandedBlacklistEnabled()));
        values.put("blacklist_expanded_treatment", blacklistModel.getExpandedBlacklistTreatment());
        values.put("blacklist_personal_enabled", DatabaseUtils.toInt(blacklistModel.isPersonalBlacklistEnabled()));
        values.put("blacklist_personal_treatment", blacklistModel.getPersonalBlacklistTreatment());
        // The model's account ID goes into the account_number column, so it matches the login
        // stored by AccountConverter.
        values.put("account_number", blacklistModel.getAccountID());
        values.put("account_extension", blacklistModel.getExtension());
        return values;
    }

    @Override
    public ModelInterface convert(Cursor cursor) {
        // A null cursor yields a default model. Otherwise the cursor must already sit on a row.
        BlacklistsPreferencesModel blacklistModel = new BlacklistsPreferencesModel();
        if(cursor != null) {
            // The row id comes from table_column_id. convert(object) never writes that column, so
            // it is only ever read here.
            blacklistModel.setId(cursor.getInt(cursor.getColumnIndex("table_column_id")));
            blacklistModel.setCommunityBlacklistEnabled(DatabaseUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("blacklist_community_enabled"))));
            blacklistModel.setCommunityBlacklistTreatment(cursor.getString(cursor.getColumnIndex("blacklist_community_treatment")));
            blacklistModel.setExpandedBlacklistEnabled(DatabaseUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("blacklist_expanded_enabled"))));
            blacklistModel.setExpandedBlacklistTreatment(cursor.getString(cursor.getColumnIndex("blacklist_expanded_treatment")));
            blacklistModel.setPersonalBlacklistEnabled(DatabaseUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("blacklist_personal_enabled"))));
            blacklistModel.setPersonalBlacklistTreatment(cursor.getString(cursor.getColumnIndex("blacklist_personal_treatment")));
            blacklistModel.setAccountID(cursor.getString(cursor.getColumnIndex("account_number")));
            blacklistModel.setExtension(cursor.getString(cursor.getColumnIndex("account_extension")));
        }
        return blacklistModel;
    }

    @Override
    public Pair<String, String[]> createWhereAndArgs(ModelInterface object) {
        // Matches by account and extension only. For account "1001" and extension "2", the
        // arguments are ["1001", "2"], which select that account's settings rows.
        String[] whereArgs = new String[2];
        BlacklistsPreferencesModel blacklistModel = (BlacklistsPreferencesModel)object;
        whereArgs[0] = blacklistModel.getAccountID();
        whereArgs[1] =  blacklistModel.getExtension();
        String whereCondition = "account_number =?  AND account_extension =? ";
        return new Pair<>(whereCondition, whereArgs);
    }

}
