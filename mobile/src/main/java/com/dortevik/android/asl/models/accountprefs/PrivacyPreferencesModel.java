/*
 * Holds one account's privacy settings: whether outbound caller ID is blocked and which outbound
 * number is used, whether anonymous calls are blocked and how they are treated, and the owning
 * accountID and extension. Its ModelInterface methods name "privacy_table", the
 * "privacy_preferences" namespace, SQLite storage and a PrivacyConverter, so storage code can
 * persist it generically. The accessors neither validate values nor link fields to one another.
 */
package com.dortevik.android.asl.models.accountprefs;

import com.dortevik.android.asl.managers.storage.IDbModelConverter;
import com.dortevik.android.asl.managers.storage.converters.PrivacyConverter;
import com.dortevik.android.asl.models.ModelInterface;
import com.dortevik.android.asl.models.ModelStorageType;

public class PrivacyPreferencesModel implements ModelInterface {

    private int id;
    private boolean blockOutboundCallerID;
    /**
     * Stored independently of blockOutboundCallerID; the flag neither clears nor requires this
     * number.
     */
    private String outboundCallerIDNumber;
    private boolean blockAnonymousCall;
    /**
     * Starts as "", like extension, while the other strings start as null.
     */
    private String accountID = "";
    /**
     * Stored as given; nothing here ties it to blockAnonymousCall being true.
     */
    private String anonymousCallTreatment;
    private String extension = "";

    @Override
    public String getDbTable() {
        return "privacy_table";
    }

    @Override
    public String getNamespace() {
        return "privacy_preferences";
    }

    public PrivacyPreferencesModel() {
    }

    /**
     * Copies all seven fields. Extend it whenever a field is added, or copies will keep the
     * default value for the new one.
     */
    public PrivacyPreferencesModel(PrivacyPreferencesModel privacyPreferencesModel) {
        this.id = privacyPreferencesModel.id;
        this.blockOutboundCallerID = privacyPreferencesModel.blockOutboundCallerID;
        this.outboundCallerIDNumber = privacyPreferencesModel.outboundCallerIDNumber;
        this.blockAnonymousCall = privacyPreferencesModel.blockAnonymousCall;
        this.anonymousCallTreatment = privacyPreferencesModel.anonymousCallTreatment;
        this.accountID = privacyPreferencesModel.accountID;
        this.extension = privacyPreferencesModel.extension;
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

    public boolean isBlockOutboundCallerID() {
        return blockOutboundCallerID;
    }

    public void setBlockOutboundCallerID(boolean blockOutboundCallerID) {
        this.blockOutboundCallerID = blockOutboundCallerID;
    }

    public String getOutboundCallerIDNumber() {
        return outboundCallerIDNumber;
    }

    public void setOutboundCallerIDNumber(String outboundCallerIDNumber) {
        this.outboundCallerIDNumber = outboundCallerIDNumber;
    }

    public boolean isBlockAnonymousCall() {
        return blockAnonymousCall;
    }

    public void setBlockAnonymousCall(boolean blockAnonymousCall) {
        this.blockAnonymousCall = blockAnonymousCall;
    }

    public String getAnonymousCallTreatment() {
        return anonymousCallTreatment;
    }

    public void setAnonymousCallTreatment(String anonymousCallTreatment) {
        this.anonymousCallTreatment = anonymousCallTreatment;
    }

    @Override
    public ModelStorageType getStorageType() {
        return ModelStorageType.SQLITE_DB;
    }

    @Override
    public IDbModelConverter getDbModelConverter() {
        // Returns a new converter on every call.
        return new PrivacyConverter();
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }
}
