/*
 * Carries the four arguments of the contact details screen in one untyped map keyed by the
 * argument names: a contact id, a remote name, a remote number and an optional array of phone
 * numbers. Instances are read from a Bundle or SavedStateHandle, or assembled through the nested
 * Builder, and can be written back to either container. The three string arguments default to ""
 * when their key is absent and reject an explicit null. The array defaults to null and accepts
 * null. Equality and hashing work on the same four values, read through the getters.
 */
package com.dortevik.mobile2.ui.home.contact_card;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.Arrays;
import java.util.HashMap;

public class ContactDetailsFragmentArgs implements NavArgs {
    /**
     * Keys are "contact_id", "remote_name", "remote_number" and "phone_numbers". Every getter
     * casts what it finds here, so a value of another type stored under one of these keys fails
     * with ClassCastException when it is read.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Starts with an empty map and is used only by the two factory methods, which then store a
     * value under every key.
     */
    private ContactDetailsFragmentArgs() {
    }

    /**
     * Copies the entries, so a Builder that keeps changing after build() does not alter this
     * instance's map; the values themselves, including any phone number array, are shared rather
     * than copied.
     */
    private ContactDetailsFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @SuppressWarnings("unchecked")
    public static ContactDetailsFragmentArgs fromBundle(Bundle bundle) {
        ContactDetailsFragmentArgs __result = new ContactDetailsFragmentArgs();
        // Setting the class loader lets the Bundle unparcel its contents with this app's classes
        // before any key is read.
        bundle.setClassLoader(ContactDetailsFragmentArgs.class.getClassLoader());
        // Each string argument has three cases: a present key with a value is stored, a present
        // key with null throws, and an absent key stores "". For example, a Bundle holding only
        // contact_id="42" yields contactId "42", remoteName "" and remoteNumber "".
        if (bundle.containsKey("contact_id")) {
            String contactId;
            contactId = bundle.getString("contact_id");
            if (contactId == null) {
                throw new IllegalArgumentException(
                        "Argument \"contact_id\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("contact_id", contactId);
        } else {
            __result.arguments.put("contact_id", "");
        }
        if (bundle.containsKey("remote_name")) {
            String remoteName;
            remoteName = bundle.getString("remote_name");
            if (remoteName == null) {
                throw new IllegalArgumentException(
                        "Argument \"remote_name\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("remote_name", remoteName);
        } else {
            __result.arguments.put("remote_name", "");
        }
        if (bundle.containsKey("remote_number")) {
            String remoteNumber;
            remoteNumber = bundle.getString("remote_number");
            if (remoteNumber == null) {
                throw new IllegalArgumentException(
                        "Argument \"remote_number\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("remote_number", remoteNumber);
        } else {
            __result.arguments.put("remote_number", "");
        }
        // The array is optional. A present key is stored as is, even a null value, and an absent
        // key stores null, so getPhoneNumbers() returns null in both of those cases.
        if (bundle.containsKey("phone_numbers")) {
            String[] phoneNumbers;
            phoneNumbers = bundle.getStringArray("phone_numbers");
            __result.arguments.put("phone_numbers", phoneNumbers);
        } else {
            __result.arguments.put("phone_numbers", null);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public static ContactDetailsFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
        ContactDetailsFragmentArgs __result = new ContactDetailsFragmentArgs();
        // Mirrors fromBundle key for key, with the same null checks and the same "" and null
        // defaults, but reads from a SavedStateHandle with no class loader step.
        if (savedStateHandle.contains("contact_id")) {
            @NonNull String contactId;
            // get() is generic, so the value is cast to String on assignment, and a non-String
            // stored under this key fails here with ClassCastException.
            contactId = savedStateHandle.get("contact_id");
            if (contactId == null) {
                throw new IllegalArgumentException(
                        "Argument \"contact_id\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("contact_id", contactId);
        } else {
            __result.arguments.put("contact_id", "");
        }
        if (savedStateHandle.contains("remote_name")) {
            @NonNull String remoteName;
            remoteName = savedStateHandle.get("remote_name");
            if (remoteName == null) {
                throw new IllegalArgumentException(
                        "Argument \"remote_name\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("remote_name", remoteName);
        } else {
            __result.arguments.put("remote_name", "");
        }
        if (savedStateHandle.contains("remote_number")) {
            @NonNull String remoteNumber;
            remoteNumber = savedStateHandle.get("remote_number");
            if (remoteNumber == null) {
                throw new IllegalArgumentException(
                        "Argument \"remote_number\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("remote_number", remoteNumber);
        } else {
            __result.arguments.put("remote_number", "");
        }
        if (savedStateHandle.contains("phone_numbers")) {
            String[] phoneNumbers;
            phoneNumbers = savedStateHandle.get("phone_numbers");
            __result.arguments.put("phone_numbers", phoneNumbers);
        } else {
            __result.arguments.put("phone_numbers", null);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public String getContactId() {
        // Returns null only when the map lacks the key. That happens for an instance built from a
        // Builder whose setter was never called, because both factory methods always store a
        // value.
        return (String) arguments.get("contact_id");
    }

    @SuppressWarnings("unchecked")
    public String getRemoteName() {
        return (String) arguments.get("remote_name");
    }

    @SuppressWarnings("unchecked")
    public String getRemoteNumber() {
        return (String) arguments.get("remote_number");
    }

    @SuppressWarnings("unchecked")
    public String[] getPhoneNumbers() {
        return (String[]) arguments.get("phone_numbers");
    }

    @SuppressWarnings("unchecked")
    public Bundle toBundle() {
        // Writes every key even when the map lacks it, using "" for the strings and null for the
        // array, so reading the result back with fromBundle gives "" where a string was missing.
        Bundle __result = new Bundle();
        if (arguments.containsKey("contact_id")) {
            String contactId = (String) arguments.get("contact_id");
            __result.putString("contact_id", contactId);
        } else {
            __result.putString("contact_id", "");
        }
        if (arguments.containsKey("remote_name")) {
            String remoteName = (String) arguments.get("remote_name");
            __result.putString("remote_name", remoteName);
        } else {
            __result.putString("remote_name", "");
        }
        if (arguments.containsKey("remote_number")) {
            String remoteNumber = (String) arguments.get("remote_number");
            __result.putString("remote_number", remoteNumber);
        } else {
            __result.putString("remote_number", "");
        }
        if (arguments.containsKey("phone_numbers")) {
            String[] phoneNumbers = (String[]) arguments.get("phone_numbers");
            __result.putStringArray("phone_numbers", phoneNumbers);
        } else {
            __result.putStringArray("phone_numbers", null);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public SavedStateHandle toSavedStateHandle() {
        // Same mapping as toBundle, but into a fresh SavedStateHandle, with the same defaults for
        // missing keys.
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("contact_id")) {
            String contactId = (String) arguments.get("contact_id");
            __result.set("contact_id", contactId);
        } else {
            __result.set("contact_id", "");
        }
        if (arguments.containsKey("remote_name")) {
            String remoteName = (String) arguments.get("remote_name");
            __result.set("remote_name", remoteName);
        } else {
            __result.set("remote_name", "");
        }
        if (arguments.containsKey("remote_number")) {
            String remoteNumber = (String) arguments.get("remote_number");
            __result.set("remote_number", remoteNumber);
        } else {
            __result.set("remote_number", "");
        }
        if (arguments.containsKey("phone_numbers")) {
            String[] phoneNumbers = (String[]) arguments.get("phone_numbers");
            __result.set("phone_numbers", phoneNumbers);
        } else {
            __result.set("phone_numbers", null);
        }
        return __result;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ContactDetailsFragmentArgs that = (ContactDetailsFragmentArgs) object;
        // Each argument is compared in two steps: first whether both maps hold the key, then the
        // values through the getters, where null equals only null.
        if (arguments.containsKey("contact_id") != that.arguments.containsKey("contact_id")) {
            return false;
        }
        if (getContactId() != null ? !getContactId().equals(that.getContactId()) : that.getContactId() != null) {
            return false;
        }
        if (arguments.containsKey("remote_name") != that.arguments.containsKey("remote_name")) {
            return false;
        }
        if (getRemoteName() != null ? !getRemoteName().equals(that.getRemoteName()) : that.getRemoteName() != null) {
            return false;
        }
        if (arguments.containsKey("remote_number") != that.arguments.containsKey("remote_number")) {
            return false;
        }
        if (getRemoteNumber() != null ? !getRemoteNumber().equals(that.getRemoteNumber()) : that.getRemoteNumber() != null) {
            return false;
        }
        if (arguments.containsKey("phone_numbers") != that.arguments.containsKey("phone_numbers")) {
            return false;
        }
        if (getPhoneNumbers() != null ? !getPhoneNumbers().equals(that.getPhoneNumbers()) : that.getPhoneNumbers() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the four values with the usual multiplier of 31, using 0 for a null string.
        // Arrays.hashCode hashes the phone number elements and gives 0 for a null array.
        int result = 1;
        result = 31 * result + (getContactId() != null ? getContactId().hashCode() : 0);
        result = 31 * result + (getRemoteName() != null ? getRemoteName().hashCode() : 0);
        result = 31 * result + (getRemoteNumber() != null ? getRemoteNumber().hashCode() : 0);
        result = 31 * result + Arrays.hashCode(getPhoneNumbers());
        return result;
    }

    @Override
    public String toString() {
        return "ContactDetailsFragmentArgs{"
                + "contactId=" + getContactId()
                + ", remoteName=" + getRemoteName()
                + ", remoteNumber=" + getRemoteNumber()
                + ", phoneNumbers=" + getPhoneNumbers()
                + "}";
    }

    /**
     * Mutable counterpart for assembling arguments before build(). The no-argument constructor
     * starts with an empty map, so any argument left unset reads as null from the built instance,
     * and toBundle then writes the default for it.
     */
    public static final class Builder {
        private final HashMap arguments = new HashMap();

        public Builder() {
        }

        public Builder(ContactDetailsFragmentArgs original) {
            // Starts from a copy of an existing instance's entries, so single values can be
            // replaced without touching the original's map.
            this.arguments.putAll(original.arguments);
        }

        @SuppressWarnings("unchecked")
        public ContactDetailsFragmentArgs build() {
            // Each call yields a separate instance with its own copy of the entries, so the
            // Builder can be changed and built again.
            ContactDetailsFragmentArgs result = new ContactDetailsFragmentArgs(arguments);
            return result;
        }

        @NonNull
        public Builder setContactId(String contactId) {
            // The three string setters refuse null outright, the same rule the factory methods
            // apply, while setPhoneNumbers accepts null.
            if (contactId == null) {
                throw new IllegalArgumentException("Argument \"contact_id\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("contact_id", contactId);
            return this;
        }

        @NonNull
        public Builder setRemoteName(String remoteName) {
            if (remoteName == null) {
                throw new IllegalArgumentException("Argument \"remote_name\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("remote_name", remoteName);
            return this;
        }

        @NonNull
        public Builder setRemoteNumber(String remoteNumber) {
            if (remoteNumber == null) {
                throw new IllegalArgumentException("Argument \"remote_number\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("remote_number", remoteNumber);
            return this;
        }

        @NonNull
        public Builder setPhoneNumbers(String[] phoneNumbers) {
            // Stores the array reference itself, null included, so later changes to the caller's
            // array are seen by every instance built from this Builder.
            this.arguments.put("phone_numbers", phoneNumbers);
            return this;
        }

        @SuppressWarnings("unchecked")
        public String getContactId() {
            return (String) arguments.get("contact_id");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getRemoteName() {
            return (String) arguments.get("remote_name");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getRemoteNumber() {
            return (String) arguments.get("remote_number");
        }

        @SuppressWarnings("unchecked")
        public String[] getPhoneNumbers() {
            return (String[]) arguments.get("phone_numbers");
        }
    }
}
