/*
 * Supplies the one navigation action from the trusted-circle screen to the import screen; it
 * carries no arguments, so only its action id is wrapped in ActionOnlyNavDirections.
 */
package com.dortevik.mobile2.ui.home.more.call_blocking;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.dortevik.mobile2.R;

public class MyTrustedCircleFragmentDirections {
  private MyTrustedCircleFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionMyTrustedCircleFragmentToImportTrustedCircleFragment() {
    return new ActionOnlyNavDirections(R.id.action_myTrustedCircleFragment_to_importTrustedCircleFragment);
  }
}
