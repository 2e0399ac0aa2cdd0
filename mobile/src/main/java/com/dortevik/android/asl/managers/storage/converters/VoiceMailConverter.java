/*
 * Maps a single voicemail message between the model and database rows and finds a stored message
 * by account, extension and its web id. convert(model) writes the message details, sender
 * information, folder name and the new and transcribed flags, and convert(cursor) reads each back
 * into the model from the current row. The two boolean flags go through DatabaseUtils as integers,
 * and the date is read back as a long.
 */
package com.dortevik.android.asl.managers.storage.converters;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Pair;

import com.dortevik.android.asl.managers.storage.DatabaseUtils;
import com.dortevik.android.asl.managers.storage.IDbModelConverter;
import com.dortevik.android.asl.models.ModelInterface;
import com.dortevik.android.asl.models.voicemails.VoicemailModel;

public class VoiceMailConverter implements IDbModelConverter {
    @Override
    public ContentValues convert(ModelInterface model) {
        // Casts to VoicemailModel; the row id is not written, so it stays under the database's
        // control.
        VoicemailModel voicemailModel = (VoicemailModel) model;
        ContentValues values = new ContentValues();
        values.put("voicemail_web_id_name", voicemailModel.getWebId());
        values.put("voicemail_remote_name", voicemailModel.getRemoteName());
        values.put("voicemail_is_new", DatabaseUtils.toInt(voicemailModel.getIsNew()));
        values.put("voicemail_duration", voicemailModel.getDuration());
        values.put("voicemail_remote_number", voicemailModel.getRemoteNumber());
        values.put("voicemail_date", voicemailModel.getDate());
        values.put("voicemail_url", voicemailModel.getUrl());
        values.put("voicemail_folder_name", voicemailModel.getFolderName());
        values.put("voicemail_sender_visible_name", voicemailModel.getVisibleSenderName());
        values.put("voicemail_sender_lookup_key", voicemailModel.getSenderLookupKey());
        // Column voicemail_sender_contact_name holds the value of getSenderContactType;
        // convert(cursor) reads the same column back into setSenderContactType.
        values.put("voicemail_sender_contact_name", voicemailModel.getSenderContactType());
        values.put("account_number", voicemailModel.getAccountLogin());
        values.put("account_extension", voicemailModel.getExtension());
        // Stored as an int through DatabaseUtils.toInt, like the new-message flag.
        values.put("voicemail_is_transcribed", DatabaseUtils.toInt(voicemailModel.isTranscribed()));
        return values;
    }

    @Override
    public ModelInterface convert(Cursor cursor) {
        // An empty VoicemailModel is returned for a null cursor; otherwise every field comes from
        // the cursor's current row.
        VoicemailModel voicemailModel = new VoicemailModel();
        if ( cursor != null ) {
            voicemailModel.setId(cursor.getInt(cursor.getColumnIndex("table_column_id")));
            voicemailModel.setWebId(cursor.getString(cursor.getColumnIndex("voicemail_web_id_name")));
            voicemailModel.setRemoteName(cursor.getString(cursor.getColumnIndex("voicemail_remote_name")));
            voicemailModel.setIsNew(DatabaseUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("voicemail_is_new"))));
            voicemailModel.setDuration(cursor.getString(cursor.getColumnIndex("voicemail_duration")));
            voicemailModel.setRemoteNumber(cursor.getString(cursor.getColumnIndex("voicemail_remote_number")));
            // Read with getLong, so the stored date keeps its full 64-bit value.
            voicemailModel.setDate(cursor.getLong(cursor.getColumnIndex("voicemail_date")));
            voicemailModel.setUrl(cursor.getString(cursor.getColumnIndex("voicemail_url")));
            voicemailModel.setFolderName(cursor.getString(cursor.getColumnIndex("voicemail_folder_name")));
            voicemailModel.setVisibleSenderName(cursor.getString(cursor.getColumnIndex("voicemail_sender_visible_name")));
            voicemailModel.setSenderLookupKey(cursor.getString(cursor.getColumnIndex("voicemail_sender_lookup_key")));
            voicemailModel.setSenderContactType(cursor.getString(cursor.getColumnIndex("voicemail_sender_contact_name")));
            voicemailModel.setAccountLogin(cursor.getString(cursor.getColumnIndex("account_number")));
            voicemailModel.setExtension(cursor.getString(cursor.getColumnIndex("account_extension")));
            voicemailModel.setTranscribed(DatabaseUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("voicemail_is_transcribed"))));
        }
        return voicemailModel;
    }

    @Override
    public Pair<String, String[]> createWhereAndArgs(ModelInterface model) {
        VoicemailModel voicemailModel = (VoicemailModel) model;

        // The web id narrows the match to one message within the account and extension; args
        // follow the placeholder order.
        String where = "account_number =? "+
                " AND account_extension =? "+
                " AND voicemail_web_id_name =? ";
        String args[] = {voicemailModel.getAccountLogin(), voicemailModel.getExtension(), voicemailModel.getWebId()};

        return new Pair<>(where, args);
    }
}
