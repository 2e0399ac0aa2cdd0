/*
 * Builds the navigation requests that leave the calling-direction screen: one goes to the
 * call-forward destination and carries arguments, the other goes to the call-forward-number
 * destination and carries none. The request with arguments keeps its values in a private map and
 * checks each string for null on the way in. getArguments then turns those values into a Bundle,
 * writing an unset selected_did_number as an empty string. equals and hashCode cover both values
 * and the action id, so two requests match only if they have the same action and the same
 * arguments.
 */
package com.dortevik.mobile2.ui.home.more.calling.calling_direction;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.dortevik.mobile2.R;

import java.util.HashMap;

public class CallingDirectionFragmentDirections {
  /**
   * Holds only static factories, so it is never instantiated.
   */
  private CallingDirectionFragmentDirections() {
  }

  @NonNull
  public static ActionCallingDirectionFragmentToCallForwardFragment actionCallingDirectionFragmentToCallForwardFragment(
      @NonNull String externalNumber) {
    // external_number is required up front; selected_did_number can be added afterwards through
    // the chained setter before the request is handed to navigation.
    return new ActionCallingDirectionFragmentToCallForwardFragment(externalNumber);
  }

  @NonNull
  public static NavDirections actionCallingDirectionFragmentToCallForwardNumberFragment() {
    // This route passes no arguments, so a plain wrapper around the action id is enough.
    return new ActionOnlyNavDirections(R.id.action_callingDirectionFragment_to_callForwardNumberFragment);
  }

  public static class ActionCallingDirectionFragmentToCallForwardFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionCallingDirectionFragmentToCallForwardFragment(@NonNull String externalNumber) {
      // Rejects null at run time; the @NonNull annotation alone does not stop a null from
      // arriving.
      if (externalNumber == null) {
        throw new IllegalArgumentException("Argument \"external_number\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("external_number", externalNumber);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCallingDirectionFragmentToCallForwardFragment setExternalNumber(
        @NonNull String externalNumber) {
      if (externalNumber == null) {
        throw new IllegalArgumentException("Argument \"external_number\" is marked as non-null but was passed a null value.");
      }
      // Replaces the value stored by the constructor and returns the same instance so calls can be
      // chained.
      this.arguments.put("external_number", externalNumber);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCallingDirectionFragmentToCallForwardFragment setSelectedDidNumber(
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
      Bundle __result = new Bundle();
      if (arguments.containsKey("external_number")) {
        String externalNumber = (String) arguments.get("external_number");
        __result.putString("external_number", externalNumber);
      }
      // selected_did_number is optional: when no setter call stored it, the Bundle still gets the
      // key, holding an empty string, so the receiving side always finds it.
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
    public String getExternalNumber() {
      return (String) arguments.get("external_number");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSelectedDidNumber() {
      // Reads the map directly, so the empty-string fallback from getArguments is not applied
      // here; before setSelectedDidNumber is called this returns whatever the map gives for an
      // absent key.
      return (String) arguments.get("selected_did_number");
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getActionId() {
      return R.id.action_callingDirectionFragment_to_callForwardFragment;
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
      ActionCallingDirectionFragmentToCallForwardFragment that = (ActionCallingDirectionFragmentToCallForwardFragment) object;
      if (arguments.containsKey("external_number") != that.arguments.containsKey("external_number")) {
        return false;
      }
      if (getExternalNumber() != null ? !getExternalNumber().equals(that.getExternalNumber()) : that.getExternalNumber() != null) {
        return false;
      }
      // Presence is compared apart from value, so a request whose selected_did_number was set to
      // an empty string differs from one where it was never set, even though getArguments produces
      // the same Bundle for both.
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
    @SuppressWarnings("unchecked")
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getExternalNumber() != null ? getExternalNumber().hashCode() : 0);
      result = 31 * result + (getSelectedDidNumber() != null ? getSelectedDidNumber().hashCode() : 0);
      // The action id is mixed in last, which keeps hashing in line with equals, since equals also
      // compares it.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
      return "ActionCallingDirectionFragmentToCallForwardFragment(actionId=" + getActionId() + "){"
          + "externalNumber=" + getExternalNumber()
          + ", selectedDidNumber=" + getSelectedDidNumber()
          + "}";
    }
  }

}
