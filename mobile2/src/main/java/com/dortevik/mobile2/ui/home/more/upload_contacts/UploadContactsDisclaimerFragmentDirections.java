/*
 * Exposes the action R.id.action_uploadContactsDisclaimerFragment_to_uploadContactsFragment as an
 * argument-free NavDirections through one static method, and its private constructor prevents
 * instantiation.
 */
package com.dortevik.mobile2.ui.home.more.upload_contacts;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.dortevik.mobile2.R;

public class UploadContactsDisclaimerFragmentDirections {
  private UploadContactsDisclaimerFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionUploadContactsDisclaimerFragmentToUploadContactsFragment() {
    return new ActionOnlyNavDirections(R.id.action_uploadContactsDisclaimerFragment_to_uploadContactsFragment);
  }
}
