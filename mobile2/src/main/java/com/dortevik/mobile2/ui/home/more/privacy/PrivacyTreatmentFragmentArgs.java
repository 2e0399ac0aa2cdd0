/*
 * Carries the one required string argument "privacy_value" for a navigation destination and
 * converts it between a Bundle, a SavedStateHandle and a typed object. Values live in a raw
 * HashMap keyed by argument name. fromBundle and fromSavedStateHandle validate and fill that map,
 * the getter reads from it, and toBundle and toSavedStateHandle write it back under the same key.
 * The Builder keeps its own map, and build() copies it into a new instance, so later Builder edits
 * leave already built objects unchanged.
 */
package com.dortevik.mobile2.ui.home.more.privacy;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PrivacyTreatmentFragmentArgs implements NavArgs {
  /**
   * Maps argument name to value. Every conversion uses the same literal key, so changing the key
   * in one method alone would break round trips.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private PrivacyTreatmentFragmentArgs(@NonNull HashMap argumentsMap) {
    // Copies the entries instead of keeping the caller's map, which keeps a Builder and the
    // instances it built independent.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  private PrivacyTreatmentFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static PrivacyTreatmentFragmentArgs fromBundle(@NonNull Bundle bundle) {
    PrivacyTreatmentFragmentArgs __result = new PrivacyTreatmentFragmentArgs();
    bundle.setClassLoader(PrivacyTreatmentFragmentArgs.class.getClassLoader());
    // A missing key and a key mapped to null both end in IllegalArgumentException, because the
    // argument has no default. A Bundle holding "privacy_value" mapped to null passes containsKey
    // and then fails at the null check.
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

  @SuppressWarnings("unchecked")
  @NonNull
  public static PrivacyTreatmentFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    PrivacyTreatmentFragmentArgs __result = new PrivacyTreatmentFragmentArgs();
    // Follows the same rules as fromBundle but reads from a SavedStateHandle, and sets no class
    // loader.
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
    // Returns the stored value unchecked. It is non-null for instances from the factories or
    // Builder(String), because both paths reject null.
    return (String) arguments.get("privacy_value");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes the key only when present; without it the Bundle would be empty and fromBundle would
    // reject it.
    if (arguments.containsKey("privacy_value")) {
      String privacyValue = (String) arguments.get("privacy_value");
      __result.putString("privacy_value", privacyValue);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle, producing a handle that fromSavedStateHandle accepts back.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("privacy_value")) {
      String privacyValue = (String) arguments.get("privacy_value");
      __result.set("privacy_value", privacyValue);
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
    PrivacyTreatmentFragmentArgs that = (PrivacyTreatmentFragmentArgs) object;
    // Key presence and value must both match; two instances holding equal strings compare equal
    // even if built by different paths.
    if (arguments.containsKey("privacy_value") != that.arguments.containsKey("privacy_value")) {
      return false;
    }
    if (getPrivacyValue() != null ? !getPrivacyValue().equals(that.getPrivacyValue()) : that.getPrivacyValue() != null) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    // Uses the 31-multiplier scheme over the single value. A null value gives 31*1+0 = 31;
    // otherwise the result is 31 plus the string's hash.
    result = 31 * result + (getPrivacyValue() != null ? getPrivacyValue().hashCode() : 0);
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "PrivacyTreatmentFragmentArgs{"
        + "privacyValue=" + getPrivacyValue()
        + "}";
  }

  /**
   * Mutable builder that assembles the argument map before build() turns it into an
   * immutable-by-API instance.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull PrivacyTreatmentFragmentArgs original) {
      // Copies the original's entries, so setters on this builder do not alter the original
      // instance.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String privacyValue) {
      // Checks explicitly, since @NonNull is only an annotation and is not enforced at run time.
      if (privacyValue == null) {
        throw new IllegalArgumentException("Argument \"privacy_value\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("privacy_value", privacyValue);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public PrivacyTreatmentFragmentArgs build() {
      // The private constructor copies this map, so one Builder can build several independent
      // instances.
      PrivacyTreatmentFragmentArgs result = new PrivacyTreatmentFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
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
