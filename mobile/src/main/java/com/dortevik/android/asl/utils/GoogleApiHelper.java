/*
 * Thin wrappers over GoogleApiAvailability. They check whether Google Play services can be used,
 * decide whether a failure code is one the user can fix, and show the library's resolution dialog.
 * GoogleApiException carries the result code from a check, so callers can pass it on to the dialog
 * helpers.
 */
package com.dortevik.android.asl.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.google.android.gms.common.GoogleApiAvailability;

public final class GoogleApiHelper {

    /**
     * Passes the application context to the library, logs the code and returns it unchanged.
     * ConnectionResult.SUCCESS means the services can be used.
     */
    public static int checkGoogleApiStatus(Context context) {
        Context appContext = context.getApplicationContext();
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext);
        ASLog.d("Check google play services availability, resultCode - " + resultCode);
        return resultCode;
    }

    public static boolean isUserResolvableError(GoogleApiException exception) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        return availability.isUserResolvableError(exception.getGoogleApiResultCode());
    }

    /**
     * @param activity - activity, associated with context from checkGoogleApiStatus method call
     * @param exception - exception, from which resultCode can be received
     * @param requestCode - onActivityForResult identifier
     * @return true if error dialog was shown and false otherwise
     */
    public static boolean showErrorDialogIfUserRecoverable(Activity activity,
                                                           GoogleApiException exception,
                                                           int requestCode,
                                                           DialogInterface.OnCancelListener listener) {
        // When the user cannot resolve the code, returns false and shows nothing. Otherwise the
        // library's dialog fragment is shown; its result comes back through onActivityResult with
        // requestCode, and cancelling it calls listener.
        if (!isUserResolvableError(exception)) {
            return false;
        }
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        availability.showErrorDialogFragment(activity, exception.getGoogleApiResultCode(), requestCode, listener);
        return true;
    }

    public static class GoogleApiException extends Exception {
        private final int mGoogleApiResultCode;

        public GoogleApiException(int googleApiResultCode) {
            mGoogleApiResultCode = googleApiResultCode;
        }

        public int getGoogleApiResultCode() {
            return mGoogleApiResultCode;
        }
    }
}
