/*
 * Maps system preferences, namely ten-digit dialing, the call-waiting indicator and time zone,
 * between the model and database rows, one row per account and extension. Boolean settings go
 * through DatabaseUtils.toInt on writing and toBoolean on reading, and the time zone is stored as
 * its string.
 */
package com.dortevik.android.asl.managers.storage.converters;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Pair;

import com.dortevik.android.asl.managers.storage.DatabaseUtils;
import com.dortevik.android.asl.managers.storage.IDbModelConverter;
import com.dortevik.android.asl.models.ModelInterface;
import com.dortevik.android.asl.models.accountprefs.SystemPreferencesModel;

public class SystemConverter implements IDbModelConverter {

    @Override
    public ContentValues convert(ModelInterface model) {
        SystemPreferencesModel prefs = (SystemPreferencesModel) model;
        // The row id is not included, so inserts and updates built from these values leave
        // table_column_id to the database.
        final ContentValues values = new ContentValues();
        values.put("system_ten_digits_dialing", DatabaseUtils.toInt(prefs.isTenDigitsDialing()));
        values.put("system_call_waiting_indicator", DatabaseUtils.toInt(prefs.isCallWaitingIndicator()));
        values.put("system_time_zone", prefs.getTimeZone());
        values.put("account_number", prefs.getAccountID());
        values.put("account_extension", prefs.getExtension());
        return values;
    }

    @Override
    public ModelInterface convert(Cursor cursor) {
        // With a null cursor the model stays unfilled; otherwise values come from the row the
        // cursor points to.
        SystemPreferencesModel prefs = new SystemPreferencesModel();
        if ( cursor != null ) {
            prefs.setId(cursor.getInt(cursor.getColumnIndex("table_column_id")));
            prefs.setTenDigitsDialing(DatabaseUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("system_ten_digits_dialing"))));
            prefs.setCallWaitingIndicator(DatabaseUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("system_call_waiting_indicator"))));
            prefs.setTimeZone(cursor.getString(cursor.getColumnIndex("system_time_zone")));
            prefs.setAccountID(cursor.getString(cursor.getColumnIndex("account_number")));
            prefs.setExtension(cursor.getString(cursor.getColumnIndex("account_extension")));
        }
        return prefs;
    }

    @Override
    public Pair<String, String[]> createWhereAndArgs(ModelInterface model) {
        SystemPreferencesModel prefs = (SystemPreferencesModel) model;

        // Matches on account id and extension only, in the same order as args.
        String where = "account_number =? " +
                " AND account_extension =? ";
        String args[] = {prefs.getAccountID(), prefs.getExtension()};

        return new Pair<>(where, args);
    }
}
