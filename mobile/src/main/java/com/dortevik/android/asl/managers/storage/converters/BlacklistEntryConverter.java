/*
 * Maps one blocked number (category, number, comments, caller name) and its owning account to
 * columns and back. createWhereAndArgs adds the number to the account keys, so it matches one
 * entry in an account's blacklist instead of the whole list.
 */
package com.dortevik.android.asl.managers.storage.converters;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Pair;

import com.dortevik.android.asl.managers.storage.IDbModelConverter;
import com.dortevik.android.asl.models.ModelInterface;
import com.dortevik.android.asl.models.webapi.BlacklistItemModel;

@SuppressWarnings("WeakerAccess")
public class BlacklistEntryConverter implements IDbModelConverter{

    @Override
    public ContentValues convert(ModelInterface object) {
        // Any other model type fails this cast with a ClassCastException.
        BlacklistItemModel blacklistModel = (BlacklistItemModel)object;
        ContentValues values = new ContentValues();
        values.put("blacklist_category", blacklistModel.getCategory());
        values.put("blacklist_number", blacklistModel.getNumber());
        values.put("blacklist_comments", blacklistModel.getComments());
        values.put("blacklist_caller_name", blacklistModel.getCallerName());
        // The account login goes into account_number, the same key column used by the account and
        // blacklist settings converters.
        values.put("account_number", blacklistModel.getAccountLogin());
        values.put("account_extension", blacklistModel.getExtension());
        return values;
    }

    @Override
    public ModelInterface convert(Cursor cursor) {
        // A null cursor yields an empty model. Otherwise the cursor must sit on a row.
        BlacklistItemModel blacklistModel = new BlacklistItemModel();
        if(cursor != null) {
            // The row id comes from table_column_id, which convert(object) does not write.
            blacklistModel.setId(cursor.getInt(cursor.getColumnIndex("table_column_id")));
            blacklistModel.setCategory(cursor.getString(cursor.getColumnIndex("blacklist_category")));
            blacklistModel.setNumber(cursor.getString(cursor.getColumnIndex("blacklist_number")));
            blacklistModel.setComments(cursor.getString(cursor.getColumnIndex("blacklist_comments")));
            blacklistModel.setCallerName(cursor.getString(cursor.getColumnIndex("blacklist_caller_name")));
            blacklistModel.setAccountLogin(cursor.getString(cursor.getColumnIndex("account_number")));
            blacklistModel.setExtension(cursor.getString(cursor.getColumnIndex("account_extension")));
        }
        return blacklistModel;
    }

    @Override
    public Pair<String, String[]> createWhereAndArgs(ModelInterface object) {
        // Three keys: login, extension and blocked number. For "1001", "2" and "5551234", the
        // arguments are ["1001", "2", "5551234"], which match only that number for that account.
        String[] whereArgs = new String[3];
        BlacklistItemModel blacklistModel = (BlacklistItemModel)object;
        whereArgs[0] = blacklistModel.getAccountLogin();
        whereArgs[1] =  blacklistModel.getExtension();
        whereArgs[2] =  blacklistModel.getNumber();
        String whereCondition = "account_number =?  AND account_extension =?  AND blacklist_number =? ";
        return new Pair<>(whereCondition, whereArgs);
    }

}
