/*
 * Builds the navigation action from the sounds preference screen to the sound choice screen,
 * carrying the required "sound_choice_title" string. The static factory creates the action, and
 * the navigator reads its resource id through getActionId and its arguments through getArguments.
 * The Bundle uses the same key that SoundChoicePreferenceFragmentArgs.fromBundle requires. The
 * title can be replaced after creation, and equality and hashing combine the title with the action
 * id.
 */
package com.dortevik.mobile2.ui.home.more.sounds;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.dortevik.mobile2.R;

import java.util.HashMap;

public class SoundsPrefFragmentDirections {
    /**
     * Private so the class is used only through its static factory method.
     */
    private SoundsPrefFragmentDirections() {
    }

    @NonNull
    public static ActionSoundsPrefFragmentToSoundChoicePreferenceFragment actionSoundsPrefFragmentToSoundChoicePreferenceFragment(@NonNull String str) {
        return new ActionSoundsPrefFragmentToSoundChoicePreferenceFragment(str);
    }

    public static class ActionSoundsPrefFragmentToSoundChoicePreferenceFragment implements NavDirections {
        /**
         * Per-action map that setSoundChoiceTitle updates in place, so getArguments reflects the
         * latest title set.
         */
        private final HashMap arguments;

        private ActionSoundsPrefFragmentToSoundChoicePreferenceFragment(@NonNull String str) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            // Null is rejected at construction, so getArguments always has a title to write.
            if (str != null) {
                hashMap.put("sound_choice_title", str);
                return;
            }
            throw new IllegalArgumentException("Argument \"sound_choice_title\" is marked as non-null but was passed a null value.");
        }

        @NonNull
        public ActionSoundsPrefFragmentToSoundChoicePreferenceFragment setSoundChoiceTitle(@NonNull String str) {
            // Mutates this action and returns it for chaining; null throws instead of clearing the
            // title.
            if (str != null) {
                this.arguments.put("sound_choice_title", str);
                return this;
            }
            throw new IllegalArgumentException("Argument \"sound_choice_title\" is marked as non-null but was passed a null value.");
        }

        @SuppressWarnings("unchecked")
        @Override
        @NonNull
        public Bundle getArguments() {
            // A fresh Bundle is built on every call, so changes made to a returned Bundle do not
            // affect this action.
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("sound_choice_title")) {
                bundle.putString("sound_choice_title", (String) this.arguments.get("sound_choice_title"));
            }
            return bundle;
        }

        @NonNull
        public String getSoundChoiceTitle() {
            return (String) this.arguments.get("sound_choice_title");
        }

        @Override
        public int getActionId() {
            // Navigation resource id of the action; it is also part of equals and hashCode.
            return R.id.action_soundsPrefFragment_to_soundChoicePreferenceFragment;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ActionSoundsPrefFragmentToSoundChoicePreferenceFragment actionSoundsPrefFragmentToSoundChoicePreferenceFragment = (ActionSoundsPrefFragmentToSoundChoicePreferenceFragment) obj;
            // Key presence must match before the titles are compared.
            if (this.arguments.containsKey("sound_choice_title") != actionSoundsPrefFragmentToSoundChoicePreferenceFragment.arguments.containsKey("sound_choice_title")) {
                return false;
            }
            if (getSoundChoiceTitle() != null ? !getSoundChoiceTitle().equals(actionSoundsPrefFragmentToSoundChoicePreferenceFragment.getSoundChoiceTitle())
                    : actionSoundsPrefFragmentToSoundChoicePreferenceFragment.getSoundChoiceTitle() != null) {
                return false;
            }
            // Only reached when the titles match, so two actions are equal only if both title and
            // action id agree.
            return getActionId() == actionSoundsPrefFragmentToSoundChoicePreferenceFragment.getActionId();
        }

        public int hashCode() {
            // For a title with hash h and action id a, the result is (31 + h) * 31 + a; a missing
            // title uses 0 for h.
            return ((31 + (getSoundChoiceTitle() != null ? getSoundChoiceTitle().hashCode() : 0)) * 31) + getActionId();
        }

        public String toString() {
            return "ActionSoundsPrefFragmentToSoundChoicePreferenceFragment(actionId=" + getActionId() + "){soundChoiceTitle=" + getSoundChoiceTitle() + "}";
        }
    }
}
