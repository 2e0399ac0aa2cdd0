/*
 * Builds the two navigation requests that leave the privacy screen, one to the privacy-treatment
 * screen and one to the privacy-number screen, each carrying a required "privacy_value" string.
 * The two action classes use the same key and the same null checks, and differ only in the action
 * id they return. Callers get an action only through its static factory and may overwrite the
 * value with its setter. The navigation library then reads getActionId and getArguments.
 */
package com.dortevik.mobile2.ui.home.more.privacy;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.dortevik.mobile2.R;

import java.util.HashMap;

public class PrivacyFragmentDirections {
  private PrivacyFragmentDirections() {
  }

  public static ActionPrivacyFragmentToPrivacyTreatmentFragment actionPrivacyFragmentToPrivacyTreatmentFragment(
      @NonNull String privacyValue) {
    return new ActionPrivacyFragmentToPrivacyTreatmentFragment(privacyValue);
  }

  public static ActionPrivacyFragmentToPrivacyNumberFragment actionPrivacyFragmentToPrivacyNumberFragment(
      @NonNull String privacyValue) {
    return new ActionPrivacyFragmentToPrivacyNumberFragment(privacyValue);
  }

  public static class ActionPrivacyFragmentToPrivacyTreatmentFragment implements NavDirections {
    /**
     * Keyed store for the one argument; the constructor always fills it, so getPrivacyValue never
     * meets a missing key.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionPrivacyFragmentToPrivacyTreatmentFragment(@NonNull String privacyValue) {
      // Enforced at runtime because the annotation alone does not stop a null from Java callers;
      // the message names the argument key, so the failing call is easy to trace.
      if (privacyValue == null) {
        throw new IllegalArgumentException("Argument \"privacy_value\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("privacy_value", privacyValue);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionPrivacyFragmentToPrivacyTreatmentFragment setPrivacyValue(
        @NonNull String privacyValue) {
      // Overwrites the value in place and returns this action for chaining; the null rule is the
      // same as in the constructor.
      if (privacyValue == null) {
        throw new IllegalArgumentException("Argument \"privacy_value\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("privacy_value", privacyValue);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on each call, so edits to a returned Bundle do not reach this
      // action's map.
      Bundle __result = new Bundle();
      if (arguments.containsKey("privacy_value")) {
        String privacyValue = (String) arguments.get("privacy_value");
        __result.putString("privacy_value", privacyValue);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getPrivacyValue() {
      return (String) arguments.get("privacy_value");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      // Checking getClass rather than instanceof keeps a treatment action from equalling a number
      // action that carries the same value.
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionPrivacyFragmentToPrivacyTreatmentFragment that = (ActionPrivacyFragmentToPrivacyTreatmentFragment) object;
      if (arguments.containsKey("privacy_value") != that.arguments.containsKey("privacy_value")) {
        return false;
      }
      if (getPrivacyValue() != null ? !getPrivacyValue().equals(that.getPrivacyValue()) : that.getPrivacyValue() != null) {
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
      // With value "1" (string hash 49) the running value is 31 + 49 = 80, then 31 × 80 + actionId
      // = 2480 + actionId.
      result = 31 * result + (getPrivacyValue() != null ? getPrivacyValue().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionPrivacyFragmentToPrivacyTreatmentFragment(actionId=" + getActionId() + "){"
          + "privacyValue=" + getPrivacyValue()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_privacyFragment_to_privacyTreatmentFragment;
    }
  }

  /**
   * Same argument handling as the treatment action; only the returned action id differs.
   */
  public static class ActionPrivacyFragmentToPrivacyNumberFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionPrivacyFragmentToPrivacyNumberFragment(@NonNull String privacyValue) {
      if (privacyValue == null) {
        throw new IllegalArgumentException("Argument \"privacy_value\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("privacy_value", privacyValue);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionPrivacyFragmentToPrivacyNumberFragment setPrivacyValue(
        @NonNull String privacyValue) {
      if (privacyValue == null) {
        throw new IllegalArgumentException("Argument \"privacy_value\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("privacy_value", privacyValue);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The string goes under "privacy_value", the key PrivacyNumberFragmentArgs.fromBundle
      // requires; without it that reader throws when the destination opens.
      if (arguments.containsKey("privacy_value")) {
        String privacyValue = (String) arguments.get("privacy_value");
        __result.putString("privacy_value", privacyValue);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getPrivacyValue() {
      return (String) arguments.get("privacy_value");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionPrivacyFragmentToPrivacyNumberFragment that = (ActionPrivacyFragmentToPrivacyNumberFragment) object;
      if (arguments.containsKey("privacy_value") != that.arguments.containsKey("privacy_value")) {
        return false;
      }
      if (getPrivacyValue() != null ? !getPrivacyValue().equals(that.getPrivacyValue()) : that.getPrivacyValue() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        // getActionId returns a constant, so this check never fails between two actions of this
        // class, and equality matches hashCode, which also includes the id.
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getPrivacyValue() != null ? getPrivacyValue().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionPrivacyFragmentToPrivacyNumberFragment(actionId=" + getActionId() + "){"
          + "privacyValue=" + getPrivacyValue()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_privacyFragment_to_privacyNumberFragment;
    }
  }
}
