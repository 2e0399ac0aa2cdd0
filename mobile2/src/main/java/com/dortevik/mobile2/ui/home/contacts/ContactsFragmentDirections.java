/*
 * Builds the navigation actions that leave the contacts screen. Two carry no arguments and are
 * wrapped in ActionOnlyNavDirections. The third, to the contact details screen, gathers its
 * arguments through chained setters into a private map and turns them into a Bundle only when
 * getArguments is called, so every setter must run before the action is handed to navigation. Any
 * string argument never set arrives as an empty string, and an unset phone number array arrives as
 * null.
 */
package com.dortevik.mobile2.ui.home.contacts;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.dortevik.mobile2.R;

import java.util.Arrays;
import java.util.HashMap;

public class ContactsFragmentDirections {
    private ContactsFragmentDirections() {}

    /**
     * ActionOnlyNavDirections pairs the action id with an empty argument Bundle, so the target
     * screen receives no data from this route.
     */
    public static NavDirections actionContactsFragmentToSearchContactsFragment() {
        return new ActionOnlyNavDirections(R.id.action_contactsFragment_to_searchContactsFragment);
    }

    public static NavDirections actionNavigationContactsToAddToFavoriteFragment() {
        return new ActionOnlyNavDirections(R.id.action_navigation_contacts_to_addToFavoriteFragment);
    }

    public static ActionContactsFragmentToContactsDetailsFragment actionContactsFragmentToContactsDetailsFragment() {
        return new ActionContactsFragmentToContactsDetailsFragment();
    }

    public static class ActionContactsFragmentToContactsDetailsFragment implements NavDirections {
        /**
         * Raw map keyed by the Bundle argument names. The presence of a key records that its
         * setter ran, which getArguments and equals test separately from the stored value.
         */
        private final HashMap arguments = new HashMap();

        private ActionContactsFragmentToContactsDetailsFragment() {
        }

        @NonNull
        public ActionContactsFragmentToContactsDetailsFragment setContactId(@NonNull String contactId) {
            // The annotation does not stop a null at run time, so this check enforces it. As a
            // result the contact_id key, once present, always maps to a non-null string.
            if (contactId == null) {
                throw new IllegalArgumentException("Argument \"contact_id\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("contact_id", contactId);
            // Returning this lets calls chain, for example
            // actionContactsFragmentToContactsDetailsFragment().setContactId(id).setRemoteName(name).
            return this;
        }

        @NonNull
        public ActionContactsFragmentToContactsDetailsFragment setRemoteName(@NonNull String remoteName) {
            if (remoteName == null) {
                throw new IllegalArgumentException("Argument \"remote_name\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("remote_name", remoteName);
            return this;
        }

        @NonNull
        public ActionContactsFragmentToContactsDetailsFragment setRemoteNumber(@NonNull String remoteNumber) {
            if (remoteNumber == null) {
                throw new IllegalArgumentException("Argument \"remote_number\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("remote_number", remoteNumber);
            return this;
        }

        @NonNull
        public ActionContactsFragmentToContactsDetailsFragment setPhoneNumbers(@Nullable String[] phoneNumbers) {
            // Unlike the string setters, this accepts null and stores it, so the phone_numbers key
            // becomes present even when its value is null.
            this.arguments.put("phone_numbers", phoneNumbers);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("contact_id")) {
                __result.putString("contact_id", (String) arguments.get("contact_id"));
            } else {
                // An unset string argument is written as an empty string, so the receiving side
                // always finds the key with a non-null value.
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
                // No default array exists, so an unset phone number list is stored under its key
                // as null, the same Bundle result as setPhoneNumbers(null).
                __result.putStringArray("phone_numbers", null);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_contactsFragment_to_contactsDetailsFragment;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getContactId() {
            // Reads the map directly, without the empty-string fallback that getArguments uses, so
            // this yields null before setContactId is called.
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
            ActionContactsFragmentToContactsDetailsFragment that = (ActionContactsFragmentToContactsDetailsFragment) object;
            // Each argument is compared in two steps: first whether both actions have the key at
            // all, then the values, with two nulls counted as equal.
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
            // For phone_numbers the presence step matters on its own. setPhoneNumbers(null) stores
            // the key, so such an action differs here from one where the setter never ran,
            // although both getters return null.
            if (arguments.containsKey("phone_numbers") != that.arguments.containsKey("phone_numbers")) {
                return false;
            }
            if (getPhoneNumbers() != null ? !getPhoneNumbers().equals(that.getPhoneNumbers()) : that.getPhoneNumbers() != null) {
                return false;
            }
            // getActionId returns a constant and getClass already matched, so this check cannot
            // fail for two instances of this class.
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Folds each argument hash with a factor of 31, then the action id. With nothing set,
            // every null term adds 0 and the result runs 1, 31, 961, 29791, 923521, ending at
            // 28629151 plus the action id.
            result = 31 * result + (getContactId() != null ? getContactId().hashCode() : 0);
            result = 31 * result + (getRemoteName() != null ? getRemoteName().hashCode() : 0);
            result = 31 * result + (getRemoteNumber() != null ? getRemoteNumber().hashCode() : 0);
            result = 31 * result + Arrays.hashCode(getPhoneNumbers());
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionContactsFragmentToContactsDetailsFragment(actionId=" + getActionId() + "){"
                    + "contactId=" + getContactId()
                    + ", remoteName=" + getRemoteName()
                    + ", remoteNumber=" + getRemoteNumber()
                    + ", phoneNumbers=" + getPhoneNumbers()
                    + "}";
        }
    }
}
