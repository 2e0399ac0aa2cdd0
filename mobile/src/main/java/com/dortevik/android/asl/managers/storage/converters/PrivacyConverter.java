/*
 * Maps privacy preferences, namely outbound caller ID blocking and number plus anonymous-call
 * blocking and treatment, between the model and database rows. There is one stored row per account
 * and extension, since createWhereAndArgs selects by just those two columns. The two block flags
 * are kept as integers and converted back to booleans on reading.
 */
package com.dortevik.android.asl.managers.storage.converters;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Pair;

import com.dortevik.android.asl.managers.storage.DatabaseUtils;
import com.dortevik.android.asl.managers.storage.IDbModelConverter;
import com.dortevik.android.asl.models.ModelInterface;
import com.dortevik.android.asl.models.accountprefs.PrivacyPreferencesModel;

public class PrivacyConverter implements IDbModelConverter {
    @Override
    public ContentValues convert(ModelInterface model) {
        PrivacyPreferencesModel prefs = (PrivacyPreferencesModel) model;
        // Holds only data columns; table_column_id is omitted, so the database-side id is left as
        // it is.
        final ContentValues values = new ContentValues();
        values.put("privacy_block_outbound_cid", DatabaseUtils.toInt(prefs.isBlockOutboundCallerID()));
        values.put("privacy_outbound_cid_number", prefs.getOutboundCallerIDNumber());
        values.put("privacy_block_anonymous", DatabaseUtils.toInt(prefs.isBlockAnonymousCall()));
        values.put("privacy_anonymous_treatment", prefs.getAnonymousCallTreatment());
        values.put("account_number", prefs.getAccountID());
        values.put("account_extension", prefs.getExtension());
        return values;
    }

    @Override
    public ModelInterface convert(Cursor cursor) {
        // Returns an empty PrivacyPreferencesModel for a null cursor. Columns are read in a
        // different order than they are written, which has no effect since each is fetched by
        // name.
        PrivacyPreferencesModel prefs = new PrivacyPreferencesModel();
        if ( cursor != null ) {
            prefs.setId(cursor.getInt(cursor.getColumnIndex("table_column_id")));
            prefs.setAnonymousCallTreatment(cursor.getString(cursor.getColumnIndex("privacy_anonymous_treatment")));
            prefs.setBlockAnonymousCall(DatabaseUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("privacy_block_anonymous"))));
            prefs.setBlockOutboundCallerID(DatabaseUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("privacy_block_outbound_cid"))));
            prefs.setOutboundCallerIDNumber(cursor.getString(cursor.getColumnIndex("privacy_outbound_cid_number")));
            prefs.setAccountID(cursor.getString(cursor.getColumnIndex("account_number")));
            prefs.setExtension(cursor.getString(cursor.getColumnIndex("account_extension")));
        }
        return prefs;
    }

    @Override
    public Pair<String, String[]> createWhereAndArgs(ModelInterface model) {
        PrivacyPreferencesModel prefs = (PrivacyPreferencesModel) model;

        // Account id binds to the first placeholder and extension to the second.
        String where = "account_number =? " +
                " AND account_extension =? ";
        String args[] = {prefs.getAccountID(), prefs.getExtension()};

        return new Pair<>(where, args);
    }
}
