/*
 * Holds one account's call-forwarding settings: a number, three ring targets (home phone, mobile
 * app, external number) with the external number itself, an extended-prompt flag, a
 * conditional-forward string, a nest-state string, and the owning accountID and extension. Through
 * ModelInterface it reports "callforwarding_table", the "callforwarding_preferences" namespace,
 * SQLite storage and a CallforwardingConverter, which storage code uses to persist it. Accessors
 * read and write fields without checks. The copy constructor gives an independent duplicate for
 * editing.
 */
package com.dortevik.android.asl.models.accountprefs;

import com.dortevik.android.asl.managers.storage.IDbModelConverter;
import com.dortevik.android.asl.managers.storage.converters.CallforwardingConverter;
import com.dortevik.android.asl.models.ModelInterface;
import com.dortevik.android.asl.models.ModelStorageType;

public class CallForwardingPreferencesModel implements ModelInterface {

    /**
     * Compare stored values against these constants rather than their names; MODE_ALWAYS, for
     * example, holds "multi_ring".
     */
    public static final String MODE_ALWAYS = "multi_ring";
    public static final String MODE_DISABLED = "disabled";
    public static final String MODE_NET_OUTAGE = "network_outage";

    /**
     * Nothing in this class checks that conditionalForward or nestState holds one of these
     * constants; any string, including null, is stored as given.
     */
    public static final String NEST_AUTO_AWAY = "auto_away";
    public static final String NEST_AWAY = "away";
    public static final String NEST_BOTH = "both";

    /**
     * Starts at 0 and changes only through setId.
     */
    private int id;
    private String number;
    private boolean ringHomePhone;
    private boolean ringMobileApp;
    private boolean ringExternalNumber;
    /**
     * Kept separate from ringExternalNumber: setting the flag neither fills nor clears this
     * number, and setting the number does not change the flag.
     */
    private String externalNumber;
    private boolean extendedPrompt;
    /**
     * accountID and extension default to "" rather than null, while the other string fields stay
     * null until set.
     */
    private String accountID = "";
    private String extension = "";
    private String conditionalForward;
    private String nestState;

    public CallForwardingPreferencesModel() {
    }

    /**
     * Copies all eleven fields, though not in declaration order, so check the full list when
     * comparing. A field added later must be added here, or copies lose its value.
     */
    public CallForwardingPreferencesModel(CallForwardingPreferencesModel callForwardingPreferencesModel) {
        this.id = callForwardingPreferencesModel.id;
        this.number = callForwardingPreferencesModel.number;
        this.ringHomePhone = callForwardingPreferencesModel.ringHomePhone;
        this.ringMobileApp = callForwardingPreferencesModel.ringMobileApp;
        this.ringExternalNumber = callForwardingPreferencesModel.ringExternalNumber;
        this.externalNumber = callForwardingPreferencesModel.externalNumber;
        this.extendedPrompt = callForwardingPreferencesModel.extendedPrompt;
        this.conditionalForward = callForwardingPreferencesModel.conditionalForward;
        this.accountID = callForwardingPreferencesModel.accountID;
        this.nestState = callForwardingPreferencesModel.nestState;
        this.extension = callForwardingPreferencesModel.extension;
    }

    @Override
    public String getDbTable() {
        return "callforwarding_table";
    }

    @Override
    public String getNamespace() {
        return "callforwarding_preferences";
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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isRingHomePhone() {
        return ringHomePhone;
    }

    public void setRingHomePhone(boolean ringHomePhone) {
        this.ringHomePhone = ringHomePhone;
    }

    public boolean isRingMobileApp() {
        return ringMobileApp;
    }

    public void setRingMobileApp(boolean ringMobileApp) {
        this.ringMobileApp = ringMobileApp;
    }

    public boolean isRingExternalNumber() {
        return ringExternalNumber;
    }

    public void setRingExternalNumber(boolean ringExternalNumber) {
        this.ringExternalNumber = ringExternalNumber;
    }

    public String getExternalNumber() {
        return externalNumber;
    }

    public void setExternalNumber(String externalNumber) {
        this.externalNumber = externalNumber;
    }

    public boolean isExtendedPrompt() {
        return extendedPrompt;
    }

    public void setExtendedPrompt(boolean extendedPrompt) {
        this.extendedPrompt = extendedPrompt;
    }

    public String getConditionalForward() {
        return conditionalForward;
    }

    public void setConditionalForward(String conditionalForward) {
        this.conditionalForward = conditionalForward;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getNestState() {
        return nestState;
    }

    public void setNestState(String nestState) {
        this.nestState = nestState;
    }

    @Override
    public ModelStorageType getStorageType() {
        return ModelStorageType.SQLITE_DB;
    }

    @Override
    public IDbModelConverter getDbModelConverter() {
        // Returns a fresh converter on every call.
        return new CallforwardingConverter();
    }

}
