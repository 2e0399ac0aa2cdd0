/*
 * Maps a favorite entry between the model and database rows, and matches a stored favorite by
 * account, lookup key, system id and extension together. The system id is a long, written and read
 * as a number but passed to the where clause as text, since selection args are strings.
 */
package com.dortevik.android.asl.managers.storage.converters;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Pair;

import com.dortevik.android.asl.managers.storage.IDbModelConverter;
import com.dortevik.android.asl.models.FavoriteModel;
import com.dortevik.android.asl.models.ModelInterface;

public class FavoriteConverter implements IDbModelConverter {
    @Override
    public ContentValues convert(final ModelInterface model) {
        FavoriteModel favorite = (FavoriteModel) model;
        ContentValues values = new ContentValues();
        values.put("favorite_lookup_key", favorite.getLookupKey());
        values.put("favorite_system_id", favorite.getSystemId());
        values.put("favorite_name", favorite.getName());
        values.put("account_number", favorite.getAccountLogin());
        values.put("account_extension", favorite.getExstension());

        return values;
    }

    @Override
    public ModelInterface convert(final Cursor cursor) {
        // A null cursor returns an empty FavoriteModel; otherwise fields come from the cursor's
        // current row.
        FavoriteModel favorite = new FavoriteModel();
        if(cursor != null) {
            favorite.setId(cursor.getInt(cursor.getColumnIndex("table_column_id")));
            favorite.setLookupKey(cursor.getString(cursor.getColumnIndex("favorite_lookup_key")));
            // Read with getLong so the full 64-bit range of the stored id is kept.
            favorite.setSystemId(cursor.getLong(cursor.getColumnIndex("favorite_system_id")));
            favorite.setName(cursor.getString(cursor.getColumnIndex("favorite_name")));
            favorite.setAccountLogin(cursor.getString(cursor.getColumnIndex("account_number")));
            favorite.setExstension(cursor.getString(cursor.getColumnIndex("account_extension")));
        }
        return favorite;
    }

    @Override
    public Pair<String, String[]> createWhereAndArgs(final ModelInterface model) {
        FavoriteModel favorite = (FavoriteModel) model;

        String where = "account_number =? " +
                " AND favorite_lookup_key =? " +
                " AND favorite_system_id =? " +
                " AND account_extension =? ";
        // Long.toString turns the system id into the string form selection args need, for example
        // 42 becomes "42"; the order of the four args must match the four placeholders.
        String args[] = {favorite.getAccountLogin(), favorite.getLookupKey(), Long.toString(favorite.getSystemId()), favorite.getExstension()};

        return new Pair<>(where, args);
    }
}
