/*
 * Carries the required ProfileUIModel argument "profile" through navigation, converting it between
 * a Bundle, a SavedStateHandle and a typed object. ProfileUIModel has to be Parcelable or
 * Serializable: the Bundle paths test this at run time with isAssignableFrom and then choose
 * putParcelable, putSerializable, or an UnsupportedOperationException. The value is kept in a raw
 * HashMap under "profile". The static factories validate and fill that map, and the Builder fills
 * its own map, which build() copies into a new instance.
 */
package com.dortevik.mobile2.ui.home.more.profile;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

public class ProfileFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private ProfileFragmentArgs(@NonNull HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  private ProfileFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ProfileFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ProfileFragmentArgs __result = new ProfileFragmentArgs();
    bundle.setClassLoader(ProfileFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("profile")) {
      // The test runs on the declared class, not on the stored value. If ProfileUIModel implements
      // neither interface, this throws UnsupportedOperationException even when the key is present.
      if (Parcelable.class.isAssignableFrom(ProfileUIModel.class) || Serializable.class.isAssignableFrom(ProfileUIModel.class)) {
        // bundle.get returns an untyped Object, so a value of another type stored under "profile"
        // fails here with ClassCastException.
        ProfileUIModel profile = (ProfileUIModel) bundle.get("profile");
        // A key present but mapped to null is rejected the same way as a missing key, with
        // IllegalArgumentException.
        if (profile == null) {
          throw new IllegalArgumentException("Argument \"profile\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("profile", profile);
      } else {
        throw new UnsupportedOperationException(ProfileUIModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"profile\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ProfileFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    ProfileFragmentArgs __result = new ProfileFragmentArgs();
    if (savedStateHandle.contains("profile")) {
      ProfileUIModel profile;
      // This path has no interface check. The generic get is cast at this assignment, so an
      // incompatible stored value throws ClassCastException here.
      profile = savedStateHandle.get("profile");
      if (profile == null) {
        throw new IllegalArgumentException("Argument \"profile\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("profile", profile);
    } else {
      throw new IllegalArgumentException("Required argument \"profile\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public ProfileUIModel getProfile() {
    // Returns the stored model unchecked. The factories and Builder(ProfileUIModel) reject null,
    // so instances they create hold a non-null value.
    return (ProfileUIModel) arguments.get("profile");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("profile")) {
      ProfileUIModel profile = (ProfileUIModel) arguments.get("profile");
      // Parcelable is tried first. A null value also takes this branch, because Class.cast(null)
      // returns null, so the key is stored with a null value.
      if (Parcelable.class.isAssignableFrom(ProfileUIModel.class) || profile == null) {
        __result.putParcelable("profile", (Parcelable) Parcelable.class.cast(profile));
      } else if (Serializable.class.isAssignableFrom(ProfileUIModel.class)) {
        // Serializable is used only when the type is not Parcelable, which matches the order
        // fromBundle accepts.
        __result.putSerializable("profile", (Serializable) Serializable.class.cast(profile));
      } else {
        throw new UnsupportedOperationException(ProfileUIModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("profile")) {
      ProfileUIModel profile = (ProfileUIModel) arguments.get("profile");
      if (Parcelable.class.isAssignableFrom(ProfileUIModel.class) || profile == null) {
        // The casts only fix the static type passed to set; the same object is stored either way.
        __result.set("profile", (Parcelable) Parcelable.class.cast(profile));
      } else if (Serializable.class.isAssignableFrom(ProfileUIModel.class)) {
        __result.set("profile", (Serializable) Serializable.class.cast(profile));
      } else {
        throw new UnsupportedOperationException(ProfileUIModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(@Nullable Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    ProfileFragmentArgs that = (ProfileFragmentArgs) object;
    if (arguments.containsKey("profile") != that.arguments.containsKey("profile")) {
      return false;
    }
    // Delegates to ProfileUIModel.equals, so content equality depends on how that class defines
    // equals.
    if (getProfile() != null ? !getProfile().equals(that.getProfile()) : that.getProfile() != null) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    // Gives 31 + profile.hashCode(), or 31 when the value is null. It stays consistent with equals
    // only if ProfileUIModel's hashCode is.
    result = 31 * result + (getProfile() != null ? getProfile().hashCode() : 0);
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "ProfileFragmentArgs{"
        + "profile=" + getProfile()
        + "}";
  }

  /**
   * Builder that requires a profile up front and lets it be replaced before build().
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ProfileFragmentArgs original) {
      // Copies the original's entries, so changes made here never reach the source instance.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ProfileUIModel profile) {
      // Checks explicitly, because the @NonNull annotation does not stop a null at run time.
      if (profile == null) {
        throw new IllegalArgumentException("Argument \"profile\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("profile", profile);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ProfileFragmentArgs build() {
      // build() copies the builder's map, so reusing this builder afterwards does not change the
      // returned instance.
      ProfileFragmentArgs result = new ProfileFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setProfile(@NonNull ProfileUIModel profile) {
      if (profile == null) {
        throw new IllegalArgumentException("Argument \"profile\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("profile", profile);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ProfileUIModel getProfile() {
      return (ProfileUIModel) arguments.get("profile");
    }
  }
}
