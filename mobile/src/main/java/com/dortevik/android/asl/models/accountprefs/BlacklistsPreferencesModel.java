/*
 * Holds one account's blacklist settings: for each of three lists (community, expanded, personal)
 * an on/off flag and a treatment string, plus the owning accountID and extension. Through
 * ModelInterface it reports "blacklist_table", the "blacklist_preferences" namespace, SQLite
 * storage and a BlacklistConverter, so storage code can persist it without knowing its fields. The
 * getters and setters are plain field access with no validation. The copy constructor lets callers
 * edit a duplicate while the original stays unchanged.
 */
package com.dortevik.android.asl.models.accountprefs;

import com.dortevik.android.asl.managers.storage.IDbModelConverter;
import com.dortevik.android.asl.managers.storage.converters.BlacklistConverter;
import com.dortevik.android.asl.models.ModelInterface;
import com.dortevik.android.asl.models.ModelStorageType;

public class BlacklistsPreferencesModel implements ModelInterface {

    /**
     * Stays 0 until setId is called; nothing else in the class assigns it.
     */
    private int id;
    private boolean communityBlacklistEnabled;
    /**
     * Treatment strings start as null and are stored as given; nothing here limits them to a fixed
     * set of values.
     */
    private String communityBlacklistTreatment;
    private boolean expandedBlacklistEnabled;
    private String expandedBlacklistTreatment;
    private boolean personalBlacklistEnabled;
    private String personalBlacklistTreatment;
    /**
     * accountID and extension start as empty strings rather than null, so a model built with the
     * no-argument constructor returns "" from their getters until they are set. The setters still
     * accept null.
     */
    private String accountID = "";
    private String extension = "";

    @Override
    public String getDbTable() {
        return "blacklist_table";
    }

    @Override
    public String getNamespace() {
        return "blacklist_preferences";
    }

    public BlacklistsPreferencesModel() {
    }

    /**
     * Copies all nine fields one by one. Strings are shared references, which is harmless because
     * String is immutable. A field added later must also be copied here, or copies will quietly
     * keep its default value.
     */
    public BlacklistsPreferencesModel(BlacklistsPreferencesModel blacklistsPreferencesModel) {
        this.id = blacklistsPreferencesModel.id;
        this.communityBlacklistEnabled = blacklistsPreferencesModel.communityBlacklistEnabled;
        this.communityBlacklistTreatment = blacklistsPreferencesModel.communityBlacklistTreatment;
        this.expandedBlacklistEnabled = blacklistsPreferencesModel.expandedBlacklistEnabled;
        this.expandedBlacklistTreatment = blacklistsPreferencesModel.expandedBlacklistTreatment;
        this.personalBlacklistEnabled = blacklistsPreferencesModel.personalBlacklistEnabled;
        this.personalBlacklistTreatment = blacklistsPreferencesModel.personalBlacklistTreatment;
        this.accountID = blacklistsPreferencesModel.accountID;
        this.extension = blacklistsPreferencesModel.extension;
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

    public boolean isCommunityBlacklistEnabled() {
        return communityBlacklistEnabled;
    }

    public void setCommunityBlacklistEnabled(boolean communityBlacklistEnabled) {
        this.communityBlacklistEnabled = communityBlacklistEnabled;
    }

    public String getCommunityBlacklistTreatment() {
        return communityBlacklistTreatment;
    }

    public void setCommunityBlacklistTreatment(String communityBlacklistTreatment) {
        this.communityBlacklistTreatment = communityBlacklistTreatment;
    }

    public boolean isExpandedBlacklistEnabled() {
        return expandedBlacklistEnabled;
    }

    public void setExpandedBlacklistEnabled(boolean expandedBlacklistEnabled) {
        this.expandedBlacklistEnabled = expandedBlacklistEnabled;
    }

    public String getExpandedBlacklistTreatment() {
        return expandedBlacklistTreatment;
    }

    public void setExpandedBlacklistTreatment(String expandedBlacklistTreatment) {
        this.expandedBlacklistTreatment = expandedBlacklistTreatment;
    }

    public boolean isPersonalBlacklistEnabled() {
        return personalBlacklistEnabled;
    }

    public void setPersonalBlacklistEnabled(boolean personalBlacklistEnabled) {
        this.personalBlacklistEnabled = personalBlacklistEnabled;
    }

    public String getPersonalBlacklistTreatment() {
        return personalBlacklistTreatment;
    }

    public void setPersonalBlacklistTreatment(String personalBlacklistTreatment) {
        this.personalBlacklistTreatment = personalBlacklistTreatment;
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
        // Builds a new converter on each call, so callers should not expect to get the same
        // instance twice.
        return new BlacklistConverter();
    }
}
