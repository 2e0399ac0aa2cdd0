/*
 * Maps a voicemail folder's name, current page and message counts between the model and database
 * rows, and locates a folder by account, extension and folder name. Counts and page are stored as
 * plain integers, so no conversion through DatabaseUtils is needed.
 */
package com.dortevik.android.asl.managers.storage.converters;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Pair;

import com.dortevik.android.asl.managers.storage.IDbModelConverter;
import com.dortevik.android.asl.models.ModelInterface;
import com.dortevik.android.asl.models.voicemails.FolderModel;

public class FolderConverter implements IDbModelConverter{
    @Override
    public ContentValues convert(final ModelInterface model) {
        // Casts to FolderModel; table_column_id is left out, so the stored row id is not touched
        // by writes.
        FolderModel folder = (FolderModel) model;
        ContentValues values = new ContentValues();
        values.put("folder_name", folder.getName());
        values.put("folder_current_page", folder.getCurrentPage());
        values.put("folder_messages_count", folder.getMessages());
        values.put("folder_new_messages_count", folder.getNewMessages());
        values.put("account_number", folder.getAccountLogin());
        values.put("account_extension", folder.getExtension());
        return values;
    }

    @Override
    public ModelInterface convert(final Cursor cursor) {
        // Empty FolderModel on a null cursor; otherwise every field, including the row id, comes
        // from the current row.
        FolderModel folder = new FolderModel();
        if(cursor != null) {
            folder.setId(cursor.getInt(cursor.getColumnIndex("table_column_id")));
            folder.setName(cursor.getString(cursor.getColumnIndex("folder_name")));
            folder.setCurrentPage(cursor.getInt(cursor.getColumnIndex("folder_current_page")));
            folder.setMessages(cursor.getInt(cursor.getColumnIndex("folder_messages_count")));
            folder.setNewMessages(cursor.getInt(cursor.getColumnIndex("folder_new_messages_count")));
            folder.setAccountLogin(cursor.getString(cursor.getColumnIndex("account_number")));
            folder.setExtension(cursor.getString(cursor.getColumnIndex("account_extension")));
        }
        return folder;
    }

    @Override
    public Pair<String, String[]> createWhereAndArgs(final ModelInterface model) {
        FolderModel folder = (FolderModel) model;

        // The folder name is part of the key, so renaming a folder in the model makes this clause
        // miss the row stored under the old name. Args follow placeholder order.
        String where = "account_number =? " +
                " AND account_extension =? " +
                " AND folder_name =? ";
        String args[] = {folder.getAccountLogin(), folder.getExtension(), folder.getName()};

        return new Pair<>(where, args);
    }
}
