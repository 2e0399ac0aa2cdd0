/*
 * Builds the navigation requests that leave the voicemail screen. The edit-folder route carries no
 * arguments, so it uses the library's action-only directions with just its id. The move-folder
 * route needs a folder name and an array of voicemail ids. Both are checked for null at
 * construction and again in their setters, then stored in a map that getArguments copies into a
 * Bundle when the navigation controller asks for it.
 */
package com.dortevik.mobile2.ui.home.voicemail;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.dortevik.mobile2.R;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Holds only static factories; the private constructor keeps it from being instantiated.
 */
public class VoicemailFragmentDirections {
  private VoicemailFragmentDirections() {
  }

  /**
   * There are no arguments to carry, so this returns ActionOnlyNavDirections holding nothing but
   * the action id.
   */
  public static NavDirections actionNavigationVoicemailsToVoicemailEditFolderFragment() {
    return new ActionOnlyNavDirections(R.id.action_navigation_voicemails_to_voicemailEditFolderFragment);
  }

  /**
   * Both values are required, and passing null for either throws IllegalArgumentException. The
   * folder name is checked first, so when both are null the message names current_folder_name.
   */
  public static ActionNavigationVoicemailsToVoicemailMoveFolderFragment actionNavigationVoicemailsToVoicemailMoveFolderFragment(
      String currentFolderName, String[] voicemailIds) {
    return new ActionNavigationVoicemailsToVoicemailMoveFolderFragment(currentFolderName, voicemailIds);
  }

  public static class ActionNavigationVoicemailsToVoicemailMoveFolderFragment implements NavDirections {
    /**
     * Keys match the argument names the destination reads from the Bundle.
     */
    private final HashMap arguments = new HashMap();

    private ActionNavigationVoicemailsToVoicemailMoveFolderFragment(String currentFolderName,
        String[] voicemailIds) {
      if (currentFolderName == null) {
        throw new IllegalArgumentException("Argument \"current_folder_name\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("current_folder_name", currentFolderName);
      if (voicemailIds == null) {
        throw new IllegalArgumentException("Argument \"voicemail_ids\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("voicemail_ids", voicemailIds);
    }

    public ActionNavigationVoicemailsToVoicemailMoveFolderFragment setCurrentFolderName(
        @NonNull String currentFolderName) {
      if (currentFolderName == null) {
        throw new IllegalArgumentException("Argument \"current_folder_name\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("current_folder_name", currentFolderName);
      return this;
    }

    public ActionNavigationVoicemailsToVoicemailMoveFolderFragment setVoicemailIds(
        @NonNull String[] voicemailIds) {
      if (voicemailIds == null) {
        throw new IllegalArgumentException("Argument \"voicemail_ids\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("voicemail_ids", voicemailIds);
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_navigation_voicemails_to_voicemailMoveFolderFragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Keys are copied only when present, and no defaults are written, unlike the recents contact
      // request. Since the constructor and both setters reject null, both keys are always present
      // here and the Bundle always holds two entries.
      if (arguments.containsKey("current_folder_name")) {
        String currentFolderName = (String) arguments.get("current_folder_name");
        __result.putString("current_folder_name", currentFolderName);
      }
      if (arguments.containsKey("voicemail_ids")) {
        String[] voicemailIds = (String[]) arguments.get("voicemail_ids");
        __result.putStringArray("voicemail_ids", voicemailIds);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public String getCurrentFolderName() {
      return (String) arguments.get("current_folder_name");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String[] getVoicemailIds() {
      // Never null, given the checks in the constructor and in setVoicemailIds.
      return (String[]) arguments.get("voicemail_ids");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionNavigationVoicemailsToVoicemailMoveFolderFragment that = (ActionNavigationVoicemailsToVoicemailMoveFolderFragment) object;
      if (arguments.containsKey("current_folder_name") != that.arguments.containsKey("current_folder_name")) {
        return false;
      }
      if (getCurrentFolderName() != null ? !getCurrentFolderName().equals(that.getCurrentFolderName()) : that.getCurrentFolderName() != null) {
        return false;
      }
      if (arguments.containsKey("voicemail_ids") != that.arguments.containsKey("voicemail_ids")) {
        return false;
      }
      if (getVoicemailIds() != null ? !getVoicemailIds().equals(that.getVoicemailIds()) : that.getVoicemailIds() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int __result = 1;
      // Folds the folder name (0 if null), the ids hashed by content through Arrays.hashCode, and
      // the action id, using the multiplier 31.
      __result = 31 * __result + (getCurrentFolderName() != null ? getCurrentFolderName().hashCode() : 0);
      __result = 31 * __result + Arrays.hashCode(getVoicemailIds());
      __result = 31 * __result + getActionId();
      return __result;
    }

    @Override
    public String toString() {
      // The ids are concatenated directly, so the output shows the array's default toString rather
      // than its elements.
      return "ActionNavigationVoicemailsToVoicemailMoveFolderFragment(actionId=" + getActionId() + "){"
          + "currentFolderName=" + getCurrentFolderName()
          + ", voicemailIds=" + getVoicemailIds()
          + "}";
    }
  }
}
