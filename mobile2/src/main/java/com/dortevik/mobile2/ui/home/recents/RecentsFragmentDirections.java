/*
 * Builds the navigation requests that leave the recents screen. Static factories return small
 * NavDirections objects, each holding a fixed action id and a map of named arguments that the
 * caller fills through chained setters. The navigation controller reads getActionId and
 * getArguments, and getArguments copies the map into a Bundle under the key names the destination
 * reads. The contact-details request starts empty and writes defaults for any unset value, while
 * the add-contact request must be given its one model when it is built. equals, hashCode and
 * toString all work from the same argument map and action id.
 */
package com.dortevik.mobile2.ui.home.recents;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.dortevik.mobile2.R;
import com.dortevik.mobile2.ui.home.more.blocklist.BlocklistContactUIModel;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Holds only static factories; the private constructor keeps it from being instantiated.
 */
public class RecentsFragmentDirections {
  private RecentsFragmentDirections() {
  }

  /**
   * Returns a request with no arguments set. Callers chain setContactId, setRemoteName,
   * setRemoteNumber and setPhoneNumbers as needed, and getArguments fills in whatever was left
   * unset.
   */
  public static ActionRecentsFragmentToContactsDetailsFragment actionRecentsFragmentToContactsDetailsFragment(
      ) {
    return new ActionRecentsFragmentToContactsDetailsFragment();
  }

  /**
   * blockContact must be non-null, or the constructor throws IllegalArgumentException before any
   * request exists.
   */
  public static ActionNavigationRecentsToAddPersonalContactFragment actionNavigationRecentsToAddPersonalContactFragment(
      BlocklistContactUIModel blockContact) {
    return new ActionNavigationRecentsToAddPersonalContactFragment(blockContact);
  }

  public static class ActionRecentsFragmentToContactsDetailsFragment implements NavDirections {
    /**
     * Raw map keyed by the destination's argument names. Whether a key is present, and not only
     * its value, matters to getArguments and equals.
     */
    private final HashMap arguments = new HashMap();

    private ActionRecentsFragmentToContactsDetailsFragment() {
    }

    public ActionRecentsFragmentToContactsDetailsFragment setContactId(
        @NonNull String contactId) {
      // The run-time check is kept beside the annotation because the annotation alone does not
      // stop a null from arriving. Each setter returns this so calls can be chained.
      if (contactId == null) {
        throw new IllegalArgumentException("Argument \"contact_id\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("contact_id", contactId);
      return this;
    }

    public ActionRecentsFragmentToContactsDetailsFragment setRemoteName(@NonNull String remoteName) {
      if (remoteName == null) {
        throw new IllegalArgumentException("Argument \"remote_name\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("remote_name", remoteName);
      return this;
    }

    public ActionRecentsFragmentToContactsDetailsFragment setRemoteNumber(
        @NonNull String remoteNumber) {
      if (remoteNumber == null) {
        throw new IllegalArgumentException("Argument \"remote_number\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("remote_number", remoteNumber);
      return this;
    }

    public ActionRecentsFragmentToContactsDetailsFragment setPhoneNumbers(
        @Nullable String[] phoneNumbers) {
      // Unlike the three string setters, this one accepts null and stores it, so the key then
      // counts as present with a null value.
      this.arguments.put("phone_numbers", phoneNumbers);
      return this;
    }

    @Override
    public int getActionId() {
      // Resource id of the navigation-graph action that the controller follows.
      return R.id.action_recentsFragment_to_contactsDetailsFragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Every one of the four keys is written whether or not it was set, so the destination always
      // finds all of them.
      Bundle __result = new Bundle();
      if (arguments.containsKey("contact_id")) {
        String contactId = (String) arguments.get("contact_id");
        __result.putString("contact_id", contactId);
      } else {
        // An unset string becomes the empty string. For example, a request given only
        // setContactId("42") yields contact_id "42", remote_name "" and remote_number "".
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
        // Unset phone numbers are stored as a null array, which gives the same Bundle as an
        // explicit setPhoneNumbers(null).
        __result.putStringArray("phone_numbers", null);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public String getContactId() {
      // Returns null when the setter was never called, whereas getArguments substitutes "" in that
      // case.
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
      ActionRecentsFragmentToContactsDetailsFragment that = (ActionRecentsFragmentToContactsDetailsFragment) object;
      // Key presence is compared before values. For phone_numbers, this makes a request never
      // given numbers differ from one given null, even though both getters return null.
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int __result = 1;
      // Folds each value in field order using the multiplier 31, with 0 for null. Phone numbers
      // are hashed by their contents through Arrays.hashCode, which also returns 0 for a null
      // array.
      __result = 31 * __result + (getContactId() != null ? getContactId().hashCode() : 0);
      __result = 31 * __result + (getRemoteName() != null ? getRemoteName().hashCode() : 0);
      __result = 31 * __result + (getRemoteNumber() != null ? getRemoteNumber().hashCode() : 0);
      __result = 31 * __result + Arrays.hashCode(getPhoneNumbers());
      __result = 31 * __result + getActionId();
      return __result;
    }

    @Override
    public String toString() {
      // Built through the getters, so any argument that was never set prints as null rather than
      // as the "" default.
      return "ActionRecentsFragmentToContactsDetailsFragment(actionId=" + getActionId() + "){"
          + "contactId=" + getContactId()
          + ", remoteName=" + getRemoteName()
          + ", remoteNumber=" + getRemoteNumber()
          + ", phoneNumbers=" + getPhoneNumbers()
          + "}";
    }
  }

  public static class ActionNavigationRecentsToAddPersonalContactFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Together with the null check in setBlockContact, this guarantees that block_contact is
     * present in every instance and is never null.
     */
    private ActionNavigationRecentsToAddPersonalContactFragment(
        BlocklistContactUIModel blockContact) {
      if (blockContact == null) {
        throw new IllegalArgumentException("Argument \"block_contact\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("block_contact", blockContact);
    }

    public ActionNavigationRecentsToAddPersonalContactFragment setBlockContact(
        @NonNull BlocklistContactUIModel blockContact) {
      if (blockContact == null) {
        throw new IllegalArgumentException("Argument \"block_contact\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("block_contact", blockContact);
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_navigation_recents_to_addPersonalContactFragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Because the constructor and setter both reject null, this branch is always taken.
      if (arguments.containsKey("block_contact")) {
        BlocklistContactUIModel blockContact = (BlocklistContactUIModel) arguments.get("block_contact");
        // Chooses how to store the model from its declared class: Parcelable first, then
        // Serializable, and otherwise UnsupportedOperationException. The test is on the class, not
        // on the instance, so every request takes the same branch, and an unsupported type only
        // fails when getArguments runs, not when the request is built.
        if (Parcelable.class.isAssignableFrom(BlocklistContactUIModel.class) || blockContact == null) {
          __result.putParcelable("block_contact", (Parcelable) Parcelable.class.cast(blockContact));
        } else if (Serializable.class.isAssignableFrom(BlocklistContactUIModel.class)) {
          __result.putSerializable("block_contact", (Serializable) Serializable.class.cast(blockContact));
        } else {
          throw new UnsupportedOperationException(BlocklistContactUIModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public BlocklistContactUIModel getBlockContact() {
      // Never null for a request built through the factory.
      return (BlocklistContactUIModel) arguments.get("block_contact");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionNavigationRecentsToAddPersonalContactFragment that = (ActionNavigationRecentsToAddPersonalContactFragment) object;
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
      int __result = 1;
      // Same 31-multiplier fold as the contact-details request, here over the single model and
      // then the action id.
      __result = 31 * __result + (getBlockContact() != null ? getBlockContact().hashCode() : 0);
      __result = 31 * __result + getActionId();
      return __result;
    }

    @Override
    public String toString() {
      return "ActionNavigationRecentsToAddPersonalContactFragment(actionId=" + getActionId() + "){"
          + "blockContact=" + getBlockContact()
          + "}";
    }
  }
}
