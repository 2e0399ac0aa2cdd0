/*
 * Holds one cached blacklist number with its caller name, comments, category and matched contact
 * name, plus the account login and extension it belongs to. Storage goes to SQLite under
 * blacklist_entries_table and the blacklist_entries namespace, with a new BlacklistEntryConverter
 * for each request. Unlike the other stored models here, every String field starts null, including
 * the login and extension.
 */
package com.dortevik.android.asl.models.webapi;

import com.dortevik.android.asl.managers.storage.IDbModelConverter;
import com.dortevik.android.asl.managers.storage.converters.BlacklistEntryConverter;
import com.dortevik.android.asl.models.ModelInterface;
import com.dortevik.android.asl.models.ModelStorageType;

/**
 * One number of the account's personal blacklist, as cached in SQLite through
 * BlacklistEntryConverter. A field left null matches any stored value when deleting.
 */
public class BlacklistItemModel implements ModelInterface {

    private int id;
    private String number;
    private String callerName;
    private String comments;
    private String category;
    /**
     * Set only through setContactName; the class has no getter for it.
     */
    private String contactName;
    private String accountLogin;
    private String extension;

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

    public String getCallerName() {
        return callerName;
    }

    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getAccountLogin() {
        return accountLogin;
    }

    public void setAccountLogin(String accountLogin) {
        this.accountLogin = accountLogin;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String getNamespace() {
        return "blacklist_entries";
    }

    @Override
    public ModelStorageType getStorageType() {
        return ModelStorageType.SQLITE_DB;
    }

    @Override
    public IDbModelConverter getDbModelConverter() {
        // A new converter is created on each call; none is cached.
        return new BlacklistEntryConverter();
    }

    @Override
    public String getDbTable() {
        return "blacklist_entries_table";
    }
}
