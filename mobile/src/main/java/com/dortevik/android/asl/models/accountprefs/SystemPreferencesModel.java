/*
 * Holds the system settings of one account and extension: ten-digit dialing, the call waiting
 * indicator and a time zone. It points storage at SQLite under the system_table table and the
 * system_preferences namespace. It hands out a new SystemConverter each time one is asked for.
 * accountID and extension start as empty strings, both flags start false and timeZone starts null.
 */
package com.dortevik.android.asl.models.accountprefs;

import com.dortevik.android.asl.managers.storage.IDbModelConverter;
import com.dortevik.android.asl.managers.storage.converters.SystemConverter;
import com.dortevik.android.asl.models.ModelInterface;
import com.dortevik.android.asl.models.ModelStorageType;

/**
 * System settings of one account and extension. Stored in SQLite through SystemConverter.
 */
public class SystemPreferencesModel implements ModelInterface {

    private int id;
    private boolean tenDigitsDialing;
    private boolean callWaitingIndicator;
    /**
     * The only String field without a default, so it is null until set.
     */
    private String timeZone;
    private String accountID = "";
    private String extension = "";

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isTenDigitsDialing() {
        return tenDigitsDialing;
    }

    public void setTenDigitsDialing(boolean tenDigitsDialing) {
        this.tenDigitsDialing = tenDigitsDialing;
    }

    public boolean isCallWaitingIndicator() {
        return callWaitingIndicator;
    }

    public void setCallWaitingIndicator(boolean callWaitingIndicator) {
        this.callWaitingIndicator = callWaitingIndicator;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String getNamespace() {
        return "system_preferences";
    }

    @Override
    public ModelStorageType getStorageType() {
        return ModelStorageType.SQLITE_DB;
    }

    @Override
    public IDbModelConverter getDbModelConverter() {
        // A new converter is created on each call; none is cached.
        return new SystemConverter();
    }

    @Override
    public String getDbTable() {
        return "system_table";
    }
}
