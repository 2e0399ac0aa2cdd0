/*
 * Maps voicemail account preferences, namely pickup time and the monitoring flag, between the
 * model and database rows, one row per account and extension. Pickup time is stored as an integer
 * unchanged, and the monitoring flag goes through DatabaseUtils toInt and toBoolean.
 */
package com.dortevik.android.asl.managers.storage.converters;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Pair;

import com.dortevik.android.asl.managers.storage.DatabaseUtils;
import com.dortevik.android.asl.managers.storage.IDbModelConverter;
import com.dortevik.android.asl.models.ModelInterface;
import com.dortevik.android.asl.models.accountprefs.VoicemailAccountPreferencesModel;

public class VoicemailPrefsConverter implements IDbModelConverter {
    @Override
    public ContentValues convert(final ModelInterface model) {
        // Casts to VoicemailAccountPreferencesModel; table_column_id is not put, so writes leave
        // the row id alone.
        VoicemailAccountPreferencesModel prefs = (VoicemailAccountPreferencesModel) model;
        ContentValues values = new ContentValues();
        values.put("voicemail_prefs_pickup_time", prefs.getPickupTime());
        values.put("voicemail_prefs_voicemail_monitoring", DatabaseUtils.toInt(prefs.isVoicemailMonitoring()));
        values.put("account_number", prefs.getAccountID());
        values.put("account_extension", prefs.getExtension());
        return values;
    }

    @Override
    public ModelInterface convert(final Cursor cursor) {
        // A null cursor gives an empty model; otherwise fields, row id included, come from the
        // current row.
        VoicemailAccountPreferencesModel prefs = new VoicemailAccountPreferencesModel();
        if(cursor != null) {
            prefs.setId(cursor.getInt(cursor.getColumnIndex("table_column_id")));
            prefs.setPickupTime(cursor.getInt(cursor.getColumnIndex("voicemail_prefs_pickup_time")));
            prefs.setVoicemailMonitoring(DatabaseUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("voicemail_prefs_voicemail_monitoring"))));
            prefs.setAccountID(cursor.getString(cursor.getColumnIndex("account_number")));
            prefs.setExtension(cursor.getString(cursor.getColumnIndex("account_extension")));
        }
        return prefs;
    }

    @Override
    public Pair<String, String[]> createWhereAndArgs(final ModelInterface model) {
        VoicemailAccountPreferencesModel prefs = (VoicemailAccountPreferencesModel) model;
        // Unlike the other converters, extension comes before account here, and args is ordered
        // the same way; swapping either alone would bind each value to the wrong column.
        String where = "account_extension =? " +
                " AND account_number =? ";
        String args[] = {prefs.getExtension(), prefs.getAccountID()};

        return new Pair<>(where, args);
    }
}
