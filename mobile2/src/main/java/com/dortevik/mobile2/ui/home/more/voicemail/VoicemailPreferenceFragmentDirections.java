/*
 * Wraps the action R.id.action_voicemailPreferenceFragment_to_pickUpTimeFragment in an
 * argument-free NavDirections, reached through a static method on a class that cannot be
 * instantiated.
 */
package com.dortevik.mobile2.ui.home.more.voicemail;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.dortevik.mobile2.R;

public class VoicemailPreferenceFragmentDirections {
  private VoicemailPreferenceFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionVoicemailPreferenceFragmentToPickUpTimeFragment() {
    return new ActionOnlyNavDirections(R.id.action_voicemailPreferenceFragment_to_pickUpTimeFragment);
  }
}
