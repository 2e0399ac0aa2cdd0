/*
 * Provides the navigation action R.id.action_profileFragment_to_changePasswordFragment as a
 * NavDirections that carries no arguments; the private constructor blocks instantiation.
 */
package com.dortevik.mobile2.ui.home.more.profile;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.dortevik.mobile2.R;

public class ProfileFragmentDirections {
  private ProfileFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionProfileFragmentToChangePasswordFragment() {
    return new ActionOnlyNavDirections(R.id.action_profileFragment_to_changePasswordFragment);
  }
}
