/*
 * Provides the navigation actions that leave the call-forward screen. The call-direction action
 * carries only an id through ActionOnlyNavDirections. The other two are nested NavDirections
 * classes that store their arguments in a map, check strings for null in the constructor and
 * setters, and convert the map to a Bundle in getArguments.
 * ActionCallForwardFragmentToCellularAndExternalNumberFragment carries a boolean flag plus a title
 * and a number, while ActionCallForwardFragmentToConditionalForwardFragment carries one
 * conditional_mode string. None of these arguments has a default, so all of them are set at
 * construction.
 */
package com.dortevik.mobile2.ui.home.more.calling.call_forward;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.dortevik.mobile2.R;

import java.util.HashMap;

public class CallForwardFragmentDirections {
  private CallForwardFragmentDirections() {
  }

  /**
   * All three values are required, and a null title or number throws IllegalArgumentException from
   * the constructor.
   */
  @NonNull
  public static ActionCallForwardFragmentToCellularAndExternalNumberFragment actionCallForwardFragmentToCellularAndExternalNumberFragment(
      boolean isExternalNumber, @NonNull String cellularExternalTitle,
      @NonNull String cellularOrExternalNumber) {
    // The factory only forwards to the private constructor, which is the only place these
    // instances are created.
    return new ActionCallForwardFragmentToCellularAndExternalNumberFragment(isExternalNumber, cellularExternalTitle, cellularOrExternalNumber);
  }

  @NonNull
  public static ActionCallForwardFragmentToConditionalForwardFragment actionCallForwardFragmentToConditionalForwardFragment(
      @NonNull String conditionalMode) {
    // Follows the same pattern: the constructor rejects a null mode before storing it.
    return new ActionCallForwardFragmentToConditionalForwardFragment(conditionalMode);
  }

  @NonNull
  public static NavDirections actionCallForwardFragmentToCallingDirectionFragment() {
    return new ActionOnlyNavDirections(R.id.action_callForwardFragment_to_callingDirectionFragment);
  }

  /**
   * Navigation action to the cellular-and-external-number screen. Its chained setters return this,
   * so arguments can be changed before navigating.
   */
  public static class ActionCallForwardFragmentToCellularAndExternalNumberFragment implements NavDirections {
    /**
     * Maps argument keys to values. The constructor fills all three keys and the setters only
     * replace them, so every key stays present for the object's lifetime.
     */
    private final HashMap arguments = new HashMap();

    private ActionCallForwardFragmentToCellularAndExternalNumberFragment(boolean isExternalNumber,
        @NonNull String cellularExternalTitle, @NonNull String cellularOrExternalNumber) {
      // The boolean is autoboxed into the map and needs no null check, unlike the two strings
      // below. If a later string check throws, the half-filled object is simply never returned.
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

    /**
     * There is no null check here because a primitive boolean cannot be null.
     */
    @NonNull
    public ActionCallForwardFragmentToCellularAndExternalNumberFragment setIsExternalNumber(
        boolean isExternalNumber) {
      this.arguments.put("is_external_number", isExternalNumber);
      return this;
    }

    @NonNull
    public ActionCallForwardFragmentToCellularAndExternalNumberFragment setCellularExternalTitle(
        @NonNull String cellularExternalTitle) {
      if (cellularExternalTitle == null) {
        throw new IllegalArgumentException("Argument \"cellular_external_title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("cellular_external_title", cellularExternalTitle);
      return this;
    }

    @NonNull
    public ActionCallForwardFragmentToCellularAndExternalNumberFragment setCellularOrExternalNumber(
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
      Bundle __outArguments = new Bundle();
      // Each key is written only if present. The constructor sets all three, so the Bundle carries
      // every argument, and unlike actions with optional values there is no default branch.
      if (arguments.containsKey("is_external_number")) {
        // This unboxing cast would fail on a null value, but the stored value always comes from a
        // primitive boolean.
        boolean isExternalNumber = (boolean) arguments.get("is_external_number");
        __outArguments.putBoolean("is_external_number", isExternalNumber);
      }
      if (arguments.containsKey("cellular_external_title")) {
        String cellularExternalTitle = (String) arguments.get("cellular_external_title");
        __outArguments.putString("cellular_external_title", cellularExternalTitle);
      }
      if (arguments.containsKey("cellular_or_external_number")) {
        String cellularOrExternalNumber = (String) arguments.get("cellular_or_external_number");
        __outArguments.putString("cellular_or_external_number", cellularOrExternalNumber);
      }
      return __outArguments;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsExternalNumber() {
      // Unboxes the stored Boolean. The constructor always sets this key, so the cast never meets
      // a missing value.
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
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionCallForwardFragmentToCellularAndExternalNumberFragment that = (ActionCallForwardFragmentToCellularAndExternalNumberFragment) object;
      // Presence of each key is compared before its value, so the key sets must match exactly for
      // the objects to be equal.
      if (arguments.containsKey("is_external_number") != that.arguments.containsKey("is_external_number")) {
        return false;
      }
      // Compared with != because both sides are primitives after unboxing.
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
    public int hashCode() {
      int result = 1;
      // The boolean contributes 1 or 0; for example, true gives 31*1+1 = 32 before the title hash,
      // the number hash and the action id are folded in.
      result = 31 * result + (getIsExternalNumber() ? 1 : 0);
      result = 31 * result + (getCellularExternalTitle() != null ? getCellularExternalTitle().hashCode() : 0);
      result = 31 * result + (getCellularOrExternalNumber() != null ? getCellularOrExternalNumber().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * Lists the action id and every argument, read through the getters.
     */
    @Override
    public String toString() {
      return "ActionCallForwardFragmentToCellularAndExternalNumberFragment(actionId=" + getActionId() + "){"
          + "isExternalNumber=" + getIsExternalNumber()
          + ", cellularExternalTitle=" + getCellularExternalTitle()
          + ", cellularOrExternalNumber=" + getCellularOrExternalNumber()
          + "}";
    }

    @Override
    @IdRes
    public int getActionId() {
      // Action id that the navigation controller uses to pick the destination; equals and hashCode
      // also include it.
      return R.id.action_callForwardFragment_to_cellularAndExternalNumberFragment;
    }
  }

  /**
   * Single-argument action: conditional_mode is required and has no default.
   */
  public static class ActionCallForwardFragmentToConditionalForwardFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionCallForwardFragmentToConditionalForwardFragment(
        @NonNull String conditionalMode) {
      if (conditionalMode == null) {
        throw new IllegalArgumentException("Argument \"conditional_mode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("conditional_mode", conditionalMode);
    }

    @NonNull
    public ActionCallForwardFragmentToConditionalForwardFragment setConditionalMode(
        @NonNull String conditionalMode) {
      if (conditionalMode == null) {
        throw new IllegalArgumentException("Argument \"conditional_mode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("conditional_mode", conditionalMode);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      // The constructor always stores conditional_mode, so the Bundle always carries it.
      if (arguments.containsKey("conditional_mode")) {
        String conditionalMode = (String) arguments.get("conditional_mode");
        __outArguments.putString("conditional_mode", conditionalMode);
      }
      return __outArguments;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getConditionalMode() {
      return (String) arguments.get("conditional_mode");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionCallForwardFragmentToConditionalForwardFragment that = (ActionCallForwardFragmentToConditionalForwardFragment) object;
      if (arguments.containsKey("conditional_mode") != that.arguments.containsKey("conditional_mode")) {
        return false;
      }
      if (getConditionalMode() != null ? !getConditionalMode().equals(that.getConditionalMode()) : that.getConditionalMode() != null) {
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
      // Worked example: conditional mode "1" (hash 49) gives 31*1+49 = 80, then 31*80 plus the
      // action id, that is 2480 plus the id, wrapping on int overflow.
      result = 31 * result + (getConditionalMode() != null ? getConditionalMode().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionCallForwardFragmentToConditionalForwardFragment(actionId=" + getActionId() + "){"
          + "conditionalMode=" + getConditionalMode()
          + "}";
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_callForwardFragment_to_conditionalForwardFragment;
    }
  }
}
