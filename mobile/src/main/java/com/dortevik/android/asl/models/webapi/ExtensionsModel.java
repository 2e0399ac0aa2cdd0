/*
 * Groups the extension types of an office account, and its only member is the nested Extension.
 * Extension holds one extension's number, type, name, online flag and phone numbers under an
 * account id. It points storage at SQLite under extension_table and the extensions namespace, and
 * returns a new ExtensionConverter for each request.
 */
package com.dortevik.android.asl.models.webapi;

import com.dortevik.android.asl.managers.storage.IDbModelConverter;
import com.dortevik.android.asl.managers.storage.converters.ExtensionConverter;
import com.dortevik.android.asl.models.ModelInterface;
import com.dortevik.android.asl.models.ModelStorageType;

import java.util.List;

/**
 * Extensions of an office account.
 */
public class ExtensionsModel {

    /**
     * One extension, cached in SQLite through ExtensionConverter.
     */
    public static class Extension implements ModelInterface {

        private int id;
        /**
         * The only field given a default, an empty string; number, type, name and phoneNumbers
         * start null, and online starts false.
         */
        private String accountId = "";
        private String number;
        private String type;
        private String name;
        private boolean online;
        private List<String> phoneNumbers;

        @Override
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isOnline() {
            return online;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }

        /**
         * Returns the held list itself, not a copy; the class has no setter for it, so a new
         * instance returns null.
         */
        public List<String> getPhoneNumbers() {
            return phoneNumbers;
        }

        @Override
        public String getNamespace() {
            return "extensions";
        }

        @Override
        public ModelStorageType getStorageType() {
            return ModelStorageType.SQLITE_DB;
        }

        @Override
        public IDbModelConverter getDbModelConverter() {
            // A new converter is created on each call; none is cached.
            return new ExtensionConverter();
        }

        @Override
        public String getDbTable() {
            return "extension_table";
        }
    }
}
