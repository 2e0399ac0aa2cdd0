/*
 * Builds the navigation requests that leave the call-blocking screen. Two destinations need no
 * data, so each is wrapped as an ActionOnlyNavDirections holding only an action id. The route to
 * the blocking-preferences screen carries one boolean, kept in a map under the key
 * "isCallBlockingPreference" and copied into a Bundle by getArguments.
 * BlockingPreferencesFragmentArgs.fromBundle reads that same key, so renaming it on one side alone
 * makes the receiving side throw.
 */
package com.dortevik.mobile2.ui.home.more.call_blocking;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.dortevik.mobile2.R;

import java.util.HashMap;

/**
 * Holds only static factories; the private constructor keeps it from being instantiated.
 */
public class CallBlockingFragmentDirections {
  private CallBlockingFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionCallBlockingFragmentToMyTrustedCircleFragment() {
    return new ActionOnlyNavDirections(R.id.action_callBlockingFragment_to_myTrustedCircleFragment);
  }

  /**
   * Returns the concrete action type rather than NavDirections, so the caller can still change the
   * flag with setIsCallBlockingPreference before navigating.
   */
  @NonNull
  public static ActionCallBlockingFragmentToBlockingPreferencesFragment actionCallBlockingFragmentToBlockingPreferencesFragment(
      boolean isCallBlockingPreference) {
    return new ActionCallBlockingFragmentToBlockingPreferencesFragment(isCallBlockingPreference);
  }

  @NonNull
  public static NavDirections actionCallBlockingFragmentToBlockListFragment() {
    return new ActionOnlyNavDirections(R.id.action_callBlockingFragment_to_blockListFragment);
  }

  public static class ActionCallBlockingFragmentToBlockingPreferencesFragment implements NavDirections {
    /**
     * Untyped map keyed by argument name; the constructor always stores the key, so
     * getIsCallBlockingPreference can cast and unbox without a null check.
     */
    private final HashMap arguments = new HashMap();

    private ActionCallBlockingFragmentToBlockingPreferencesFragment(boolean isCallBlockingPreference) {
      this.arguments.put("isCallBlockingPreference", isCallBlockingPreference);
    }

    @NonNull
    public ActionCallBlockingFragmentToBlockingPreferencesFragment setIsCallBlockingPreference(
        boolean isCallBlockingPreference) {
      // Replaces the value under the same key and returns this, so calls can be chained onto the
      // factory method.
      this.arguments.put("isCallBlockingPreference", isCallBlockingPreference);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor always stores the key, so the returned Bundle always holds the boolean
      // under the name the receiving screen expects.
      if (arguments.containsKey("isCallBlockingPreference")) {
        boolean isCallBlockingPreference = (boolean) arguments.get("isCallBlockingPreference");
        __result.putBoolean("isCallBlockingPreference", isCallBlockingPreference);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_callBlockingFragment_to_blockingPreferencesFragment;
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
      ActionCallBlockingFragmentToBlockingPreferencesFragment that = (ActionCallBlockingFragmentToBlockingPreferencesFragment) object;
      // Key presence is compared first, then the value, then the action id; two instances are
      // equal only when all three agree.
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
      // Example: with the flag true, result is 31 * 1 + 1 = 32, then 31 * 32 + actionId = 992 +
      // actionId; with false it is 31 * 31 + actionId = 961 + actionId.
      result = 31 * result + (getIsCallBlockingPreference() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionCallBlockingFragmentToBlockingPreferencesFragment(actionId=" + getActionId() + "){"
          + "isCallBlockingPreference=" + getIsCallBlockingPreference()
          + "}";
    }
  }
}
