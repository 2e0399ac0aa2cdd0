/*
 * Supplies the navigation actions that leave the personal blocklist screen for three add screens,
 * one static factory each. Each factory returns an ActionOnlyNavDirections that holds only the
 * action id, so no arguments travel with it. The private constructor keeps the class from being
 * instantiated.
 */
package com.dortevik.mobile2.ui.home.more.blocklist.personal_blocklist;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.dortevik.mobile2.R;

public class PersonalBlocklistFragmentDirections {
  private PersonalBlocklistFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionPersonalBlocklistFragmentToAddFromRecentsFragment() {
    return new ActionOnlyNavDirections(R.id.action_personalBlocklistFragment_to_addFromRecentsFragment);
  }

  @NonNull
  public static NavDirections actionPersonalBlocklistFragmentToAddFromContactsFragment() {
    return new ActionOnlyNavDirections(R.id.action_personalBlocklistFragment_to_addFromContactsFragment);
  }

  @NonNull
  public static NavDirections actionPersonalBlocklistFragmentToAddByManualFragment() {
    return new ActionOnlyNavDirections(R.id.action_personalBlocklistFragment_to_addByManualFragment);
  }
}
