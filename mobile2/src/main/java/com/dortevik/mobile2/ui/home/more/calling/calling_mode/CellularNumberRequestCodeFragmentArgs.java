/*
 * Holds the single required "cellular_number" string that the request-code screen receives, and
 * converts it between a Bundle, a SavedStateHandle and this typed object. Instances come from
 * fromBundle, fromSavedStateHandle or the Builder. Both readers throw IllegalArgumentException
 * when the key is missing or maps to null, so a returned object always carries a non-null number.
 * toBundle and toSavedStateHandle write the same key back, so the value can round-trip through
 * either container.
 */
package com.dortevik.mobile2.ui.home.more.calling.calling_mode;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class CellularNumberRequestCodeFragmentArgs implements NavArgs {
  @SuppressWarnings("unchecked")
  private final HashMap arguments = new HashMap();

  /**
   * Starts with an empty map; only the static readers use it, and they fill the key or throw
   * before returning.
   */
  private CellularNumberRequestCodeFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private CellularNumberRequestCodeFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  public static CellularNumberRequestCodeFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CellularNumberRequestCodeFragmentArgs __result = new CellularNumberRequestCodeFragmentArgs();
    // Points the Bundle at this app's class loader before any read, so parcelled values in it can
    // be unmarshalled.
    bundle.setClassLoader(CellularNumberRequestCodeFragmentArgs.class.getClassLoader());
    // An absent key and a key mapped to null are told apart with different messages, but both end
    // in IllegalArgumentException, so no half-filled object is returned.
    if (bundle.containsKey("cellular_number")) {
      String cellularNumber;
      cellularNumber = bundle.getString("cellular_number");
      if (cellularNumber == null) {
        throw new IllegalArgumentException("Argument \"cellular_number\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("cellular_number", cellularNumber);
    } else {
      throw new IllegalArgumentException("Required argument \"cellular_number\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public static CellularNumberRequestCodeFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    CellularNumberRequestCodeFragmentArgs __result = new CellularNumberRequestCodeFragmentArgs();
    if (savedStateHandle.contains("cellular_number")) {
      String cellularNumber;
      // The generic get is assigned to a String, so a non-String value stored under this key fails
      // here with ClassCastException before the null check runs.
      cellularNumber = savedStateHandle.get("cellular_number");
      if (cellularNumber == null) {
        throw new IllegalArgumentException("Argument \"cellular_number\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("cellular_number", cellularNumber);
    } else {
      throw new IllegalArgumentException("Required argument \"cellular_number\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getCellularNumber() {
    return (String) arguments.get("cellular_number");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Every public path fills the key, so the Bundle holds one entry that fromBundle accepts
    // again, giving an equal object.
    if (arguments.containsKey("cellular_number")) {
      String cellularNumber = (String) arguments.get("cellular_number");
      __result.putString("cellular_number", cellularNumber);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("cellular_number")) {
      String cellularNumber = (String) arguments.get("cellular_number");
      __result.set("cellular_number", cellularNumber);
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
    CellularNumberRequestCodeFragmentArgs that = (CellularNumberRequestCodeFragmentArgs) object;
    // Equality ignores how the object was made: one read from a Bundle and one built from the same
    // string compare equal.
    if (arguments.containsKey("cellular_number") != that.arguments.containsKey("cellular_number")) {
      return false;
    }
    if (getCellularNumber() != null ? !getCellularNumber().equals(that.getCellularNumber()) : that.getCellularNumber() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // For "ab" (string hash 3105) this gives 31 × 1 + 3105 = 3136; a null value would add 0,
    // giving 31.
    result = 31 * result + (getCellularNumber() != null ? getCellularNumber().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CellularNumberRequestCodeFragmentArgs{"
        + "cellularNumber=" + getCellularNumber()
        + "}";
  }

  public static final class Builder {
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    /**
     * Copies the original's entries, so setters on this Builder change only the copy and leave the
     * original untouched.
     */
    public Builder(CellularNumberRequestCodeFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Requires the number up front, so a Builder made this way can always build an object with the
     * key present.
     */
    public Builder(@NonNull String cellularNumber) {
      if (cellularNumber == null) {
        throw new IllegalArgumentException("Argument \"cellular_number\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("cellular_number", cellularNumber);
    }

    @NonNull
    public CellularNumberRequestCodeFragmentArgs build() {
      CellularNumberRequestCodeFragmentArgs result = new CellularNumberRequestCodeFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setCellularNumber(@NonNull String cellularNumber) {
      if (cellularNumber == null) {
        throw new IllegalArgumentException("Argument \"cellular_number\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("cellular_number", cellularNumber);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getCellularNumber() {
      return (String) arguments.get("cellular_number");
    }
  }
}
