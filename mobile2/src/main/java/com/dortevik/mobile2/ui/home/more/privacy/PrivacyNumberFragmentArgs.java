/*
 * Holds the required "privacy_value" string that the privacy-number screen receives, and converts
 * it to and from a Bundle or a SavedStateHandle. Both static readers throw
 * IllegalArgumentException when the key is absent or null, so any object they return has a value.
 * The Builder is the other route in, starting from a string or from an existing object. The write
 * methods use the same key as the readers, so toBundle followed by fromBundle yields an equal
 * object.
 */
package com.dortevik.mobile2.ui.home.more.privacy;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PrivacyNumberFragmentArgs implements NavArgs {
  /**
   * Read and written by every method here; the Builder also reads it directly when copying an
   * existing object.
   */
  @SuppressWarnings("unchecked")
  private final HashMap arguments = new HashMap();

  private PrivacyNumberFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private PrivacyNumberFragmentArgs(HashMap argumentsMap) {
    // putAll copies the entries, so the Builder can keep changing its own map after build without
    // affecting this object.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  public static PrivacyNumberFragmentArgs fromBundle(@NonNull Bundle bundle) {
    PrivacyNumberFragmentArgs __result = new PrivacyNumberFragmentArgs();
    // The class loader is set before containsKey so that reading the Bundle can unmarshal any
    // parcelled values with this app's classes.
    bundle.setClassLoader(PrivacyNumberFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("privacy_value")) {
      String privacyValue;
      privacyValue = bundle.getString("privacy_value");
      if (privacyValue == null) {
        throw new IllegalArgumentException("Argument \"privacy_value\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("privacy_value", privacyValue);
    } else {
      throw new IllegalArgumentException("Required argument \"privacy_value\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public static PrivacyNumberFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    PrivacyNumberFragmentArgs __result = new PrivacyNumberFragmentArgs();
    // contains is checked first because get returns null both for an absent key and for a stored
    // null, and the two cases raise different messages.
    if (savedStateHandle.contains("privacy_value")) {
      String privacyValue;
      privacyValue = savedStateHandle.get("privacy_value");
      if (privacyValue == null) {
        throw new IllegalArgumentException("Argument \"privacy_value\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("privacy_value", privacyValue);
    } else {
      throw new IllegalArgumentException("Required argument \"privacy_value\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getPrivacyValue() {
    return (String) arguments.get("privacy_value");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes the key only when present; from every public path it is, so the result holds exactly
    // one entry.
    if (arguments.containsKey("privacy_value")) {
      String privacyValue = (String) arguments.get("privacy_value");
      __result.putString("privacy_value", privacyValue);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Returns a new handle holding only this entry, which fromSavedStateHandle reads back into an
    // equal object.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("privacy_value")) {
      String privacyValue = (String) arguments.get("privacy_value");
      __result.set("privacy_value", privacyValue);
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
    PrivacyNumberFragmentArgs that = (PrivacyNumberFragmentArgs) object;
    // Compares key presence first, then the values with null handled on both sides; no action id
    // is involved, unlike the navigation actions.
    if (arguments.containsKey("privacy_value") != that.arguments.containsKey("privacy_value")) {
      return false;
    }
    if (getPrivacyValue() != null ? !getPrivacyValue().equals(that.getPrivacyValue()) : that.getPrivacyValue() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With value "1" (string hash 49) the result is 31 × 1 + 49 = 80; a null value would give 31.
    result = 31 * result + (getPrivacyValue() != null ? getPrivacyValue().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PrivacyNumberFragmentArgs{"
        + "privacyValue=" + getPrivacyValue()
        + "}";
  }

  /**
   * Lets callers create or change arguments without a Bundle; build may be called more than once,
   * and each result gets its own copy of the map.
   */
  public static final class Builder {
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    /**
     * Reads the original's private map, which the nested class may access, and copies its entries
     * so the original stays unchanged.
     */
    public Builder(PrivacyNumberFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Requires the value up front, so every object built from this Builder carries the key.
     */
    public Builder(@NonNull String privacyValue) {
      if (privacyValue == null) {
        throw new IllegalArgumentException("Argument \"privacy_value\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("privacy_value", privacyValue);
    }

    @NonNull
    public PrivacyNumberFragmentArgs build() {
      PrivacyNumberFragmentArgs result = new PrivacyNumberFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setPrivacyValue(@NonNull String privacyValue) {
      if (privacyValue == null) {
        throw new IllegalArgumentException("Argument \"privacy_value\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("privacy_value", privacyValue);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getPrivacyValue() {
      return (String) arguments.get("privacy_value");
    }
  }
}
