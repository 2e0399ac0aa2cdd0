/*
 * Creates the one navigation action from the contact search screen to the contact details screen.
 * The factory hands back an empty action, and chained setters record contact_id, remote_name,
 * remote_number and phone_numbers in a private map. getArguments converts that map into a Bundle
 * only when navigation asks for it, filling missing strings with empty text and a missing phone
 * array with null. equals and hashCode cover the four arguments plus the action id.
 */
package com.dortevik.mobile2.ui.home.contacts.search;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.dortevik.mobile2.R;

import java.util.Arrays;
import java.util.HashMap;

public class SearchContactsFragmentDirections {
    private SearchContactsFragmentDirections() {}

    @NonNull
    public static ActionSearchContactsFragmentToContactsDetailsFragment actionSearchContactsFragmentToContactsDetailsFragment() {
        return new ActionSearchContactsFragmentToContactsDetailsFragment();
    }

    public static class ActionSearchContactsFragmentToContactsDetailsFragment implements NavDirections {
        /**
         * Holds only the arguments whose setters have been called, and an absent key stands for an
         * unset argument.
         */
        private final HashMap arguments = new HashMap();

        private ActionSearchContactsFragmentToContactsDetailsFragment() {
        }

        @NonNull
        public ActionSearchContactsFragmentToContactsDetailsFragment setContactId(@NonNull String contactId) {
            // Throws IllegalArgumentException on null, which keeps a present contact_id key paired
            // with a real string.
            if (contactId == null) {
                throw new IllegalArgumentException("Argument \"contact_id\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("contact_id", contactId);
            // Returns the same instance so the setters can be chained in any order. Calling one
            // twice overwrites the earlier value.
            return this;
        }

        @NonNull
        public ActionSearchContactsFragmentToContactsDetailsFragment setRemoteName(@NonNull String remoteName) {
            if (remoteName == null) {
                throw new IllegalArgumentException("Argument \"remote_name\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("remote_name", remoteName);
            return this;
        }

        @NonNull
        public ActionSearchContactsFragmentToContactsDetailsFragment setRemoteNumber(@NonNull String remoteNumber) {
            if (remoteNumber == null) {
                throw new IllegalArgumentException("Argument \"remote_number\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("remote_number", remoteNumber);
            return this;
        }

        @NonNull
        public ActionSearchContactsFragmentToContactsDetailsFragment setPhoneNumbers(@Nullable String[] phoneNumbers) {
            // Null is allowed and stored as a present key, which getArguments later writes out as
            // a null array.
            this.arguments.put("phone_numbers", phoneNumbers);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            // Every one of the four keys ends up in the Bundle: set values are copied, unset
            // strings become empty text and an unset array becomes null.
            Bundle __result = new Bundle();
            if (arguments.containsKey("contact_id")) {
                __result.putString("contact_id", (String) arguments.get("contact_id"));
            } else {
                __result.putString("contact_id", "");
            }
            if (arguments.containsKey("remote_name")) {
                __result.putString("remote_name", (String) arguments.get("remote_name"));
            } else {
                __result.putString("remote_name", "");
            }
            if (arguments.containsKey("remote_number")) {
                __result.putString("remote_number", (String) arguments.get("remote_number"));
            } else {
                __result.putString("remote_number", "");
            }
            if (arguments.containsKey("phone_numbers")) {
                __result.putStringArray("phone_numbers", (String[]) arguments.get("phone_numbers"));
            } else {
                __result.putStringArray("phone_numbers", null);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_searchContactsFragment_to_contactsDetailsFragment;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getContactId() {
            // Returns the raw map entry, which is null if setContactId was never called, because
            // the empty-string fallback exists only in getArguments.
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
        @Nullable
        public String[] getPhoneNumbers() {
            // May return null both when setPhoneNumbers was never called and when it was called
            // with null.
            return (String[]) arguments.get("phone_numbers");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionSearchContactsFragmentToContactsDetailsFragment that = (ActionSearchContactsFragmentToContactsDetailsFragment) object;
            // Key presence is compared before values, so an argument set on one action but never
            // set on the other makes them unequal.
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
            // Presence decides the result when both values are null: an action that stored an
            // explicit null phone array and one that never set it compare unequal.
            if (arguments.containsKey("phone_numbers") != that.arguments.containsKey("phone_numbers")) {
                return false;
            }
            if (getPhoneNumbers() != null ? !getPhoneNumbers().equals(that.getPhoneNumbers()) : that.getPhoneNumbers() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Each term multiplies the running value by 31 before adding the next hash. For
            // example, with only contactId set to a string whose hash is h, this line gives 31 +
            // h.
            result = 31 * result + (getContactId() != null ? getContactId().hashCode() : 0);
            result = 31 * result + (getRemoteName() != null ? getRemoteName().hashCode() : 0);
            result = 31 * result + (getRemoteNumber() != null ? getRemoteNumber().hashCode() : 0);
            result = 31 * result + Arrays.hashCode(getPhoneNumbers());
            // The action id is added last, so the hash depends on the route. That final step
            // multiplies the previous total by 31 before adding the id.
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Produces text like
            // ActionSearchContactsFragmentToContactsDetailsFragment(actionId=...){contactId=...,
            // remoteName=..., remoteNumber=..., phoneNumbers=...}, with unset values shown as
            // null.
            return "ActionSearchContactsFragmentToContactsDetailsFragment(actionId=" + getActionId() + "){"
                    + "contactId=" + getContactId()
                    + ", remoteName=" + getRemoteName()
                    + ", remoteNumber=" + getRemoteNumber()
                    + ", phoneNumbers=" + getPhoneNumbers()
                    + "}";
        }
    }
}
