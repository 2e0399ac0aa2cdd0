/*
 * Builds the navigation request from the quiet-hours screen to the blocking-preferences screen
 * with one boolean. It uses the same key, "isCallBlockingPreference", as
 * CallBlockingFragmentDirections, so both routes deliver a value BlockingPreferencesFragmentArgs
 * can read; only the action id differs.
 */
package com.dortevik.mobile2.ui.home.more.quiet_hours;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.dortevik.mobile2.R;

import java.util.HashMap;

public class QuietHoursFragmentDirections {
  private QuietHoursFragmentDirections() {
  }

  @NonNull
  public static ActionQuietHoursFragmentToBlockingPreferencesFragment actionQuietHoursFragmentToBlockingPreferencesFragment(
      boolean isCallBlockingPreference) {
    return new ActionQuietHoursFragmentToBlockingPreferencesFragment(isCallBlockingPreference);
  }

  public static class ActionQuietHoursFragmentToBlockingPreferencesFragment implements NavDirections {
    /**
     * Untyped map keyed by argument name; the constructor always stores the key, so getArguments
     * and the getter never find it absent.
     */
    private final HashMap arguments = new HashMap();

    private ActionQuietHoursFragmentToBlockingPreferencesFragment(
        boolean isCallBlockingPreference) {
      this.arguments.put("isCallBlockingPreference", isCallBlockingPreference);
    }

    @NonNull
    public ActionQuietHoursFragmentToBlockingPreferencesFragment setIsCallBlockingPreference(
        boolean isCallBlockingPreference) {
      // Replaces the value under the same key and returns this for chaining.
      this.arguments.put("isCallBlockingPreference", isCallBlockingPreference);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The key is always present, so the Bundle always carries the flag the receiving screen
      // requires.
      if (arguments.containsKey("isCallBlockingPreference")) {
        boolean isCallBlockingPreference = (boolean) arguments.get("isCallBlockingPreference");
        __result.putBoolean("isCallBlockingPreference", isCallBlockingPreference);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_quietHoursFragment_to_blockingPreferencesFragment;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsCallBlockingPreference() {
      return (boolean) arguments.get("isCallBlockingPreference");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionQuietHoursFragmentToBlockingPreferencesFragment that = (ActionQuietHoursFragmentToBlockingPreferencesFragment) object;
      // Presence, then value, then action id must all agree; an instance of the call-blocking
      // action never equals this one because getClass differs.
      if (arguments.containsKey("isCallBlockingPreference") != that.arguments.containsKey("isCallBlockingPreference")) {
        return false;
      }
      if (getIsCallBlockingPreference() != that.getIsCallBlockingPreference()) {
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
      // Example: flag true gives 31 * 32 + actionId = 992 + actionId; false gives 961 + actionId.
      result = 31 * result + (getIsCallBlockingPreference() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionQuietHoursFragmentToBlockingPreferencesFragment(actionId=" + getActionId() + "){"
          + "isCallBlockingPreference=" + getIsCallBlockingPreference()
          + "}";
    }
  }
}
