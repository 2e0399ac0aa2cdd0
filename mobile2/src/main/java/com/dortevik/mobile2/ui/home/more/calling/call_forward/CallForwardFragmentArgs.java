/*
 * Holds the arguments the call-forward screen receives: a required external_number and an optional
 * selected_did_number. Two static readers fill it from a Bundle or a SavedStateHandle. They throw
 * IllegalArgumentException when external_number is absent or null, and they store an empty string
 * for a missing selected_did_number, so both getters have a value afterwards. toBundle and
 * toSavedStateHandle write the map back out. The nested Builder either copies an existing instance
 * or starts from an external number, for callers who construct the arguments themselves.
 */
package com.dortevik.mobile2.ui.home.more.calling.call_forward;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class CallForwardFragmentArgs implements NavArgs {
  /**
   * Maps argument keys to values. When built by the static readers the map holds both keys; when
   * built through Builder it may lack selected_did_number.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Empty instance used only by the static readers, which then fill the map themselves.
   */
  private CallForwardFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private CallForwardFragmentArgs(@NonNull HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static CallForwardFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CallForwardFragmentArgs __result = new CallForwardFragmentArgs();
    // The class loader is set before any read, so the Bundle unparcels its contents with this
    // class's loader.
    bundle.setClassLoader(CallForwardFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("external_number")) {
      String externalNumber;
      externalNumber = bundle.getString("external_number");
      if (externalNumber == null) {
        throw new IllegalArgumentException("Argument \"external_number\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("external_number", externalNumber);
    } else {
      // A missing required key fails here at once, instead of leaving getExternalNumber with
      // nothing to return.
      throw new IllegalArgumentException("Required argument \"external_number\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("selected_did_number")) {
      String selectedDidNumber;
      selectedDidNumber = bundle.getString("selected_did_number");
      if (selectedDidNumber == null) {
        throw new IllegalArgumentException("Argument \"selected_did_number\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("selected_did_number", selectedDidNumber);
    } else {
      // Only an absent key gets the empty-string default; a key that is present with a null value
      // throws just above.
      __result.arguments.put("selected_did_number", "");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static CallForwardFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    CallForwardFragmentArgs __result = new CallForwardFragmentArgs();
    // Applies the same checks and defaults as fromBundle, reading the keys from the
    // SavedStateHandle instead.
    if (savedStateHandle.contains("external_number")) {
      String externalNumber;
      externalNumber = savedStateHandle.get("external_number");
      if (externalNumber == null) {
        throw new IllegalArgumentException("Argument \"external_number\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("external_number", externalNumber);
    } else {
      throw new IllegalArgumentException("Required argument \"external_number\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("selected_did_number")) {
      String selectedDidNumber;
      selectedDidNumber = savedStateHandle.get("selected_did_number");
      if (selectedDidNumber == null) {
        throw new IllegalArgumentException("Argument \"selected_did_number\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("selected_did_number", selectedDidNumber);
    } else {
      __result.arguments.put("selected_did_number", "");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getExternalNumber() {
    return (String) arguments.get("external_number");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getSelectedDidNumber() {
    return (String) arguments.get("selected_did_number");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("external_number")) {
      String externalNumber = (String) arguments.get("external_number");
      __result.putString("external_number", externalNumber);
    }
    // Writes the default when the key is missing. For example, an instance built from
    // Builder("123") alone yields a Bundle with external_number "123" and an empty
    // selected_did_number, so fromBundle can read that Bundle back without error.
    if (arguments.containsKey("selected_did_number")) {
      String selectedDidNumber = (String) arguments.get("selected_did_number");
      __result.putString("selected_did_number", selectedDidNumber);
    } else {
      __result.putString("selected_did_number", "");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("external_number")) {
      String externalNumber = (String) arguments.get("external_number");
      __result.set("external_number", externalNumber);
    }
    // Uses the same default rule as toBundle, so both outputs carry the same keys.
    if (arguments.containsKey("selected_did_number")) {
      String selectedDidNumber = (String) arguments.get("selected_did_number");
      __result.set("selected_did_number", selectedDidNumber);
    } else {
      __result.set("selected_did_number", "");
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
    CallForwardFragmentArgs that = (CallForwardFragmentArgs) object;
    // Key presence is compared as well as each value, so an instance lacking selected_did_number
    // is not equal to one holding the empty default.
    if (arguments.containsKey("external_number") != that.arguments.containsKey("external_number")) {
      return false;
    }
    if (getExternalNumber() != null ? !getExternalNumber().equals(that.getExternalNumber()) : that.getExternalNumber() != null) {
      return false;
    }
    if (arguments.containsKey("selected_did_number") != that.arguments.containsKey("selected_did_number")) {
      return false;
    }
    if (getSelectedDidNumber() != null ? !getSelectedDidNumber().equals(that.getSelectedDidNumber()) : that.getSelectedDidNumber() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Worked example: external number "1" (hash 49) with no selected number gives 31*1+49 = 80,
    // then 31*80+0 = 2480.
    result = 31 * result + (getExternalNumber() != null ? getExternalNumber().hashCode() : 0);
    result = 31 * result + (getSelectedDidNumber() != null ? getSelectedDidNumber().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CallForwardFragmentArgs{"
        + "externalNumber=" + getExternalNumber()
        + ", selectedDidNumber=" + getSelectedDidNumber()
        + "}";
  }

  /**
   * Mutable builder whose setters reject null and return this for chaining; build hands a copy of
   * the map to the new instance.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(CallForwardFragmentArgs original) {
      // Copies the source map, so edits made through this builder never reach the original
      // instance.
      this.arguments.putAll(original.arguments);
    }

    /**
     * Requires the one mandatory argument up front; selected_did_number stays absent until its
     * setter is called.
     */
    public Builder(@NonNull String externalNumber) {
      if (externalNumber == null) {
        throw new IllegalArgumentException("Argument \"external_number\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("external_number", externalNumber);
    }

    @NonNull
    public CallForwardFragmentArgs build() {
      CallForwardFragmentArgs result = new CallForwardFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setExternalNumber(@NonNull String externalNumber) {
      if (externalNumber == null) {
        throw new IllegalArgumentException("Argument \"external_number\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("external_number", externalNumber);
      return this;
    }

    @NonNull
    public Builder setSelectedDidNumber(@NonNull String selectedDidNumber) {
      if (selectedDidNumber == null) {
        throw new IllegalArgumentException("Argument \"selected_did_number\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("selected_did_number", selectedDidNumber);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getExternalNumber() {
      return (String) arguments.get("external_number");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSelectedDidNumber() {
      return (String) arguments.get("selected_did_number");
    }
  }
}
