/*
 * Maps call-forwarding preferences between the model and database rows in both directions, and
 * builds the where clause that finds the stored row for a given model. convert(model) produces the
 * ContentValues for an insert or update, convert(cursor) rebuilds a model from the cursor's
 * current row, and createWhereAndArgs picks the row by account, forwarding number and extension.
 * Boolean flags are stored as integers through DatabaseUtils.toInt and turned back into booleans
 * with toBoolean on reading.
 */
package com.dortevik.android.asl.managers.storage.converters;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Pair;

import com.dortevik.android.asl.managers.storage.DatabaseUtils;
import com.dortevik.android.asl.managers.storage.IDbModelConverter;
import com.dortevik.android.asl.models.ModelInterface;
import com.dortevik.android.asl.models.accountprefs.CallForwardingPreferencesModel;

public class CallforwardingConverter implements IDbModelConverter {

    @Override
    public ContentValues convert(ModelInterface model) {
        CallForwardingPreferencesModel prefs = (CallForwardingPreferencesModel) model;
        ContentValues values = new ContentValues();
        values.put("callforwarding_number", prefs.getNumber());
        values.put("callforwarding_conditional_forward", prefs.getConditionalForward());
        values.put("callforwarding_extended_prompt", DatabaseUtils.toInt(prefs.isExtendedPrompt()));
        values.put("callforwarding_external_number", prefs.getExternalNumber());
        values.put("callforwarding_nest_status", prefs.getNestState());
        values.put("callforwarding_ring_external_number", DatabaseUtils.toInt(prefs.isRingExternalNumber()));
        values.put("callforwarding_ring_home_phone", DatabaseUtils.toInt(prefs.isRingHomePhone()));
        values.put("callforwarding_ring_mobile_app", DatabaseUtils.toInt(prefs.isRingMobileApp()));
        values.put("account_number", prefs.getAccountID());
        values.put("account_extension", prefs.getExtension());
        return values;
    }

    @Override
    public ModelInterface convert(Cursor cursor) {
        CallForwardingPreferencesModel prefs = new CallForwardingPreferencesModel();
        if ( cursor != null ) {
            prefs.setId(cursor.getInt(cursor.getColumnIndex("table_column_id")));
            prefs.setNumber(cursor.getString(cursor.getColumnIndex("callforwarding_number")));
            prefs.setConditionalForward(cursor.getString(cursor.getColumnIndex("callforwarding_conditional_forward")));
            prefs.setExtendedPrompt(DatabaseUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("callforwarding_extended_prompt"))));
            prefs.setExternalNumber(cursor.getString(cursor.getColumnIndex("callforwarding_external_number")));
            prefs.setNestState(cursor.getString(cursor.getColumnIndex("callforwarding_nest_status")));
            prefs.setRingExternalNumber(DatabaseUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("callforwarding_ring_external_number"))));
            prefs.setRingHomePhone(DatabaseUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("callforwarding_ring_home_phone"))));
            prefs.setRingMobileApp(DatabaseUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("callforwarding_ring_mobile_app"))));
            prefs.setAccountID(cursor.getString(cursor.getColumnIndex("account_number")));
            prefs.setExtension(cursor.getString(cursor.getColumnIndex("account_extension")));
        }
        return prefs;
    }

    @Override
    public Pair<String, String[]> createWhereAndArgs(ModelInterface model) {
        CallForwardingPreferencesModel prefs = (CallForwardingPreferencesModel) model;

        // The three placeholders are bound in the order of args below, so the two must change
        // together. Because the forwarding number is part of the key, a model whose number was
        // edited builds a clause that does not match the row saved under the old number.
        String where = "account_number =? AND "
                + "callforwarding_number =? AND "
                + "account_extension =? ";
        String args[] = {prefs.getAccountID(), prefs.getNumber(), prefs.getExtension()};

        return new Pair<>(where, args);
    }
}
