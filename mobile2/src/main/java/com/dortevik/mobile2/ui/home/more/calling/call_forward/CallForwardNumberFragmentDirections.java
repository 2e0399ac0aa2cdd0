/*
 * Builds the single navigation action from the call-forward number screen to the call-forward
 * screen. The nested class holds a required external_number set at construction and an optional
 * selected_did_number added by its setter, both checked for null. getArguments turns them into a
 * Bundle and writes an empty selected_did_number when none was set. These are the same keys and
 * default that CallForwardFragmentArgs reads. equals and hashCode cover both arguments and the
 * action id.
 */
package com.dortevik.mobile2.ui.home.more.calling.call_forward;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.dortevik.mobile2.R;

import java.util.HashMap;

public class CallForwardNumberFragmentDirections {
  private CallForwardNumberFragmentDirections() {
  }

  @NonNull
  public static ActionCallForwardNumberFragmentToCallForwardFragment actionCallForwardNumberFragmentToCallForwardFragment(
      @NonNull String externalNumber) {
    // A null number throws IllegalArgumentException here, before any navigation takes place.
    return new ActionCallForwardNumberFragmentToCallForwardFragment(externalNumber);
  }

  public static class ActionCallForwardNumberFragmentToCallForwardFragment implements NavDirections {
    /**
     * Holds external_number from construction onward; selected_did_number appears only after
     * setSelectedDidNumber is called.
     */
    private final HashMap arguments = new HashMap();

    private ActionCallForwardNumberFragmentToCallForwardFragment(@NonNull String externalNumber) {
      if (externalNumber == null) {
        throw new IllegalArgumentException("Argument \"external_number\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("external_number", externalNumber);
    }

    @NonNull
    public ActionCallForwardNumberFragmentToCallForwardFragment setExternalNumber(
        @NonNull String externalNumber) {
      if (externalNumber == null) {
        throw new IllegalArgumentException("Argument \"external_number\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("external_number", externalNumber);
      return this;
    }

    @NonNull
    public ActionCallForwardNumberFragmentToCallForwardFragment setSelectedDidNumber(
        @NonNull String selectedDidNumber) {
      // Rejecting null keeps null strings out of the Bundle, which
      // CallForwardFragmentArgs.fromBundle would refuse with an exception.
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
      // Example: an action created with "123" and no setter call gives a Bundle with
      // external_number "123" and an empty selected_did_number, so the receiving argument reader
      // finds both keys.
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
      ActionCallForwardNumberFragmentToCallForwardFragment that = (ActionCallForwardNumberFragmentToCallForwardFragment) object;
      if (arguments.containsKey("external_number") != that.arguments.containsKey("external_number")) {
        return false;
      }
      if (getExternalNumber() != null ? !getExternalNumber().equals(that.getExternalNumber()) : that.getExternalNumber() != null) {
        return false;
      }
      // Key presence must match, so an action whose selected number was never set is not equal to
      // one set explicitly, even to the same value that getArguments writes by default.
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
      // Worked example: external number "1" (hash 49) with no selected number gives 31*1+49 = 80,
      // then 31*80+0 = 2480, then 31*2480 plus the action id.
      result = 31 * result + (getExternalNumber() != null ? getExternalNumber().hashCode() : 0);
      result = 31 * result + (getSelectedDidNumber() != null ? getSelectedDidNumber().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionCallForwardNumberFragmentToCallForwardFragment(actionId=" + getActionId() + "){"
          + "externalNumber=" + getExternalNumber()
          + ", selectedDidNumber=" + getSelectedDidNumber()
          + "}";
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_callForwardNumberFragment_to_callForwardFragment;
    }
  }
}
