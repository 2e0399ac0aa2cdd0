/*
 * Builds the navigation action from the add-from-contacts screen to the personal-contact screen,
 * carrying one required "block_contact" argument. The static factory calls a private constructor
 * that rejects null; setBlockContact may replace the value on the same object, and getArguments
 * turns the stored value into a Bundle under that key. equals and hashCode cover both the contact
 * and the action id.
 */
package com.dortevik.mobile2.ui.home.more.blocklist.add_from_contacts;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.dortevik.mobile2.R;
import com.dortevik.mobile2.ui.home.more.blocklist.BlocklistContactUIModel;

import java.io.Serializable;
import java.util.HashMap;

public class AddFromContactsFragmentDirections {
  private AddFromContactsFragmentDirections() {
  }

  /**
   * Only way to create the action from outside, since the constructor is private; a null contact
   * throws IllegalArgumentException.
   */
  @NonNull
  public static ActionAddFromContactsFragmentToAddPersonalContactFragment actionAddFromContactsFragmentToAddPersonalContactFragment(
      @NonNull BlocklistContactUIModel blockContact) {
    return new ActionAddFromContactsFragmentToAddPersonalContactFragment(blockContact);
  }

  public static class ActionAddFromContactsFragmentToAddPersonalContactFragment implements NavDirections {
    /**
     * Raw map holding the single "block_contact" entry; every put into it is guarded by a null
     * check.
     */
    private final HashMap arguments = new HashMap();

    private ActionAddFromContactsFragmentToAddPersonalContactFragment(
        @NonNull BlocklistContactUIModel blockContact) {
      if (blockContact == null) {
        throw new IllegalArgumentException("Argument \"block_contact\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("block_contact", blockContact);
    }

    @NonNull
    public ActionAddFromContactsFragmentToAddPersonalContactFragment setBlockContact(
        @NonNull BlocklistContactUIModel blockContact) {
      if (blockContact == null) {
        throw new IllegalArgumentException("Argument \"block_contact\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("block_contact", blockContact);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("block_contact")) {
        BlocklistContactUIModel blockContact = (BlocklistContactUIModel) arguments.get("block_contact");
        // A null value passes through Class.cast without error; otherwise a Parcelable model type
        // goes in with putParcelable, and a type that is only Serializable falls to the next
        // branch.
        if (Parcelable.class.isAssignableFrom(BlocklistContactUIModel.class) || blockContact == null) {
          __result.putParcelable("block_contact", (Parcelable) Parcelable.class.cast(blockContact));
        } else if (Serializable.class.isAssignableFrom(BlocklistContactUIModel.class)) {
          __result.putSerializable("block_contact", (Serializable) Serializable.class.cast(blockContact));
        } else {
          // Reached only when the model class implements neither interface, in which case the
          // argument cannot be put in a Bundle.
          throw new UnsupportedOperationException(BlocklistContactUIModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @NonNull
    public BlocklistContactUIModel getBlockContact() {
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
      ActionAddFromContactsFragmentToAddPersonalContactFragment that = (ActionAddFromContactsFragmentToAddPersonalContactFragment) object;
      if (arguments.containsKey("block_contact") != that.arguments.containsKey("block_contact")) {
        return false;
      }
      // Contacts are compared with equals, so two actions built from equal models are equal.
      if (getBlockContact() != null ? !getBlockContact().equals(that.getBlockContact()) : that.getBlockContact() != null) {
        return false;
      }
      // getActionId returns a constant for this class, so after the class check above this test
      // never fails on its own.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Combines both fields: with contact hash h the result is 31 * (31 + h) + actionId.
      result = 31 * result + (getBlockContact() != null ? getBlockContact().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionAddFromContactsFragmentToAddPersonalContactFragment(actionId=" + getActionId() + "){"
          + "blockContact=" + getBlockContact()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_addFromContactsFragment_to_addPersonalContactFragment;
    }
  }
}
