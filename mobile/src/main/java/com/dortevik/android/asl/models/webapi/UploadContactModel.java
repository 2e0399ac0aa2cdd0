/*
 * Carries a contact in both directions with Gson. The app fills a ContactToUploadModel through its
 * setters and wraps it with setContact, and the reply in the same shape brings back the stored
 * contact. getId is that contact's only getter. Because the class extends ErrorModel, the reply
 * also carries any error string. The nested types map the name, numbers and e-mails to their JSON
 * keys, and an e-mail reuses the number type, so it serializes as a type and value pair.
 */
package com.dortevik.android.asl.models.webapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A phone contact sent to the account's address book ("add or merge"). The server answers with
 * the stored contact, whose id the avatar upload names.
 */
public class UploadContactModel extends ErrorModel {

    @SerializedName("contact")
    @Expose
    private ContactToUploadModel contact;

    public ContactToUploadModel getContact() {
        return contact;
    }

    public void setContact(ContactToUploadModel contact) {
        this.contact = contact;
    }

    public static class ContactToUploadModel {

        /**
         * Only filled from the reply; the class has no setter for id.
         */
        @SerializedName("id")
        @Expose
        private String id;

        @SerializedName("display_name")
        @Expose
        private String displayName;

        @SerializedName("name")
        @Expose
        private HomeContactNameModel name;

        @SerializedName("phone_numbers")
        @Expose
        private List<HomeContactNumberModel> phoneNumbers;

        @SerializedName("emails")
        @Expose
        private List<HomeContactEmailModel> emails;

        /**
         * Declared as a raw List<Object>, so Gson serializes each element by its runtime type.
         */
        @SerializedName("tags")
        @Expose
        private List<Object> tags;

        public String getId() {
            return id;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setName(HomeContactNameModel name) {
            this.name = name;
        }

        public void setPhoneNumbers(List<HomeContactNumberModel> phoneNumbers) {
            this.phoneNumbers = phoneNumbers;
        }

        public void setEmails(List<HomeContactEmailModel> emails) {
            this.emails = emails;
        }

        public void setTags(List<Object> tags) {
            this.tags = tags;
        }
    }

    public static class HomeContactNameModel {

        /**
         * Nested under the contact's "name" key rather than sent as flat fields.
         */
        @SerializedName("given_name")
        @Expose
        private String givenName;

        @SerializedName("family_name")
        @Expose
        private String familyName;

        public void setGivenName(String givenName) {
            this.givenName = givenName;
        }

        public void setFamilyName(String familyName) {
            this.familyName = familyName;
        }
    }

    public static class HomeContactNumberModel {

        @SerializedName("type")
        @Expose
        private String type;

        /**
         * The number itself, or for HomeContactEmailModel the e-mail address, since that type
         * inherits this field.
         */
        @SerializedName("value")
        @Expose
        private String value;

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * An e-mail is sent as a number is: its type and value.
     */
    public static class HomeContactEmailModel extends HomeContactNumberModel {
    }
}
