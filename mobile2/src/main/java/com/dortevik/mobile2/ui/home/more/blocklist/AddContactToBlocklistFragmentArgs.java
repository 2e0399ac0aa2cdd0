/*
 * Carries the one required "block_contact" argument, a BlocklistContactUIModel, into the
 * add-to-blocklist screen and holds it in a private map keyed by that argument name. Instances
 * come from fromBundle or fromSavedStateHandle, which both reject a missing or null value, or from
 * the nested Builder. toBundle and toSavedStateHandle write the value back under the same key, so
 * it can be read again by the matching factory. equals, hashCode and toString all read the value
 * through getBlockContact.
 */
package com.dortevik.mobile2.ui.home.more.blocklist;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

public class AddContactToBlocklistFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value; the only key ever written is "block_contact", and each
   * direct put is preceded by a null check.
   */
  private final HashMap arguments = new HashMap();

  private AddContactToBlocklistFragmentArgs() {
  }

  /**
   * Copies the builder's entries into this instance's own map, so later setBlockContact calls on
   * the builder do not change an instance already built.
   */
  private AddContactToBlocklistFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  public static AddContactToBlocklistFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AddContactToBlocklistFragmentArgs __result = new AddContactToBlocklistFragmentArgs();
    // Lets the bundle find the app's own model class when bundle.get below unparcels the stored
    // value.
    bundle.setClassLoader(AddContactToBlocklistFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("block_contact")) {
      // This tests the declared model class, not the stored value: if the type implements neither
      // interface, the argument cannot travel in a Bundle, and UnsupportedOperationException is
      // thrown even though the key is present.
      if (Parcelable.class.isAssignableFrom(BlocklistContactUIModel.class) || Serializable.class.isAssignableFrom(BlocklistContactUIModel.class)) {
        // bundle.get returns whatever object is stored, so a value of another type under this key
        // fails here with ClassCastException.
        BlocklistContactUIModel blockContact = (BlocklistContactUIModel) bundle.get("block_contact");
        // A key that is present but holds null is rejected just like a missing key, only with a
        // different message.
        if (blockContact == null) {
          throw new IllegalArgumentException("Argument \"block_contact\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("block_contact", blockContact);
      } else {
        throw new UnsupportedOperationException(BlocklistContactUIModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // The argument has no default, so a bundle without a contact cannot produce an instance at
      // all.
      throw new IllegalArgumentException("Required argument \"block_contact\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Same contract as fromBundle but reads from a SavedStateHandle, which holds the object
   * directly, so no interface check or class loader is needed; callable on API 23 and up.
   */
  @NonNull
  @RequiresApi(api = Build.VERSION_CODES.M)
  public static AddContactToBlocklistFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    AddContactToBlocklistFragmentArgs __result = new AddContactToBlocklistFragmentArgs();
    if (savedStateHandle.contains("block_contact")) {
      BlocklistContactUIModel blockContact = savedStateHandle.get("block_contact");
      if (blockContact == null) {
        throw new IllegalArgumentException("Argument \"block_contact\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("block_contact", blockContact);
    } else {
      throw new IllegalArgumentException("Required argument \"block_contact\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Not null-checked here; it relies on the factories and the Builder having stored a non-null
   * value under the key.
   */
  @NonNull
  public BlocklistContactUIModel getBlockContact() {
    return (BlocklistContactUIModel) arguments.get("block_contact");
  }

  /**
   * Returns a new Bundle each call; the value goes back under "block_contact", so
   * fromBundle(toBundle()) yields an equal instance.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("block_contact")) {
      BlocklistContactUIModel blockContact = (BlocklistContactUIModel) arguments.get("block_contact");
      // A null value also takes this branch because Class.cast(null) returns null without error;
      // otherwise a Parcelable model type is stored with putParcelable, and a type that is only
      // Serializable falls to the next branch.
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

  /**
   * Mirrors toBundle but fills a fresh SavedStateHandle, using the same branch order for
   * Parcelable, null and Serializable values.
   */
  @SuppressWarnings("unchecked")
  @RequiresApi(api = Build.VERSION_CODES.M)
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("block_contact")) {
      BlocklistContactUIModel blockContact = (BlocklistContactUIModel) arguments.get("block_contact");
      if (Parcelable.class.isAssignableFrom(BlocklistContactUIModel.class) || blockContact == null) {
        __result.set("block_contact", (Parcelable) Parcelable.class.cast(blockContact));
      } else if (Serializable.class.isAssignableFrom(BlocklistContactUIModel.class)) {
        __result.set("block_contact", (Serializable) Serializable.class.cast(blockContact));
      } else {
        throw new UnsupportedOperationException(BlocklistContactUIModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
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
    AddContactToBlocklistFragmentArgs that = (AddContactToBlocklistFragmentArgs) object;
    // Key presence is compared first, so an instance holding the argument never equals one without
    // it, even when both getters would return null.
    if (arguments.containsKey("block_contact") != that.arguments.containsKey("block_contact")) {
      return false;
    }
    // Contacts are compared with equals, not identity, so two separately built instances with
    // equal models are equal.
    if (getBlockContact() != null ? !getBlockContact().equals(that.getBlockContact()) : that.getBlockContact() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With a single field the hash is 31 plus the contact's hash, or exactly 31 when it is absent;
    // this matches equals, which also rests only on the contact.
    result = 31 * result + (getBlockContact() != null ? getBlockContact().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AddContactToBlocklistFragmentArgs{"
        + "blockContact=" + getBlockContact()
        + "}";
  }

  /**
   * Starts either from an existing instance or from a contact, allows the contact to be replaced,
   * and snapshots the map on each build, so one builder can yield several independent instances.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull AddContactToBlocklistFragmentArgs original) {
      // Copies the original's entries; replacing the contact on this builder leaves the original
      // instance unchanged.
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull BlocklistContactUIModel blockContact) {
      if (blockContact == null) {
        throw new IllegalArgumentException("Argument \"block_contact\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("block_contact", blockContact);
    }

    @NonNull
    public AddContactToBlocklistFragmentArgs build() {
      AddContactToBlocklistFragmentArgs result = new AddContactToBlocklistFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setBlockContact(@NonNull BlocklistContactUIModel blockContact) {
      if (blockContact == null) {
        throw new IllegalArgumentException("Argument \"block_contact\" is marked as non-null but was passed a null value.");
      }
      // Returns the same builder so calls can be chained before build.
      this.arguments.put("block_contact", blockContact);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public BlocklistContactUIModel getBlockContact() {
      return (BlocklistContactUIModel) arguments.get("block_contact");
    }
  }
}
