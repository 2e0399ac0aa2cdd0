/*
 * Provides the blocklist screen's two outgoing navigation actions, each wrapped in an
 * ActionOnlyNavDirections that holds only a resource id and passes no arguments.
 */
package com.dortevik.mobile2.ui.home.more.blocklist;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.dortevik.mobile2.R;

public class BlocklistFragmentDirections {
  /**
   * Private and empty: the class is used only through its static factories.
   */
  private BlocklistFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionBlocklistFragmentToBlocklistTreatmentFragment() {
    return new ActionOnlyNavDirections(R.id.action_blocklistFragment_to_blocklistTreatmentFragment);
  }

  @NonNull
  public static NavDirections actionBlocklistFragmentToBlockedContactsFragment() {
    return new ActionOnlyNavDirections(R.id.action_blocklistFragment_to_blockedContactsFragment);
  }
}
