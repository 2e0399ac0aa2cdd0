package com.dortevik.android.asl.models;

import com.dortevik.android.asl.managers.storage.IDbModelConverter;
import com.dortevik.android.asl.managers.storage.converters.FavoriteConverter;

/**
 * This class represents a favorite contact's database representation model.
 */
public class FavoriteModel implements ModelInterface {

    /**
     * String fields default to empty, except name, which starts null. The null-safe checks in
     * equals and hashCode cover both cases.
     */
    private int id = 0;
    private String lookupKey = "";
    private long systemId = 0;
    private String name;
    private String accountLogin = "";
    private String exstension = "";

    /**
     * The id is left out of equality. A favorite therefore stays equal to itself before and after
     * it receives its database id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FavoriteModel)) return false;

        final FavoriteModel that = (FavoriteModel) o;
        if (systemId != that.systemId) return false;
        // Setters accept null, so each field is compared null-safely. Two nulls count as equal.
        if (lookupKey != null ? !lookupKey.equals(that.lookupKey) : that.lookupKey != null) {
            return false;
        }
        if (name != null ? !name.equals(that.name) : that.name != null) {
            return false;
        }
        if (accountLogin != null ? !accountLogin.equals(that.accountLogin) : that.accountLogin != null) {
            return false;
        }
        return exstension != null ? exstension.equals(that.exstension) : that.exstension == null;
    }

    /**
     * This uses exactly the fields compared in equals. Any field added to one method must be added
     * to the other, or equal objects could hash differently.
     */
    @Override
    public int hashCode() {
        int result = lookupKey != null ? lookupKey.hashCode() : 0;
        // This folds the 64-bit id into an int by XOR-ing its high and low halves. For example,
        // 0x1_0000_0001 gives 1 ^ 1 = 0.
        result = 31 * result + (int) (systemId ^ (systemId >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (accountLogin != null ? accountLogin.hashCode() : 0);
        result = 31 * result + (exstension != null ? exstension.hashCode() : 0);

        return result;
    }

    @Override
    public ModelStorageType getStorageType() {
        return ModelStorageType.SQLITE_DB;
    }

    @Override
    public IDbModelConverter getDbModelConverter() {
        // Each call returns a new converter instance.
        return new FavoriteConverter();
    }

    @Override
    public int getId() {
        return id;
    }

    /**
     * Set an identifier associated with this object.
     *
     * @param id identifier to be saved
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getLookupKey() {
        return lookupKey;
    }

    /**
     * Set a lookup key associated with this object.
     *
     * @param lookupKey string to be saved
     */
    public void setLookupKey(String lookupKey) {
        this.lookupKey = lookupKey;
    }

    public long getSystemId() {
        return systemId;
    }

    /**
     * Set a system identifier associated with this object.
     *
     * @param systemId identifier to be saved
     */
    public void setSystemId(long systemId) {
        this.systemId = systemId;
    }

    public String getName() {
        return name;
    }

    /**
     * Set name associated with this object.
     *
     * @param name string to be saved
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getAccountLogin() {
        return accountLogin;
    }

    /**
     * Set account login associated with this object.
     *
     * @param accountLogin string to be saved
     */
    public void setAccountLogin(String accountLogin) {
        this.accountLogin = accountLogin;
    }

    public String getExstension() {
        return exstension;
    }

    /**
     * Set an extension associated with this object.
     *
     * @param exstension string to be saved
     */
    public void setExstension(String exstension) {
        this.exstension = exstension;
    }

    @Override
    public String getDbTable() {
        // This table name must match the one used by the storage layer. Renaming it here without a
        // migration loses the stored rows.
        return "favorite_table";
    }

    @Override
    public String getNamespace() {
        // This namespace must stay in step with the storage layer's lookup for favorites.
        return "favorites";
    }

}
