/*
 * Adds app-specific checks on top of AbsCallHelper. A call is allowed only when the base check
 * passes and the current account is not in inbound-only calling mode; otherwise a dialog offers to
 * open settings. Emergency and suicide-prevention numbers go to the cellular side: a confirmation
 * dialog opens the system dialer with the number filled in, or an error dialog appears when the
 * device has no phone radio. startCellularCall places a cellular call directly through
 * TelecomManager and then broadcasts that a call started.
 */
package com.dortevik.mobile.utilities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.managers.interfaces.IAccountPreferencesManager;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.ContactUtils;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.MaterialDialogFragment;
import com.dortevik.mobile.ui.settings.SettingsActivity;

public class CallHelper extends AbsCallHelper {

    private static final String COM_ANDROID_PHONE = "com.android.phone";
    private static final String COM_ANDROID_TELECOM = "com.android.server.telecom";
    private static CallHelper mInstance;


    /**
     * Lazily creates the one shared instance on first use and returns that same instance on every
     * later call.
     */
    public static CallHelper getInstance() {
        if (mInstance == null) {
            mInstance = new CallHelper();
        }
        return mInstance;
    }

    @Override
    protected boolean isCallAvailable(AppCompatActivity activity, String number) {
        // && short-circuits, so the calling-mode check and its dialog run only after the base
        // check has passed.
        return super.isCallAvailable(activity, number) && isOutboundCallAvailable(activity);
    }

    /**
     * Reads the block-outbound-caller-ID setting from the privacy preferences of the
     * "account_prefs" manager.
     */
    static boolean isBlockOutboundCallerID() {
        IAccountPreferencesManager accountPreferencesManager =
                (IAccountPreferencesManager) ServiceManager.getInstance().getManager("account_prefs");
        return accountPreferencesManager.getPrivacyPreferencesLocal().isBlockOutboundCallerID();
    }

    /**
     * Does not classify the number itself. showCellularCallDialog chooses between the unavailable
     * dialog and the confirmation dialog and picks the wording.
     */
    static void handleEmergencyOrSpecialNumber(AppCompatActivity activity, String number) {
        showCellularCallDialog(activity, number);
    }

    private static boolean isOutboundCallAvailable(AppCompatActivity activity) {
        IAccountManager accountSettingsService =
                (IAccountManager) ServiceManager.getInstance().getManager("account");
        AccountModel accountModel = accountSettingsService.getCurrentAccount();
        // Only INBOUND blocks the call. Any other calling mode returns true without showing a
        // dialog.
        if (accountModel.getCallingMode() == AccountModel.CallMode.INBOUND) {
            showInvalidCallingModeDialog(activity);
            return false;
        }
        return true;
    }

    private static void showCellularCallDialog(final AppCompatActivity activity,
                                               final String number) {
        TelephonyManager telephonyManager =
                (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Phone type NONE means there is no cellular radio, so the user sees an error dialog
        // naming the number instead of the confirmation dialog.
        if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            showCellularUnavailableDialog(activity, number);
            return;
        }
        // The emergency check runs first, so a number matching both checks gets the emergency
        // wording. A number matching neither leaves the message empty, and the dialog still shows
        // with its title and buttons.
        String message = "";
        if (ContactUtils.isEmergencyNumber(number)) {
            message = activity.getString(R.string.dlg_cellular_call_msg, number);
        } else if (ContactUtils.isSuicidePreventNumber(number)) {
            message = activity.getString(R.string.dlg_cellular_call_suicide_msg);
        }
        MaterialDialogFragment.createDialog(activity.getString(R.string.dlg_cellular_call_title),
                message,
                activity.getString(R.string.allow),
                activity.getString(R.string.cancel), new MaterialDialogFragment.OnClickDialogListener() {
                    @Override
                    public void onDialogPositiveClick(DialogFragment dialog) {
                        openNativeDialer(activity, number);
                        dialog.dismiss();
                    }

                    @Override
                    public void onDialogNegativeClick(DialogFragment dialog) {
                        dialog.dismiss();
                    }
                }).show(activity.getSupportFragmentManager());
    }

    private static void openNativeDialer(AppCompatActivity activity, String number) {
        // ACTION_DIAL only opens the dialer with the number filled in. The user still presses call
        // there, so no call permission is needed for this step.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        activity.startActivity(intent);
    }

    private static void showInvalidCallingModeDialog(final AppCompatActivity activity) {
        String title = activity.getString(R.string.dlg_invalid_calling_mode_title);
        String message = activity.getString(R.string.dlg_invalid_calling_mode_message);
        String positiveButtonTitle = activity.getString(R.string.change);
        String negativeButtonTitle = activity.getString(R.string.close);

        MaterialDialogFragment.createDialog(title, message, positiveButtonTitle, negativeButtonTitle, new MaterialDialogFragment.OnClickDialogListener() {
            @Override
            public void onDialogPositiveClick(DialogFragment dialog) {
                Intent intent = new Intent(activity, SettingsActivity.class);
                activity.startActivity(intent);
                dialog.dismiss();
            }

            @Override
            public void onDialogNegativeClick(DialogFragment dialog) {
                dialog.dismiss();
            }
        }).show(activity.getSupportFragmentManager());
    }

    private static void showCellularUnavailableDialog(final AppCompatActivity activity,
                                                      final String number) {
        // Only an OK button is given; the negative title and listener are null.
        MaterialDialogFragment
                .createDialog(activity.getString(R.string.dlg_unable_make_call_title),
                        activity.getString(R.string.dlg_cellular_unavailable_msg, number),
                        activity.getString(R.string.ok),
                        null,
                        null).show(activity.getSupportFragmentManager());
    }

    /**
     * Places the call immediately through TelecomManager.placeCall, which needs the CALL_PHONE
     * permission. Without it, the SecurityException is caught and logged and no call is placed.
     * The call-started broadcast is sent in either case.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void startCellularCall(Context context, String number) {
        Uri uri = Uri.fromParts("tel", number, null);
        TelecomManager telecomManager =
                (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);

        try {
            telecomManager.placeCall(uri, new Bundle());
        } catch (SecurityException e) {
            ASLog.e("startCellularCallIfPermGranted: Call permission is not granted", e);
        }

        Intent callStartedIntent = new Intent("com.dortevik.mobile2.CALL_STARTED");
        callStartedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.sendBroadcast(callStartedIntent);
    }

    /**
     * Returns a fixed prefix string without reading any setting; callers decide when to prepend
     * it.
     */
    @NonNull
    static String getBlockCallerIdPrefix() {
        return "*67";
    }
}
