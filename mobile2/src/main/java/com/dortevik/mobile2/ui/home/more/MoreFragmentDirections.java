/*
 * Creates the navigation actions that leave the more screen. Five carry no arguments and wrap an
 * action id in ActionOnlyNavDirections, while the profile action must be built with a
 * ProfileUIModel. The constructor and setProfile both reject null, so a profile action always
 * holds the profile key. getArguments then stores that object in the Bundle as a Parcelable or a
 * Serializable, depending on how ProfileUIModel is declared, and throws if it is neither.
 */
package com.dortevik.mobile2.ui.home.more;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.dortevik.mobile2.R;
import com.dortevik.mobile2.ui.home.more.profile.ProfileUIModel;

import java.io.Serializable;
import java.util.HashMap;

public class MoreFragmentDirections {
    private MoreFragmentDirections() {}

    @NonNull
    public static NavDirections actionNavigationMoreToCallingFragment() {
        return new ActionOnlyNavDirections(R.id.action_navigation_more_to_callingFragment);
    }

    @NonNull
    public static ActionNavigationMoreToProfileFragment actionNavigationMoreToProfileFragment(@NonNull ProfileUIModel profile) {
        // The profile is required up front, so this action cannot be obtained without one.
        return new ActionNavigationMoreToProfileFragment(profile);
    }

    @NonNull
    public static NavDirections actionNavigationMoreToVoicemailFragment() {
        return new ActionOnlyNavDirections(R.id.action_navigation_more_to_voicemailFragment);
    }

    @NonNull
    public static NavDirections actionNavigationMoreToUploadContactsFragment() {
        return new ActionOnlyNavDirections(R.id.action_navigation_more_to_uploadContactsFragment);
    }

    @NonNull
    public static NavDirections actionNavigationMoreToLegalFragment() {
        return new ActionOnlyNavDirections(R.id.action_navigation_more_to_legalFragment);
    }

    @NonNull
    public static NavDirections actionNavigationMoreToBlocklistFragment() {
        return new ActionOnlyNavDirections(R.id.action_navigation_more_to_blocklistFragment);
    }

    public static class ActionNavigationMoreToProfileFragment implements NavDirections {
        /**
         * Contains exactly the profile key once construction succeeds, and setProfile can only
         * replace its value.
         */
        private final HashMap arguments = new HashMap();

        private ActionNavigationMoreToProfileFragment(@NonNull ProfileUIModel profile) {
            // Checked here as well as in setProfile, so the non-null rule holds from the first
            // moment the action exists.
            if (profile == null) {
                throw new IllegalArgumentException("Argument \"profile\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("profile", profile);
        }

        @NonNull
        public ActionNavigationMoreToProfileFragment setProfile(@NonNull ProfileUIModel profile) {
            if (profile == null) {
                throw new IllegalArgumentException("Argument \"profile\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("profile", profile);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("profile")) {
                ProfileUIModel profile = (ProfileUIModel) arguments.get("profile");
                // The storage form is chosen from the declared type of ProfileUIModel on each
                // call, trying Parcelable first and then Serializable. The null clause would route
                // a null profile through putParcelable, but the constructor and setter keep the
                // profile from being null here.
                if (Parcelable.class.isAssignableFrom(ProfileUIModel.class) || profile == null) {
                    __result.putParcelable("profile", (Parcelable) Parcelable.class.cast(profile));
                } else if (Serializable.class.isAssignableFrom(ProfileUIModel.class)) {
                    __result.putSerializable("profile", (Serializable) Serializable.class.cast(profile));
                } else {
                    // Reached only if ProfileUIModel is neither Parcelable nor Serializable. The
                    // failure surfaces when navigation requests the arguments, not when the action
                    // is created.
                    throw new UnsupportedOperationException(ProfileUIModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_navigation_more_to_profileFragment;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ProfileUIModel getProfile() {
            // Returns the same object that was passed in, not a copy, so later changes to it are
            // visible through this action.
            return (ProfileUIModel) arguments.get("profile");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionNavigationMoreToProfileFragment that = (ActionNavigationMoreToProfileFragment) object;
            // Every instance holds the profile key, so this presence check never differs between
            // two instances, and equality rests on ProfileUIModel.equals.
            if (arguments.containsKey("profile") != that.arguments.containsKey("profile")) {
                return false;
            }
            if (getProfile() != null ? !getProfile().equals(that.getProfile()) : that.getProfile() != null) {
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
            // With a profile whose hashCode is p, this gives 31 + p, and the next line yields 31 *
            // (31 + p) plus the action id.
            result = 31 * result + (getProfile() != null ? getProfile().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionNavigationMoreToProfileFragment(actionId=" + getActionId() + "){"
                    + "profile=" + getProfile()
                    + "}";
        }
    }
}
