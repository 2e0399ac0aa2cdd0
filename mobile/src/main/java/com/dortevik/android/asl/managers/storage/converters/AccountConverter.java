/*
 * Maps an AccountModel to database column values and back from a cursor row. It also builds the
 * where clause that finds an account row by login and extension. Booleans are written through
 * DatabaseUtils.toInt and read back with toBoolean, and enums are stored as their ordinal or
 * integer value. AccountConverterSip and AccountConverterFullCredentials extend both convert
 * methods: they call into this class first and then add an encrypted password column, so the
 * columns here form the shared base set.
 */
package com.dortevik.android.asl.managers.storage.converters;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Pair;

import com.dortevik.android.asl.managers.storage.DataCorruptedException;
import com.dortevik.android.asl.managers.storage.DatabaseUtils;
import com.dortevik.android.asl.managers.storage.EncryptionFailException;
import com.dortevik.android.asl.managers.storage.IDbModelConverter;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.CallRecordingStatus;
import com.dortevik.android.asl.models.DidsWithStatus;
import com.dortevik.android.asl.models.ModelInterface;
import com.dortevik.android.asl.sip.SipService;

@SuppressWarnings("WeakerAccess")
public class AccountConverter implements IDbModelConverter {

    @Override
    public ContentValues convert(ModelInterface object) {
        // Any other ModelInterface type fails this cast with a ClassCastException.
        AccountModel accountModel = (AccountModel)object;
        ContentValues values = new ContentValues();
        values.put("account_display_name", accountModel.getDisplayName());
        values.put("account_id", accountModel.getId());
        values.put("account_active", DatabaseUtils.toInt(accountModel.isActive()));
        SipService.Transport transport = accountModel.getTransport();
        // A null transport is stored as 0, so it reads back as whatever Transport.fromValue
        // returns for 0. The value written is the ordinal, and the reader decodes it with
        // fromValue.
        values.put("account_transport", transport == null ? 0 : transport.ordinal());
        AccountModel.MEDIA media = accountModel.getMedia();
        // A null media is stored as 0 and reads back as MEDIA.fromInteger(0).
        values.put("account_media", media == null ? 0 : media.getValue());
        values.put("account_number", accountModel.getLogin());
        values.put("account_host", accountModel.getHost());
        values.put("account_port", accountModel.getPort());
        values.put("account_url", accountModel.getOomaUrl());
        AccountModel.HDState useHd = accountModel.getUseHdState();
        // Same null-to-0 rule as media; it reads back through HDState.fromInteger.
        values.put("account_use_hd", useHd == null ? 0 : useHd.getValue());
        values.put("account_is_outbound_accepted", DatabaseUtils.toInt(accountModel.isOutboundAccepted()));
        values.put("account_is_inbound_accepted", DatabaseUtils.toInt(accountModel.isInboundAccepted()));
        values.put("account_is_911_accepted", DatabaseUtils.toInt(accountModel.is911Accepted()));
        // Unlike transport, media and HD state, the calling mode, tenant, DID status and call
        // recording status are dereferenced with no null check. All four must be set before
        // convert is called.
        values.put("account_calling_mode", accountModel.getCallingMode().getValue());
        values.put("account_level", accountModel.getLevel());
        values.put("account_extension", accountModel.getExtension());
        values.put("account_customer_pk", accountModel.getCustomerPk());
        values.put("account_sip_login", accountModel.getSipLogin());
        values.put("account_sip_realm", accountModel.getSipRealm());
        values.put("ratings_counter", accountModel.getRatingsCounter());
        // This flag and the three cell and onboarding flags below are put as Boolean objects
        // instead of going through DatabaseUtils.toInt. The reader still fetches them with getInt
        // and toBoolean.
        values.put("account_is_pickup_time_defined", accountModel.isPickUpTimeDefined());
        values.put("account_is_onboarding_passed", accountModel.isOnboardingPassed());
        // The tenant is written as its value and read back with getString and Tenant.fromString.
        values.put("account_tenant", accountModel.getTenant().getValue());
        values.put("account_need_to_show_cell_flow", accountModel.isNeedToShowCellFlow());
        values.put("account_need_to_show_cell_dialog", accountModel.isNeedToShowCellDialog());
        values.put("account_messaging_did", accountModel.getMessagingDID());
        values.put("account_messaging_did_status", accountModel.getDidStatus().getValue());
        // Holds getAccountId. This is separate from the account_id column, which holds getId.
        values.put("account_account_account_id", accountModel.getAccountId());
        values.put("account_owner_id", accountModel.getOwnerId());
        values.put("account_device_id", accountModel.getDeviceId());
        // A long value; the reader uses getLong so the value is not cut down to an int.
        values.put("account_roaming_check_ts", accountModel.getRoamingCheckTs());
        values.put("account_call_recording_status", accountModel.getCallRecordingStatus().getValue());
        values.put("device_do_not_disturb_status", DatabaseUtils.toInt(accountModel.getDoNotDisturbState()));
        return values;
    }

    @Override
    public ModelInterface convert(Cursor cursor) throws DataCorruptedException, EncryptionFailException {
        AccountModel accountModel = new AccountModel();
        if(cursor != null) {
            // The account_id column fills setId, the model's row id.
            accountModel.setId(cursor.getInt(cursor.getColumnIndex("account_id")));
            accountModel.setDisplayName(cursor.getString(cursor.getColumnIndex("account_display_name")));
            accountModel.setActive(DatabaseUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("account_active"))));
            int transport = cursor.getInt(cursor.getColumnIndex("account_transport"));
            accountModel.setTransport(SipService.Transport.fromValue(transport));
            accountModel.setMedia(AccountModel.MEDIA.fromInteger(cursor.getInt(cursor.getColumnIndex("account_media"))));
            accountModel.setLogin(cursor.getString(cursor.getColumnIndex("account_number")));
            accountModel.setHost(cursor.getString(cursor.getColumnIndex("account_host")));
            accountModel.setPort(cursor.getInt(cursor.getColumnIndex("account_port")));
            accountModel.setOomaUrl(cursor.getString(cursor.getColumnIndex("account_url")));
            accountModel.setUseHdState(AccountModel.HDState.fromInteger(cursor.getInt(cursor.getColumnIndex("account_use_hd"))));
            accountModel.setOutboundAccepted(DatabaseUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("account_is_outbound_accepted"))));
            accountModel.setInboundAccepted(DatabaseUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("account_is_inbound_accepted"))));
            accountModel.set911Accepted(DatabaseUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("account_is_911_accepted"))));
            accountModel.setCallingMode(AccountModel.CallMode.fromInteger(cursor.getInt(cursor.getColumnIndex("account_calling_mode"))));
            accountModel.setLevel(cursor.getString(cursor.getColumnIndex("account_level")));
            accountModel.setExtension(cursor.getString(cursor.getColumnIndex("account_extension")));
            accountModel.setCustomerPk(cursor.getString(cursor.getColumnIndex("account_customer_pk")));
            accountModel.setSipLogin(cursor.getString(cursor.getColumnIndex("account_sip_login")));
            accountModel.setSipRealm(cursor.getString(cursor.getColumnIndex("account_sip_realm")));
            accountModel.setRatingsCounter(cursor.getInt(cursor.getColumnIndex("ratings_counter")));
            accountModel.setPickUpTimeDefined(DatabaseUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("account_is_pickup_time_defined"))));
            accountModel.setOnboardingPassed(DatabaseUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("account_is_onboarding_passed"))));
            String tenantValue = cursor.getString(cursor.getColumnIndex("account_tenant"));
            accountModel.setTenant(AccountModel.Tenant.fromString(tenantValue));
            // The column account_need_to_show_cell_flow maps to setShowCellFlow.
            accountModel.setShowCellFlow(DatabaseUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("account_need_to_show_cell_flow"))));
            accountModel.setMessagingDID(cursor.getString(cursor.getColumnIndex("account_messaging_did")));
            accountModel.setDidStatus(DidsWithStatus.DidStatus.fromInteger(cursor.getInt(cursor.getColumnIndex("account_messaging_did_status"))));
            accountModel.setNeedToShowCellDialog(DatabaseUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("account_need_to_show_cell_dialog"))));
            accountModel.setAccountId(cursor.getString(cursor.getColumnIndex("account_account_account_id")));
            accountModel.setOwnerId(cursor.getString(cursor.getColumnIndex("account_owner_id")));
            accountModel.setDeviceId(cursor.getString(cursor.getColumnIndex("account_device_id")));
            accountModel.setRoamingCheckTs(cursor.getLong(cursor.getColumnIndex("account_roaming_check_ts")));
            accountModel.setCallRecordingStatus((CallRecordingStatus.fromValue(cursor.getInt(cursor.getColumnIndex("account_call_recording_status")))));
            accountModel.setDoNotDisturbState(DatabaseUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("device_do_not_disturb_status"))));
        }
        return accountModel;
    }

    @Override
    public Pair<String, String[]> createWhereAndArgs(ModelInterface object) {
        AccountModel accountModel = (AccountModel)object;
        // An account row is keyed by login and extension. For login "1001" and extension "2", the
        // pair is the clause "account_number =?  AND account_extension =? " with the arguments
        // ["1001", "2"]. The values are bound to the ? placeholders, not pasted into the clause.
        String[] whereArgs = new String[2];
        whereArgs[0] = accountModel.getLogin();
        whereArgs[1] = accountModel.getExtension();
        String whereCondition = "account_number =?  AND account_extension =? ";
        return new Pair<>(whereCondition, whereArgs);
    }

}
