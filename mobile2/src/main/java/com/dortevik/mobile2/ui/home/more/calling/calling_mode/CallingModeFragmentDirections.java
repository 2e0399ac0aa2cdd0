/*
 * Builds the navigation request from the calling-mode screen to the cellular/external number
 * destination. It carries three values: a flag saying whether the number is external, a title
 * string and the number string. The static factory passes all three to a private constructor that
 * stores them in an untyped map, rejecting a null for either string; chained setters replace
 * values with the same checks. getArguments copies the map into a Bundle under the keys
 * is_external_number, cellular_external_title and cellular_or_external_number. equals, hashCode
 * and toString cover the three values together with the action id.
 */
package com.dortevik.mobile2.ui.home.more.calling.calling_mode;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.dortevik.mobile2.R;

import java.util.HashMap;

public class CallingModeFragmentDirections {
  /**
   * Static factories only; no instance of this class is created.
   */
  private CallingModeFragmentDirections() {
  }

  @NonNull
  public static ActionCallingModeFragmentToCellularAndExternalNumberFragment actionCallingModeFragmentToCellularAndExternalNumberFragment(
      boolean isExternalNumber, @NonNull String cellularExternalTitle,
      @NonNull String cellularOrExternalNumber) {
    // All three arguments are required, so this factory hands out the request with every key
    // already set.
    return new ActionCallingModeFragmentToCellularAndExternalNumberFragment(isExternalNumber, cellularExternalTitle, cellularOrExternalNumber);
  }

  public static class ActionCallingModeFragmentToCellularAndExternalNumberFragment implements NavDirections {
    /**
     * Keyed by argument name; the boolean is stored boxed and unboxed again by its getter.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionCallingModeFragmentToCellularAndExternalNumberFragment(boolean isExternalNumber,
        @NonNull String cellularExternalTitle, @NonNull String cellularOrExternalNumber) {
      // The flag is stored before the string checks; if a check throws, the half-filled object is
      // lost because the constructor never returns it.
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

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCallingModeFragmentToCellularAndExternalNumberFragment setIsExternalNumber(
        boolean isExternalNumber) {
      // A primitive cannot be null, so the flag is replaced without a check.
      this.arguments.put("is_external_number", isExternalNumber);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCallingModeFragmentToCellularAndExternalNumberFragment setCellularExternalTitle(
        @NonNull String cellularExternalTitle) {
      if (cellularExternalTitle == null) {
        throw new IllegalArgumentException("Argument \"cellular_external_title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("cellular_external_title", cellularExternalTitle);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCallingModeFragmentToCellularAndExternalNumberFragment setCellularOrExternalNumber(
        @NonNull String cellularOrExternalNumber) {
      if (cellularOrExternalNumber == null) {
        throw new IllegalArgumentException("Argument \"cellular_or_external_number\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("cellular_or_external_number", cellularOrExternalNumber);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor puts all three keys and no method removes one, so each guard here passes
      // and the Bundle holds all three values.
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
    public boolean getIsExternalNumber() {
      // The cast unboxes the stored Boolean; the constructor sets this key, so the lookup always
      // finds a value.
      return (boolean) arguments.get("is_external_number");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getCellularExternalTitle() {
      return (String) arguments.get("cellular_external_title");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getCellularOrExternalNumber() {
      return (String) arguments.get("cellular_or_external_number");
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getActionId() {
      return R.id.action_callingModeFragment_to_cellularAndExternalNumberFragment;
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
      ActionCallingModeFragmentToCellularAndExternalNumberFragment that = (ActionCallingModeFragmentToCellularAndExternalNumberFragment) object;
      // Each argument is compared first by presence and then by value; the flags compare with !=
      // after unboxing, the strings with equals.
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int hashCode() {
      int result = 1;
      // true counts as 1 and false as 0; for example, with true the result becomes 31 * 1 + 1 = 32
      // before the two strings and the action id are mixed in.
      result = 31 * result + (getIsExternalNumber() ? 1 : 0);
      result = 31 * result + (getCellularExternalTitle() != null ? getCellularExternalTitle().hashCode() : 0);
      result = 31 * result + (getCellularOrExternalNumber() != null ? getCellularOrExternalNumber().hashCode() : 0);
      // The action id is mixed in as well, matching equals, which also compares it.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
      return "ActionCallingModeFragmentToCellularAndExternalNumberFragment(actionId=" + getActionId() + "){"
          + "isExternalNumber=" + getIsExternalNumber()
          + ", cellularExternalTitle=" + getCellularExternalTitle()
          + ", cellularOrExternalNumber=" + getCellularOrExternalNumber()
          + "}";
    }
  }

}
