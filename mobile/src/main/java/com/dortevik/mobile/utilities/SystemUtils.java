/*
 * Static helpers for device information, the soft keyboard, tinted drawables, input validation and
 * external apps. The largest part builds the ring-app prompts. These read the current account's
 * calling mode and the call-forwarding preferences stored under its login in national format. They
 * return a non-cancelable dialog whose Change button opens the settings screen that fixes the
 * mismatch, or null when no prompt applies.
 */
package com.dortevik.mobile.utilities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.DialogFragment;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.managers.interfaces.IAccountPreferencesManager;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.accountprefs.CallForwardingPreferencesModel;
import com.dortevik.android.asl.utils.AbsPhoneNumberFormatter;
import com.dortevik.android.asl.utils.ContactUtils;
import com.dortevik.android.asl.utils.PhoneNumberFormatter;
import com.dortevik.mobile.R;
import com.dortevik.mobile.analytics.AnalyticsHelper;
import com.dortevik.mobile.ui.MaterialDialogFragment;
import com.dortevik.mobile.ui.fragments.PreferencesFragmentFactory;
import com.dortevik.mobile.ui.settings.PreferencesDetailsActivity;
import com.dortevik.mobile.ui.settings.SettingsActivity;

import java.util.List;
import java.util.regex.Pattern;

public class SystemUtils {
  /**
   * Avoids repeating the maker when the model already starts with it, and the check is
   * case-sensitive. Example: manufacturer "acme" and model "X1" give "Acme X1".
   */
  public static String getDeviceName() {
    String manufacturer = Build.MANUFACTURER;
    String model = Build.MODEL;
    if (model.startsWith(manufacturer)) {
      return capitalize(model);
    } else {
      return capitalize(manufacturer) + " " + model;
    }
  }

  /**
   * Upper-cases only the first character and leaves the rest as they are; null gives "".
   */
  private static String capitalize(String s) {
    if (s == null) {
      return "";
    }
    char first = s.charAt(0);
    if (Character.isUpperCase(first)) {
      return s;
    } else {
      return Character.toUpperCase(first) + s.substring(1);
    }
  }

  /**
   * Returns false without a context; otherwise returns what the input method manager reports.
   */
  public static boolean hideKeyboard(IBinder token, Context context) {
    boolean result = false;
    if (context != null) {
      InputMethodManager imm = (InputMethodManager) context
          .getSystemService(Context.INPUT_METHOD_SERVICE);
      result = imm.hideSoftInputFromWindow(token, 0);
    }
    return result;
  }

  public static boolean showKeyboard(View view, Context context) {
    boolean result = false;
    if (context != null) {
      InputMethodManager keyboard = (InputMethodManager) context
          .getSystemService(Context.INPUT_METHOD_SERVICE);
      // Focus is requested first, because the soft input is shown for the view that has focus.
      view.requestFocus();
      result = keyboard.showSoftInput(view, 0);
    }
    return result;
  }

  public static Drawable getColorizedDrawable(Context context, int drawableRes,
                                              int colorRes) {
    return getColorizedDrawableByColorInt(context, drawableRes,
        ContextCompat.getColor(context, colorRes));
  }

  public static Drawable getColorizedDrawableByColorInt(Context context,
                                                        int drawableRes, int colorInt) {
    Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
    // The drawable is wrapped and mutated before tinting, so the tint does not reach other
    // drawables loaded from the same resource.
    drawable = DrawableCompat.wrap(drawable);
    DrawableCompat.setTint(drawable.mutate(), colorInt);
    return drawable;
  }

  public static boolean isDeveloperNode() {
    return false;
  }

  /**
   * Reads both inputs: the calling mode comes from the current account and the ring-mobile flag
   * from the stored forwarding preferences.
   */
  public static MaterialDialogFragment getRingAppDialog(final Context context) {
    IAccountManager accountsManager =
        (IAccountManager) ServiceManager.getInstance().getManager("account");
    AccountModel account = accountsManager.getCurrentAccount();
    AccountModel.CallMode callMode = account.getCallingMode();

    CallForwardingPreferencesModel forwardingPrefs = getCallForwardPreferenceForMainNumber();
    boolean isRingMobile = forwardingPrefs.isRingMobileApp();

    return getRingAppDialog(context, isRingMobile, callMode);
  }

  /**
   * Uses the given calling mode and reads only the ring-mobile flag.
   */
  public static MaterialDialogFragment getRingAppDialog(final Context context, AccountModel.CallMode callMode) {
    CallForwardingPreferencesModel forwardingPrefs = getCallForwardPreferenceForMainNumber();
    boolean isRingMobile = forwardingPrefs.isRingMobileApp();

    return getRingAppDialog(context, isRingMobile, callMode);
  }

  /**
   * Uses the given ring-mobile flag and reads only the account's calling mode.
   */
  public static MaterialDialogFragment getRingAppDialog(final Context context, boolean isRingMobileApp) {
    IAccountManager accountsManager =
        (IAccountManager) ServiceManager.getInstance().getManager("account");
    AccountModel account = accountsManager.getCurrentAccount();
    AccountModel.CallMode callMode = account.getCallingMode();

    return getRingAppDialog(context, isRingMobileApp, callMode);
  }

  /**
   * With ring-mobile on, only OUTBOUND mode gets a prompt, and it opens SettingsActivity. With it
   * off, INBOUND or INBOUND_AND_OUTBOUND gets a prompt that opens the call-forward preferences
   * screen. Every other combination returns null.
   */
  private static MaterialDialogFragment getRingAppDialog(final Context context, boolean isRingMobileApp,
                                                        AccountModel.CallMode callMode) {
    MaterialDialogFragment dialog = null;
    final Intent intent;
    String dialogMessage = null;
    String dialogHeading = null;
    if (isRingMobileApp) {
      if (callMode == AccountModel.CallMode.OUTBOUND) {
        dialogHeading = context.getString(R.string.ring_app_dialog_title_calling);
        dialogMessage = context.getString(R.string.ring_app_open_mode_settings_dlg_msg);
        intent = new Intent(context, SettingsActivity.class);
      } else {
        intent = null;
      }
    } else {
      if (callMode == AccountModel.CallMode.INBOUND_AND_OUTBOUND ||
          callMode == AccountModel.CallMode.INBOUND) {
        dialogHeading = context.getString(R.string.ring_app_dialog_title_forwarding);
        dialogMessage = context.getString(R.string.ring_app_enable_mobile_app);
        intent = new Intent(context, PreferencesDetailsActivity.class);
        intent.putExtra("preferences_fragment", PreferencesFragmentFactory.CALL_FORWARD_TAG);
      } else {
        intent = null;
      }
    }

    // The message is set only in the branches that also create an intent, so no dialog is built
    // without a target screen.
    if (dialogMessage != null) {
      dialog = createRingAppDialog(context, dialogHeading, dialogMessage, intent);
    }

    return dialog;
  }

  /**
   * Prompts only when stored forwarding preferences exist and they ring neither the home phone nor
   * the external number; otherwise returns null.
   */
  public static MaterialDialogFragment getRingHomeExternalDialog(final Context context) {
    MaterialDialogFragment dialog = null;
    CallForwardingPreferencesModel forwardingPrefs = getCallForwardPreferenceForMainNumber();
    if (forwardingPrefs != null) {
      if (!forwardingPrefs.isRingExternalNumber() && !forwardingPrefs.isRingHomePhone()) {
        final Intent intent = new Intent(context, PreferencesDetailsActivity.class);
        intent.putExtra("preferences_fragment", PreferencesFragmentFactory.CALL_FORWARD_TAG);
        String dialogHeading = context.getString(R.string.ring_app_dialog_title_forwarding);
        String dialogMessage = context.getString(R.string.ring_app_enable_home_or_external);
        dialog = createRingAppDialog(context, dialogHeading, dialogMessage, intent);
      }
    }
    return dialog;
  }

  /**
   * The click listener exists only when there is an intent. Change starts the target screen,
   * dismisses the dialog and records true in analytics; Close dismisses it and records false.
   * setCancelable(false) makes the user pick one of the buttons.
   */
  private static MaterialDialogFragment createRingAppDialog(final Context context, String dialogHeading,
                                                            String dialogMessage, final Intent intent) {
    MaterialDialogFragment.OnClickDialogListener listener = intent != null ? new MaterialDialogFragment.OnClickDialogListener() {
      @Override
      public void onDialogPositiveClick(DialogFragment dialog) {
        context.startActivity(intent);
        dialog.dismiss();
        AnalyticsHelper.trackEnableMultiRingAction(true);
      }

      @Override
      public void onDialogNegativeClick(DialogFragment dialog) {
        dialog.dismiss();
        AnalyticsHelper.trackEnableMultiRingAction(false);
      }
    } : null;

    MaterialDialogFragment dialog = MaterialDialogFragment.createDialog(
        dialogHeading,
        dialogMessage,
        context.getString(R.string.change),
        context.getString(R.string.close),
        listener
    );
    dialog.setCancelable(false);
    return dialog;
  }

  /**
   * Looks up the call-forwarding preferences stored locally for the current account's login in
   * national format.
   */
  private static CallForwardingPreferencesModel getCallForwardPreferenceForMainNumber() {
    IAccountPreferencesManager accountPreferencesManager =
            (IAccountPreferencesManager) com.dortevik.android.asl.managers.ServiceManager.getInstance().getManager("account_prefs");
    IAccountManager accountsManager =
            (IAccountManager) com.dortevik.android.asl.managers.ServiceManager.getInstance().getManager("account");
    String accountLogin = PhoneNumberFormatter.getNumberInFormat(accountsManager.getCurrentAccount().getLogin(), AbsPhoneNumberFormatter.NumberFormat.NATIONAL);
    return accountPreferencesManager.getCallForwardingPreferencesLocal(accountLogin);
  }

  /**
   * Null or empty input is not a valid email.
   */
  public static boolean isValidEmail(CharSequence target) {
    return validateString(target,false, Patterns.EMAIL_ADDRESS);
  }

  /**
   * Null or empty input returns defaultValue. Otherwise the result is true if any pattern matches
   * the whole input; every pattern is still tested, and with no patterns the result is false.
   */
  public static boolean validateString(CharSequence str, boolean defaultValue, Pattern ... patterns) {
    if(TextUtils.isEmpty(str)) return defaultValue;
    boolean result = false;
    for (Pattern pattern : patterns) {
      result |= pattern.matcher(str).matches();
    }
    return result;
  }

  /**
   * Tries the market URI first and then the web URL, and shows a toast only if the shared helper
   * reports that neither could be started.
   */
  public static void openGooglePlayDetails(Context context) {
    if (context != null) {
      final Intent intent = new Intent(Intent.ACTION_VIEW,
              Uri.parse("market://details?id=com.dortevik.mobile2"));
      // NEW_TASK lets a context that is not an activity start the store screen.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      if (!com.dortevik.android.asl.utils.SystemUtils.startExternalActivity(context, intent)) {
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dortevik.mobile2"));
        if (!com.dortevik.android.asl.utils.SystemUtils.startExternalActivity(context, intent)) {
          Toast.makeText(context, R.string.error_no_apps_to_view_message, Toast.LENGTH_SHORT).show();
        }
      }
    }
  }

  /**
   * Returns whether the named package is installed; getPackageInfo throws NameNotFoundException
   * when it is not.
   */
  public static boolean isOldAppInstalled(Context context, String pkgName) {
    PackageManager pm = context.getPackageManager();
    try {
      pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  /**
   * Only terminates the process with status 0; nothing here starts it again.
   */
  public static void restartApp() {
    Runtime.getRuntime().exit(0);
  }

  /**
   * True when the number matches the current account's login or any direct number, as compared by
   * ContactUtils. Without a current account only the direct numbers are checked, and directNumbers
   * must not be null.
   */
  public static boolean isOwnNumber(String number, List<String> directNumbers) {
    IAccountManager accountsManager =
            (IAccountManager) ServiceManager.getInstance().getManager("account");
    AccountModel accountModel = accountsManager.getCurrentAccount();
    boolean result = false;
    if (accountModel != null) {
      result = ContactUtils.compareNumbers(number, accountModel.getLogin());
    }
    for (String directNumber : directNumbers) {
      if (ContactUtils.compareNumbers(number, directNumber)) {
        result = true;
      }
    }
    return result;
  }
}
