/*
 * Holds the three required arguments of the cellular/external number destination: a boolean flag,
 * a title string and a number string, kept in a private untyped map under their argument names.
 * fromBundle and fromSavedStateHandle read and check the keys in a fixed order and stop at the
 * first one that is missing or null. toBundle and toSavedStateHandle write back out whatever keys
 * the map holds. The nested Builder creates or edits instances in code, and the instance from
 * build() copies its map, so later changes to the builder stay out of it. equals, hashCode and
 * toString work over the same three values.
 */
package com.dortevik.mobile2.ui.home.more.calling.calling_mode;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class CellularAndExternalNumberFragmentArgs implements NavArgs {
  /**
   * Values are kept as plain objects under their argument names and cast back by the getters; the
   * boolean is stored boxed.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private CellularAndExternalNumberFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private CellularAndExternalNumberFragmentArgs(HashMap argumentsMap) {
    // Copies entries into this instance's own map rather than keeping a reference to the caller's
    // map.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CellularAndExternalNumberFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CellularAndExternalNumberFragmentArgs __result = new CellularAndExternalNumberFragmentArgs();
    // Set before reading so the Bundle unparcels its contents with this app's class loader.
    bundle.setClassLoader(CellularAndExternalNumberFragmentArgs.class.getClassLoader());
    // Keys are checked in order: flag, title, number. When several are missing, the exception
    // names the first in that order; for example, a Bundle holding only the number reports
    // is_external_number.
    if (bundle.containsKey("is_external_number")) {
      boolean isExternalNumber;
      // Bundle.getBoolean returns false for a value of another type, so a wrongly typed entry
      // reads as false rather than failing; the containsKey check above only tells presence.
      isExternalNumber = bundle.getBoolean("is_external_number");
      __result.arguments.put("is_external_number", isExternalNumber);
    } else {
      throw new IllegalArgumentException("Required argument \"is_external_number\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("cellular_external_title")) {
      String cellularExternalTitle;
      cellularExternalTitle = bundle.getString("cellular_external_title");
      // Presence alone is not enough: a key holding null is rejected too, with a message of its
      // own.
      if (cellularExternalTitle == null) {
        throw new IllegalArgumentException("Argument \"cellular_external_title\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("cellular_external_title", cellularExternalTitle);
    } else {
      throw new IllegalArgumentException("Required argument \"cellular_external_title\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("cellular_or_external_number")) {
      String cellularOrExternalNumber;
      cellularOrExternalNumber = bundle.getString("cellular_or_external_number");
      if (cellularOrExternalNumber == null) {
        throw new IllegalArgumentException("Argument \"cellular_or_external_number\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("cellular_or_external_number", cellularOrExternalNumber);
    } else {
      throw new IllegalArgumentException("Required argument \"cellular_or_external_number\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CellularAndExternalNumberFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    CellularAndExternalNumberFragmentArgs __result = new CellularAndExternalNumberFragmentArgs();
    // Mirrors fromBundle over a SavedStateHandle, with the same key order and the same messages.
    if (savedStateHandle.contains("is_external_number")) {
      boolean isExternalNumber;
      // The generic get returns an object that is unboxed here, so a null stored under this key
      // ends in NullPointerException instead of the IllegalArgumentException the string keys give.
      isExternalNumber = savedStateHandle.get("is_external_number");
      __result.arguments.put("is_external_number", isExternalNumber);
    } else {
      throw new IllegalArgumentException("Required argument \"is_external_number\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("cellular_external_title")) {
      String cellularExternalTitle;
      cellularExternalTitle = savedStateHandle.get("cellular_external_title");
      if (cellularExternalTitle == null) {
        throw new IllegalArgumentException("Argument \"cellular_external_title\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("cellular_external_title", cellularExternalTitle);
    } else {
      throw new IllegalArgumentException("Required argument \"cellular_external_title\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("cellular_or_external_number")) {
      String cellularOrExternalNumber;
      cellularOrExternalNumber = savedStateHandle.get("cellular_or_external_number");
      if (cellularOrExternalNumber == null) {
        throw new IllegalArgumentException("Argument \"cellular_or_external_number\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("cellular_or_external_number", cellularOrExternalNumber);
    } else {
      throw new IllegalArgumentException("Required argument \"cellular_or_external_number\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getIsExternalNumber() {
    // Unboxes the stored Boolean; the readers and both Builder constructors set this key, so the
    // lookup finds a value.
    return (boolean) arguments.get("is_external_number");
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public String getCellularExternalTitle() {
    return (String) arguments.get("cellular_external_title");
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public String getCellularOrExternalNumber() {
    return (String) arguments.get("cellular_or_external_number");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Each key is written only if present; every instance holds all three, so a Bundle from here
    // passes fromBundle and yields an equal instance.
    if (arguments.containsKey("is_external_number")) {
      boolean isExternalNumber = (boolean) arguments.get("is_external_number");
      __result.putBoolean("is_external_number", isExternalNumber);
    }
    if (arguments.containsKey("cellular_external_title")) {
      String cellularExternalTitle = (String) arguments.get("cellular_external_title");
      __result.putString("cellular_external_title", cellularExternalTitle);
    }
    if (arguments.containsKey("cellular_or_external_number")) {
      String cellularOrExternalNumber = (String) arguments.get("cellular_or_external_number");
      __result.putString("cellular_or_external_number", cellularOrExternalNumber);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    // Gives the same round trip for SavedStateHandle: fromSavedStateHandle reads the result back
    // into an equal instance.
    if (arguments.containsKey("is_external_number")) {
      boolean isExternalNumber = (boolean) arguments.get("is_external_number");
      __result.set("is_external_number", isExternalNumber);
    }
    if (arguments.containsKey("cellular_external_title")) {
      String cellularExternalTitle = (String) arguments.get("cellular_external_title");
      __result.set("cellular_external_title", cellularExternalTitle);
    }
    if (arguments.containsKey("cellular_or_external_number")) {
      String cellularOrExternalNumber = (String) arguments.get("cellular_or_external_number");
      __result.set("cellular_or_external_number", cellularOrExternalNumber);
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
    CellularAndExternalNumberFragmentArgs that = (CellularAndExternalNumberFragmentArgs) object;
    // Compares presence and then value for each argument, in the same order the readers check
    // them.
    if (arguments.containsKey("is_external_number") != that.arguments.containsKey("is_external_number")) {
      return false;
    }
    if (getIsExternalNumber() != that.getIsExternalNumber()) {
      return false;
    }
    if (arguments.containsKey("cellular_external_title") != that.arguments.containsKey("cellular_external_title")) {
      return false;
    }
    if (getCellularExternalTitle() != null ? !getCellularExternalTitle().equals(that.getCellularExternalTitle()) : that.getCellularExternalTitle() != null) {
      return false;
    }
    if (arguments.containsKey("cellular_or_external_number") != that.arguments.containsKey("cellular_or_external_number")) {
      return false;
    }
    if (getCellularOrExternalNumber() != null ? !getCellularOrExternalNumber().equals(that.getCellularOrExternalNumber()) : that.getCellularOrExternalNumber() != null) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    // Example: true, "a" and "b" give 31 * 1 + 1 = 32, then 32 * 31 + 97 = 1089, then 1089 * 31 +
    // 98 = 33857.
    result = 31 * result + (getIsExternalNumber() ? 1 : 0);
    result = 31 * result + (getCellularExternalTitle() != null ? getCellularExternalTitle().hashCode() : 0);
    result = 31 * result + (getCellularOrExternalNumber() != null ? getCellularOrExternalNumber().hashCode() : 0);
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "CellularAndExternalNumberFragmentArgs{"
        + "isExternalNumber=" + getIsExternalNumber()
        + ", cellularExternalTitle=" + getCellularExternalTitle()
        + ", cellularOrExternalNumber=" + getCellularOrExternalNumber()
        + "}";
  }

  /**
   * Mutable builder for creating or editing arguments in code; its getters read its current state
   * before any build().
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(CellularAndExternalNumberFragmentArgs original) {
      // Starts from a copy of an existing instance, so setters called here leave that instance
      // unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(boolean isExternalNumber, @NonNull String cellularExternalTitle,
        @NonNull String cellularOrExternalNumber) {
      // As in the readers, the flag is stored first and each string is checked for null before it
      // is kept.
      this.arguments.put("is_external_number", isExternalNumber);
      if (cellularExternalTitle == null) {
        throw new IllegalArgumentException("Argument \"cellular_external_title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("cellular_external_title", cellularExternalTitle);
      if (cellularOrExternalNumber == null) {
        throw new IllegalArgumentException("Argument \"cellular_or_external_number\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("cellular_or_external_number", cellularOrExternalNumber);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public CellularAndExternalNumberFragmentArgs build() {
      // The new instance copies this map, so the Builder may be changed and built again without
      // affecting this result.
      CellularAndExternalNumberFragmentArgs result = new CellularAndExternalNumberFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setIsExternalNumber(boolean isExternalNumber) {
      // No null check is needed for a primitive flag.
      this.arguments.put("is_external_number", isExternalNumber);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setCellularExternalTitle(@NonNull String cellularExternalTitle) {
      if (cellularExternalTitle == null) {
        throw new IllegalArgumentException("Argument \"cellular_external_title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("cellular_external_title", cellularExternalTitle);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setCellularOrExternalNumber(@NonNull String cellularOrExternalNumber) {
      if (cellularOrExternalNumber == null) {
        throw new IllegalArgumentException("Argument \"cellular_or_external_number\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("cellular_or_external_number", cellularOrExternalNumber);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    public boolean getIsExternalNumber() {
      // Both constructors leave this key set and no setter removes it, so the cast always finds a
      // Boolean to unbox.
      return (boolean) arguments.get("is_external_number");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public String getCellularExternalTitle() {
      return (String) arguments.get("cellular_external_title");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public String getCellularOrExternalNumber() {
      return (String) arguments.get("cellular_or_external_number");
    }
  }
}
