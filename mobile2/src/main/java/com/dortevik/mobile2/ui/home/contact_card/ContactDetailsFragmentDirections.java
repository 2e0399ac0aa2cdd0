/*
 * Describes the two navigation actions that leave the contact details screen. One action carries
 * no arguments and needs only its resource id. The other carries one BlocklistContactUIModel under
 * "block_contact" and turns it into a Bundle when its arguments are requested. The static factory
 * methods are the entry points, and the action object can be adjusted through its setter before it
 * is used for navigation.
 */
package com.dortevik.mobile2.ui.home.contact_card;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.dortevik.mobile2.R;
import com.dortevik.mobile2.ui.home.more.blocklist.BlocklistContactUIModel;

import java.io.Serializable;
import java.util.HashMap;

public class ContactDetailsFragmentDirections {
    /**
     * The private constructor means the class is used only through its static factories.
     */
    private ContactDetailsFragmentDirections() {
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public static ActionContactDetailsFragmentToAddPersonalContactFragment actionContactDetailsFragmentToAddPersonalContactFragment(
            @NonNull BlocklistContactUIModel blockContact) {
        // The constructor checks the contact and throws IllegalArgumentException on null.
        return new ActionContactDetailsFragmentToAddPersonalContactFragment(blockContact);
    }

    @NonNull
    @CheckResult
    public static NavDirections actionContactDetailsFragmentToRecentFragment() {
        // ActionOnlyNavDirections pairs the action id with an empty argument Bundle.
        return new ActionOnlyNavDirections(R.id.action_contactDetailsFragment_to_recentFragment);
    }

    public static class ActionContactDetailsFragmentToAddPersonalContactFragment implements NavDirections {
        /**
         * Holds only "block_contact". Both the constructor and setBlockContact reject null, so the
         * key is always present with a non-null value.
         */
        private final HashMap arguments = new HashMap();

        private ActionContactDetailsFragmentToAddPersonalContactFragment(
        @NonNull BlocklistContactUIModel blockContact) {
            if (blockContact == null) {
                throw new IllegalArgumentException("Argument \"block_contact\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("block_contact", blockContact);
        }

        @NonNull
        public ActionContactDetailsFragmentToAddPersonalContactFragment setBlockContact(
        @NonNull BlocklistContactUIModel blockContact) {
            if (blockContact == null) {
                throw new IllegalArgumentException("Argument \"block_contact\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("block_contact", blockContact);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // Chooses the Bundle method by the declared type BlocklistContactUIModel, not by the
            // runtime object. Parcelable is tried first and Serializable second; a type that is
            // neither throws UnsupportedOperationException when the arguments are requested. The
            // null branch passes a null value through putParcelable, which Parcelable.class.cast
            // allows.
            if (arguments.containsKey("block_contact")) {
                BlocklistContactUIModel blockContact = (BlocklistContactUIModel) arguments.get("block_contact");
                if (Parcelable.class.isAssignableFrom(BlocklistContactUIModel.class)
                        || blockContact == null) {
                    __result.putParcelable("block_contact", Parcelable.class.cast(blockContact));
                } else if (Serializable.class.isAssignableFrom(BlocklistContactUIModel.class)) {
                    __result.putSerializable("block_contact", Serializable.class.cast(blockContact));
                } else {
                    throw new UnsupportedOperationException(BlocklistContactUIModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return __result;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public BlocklistContactUIModel getBlockContact() {
            // Never null for a constructed action, since both write paths check the value.
            return (BlocklistContactUIModel) arguments.get("block_contact");
        }

        @Override
        public int getActionId() {
            return R.id.action_contactDetailsFragment_to_addPersonalContactFragment;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionContactDetailsFragmentToAddPersonalContactFragment that = (ActionContactDetailsFragmentToAddPersonalContactFragment) object;
            if (arguments.containsKey("block_contact") != that.arguments.containsKey("block_contact")) {
                return false;
            }
            if (getBlockContact() != null ? !getBlockContact().equals(that.getBlockContact()) : that.getBlockContact() != null) {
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
            // Hashes the contact, or 0 if it is null, and then folds in the action id with the
            // multiplier of 31, matching the fields that equals compares.
            result = 31 * result + (getBlockContact() != null ? getBlockContact().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionContactDetailsFragmentToAddPersonalContactFragment(actionId=" + getActionId() + "){"
                    + "blockContact=" + getBlockContact()
                    + "}";
        }
    }
}
