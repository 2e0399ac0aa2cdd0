/*
 * Gates and places outgoing calls: makeCall first vets the number (special-number handling,
 * network, length, extension and anonymous-number checks), strips separators, decides whether
 * caller ID is hidden, then asks for the permissions that match the account's calling preference.
 * Once they are granted, either at once or later through the PermissionChangedListener callback,
 * the call goes to the call manager unless a cellular call is already active. Managers are looked
 * up by name from the ServiceManager singleton on each use. The activity passed in is cast to
 * BaseActivity to reach its permission checker, so callers must pass one.
 */
package com.dortevik.mobile.utilities;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.telephony.PhoneNumberUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.PermissionChecker;

import com.dortevik.android.asl.events.PermissionNeedShowExplanationEvent;
import com.dortevik.android.asl.events.WebRequestConnErrEvent;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IAccountPreferencesManager;
import com.dortevik.android.asl.managers.interfaces.ICallManager;
import com.dortevik.android.asl.managers.interfaces.IConfigurationManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.managers.interfaces.IPreferenceManager;
import com.dortevik.android.asl.models.CellularConfig;
import com.dortevik.android.asl.models.ConfigurationModel;
import com.dortevik.android.asl.utils.AbsPhoneNumberFormatter;
import com.dortevik.android.asl.utils.ContactUtils;
import com.dortevik.android.asl.utils.NetworkConnectionHelper;
import com.dortevik.android.asl.utils.NetworkError;
import com.dortevik.android.asl.utils.PermissionsChecker;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.BaseActivity;
import com.dortevik.mobile.ui.MaterialDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class AbsCallHelper {

    /**
     * Fallback used when CallHelper supplies no block prefix.
     */
    protected static final String ANONYMOUS_BLOCK_PREFIX = "*67";
    /**
     * A number starting with this forces caller ID to be shown, overriding the account default.
     */
    private static final String ANONYMOUS_UNBLOCK_PREFIX = "*82";
    /**
     * Numbers with fewer characters are rejected in isCallAvailable; "12" fails, "123" passes.
     */
    private static final int CALL_NUMBER_MIN_LENGTH = 3;
    /**
     * Used both to issue the permission request and to filter results in
     * PermissionChangedListener, so the two uses must stay equal.
     */
    private static final int MAKE_CALL_PERMISSION_REQUEST_ID = 2342;

    /**
     * Always checks availability before dialing.
     */
    public void makeCall(AppCompatActivity activity, String destinationNumber) {
        makeCall(activity, destinationNumber, true);
    }

    /**
     * Availability is checked on the raw number and separators are stripped only afterwards, so
     * the length check counts separators too. Passing false skips every dialog and check in
     * isCallAvailable.
     */
    public void makeCall(AppCompatActivity activity, String destinationNumber, boolean checkCallAvailable) {
        if (!checkCallAvailable || isCallAvailable(activity, destinationNumber)) {
            destinationNumber = PhoneNumberUtils.stripSeparators(destinationNumber);
            boolean isAnonymousCall = isAnonymousCall(destinationNumber);

            makeCallWithCheckPermissions(activity, destinationNumber, isAnonymousCall);
        }
    }

    /**
     * The block prefix wins over the unblock prefix, and with neither the account setting decides;
     * with the default prefix, "*675551234" gives true, "*825551234" false, and "5551234" whatever
     * isBlockOutboundCallerID returns.
     */
    private boolean isAnonymousCall(String numberToCall) {
        String anonymousBlockPrefix = CallHelper.getBlockCallerIdPrefix();
        if (anonymousBlockPrefix == null) {
            anonymousBlockPrefix = ANONYMOUS_BLOCK_PREFIX;
        }

        if (numberToCall.startsWith(anonymousBlockPrefix)) {
            return true;
        }

        if (numberToCall.startsWith(ANONYMOUS_UNBLOCK_PREFIX)) {
            return false;
        }

        return CallHelper.isBlockOutboundCallerID();
    }

    /**
     * Any calling preference other than VOIP yields the cellular permission set.
     */
    private PermissionRequest createPermissionRequest() {
        IAccountPreferencesManager accountPrefsManager = (IAccountPreferencesManager)
                ServiceManager.getInstance().getManager("account_prefs");
        CellularConfig cellularConfig = accountPrefsManager.getCellularConfigLocal();
        return (cellularConfig.getCallingPreference() == CellularConfig.CallingPreference.VOIP) ? new VoIPPermissionRequest()
                : new CellularPermissionRequest();
    }

    /**
     * One PermissionRequest instance serves both the initial check and the later mandatory check,
     * so both see the same permission lists.
     */
    void makeCallWithCheckPermissions(AppCompatActivity activity, String numberToCall, boolean isAnonymous) {
        NotificationUtils.cancelMissedCallsPermissionNotification(activity.getApplicationContext());
        final PermissionRequest permissionRequest = createPermissionRequest();
        checkAndRequestAllPermissions(activity, new PermissionChangedListener() {

            @Override
            void permissionsGranted() {
                // Checked when permissions are granted, which may be after a permission dialog,
                // not when makeCall is entered.
                ICallManager callManager = (ICallManager) ServiceManager.getInstance().getManager("call");
                if (callManager.isActiveGSMCall()) {
                    showOngoingCellularDialog(activity);
                } else {
                    makeCallInternal(numberToCall, isAnonymous);
                }
            }

            @Override
            boolean isMandatoryPermissionsGranted() {
                PermissionsChecker checker = ((BaseActivity) activity).getPermissionsChecker();
                List<String> mandatory = permissionRequest.getMandatoryPermissions();
                // Only mandatory permissions are checked here and no listener is passed, so denied
                // optional contact permissions do not stop the call.
                int result = checker.checkSelfPermission(
                        mandatory.toArray(new String[mandatory.size()]), false, MAKE_CALL_PERMISSION_REQUEST_ID, null);
                return result == PermissionChecker.PERMISSION_GRANTED;
            }
        }, permissionRequest);
    }

    /**
     * Records the number under "last_called_number" before handing it to the call manager.
     */
    private static void makeCallInternal(String numberToCall, boolean isAnonymous) {
        IPreferenceManager prefManager = (IPreferenceManager) ServiceManager.getInstance().getManager("preference");
        prefManager.putString("last_called_number", numberToCall);
        ICallManager callManager = (ICallManager) ServiceManager.getInstance().getManager("call");
        callManager.makeCall(numberToCall, isAnonymous);
    }

    /**
     * Returns true only when the number passes every check; each false path has already told the
     * user through a dialog, the event bus, or the special-number handler.
     */
    protected boolean isCallAvailable(AppCompatActivity activity, String destinationNumber) {

        // Emergency and suicide-prevention numbers are handed off and yield false, so the normal
        // permission and dialing flow never runs for them.
        if (ContactUtils.isEmergencyNumber(destinationNumber) || ContactUtils.isSuicidePreventNumber(destinationNumber)) {
            CallHelper.getInstance().handleEmergencyOrSpecialNumber(activity, destinationNumber);
        } else if (!checkNetworkStatus(activity)) {
            // Do not handle return value here because connection error dialog
            // will be shown by event bus
        } else {
            IConfigurationManager configurationManager = (IConfigurationManager) ServiceManager.getInstance().getManager("configuration");
            ConfigurationModel config = configurationManager.getConfiguration();
            String fullNumber = AbsPhoneNumberFormatter.formatNumber(destinationNumber, AbsPhoneNumberFormatter.NumberFormat.FULL);
            // Extension detection uses the fully formatted number and applies only when isolated
            // extensions are enabled in the configuration.
            boolean isExtension = config.isIsolatedExtensionEnabled() && ContactUtils.isExtension(fullNumber);

            // Short numbers and isolated extensions share the same dialog text and log entry.
            if (destinationNumber.length() < CALL_NUMBER_MIN_LENGTH || isExtension) {
                MaterialDialogFragment dialog = MaterialDialogFragment.createDialog(activity.getString(R.string.dlg_unable_make_call_title),
                        activity.getString(R.string.dlg_short_number_msg),
                        activity.getString(R.string.close), null, null);
                dialog.show(activity.getSupportFragmentManager());

                ILoggerManager loggerManager = (ILoggerManager) ServiceManager.getInstance().getManager("logger");
                loggerManager.logCSLEventUIAlert(R.string.dlg_unable_make_call_title, R.string.dlg_short_number_msg);
            } else if (ContactUtils.isAnonymousNumber(destinationNumber)) {
                showAnonymousCallUnavailableDialog(activity);
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows nothing itself; the posted WebRequestConnErrEvent carries airplane mode versus no
     * network, and its subscribers present the error.
     */
    static boolean checkNetworkStatus(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        if (!NetworkConnectionHelper.isNetworkAvailable(context.getApplicationContext())) {

            NetworkError networkErrorCode;
            if (NetworkConnectionHelper.isAirplaneModeEnabled(contentResolver)) {
                networkErrorCode = NetworkError.AIRPLANE_CONNECTION_ERROR;
            } else {
                networkErrorCode = NetworkError.NO_NETWORK_CONNECTION_ERROR;
            }
            ServiceManager.getInstance().getEventBus()
                    .post(new WebRequestConnErrEvent(networkErrorCode));

            return false;
        }
        return true;
    }

    /**
     * Requests optional and mandatory permissions together. If all are already granted the
     * listener fires synchronously; otherwise nothing proceeds here, and the call continues only
     * if the listener's onRequestPermissionsResult later calls permissionsGranted.
     */
    private static void checkAndRequestAllPermissions(Activity activity,
                                                      PermissionChangedListener listener, PermissionRequest permissionRequest) {
        PermissionsChecker checker = ((BaseActivity) activity).getPermissionsChecker();
        List<String> all = permissionRequest.getAllPermissions();
        int result = checker.checkSelfPermission(all.toArray(new String[all.size()]),
                MAKE_CALL_PERMISSION_REQUEST_ID, listener);
        if (result == PermissionChecker.PERMISSION_GRANTED) {
            listener.permissionsGranted();
        }
    }

    private static void showOngoingCellularDialog(AppCompatActivity activity) {
        MaterialDialogFragment dialog = MaterialDialogFragment.createDialog(
                activity.getString(R.string.dlg_unable_make_call_title),
                activity.getString(R.string.dlg_gsm_call_in_progress),
                activity.getString(R.string.ok), null, null);
        dialog.show(activity.getSupportFragmentManager());
    }

    private static void showAnonymousCallUnavailableDialog(AppCompatActivity activity) {
        MaterialDialogFragment dialog = MaterialDialogFragment.createDialog(
                activity.getString(R.string.dlg_unable_make_call_title),
                activity.getString(R.string.dlg_anonymous_call_msg),
                activity.getString(R.string.close), null, null);
        dialog.show(activity.getSupportFragmentManager());
    }

    /**
     * Subclasses supply a mandatory list, which must be non-null, and an optional list, which may
     * be null.
     */
    static abstract class PermissionRequest {

        abstract List<String> getMandatoryPermissions();

        abstract List<String> getOptionalPermissions();

        /**
         * Optional entries come first, then mandatory; e.g. cellular on Android S or later gives
         * WRITE_CONTACTS, READ_CONTACTS, CALL_PHONE, READ_PHONE_STATE, READ_PHONE_NUMBERS. A new
         * list is built on each call.
         */
        final List<String> getAllPermissions() {
            List<String> allPermissions = new ArrayList<>();
            List<String> optional = getOptionalPermissions();
            List<String> mandatory = getMandatoryPermissions();
            if (optional != null) {
                allPermissions.addAll(optional);
            }
            allPermissions.addAll(mandatory);
            return allPermissions;
        }
    }

    private static class CellularPermissionRequest extends PermissionRequest {

        @Override
        List<String> getMandatoryPermissions() {
            List<String> mandatory = new ArrayList<>();
            mandatory.add(Manifest.permission.CALL_PHONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mandatory.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                mandatory.add(Manifest.permission.READ_PHONE_NUMBERS);
            }
            return mandatory;
        }

        @Override
        List<String> getOptionalPermissions() {
            // Contact permissions are requested alongside but are not needed to place the call.
            return Arrays.asList(Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS);
        }
    }

    static class VoIPPermissionRequest extends PermissionRequest {

        @Override
        List<String> getMandatoryPermissions() {
            return Arrays.asList(PermissionsChecker.getVoipCallMandatoryPermissions());
        }

        @Override
        List<String> getOptionalPermissions() {
            // Null rather than an empty list; getAllPermissions skips it.
            return null;
        }
    }

    /**
     * Inner, non-static class, so each instance belongs to an AbsCallHelper instance.
     */
    abstract class PermissionChangedListener implements PermissionsChecker.OnPermissionChanged {

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, boolean shouldShowRequestPermissionRationale) {
            if (requestCode == MAKE_CALL_PERMISSION_REQUEST_ID) {
                if (shouldShowRequestPermissionRationale || isMandatoryPermissionsGranted()) {
                    permissionsGranted();
                } else {
                    ServiceManager.getInstance().getEventBus().post(new PermissionNeedShowExplanationEvent());
                }
            }
        }

        abstract boolean isMandatoryPermissionsGranted();

        abstract void permissionsGranted();
    }
}
