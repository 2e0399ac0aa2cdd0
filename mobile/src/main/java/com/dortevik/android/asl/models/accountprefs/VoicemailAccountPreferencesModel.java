/*
 * Holds one account's voicemail settings: a pickup time, a voicemail-monitoring flag, and the
 * owning accountID and extension. Its ModelInterface methods name "voicemail_prefs_table", the
 * "voicemail_preferences" namespace, SQLite storage and a VoicemailPrefsConverter for persistence.
 * The copy constructor duplicates all five fields, so a copy can be edited without touching the
 * original.
 */
package com.dortevik.android.asl.models.accountprefs;

import com.dortevik.android.asl.managers.storage.IDbModelConverter;
import com.dortevik.android.asl.managers.storage.converters.VoicemailPrefsConverter;
import com.dortevik.android.asl.models.ModelInterface;
import com.dortevik.android.asl.models.ModelStorageType;

public class VoicemailAccountPreferencesModel implements ModelInterface {

    /**
     * Starts at 0 and changes only through setId.
     */
    private int id;
    /**
     * A plain int with no unit or range check here; it starts at 0 and setPickupTime stores any
     * value, negatives included.
     */
    private int pickupTime;
    private boolean voicemailMonitoring;
    /**
     * accountID and extension start as "" instead of null.
     */
    private String accountID = "";
    private String extension = "";

    @Override
    public String getDbTable() {
        return "voicemail_prefs_table";
    }

    @Override
    public String getNamespace() {
        return "voicemail_preferences";
    }

    public VoicemailAccountPreferencesModel() {
    }

    public VoicemailAccountPreferencesModel(VoicemailAccountPreferencesModel voicemailAccountPreferencesModel) {
        this.id = voicemailAccountPreferencesModel.id;
        this.pickupTime = voicemailAccountPreferencesModel.pickupTime;
        this.voicemailMonitoring = voicemailAccountPreferencesModel.voicemailMonitoring;
        this.accountID = voicemailAccountPreferencesModel.accountID;
        this.extension = voicemailAccountPreferencesModel.extension;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPickupTime() {
        return pickupTime;
    }

    public void setPickupTime(int pickupTime) {
        this.pickupTime = pickupTime;
    }

    public boolean isVoicemailMonitoring() {
        return voicemailMonitoring;
    }

    public void setVoicemailMonitoring(boolean voicemailMonitoring) {
        this.voicemailMonitoring = voicemailMonitoring;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    @Override
    public ModelStorageType getStorageType() {
        return ModelStorageType.SQLITE_DB;
    }

    @Override
    public IDbModelConverter getDbModelConverter() {
        // Builds a new converter on each call.
        return new VoicemailPrefsConverter();
    }
}
