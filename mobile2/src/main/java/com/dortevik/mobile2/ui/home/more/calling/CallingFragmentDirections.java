/*
 * Builds the navigation actions that start from the calling settings screen. Four factories return
 * ActionOnlyNavDirections carrying only an action id. The call-forward action needs a number, so
 * it returns the nested ActionCallingFragmentToCallForwardFragment instead. That class keeps its
 * arguments in a map, lets callers chain setters, and turns the arguments into a Bundle when
 * getArguments is called. The required external_number is set in the constructor, and
 * selected_did_number can be added with its setter before navigating.
 */
package com.dortevik.mobile2.ui.home.more.calling;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.dortevik.mobile2.R;

import java.util.HashMap;

public class CallingFragmentDirections {
  private CallingFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionCallingFragmentToCallingModeFragment() {
    return new ActionOnlyNavDirections(R.id.action_callingFragment_to_callingModeFragment);
  }

  @NonNull
  public static NavDirections actionCallingFragmentToPrivacyFragment() {
    return new ActionOnlyNavDirections(R.id.action_callingFragment_to_privacyFragment);
  }

  /**
   * This is the only factory that takes an argument, and a null externalNumber throws
   * IllegalArgumentException from the constructor. The returned object can still be extended with
   * setSelectedDidNumber before it is passed to navigation.
   */
  @NonNull
  public static ActionCallingFragmentToCallForwardFragment actionCallingFragmentToCallForwardFragment(
      @NonNull String externalNumber) {
    return new ActionCallingFragmentToCallForwardFragment(externalNumber);
  }

  @NonNull
  public static NavDirections actionCallingFragmentToCallingDirectionFragment() {
    return new ActionOnlyNavDirections(R.id.action_callingFragment_to_callingDirectionFragment);
  }

  @NonNull
  public static NavDirections actionCallingFragmentToCallForwardNumberFragment() {
    return new ActionOnlyNavDirections(R.id.action_callingFragment_to_callForwardNumberFragment);
  }

  public static class ActionCallingFragmentToCallForwardFragment implements NavDirections {
    /**
     * Maps each argument key to its value. The keys present are exactly those set by the
     * constructor or setters, and getArguments, equals and hashCode all test for that presence.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Private, so instances come only through the outer factory. The constructor puts
     * external_number and the setters never remove it, so that key is present for the object's
     * whole life.
     */
    private ActionCallingFragmentToCallForwardFragment(@NonNull String externalNumber) {
      if (externalNumber == null) {
        throw new IllegalArgumentException("Argument \"external_number\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("external_number", externalNumber);
    }

    @NonNull
    public ActionCallingFragmentToCallForwardFragment setExternalNumber(
        @NonNull String externalNumber) {
      if (externalNumber == null) {
        throw new IllegalArgumentException("Argument \"external_number\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("external_number", externalNumber);
      return this;
    }

    @NonNull
    public ActionCallingFragmentToCallForwardFragment setSelectedDidNumber(
        @NonNull String selectedDidNumber) {
      if (selectedDidNumber == null) {
        throw new IllegalArgumentException("Argument \"selected_did_number\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("selected_did_number", selectedDidNumber);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      if (arguments.containsKey("external_number")) {
        String externalNumber = (String) arguments.get("external_number");
        __outArguments.putString("external_number", externalNumber);
      }
      // When setSelectedDidNumber was never called, the Bundle still receives selected_did_number
      // with an empty-string default, so the destination finds the key either way.
      if (arguments.containsKey("selected_did_number")) {
        String selectedDidNumber = (String) arguments.get("selected_did_number");
        __outArguments.putString("selected_did_number", selectedDidNumber);
      } else {
        __outArguments.putString("selected_did_number", "");
      }
      return __outArguments;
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

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionCallingFragmentToCallForwardFragment that = (ActionCallingFragmentToCallForwardFragment) object;
      // Key presence is compared before each value, so two actions with the same external number
      // differ when only one had setSelectedDidNumber called.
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Folds the two strings and then the action id with multiplier 31, matching the fields that
      // equals compares; int overflow simply wraps.
      result = 31 * result + (getExternalNumber() != null ? getExternalNumber().hashCode() : 0);
      result = 31 * result + (getSelectedDidNumber() != null ? getSelectedDidNumber().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionCallingFragmentToCallForwardFragment(actionId=" + getActionId() + "){"
          + "externalNumber=" + getExternalNumber()
          + ", selectedDidNumber=" + getSelectedDidNumber()
          + "}";
    }

    @Override
    @IdRes
    public int getActionId() {
      // Fixed action id that the navigation controller uses to pick the destination; equals and
      // hashCode also include it.
      return R.id.action_callingFragment_to_callForwardFragment;
    }
  }
}
