/*
 * Maps one extension entry between the model and database rows and builds the clause that finds it
 * by account and extension number. Unlike the other converters here, it writes no
 * account_extension column; the extension's own number is stored in extension_number and serves as
 * part of the key.
 */
package com.dortevik.android.asl.managers.storage.converters;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Pair;

import com.dortevik.android.asl.managers.storage.DatabaseUtils;
import com.dortevik.android.asl.managers.storage.IDbModelConverter;
import com.dortevik.android.asl.models.ModelInterface;
import com.dortevik.android.asl.models.webapi.ExtensionsModel;

public class ExtensionConverter implements IDbModelConverter {
    @Override
    public ContentValues convert(final ModelInterface model) {
        // The model must be an ExtensionsModel.Extension. The online flag is stored as an int via
        // DatabaseUtils.toInt, and table_column_id is not written.
        ExtensionsModel.Extension extension = (ExtensionsModel.Extension) model;
        ContentValues values = new ContentValues();
        values.put("extension_number", extension.getNumber());
        values.put("extension_type", extension.getType());
        values.put("extension_name", extension.getName());
        values.put("extension_online", DatabaseUtils.toInt(extension.isOnline()));
        values.put("account_number", extension.getAccountId());
        return values;
    }

    @Override
    public ModelInterface convert(Cursor cursor) {
        ExtensionsModel.Extension extension = new ExtensionsModel.Extension();
        if (cursor != null) {
            extension.setId(cursor.getInt(cursor.getColumnIndex("table_column_id")));
            extension.setAccountId(cursor.getString(cursor.getColumnIndex("account_number")));
            extension.setNumber(cursor.getString(cursor.getColumnIndex("extension_number")));
            extension.setType(cursor.getString(cursor.getColumnIndex("extension_type")));
            extension.setName(cursor.getString(cursor.getColumnIndex("extension_name")));
            extension.setOnline(DatabaseUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("extension_online"))));
        }
        return extension;
    }

    @Override
    public Pair<String, String[]> createWhereAndArgs(final ModelInterface model) {
        ExtensionsModel.Extension extension = (ExtensionsModel.Extension) model;
        // Placeholders bind in args order: account id first, then extension number.
        String where = "account_number =?  AND extension_number =? ";
        String args[] = {extension.getAccountId(), extension.getNumber()};
        return new Pair<>(where, args);
    }
}
