/*
 * Adds the encrypted SIP password to the base account columns of AccountConverter. On write it
 * calls the parent convert and then puts account_sip_password, encrypted with the login. On read
 * it builds the base model first and decrypts the SIP password only when the account is active.
 * AccountConverterFullCredentials extends this class in the same way.
 */
package com.dortevik.android.asl.managers.storage.converters;

import android.content.ContentValues;
import android.database.Cursor;

import com.dortevik.android.asl.managers.storage.DataCorruptedException;
import com.dortevik.android.asl.managers.storage.EncryptionFailException;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.ModelInterface;
import com.dortevik.android.asl.utils.SystemUtils;

@SuppressWarnings("WeakerAccess")
public class AccountConverterSip extends AccountConverter {

    @Override
    public ContentValues convert(ModelInterface object) {
        ContentValues values = super.convert(object);
        AccountModel accountModel = (AccountModel)object;
        // Encrypted with the login as the second argument; decryption later uses the login read
        // back from the same row.
        values.put("account_sip_password", SystemUtils.encryptData(accountModel.getSipPassword(), accountModel.getLogin()));
        return values;
    }

    @Override
    public ModelInterface convert(Cursor cursor) throws DataCorruptedException, EncryptionFailException {
        AccountModel accountModel = (AccountModel) super.convert(cursor);
        if (cursor != null) {
            // Only active accounts need the SIP password. Inactive rows are returned without it
            // and without errors.
            if (accountModel.isActive()) {
                String encrypted_password = cursor.getString(cursor.getColumnIndex("account_sip_password"));
                // A null column raises DataCorruptedException, and a null result from decryptData
                // raises EncryptionFailException, so an active account never comes back without
                // its SIP password.
                if (encrypted_password == null) throw new DataCorruptedException("Account password corrupted");
                String password_string = SystemUtils.decryptData(encrypted_password, accountModel.getLogin());
                if (password_string == null) throw new EncryptionFailException();
                accountModel.setSipPassword(password_string);
            }
        }
        return accountModel;
    }
}
