/*
 * Maps a cellular configuration between the model and database rows, and selects its row by
 * account login and extension, so each account and extension pair matches one stored row. The
 * calling preference is stored as its value string and parsed back with
 * CallingPreference.fromString.
 */
package com.dortevik.android.asl.managers.storage.converters;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Pair;

import com.dortevik.android.asl.managers.storage.DataCorruptedException;
import com.dortevik.android.asl.managers.storage.DatabaseUtils;
import com.dortevik.android.asl.managers.storage.IDbModelConverter;
import com.dortevik.android.asl.models.CellularConfig;
import com.dortevik.android.asl.models.ModelInterface;

public class CellularConfigConverter implements IDbModelConverter {
    @Override
    public ContentValues convert(final ModelInterface model) {
        CellularConfig config = (CellularConfig) model;
        ContentValues values = new ContentValues();
        values.put("account_extension", config.getExtension());
        values.put("account_number", config.getAccountLogin());
        values.put("bridge_number", config.getBridgeNumber());
        values.put("cellular_number", config.getCellularNumber());
        // Stores getValue() of the preference rather than the object; convert(cursor) parses that
        // same string back with fromString, so the two forms must stay matching.
        values.put("calling_preference", config.getCallingPreference().getValue());
        values.put("cellular_require_keypress", config.getRequireKeypress());

        return values;
    }

    @Override
    public ModelInterface convert(final Cursor cursor) throws DataCorruptedException {
        CellularConfig config = new CellularConfig();
        if (cursor != null) {
            config.setId(cursor.getInt(cursor.getColumnIndex("table_column_id")));
            config.setAccountLogin(cursor.getString(cursor.getColumnIndex("account_number")));
            config.setExtension(cursor.getString(cursor.getColumnIndex("account_extension")));
            config.setBridgeNumber(cursor.getString(cursor.getColumnIndex("bridge_number")));
            config.setCellularNumber(cursor.getString(cursor.getColumnIndex("cellular_number")));
            config.setCallingPreference(CellularConfig.CallingPreference.fromString(cursor.getString(cursor.getColumnIndex("calling_preference"))));
            // The keypress flag is read as an int and mapped to a boolean with
            // DatabaseUtils.toBoolean.
            config.setRequireKeypress(DatabaseUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("cellular_require_keypress"))));
        }
        return config;
    }

    @Override
    public Pair<String, String[]> createWhereAndArgs(final ModelInterface model) {
        CellularConfig config = (CellularConfig) model;

        // Only account login and extension identify the row; args follow the same order as the
        // placeholders.
        String where;
        where = "account_number =?  AND "
                + "account_extension =? ";
        String args[] = {config.getAccountLogin(), config.getExtension()};

        return new Pair<>(where, args);
    }
}
