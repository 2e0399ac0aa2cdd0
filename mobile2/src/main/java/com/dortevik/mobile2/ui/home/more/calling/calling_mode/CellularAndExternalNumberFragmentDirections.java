/*
 * Builds the navigation request from the cellular-and-external-number screen to the request-code
 * screen, carrying one required string under the key "cellular_number". The action's constructor
 * is private, so callers get an action only through the static factory. They may replace the value
 * with the setter before passing the action to the navigation library, which reads getActionId and
 * getArguments. The key written here is the one CellularNumberRequestCodeFragmentArgs.fromBundle
 * requires, so renaming it on only one side makes the destination throw.
 */
package com.dortevik.mobile2.ui.home.more.calling.calling_mode;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.dortevik.mobile2.R;

import java.util.HashMap;

public class CellularAndExternalNumberFragmentDirections {
  private CellularAndExternalNumberFragmentDirections() {
  }

  public static ActionCellularAndExternalNumberFragmentToCellularNumberRequestCodeFragment actionCellularAndExternalNumberFragmentToCellularNumberRequestCodeFragment(
      @NonNull String cellularNumber) {
    return new ActionCellularAndExternalNumberFragmentToCellularNumberRequestCodeFragment(cellularNumber);
  }

  public static class ActionCellularAndExternalNumberFragmentToCellularNumberRequestCodeFragment implements NavDirections {
    /**
     * Keyed store for the single argument; both the constructor and the setter put
     * "cellular_number", so the key is present from construction onward.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionCellularAndExternalNumberFragmentToCellularNumberRequestCodeFragment(
        @NonNull String cellularNumber) {
      // The annotation does not stop a null passed from Java, so it is rejected here; otherwise a
      // null would reach the Bundle and the destination's fromBundle would throw on it.
      if (cellularNumber == null) {
        throw new IllegalArgumentException("Argument \"cellular_number\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("cellular_number", cellularNumber);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCellularAndExternalNumberFragmentToCellularNumberRequestCodeFragment setCellularNumber(
        @NonNull String cellularNumber) {
      if (cellularNumber == null) {
        throw new IllegalArgumentException("Argument \"cellular_number\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("cellular_number", cellularNumber);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Because the key is always present, the Bundle always holds exactly one string entry, and a
      // new Bundle is built on each call.
      if (arguments.containsKey("cellular_number")) {
        String cellularNumber = (String) arguments.get("cellular_number");
        __result.putString("cellular_number", cellularNumber);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getCellularNumber() {
      return (String) arguments.get("cellular_number");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionCellularAndExternalNumberFragmentToCellularNumberRequestCodeFragment that = (ActionCellularAndExternalNumberFragmentToCellularNumberRequestCodeFragment) object;
      if (arguments.containsKey("cellular_number") != that.arguments.containsKey("cellular_number")) {
        return false;
      }
      // Compares by value with null handled on both sides, so two separately built actions with
      // equal strings are equal.
      if (getCellularNumber() != null ? !getCellularNumber().equals(that.getCellularNumber()) : that.getCellularNumber() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Folds the string hash and the action id with the multiplier 31 in int arithmetic, which
      // wraps on overflow; for "ab" the string hash is 3105, so the running value is 31 + 3105 =
      // 3136, then 31 × 3136 + actionId = 97216 + actionId.
      result = 31 * result + (getCellularNumber() != null ? getCellularNumber().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionCellularAndExternalNumberFragmentToCellularNumberRequestCodeFragment(actionId=" + getActionId() + "){"
          + "cellularNumber=" + getCellularNumber()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_cellularAndExternalNumberFragment_to_cellularNumberRequestCodeFragment;
    }
  }
}
