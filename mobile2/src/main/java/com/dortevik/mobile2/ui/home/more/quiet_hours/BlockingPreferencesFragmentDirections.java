/*
 * Builds the navigation request from the blocking-preferences screen to the treatment screen,
 * carrying a title, an info text and a show-my-blocklist flag. The factory method passes all three
 * to the nested action's constructor, which rejects null strings and stores the values in a map.
 * The setters can replace the values before navigating. getArguments then writes them into a
 * Bundle under the keys that CallBlockingTreatmentFragmentsArgs.fromBundle requires. All three
 * keys are always present, so the receiving side never throws for a missing argument, only for a
 * value the setters could not have stored.
 */
package com.dortevik.mobile2.ui.home.more.quiet_hours;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.dortevik.mobile2.R;

import java.util.HashMap;

public class BlockingPreferencesFragmentDirections {
  private BlockingPreferencesFragmentDirections() {
  }

  /**
   * Returns the concrete action type, so the caller can chain the setters before handing it to
   * navigation.
   */
  @NonNull
  public static ActionBlockingPreferenceFragmentToCallBlockingTreatmentFragments actionBlockingPreferenceFragmentToCallBlockingTreatmentFragments(
      @NonNull String treatmentTitle, @NonNull String treatmentInfo, boolean showMyBlocklist) {
    return new ActionBlockingPreferenceFragmentToCallBlockingTreatmentFragments(treatmentTitle, treatmentInfo, showMyBlocklist);
  }

  public static class ActionBlockingPreferenceFragmentToCallBlockingTreatmentFragments implements NavDirections {
    /**
     * Untyped map keyed by argument name; the constructor fills all three keys, and the setters
     * only ever overwrite them.
     */
    private final HashMap arguments = new HashMap();

    private ActionBlockingPreferenceFragmentToCallBlockingTreatmentFragments(
        @NonNull String treatmentTitle, @NonNull String treatmentInfo, boolean showMyBlocklist) {
      // Each string is checked right before it is stored, so a null title throws before the info
      // is examined.
      if (treatmentTitle == null) {
        throw new IllegalArgumentException("Argument \"treatment_title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("treatment_title", treatmentTitle);
      if (treatmentInfo == null) {
        throw new IllegalArgumentException("Argument \"treatment_info\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("treatment_info", treatmentInfo);
      this.arguments.put("show_my_blocklist", showMyBlocklist);
    }

    @NonNull
    public ActionBlockingPreferenceFragmentToCallBlockingTreatmentFragments setTreatmentTitle(
        @NonNull String treatmentTitle) {
      // Keeps the non-null rule after construction, which the receiving Args class would otherwise
      // reject with its own exception.
      if (treatmentTitle == null) {
        throw new IllegalArgumentException("Argument \"treatment_title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("treatment_title", treatmentTitle);
      return this;
    }

    @NonNull
    public ActionBlockingPreferenceFragmentToCallBlockingTreatmentFragments setTreatmentInfo(
        @NonNull String treatmentInfo) {
      if (treatmentInfo == null) {
        throw new IllegalArgumentException("Argument \"treatment_info\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("treatment_info", treatmentInfo);
      return this;
    }

    @NonNull
    public ActionBlockingPreferenceFragmentToCallBlockingTreatmentFragments setShowMyBlocklist(
        boolean showMyBlocklist) {
      // Overwrites the flag in place; a primitive needs no null check.
      this.arguments.put("show_my_blocklist", showMyBlocklist);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Each key is always present, so the Bundle always holds all three values the receiving
      // screen requires.
      if (arguments.containsKey("treatment_title")) {
        String treatmentTitle = (String) arguments.get("treatment_title");
        __result.putString("treatment_title", treatmentTitle);
      }
      if (arguments.containsKey("treatment_info")) {
        String treatmentInfo = (String) arguments.get("treatment_info");
        __result.putString("treatment_info", treatmentInfo);
      }
      if (arguments.containsKey("show_my_blocklist")) {
        boolean showMyBlocklist = (boolean) arguments.get("show_my_blocklist");
        __result.putBoolean("show_my_blocklist", showMyBlocklist);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      // Names the navigation graph action that the navigation library follows when this object is
      // passed to it.
      return R.id.action_blockingPreferenceFragment_to_callBlockingTreatmentFragments;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTreatmentTitle() {
      return (String) arguments.get("treatment_title");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTreatmentInfo() {
      return (String) arguments.get("treatment_info");
    }

    @SuppressWarnings("unchecked")
    public boolean getShowMyBlocklist() {
      return (boolean) arguments.get("show_my_blocklist");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionBlockingPreferenceFragmentToCallBlockingTreatmentFragments that = (ActionBlockingPreferenceFragmentToCallBlockingTreatmentFragments) object;
      // For each argument, presence is compared before value, and the strings use null-safe
      // equals; the action id is compared last.
      if (arguments.containsKey("treatment_title") != that.arguments.containsKey("treatment_title")) {
        return false;
      }
      if (getTreatmentTitle() != null ? !getTreatmentTitle().equals(that.getTreatmentTitle()) : that.getTreatmentTitle() != null) {
        return false;
      }
      if (arguments.containsKey("treatment_info") != that.arguments.containsKey("treatment_info")) {
        return false;
      }
      if (getTreatmentInfo() != null ? !getTreatmentInfo().equals(that.getTreatmentInfo()) : that.getTreatmentInfo() != null) {
        return false;
      }
      if (arguments.containsKey("show_my_blocklist") != that.arguments.containsKey("show_my_blocklist")) {
        return false;
      }
      if (getShowMyBlocklist() != that.getShowMyBlocklist()) {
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
      // Example: title hash h1, info hash h2 and flag false give ((31 + h1) * 31 + h2) * 31 * 31 +
      // actionId, with int overflow wrapping.
      result = 31 * result + (getTreatmentTitle() != null ? getTreatmentTitle().hashCode() : 0);
      result = 31 * result + (getTreatmentInfo() != null ? getTreatmentInfo().hashCode() : 0);
      result = 31 * result + (getShowMyBlocklist() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the action id and all three values, which helps tell two navigations with different
      // text apart in logs.
      return "ActionBlockingPreferenceFragmentToCallBlockingTreatmentFragments(actionId=" + getActionId() + "){"
          + "treatmentTitle=" + getTreatmentTitle()
          + ", treatmentInfo=" + getTreatmentInfo()
          + ", showMyBlocklist=" + getShowMyBlocklist()
          + "}";
    }
  }
}
