/*
 * Offers the single navigation from the request-code screen to the calling-mode screen; it passes
 * no arguments, so the destination receives an empty Bundle.
 */
package com.dortevik.mobile2.ui.home.more.calling.calling_mode;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.dortevik.mobile2.R;

public class CellularNumberRequestCodeFragmentDirections {
  private CellularNumberRequestCodeFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionCellularNumberRequestCodeFragmentToCallingModeFragment() {
    return new ActionOnlyNavDirections(R.id.action_cellularNumberRequestCodeFragment_to_callingModeFragment);
  }
}
