/*
 * Carries the one required string argument, conditional_mode, for a navigation destination,
 * keeping it in a private untyped map under the same key used in the Bundle and the
 * SavedStateHandle. The static fromBundle and fromSavedStateHandle read and check the value into a
 * new instance, toBundle and toSavedStateHandle write it back out, and the nested Builder
 * assembles an instance in code. Checks happen only on the way in, through the readers, the
 * Builder constructor and the setter. Since the constructors are private, every instance ends up
 * holding a non-null conditional_mode.
 */
package com.dortevik.mobile2.ui.home.more.calling.call_forward;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ConditionalForwardFragmentArgs implements NavArgs {
  /**
   * Keys are argument names and values are stored as plain objects, then cast back by each getter,
   * which is why the unchecked warnings are suppressed throughout.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private ConditionalForwardFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ConditionalForwardFragmentArgs(HashMap argumentsMap) {
    // Copies the entries into this instance's own map, so a Builder that keeps changing its map
    // after build() does not alter this instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ConditionalForwardFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ConditionalForwardFragmentArgs __result = new ConditionalForwardFragmentArgs();
    // The class loader is set before any read so the Bundle can unparcel its contents with this
    // app's classes.
    bundle.setClassLoader(ConditionalForwardFragmentArgs.class.getClassLoader());
    // A missing key and a key holding null are both rejected with IllegalArgumentException, each
    // with its own message, because there is no default to fall back on.
    if (bundle.containsKey("conditional_mode")) {
      String conditionalMode;
      conditionalMode = bundle.getString("conditional_mode");
      if (conditionalMode == null) {
        throw new IllegalArgumentException("Argument \"conditional_mode\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("conditional_mode", conditionalMode);
    } else {
      throw new IllegalArgumentException("Required argument \"conditional_mode\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ConditionalForwardFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ConditionalForwardFragmentArgs __result = new ConditionalForwardFragmentArgs();
    // Same checks as fromBundle; SavedStateHandle.get is generic, so a non-String value stored
    // under this key would fail with ClassCastException at this assignment.
    if (savedStateHandle.contains("conditional_mode")) {
      String conditionalMode;
      conditionalMode = savedStateHandle.get("conditional_mode");
      if (conditionalMode == null) {
        throw new IllegalArgumentException("Argument \"conditional_mode\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("conditional_mode", conditionalMode);
    } else {
      throw new IllegalArgumentException("Required argument \"conditional_mode\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public String getConditionalMode() {
    return (String) arguments.get("conditional_mode");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Only keys held in the map are written; every instance holds conditional_mode, so the Bundle
    // carries exactly that one string, and fromBundle can read it back into an equal instance.
    if (arguments.containsKey("conditional_mode")) {
      String conditionalMode = (String) arguments.get("conditional_mode");
      __result.putString("conditional_mode", conditionalMode);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("conditional_mode")) {
      String conditionalMode = (String) arguments.get("conditional_mode");
      __result.set("conditional_mode", conditionalMode);
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ConditionalForwardFragmentArgs that = (ConditionalForwardFragmentArgs) object;
    // Presence is compared before value so that an absent key and a key mapped to null are not
    // treated as equal, even though both make the getter return null.
    if (arguments.containsKey("conditional_mode") != that.arguments.containsKey("conditional_mode")) {
      return false;
    }
    if (getConditionalMode() != null ? !getConditionalMode().equals(that.getConditionalMode()) : that.getConditionalMode() != null) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    // Example: for conditional mode "a", whose String hash is 97, the result is 31 * 1 + 97 = 128;
    // a null value contributes 0.
    result = 31 * result + (getConditionalMode() != null ? getConditionalMode().hashCode() : 0);
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "ConditionalForwardFragmentArgs{"
        + "conditionalMode=" + getConditionalMode()
        + "}";
  }

  /**
   * Mutable helper for building instances in code; build() copies its current map, so the same
   * Builder can be changed and built again without affecting earlier results.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(ConditionalForwardFragmentArgs original) {
      // Starts from a copy of an existing instance's entries, so changes made here never reach
      // that original.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String conditionalMode) {
      // Null is rejected at run time because the @NonNull annotation is not enforced there.
      if (conditionalMode == null) {
        throw new IllegalArgumentException("Argument \"conditional_mode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("conditional_mode", conditionalMode);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ConditionalForwardFragmentArgs build() {
      ConditionalForwardFragmentArgs result = new ConditionalForwardFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setConditionalMode(@NonNull String conditionalMode) {
      if (conditionalMode == null) {
        throw new IllegalArgumentException("Argument \"conditional_mode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("conditional_mode", conditionalMode);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public String getConditionalMode() {
      return (String) arguments.get("conditional_mode");
    }
  }
}
