/*
 * Checks, requests and reports Android runtime permissions for one Activity, and offers static
 * helpers for the contacts, phone and audio permission sets. The instance checkSelfPermission asks
 * the system for anything missing, records first-time contacts requests in preferences and stores
 * an optional listener under the request code. The Activity must then forward its permission
 * result callback to onPermissionResult, which re-checks the live state and notifies the stored
 * listeners.
 */
package com.dortevik.android.asl.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dortevik.android.asl.managers.PreferencesManager;
import com.dortevik.android.asl.managers.ServiceManager;

public class PermissionsChecker
{
	/**
	 * These mirror PackageManager's values, 0 and -1, which are also what the static
	 * checkSelfPermission returns.
	 */
	public static final int PERMISSION_GRANTED = PackageManager.PERMISSION_GRANTED;
	public static final int PERMISSION_DENIED = PackageManager.PERMISSION_DENIED;

	/**
	 * Keyed by request code, so a second listener stored under the same code replaces the first.
	 */
	private final SparseArray<OnPermissionChanged> mListeners = new SparseArray<>();
	private final Activity mActivity;

	public interface OnPermissionChanged
	{
		void onRequestPermissionsResult(int requestCode, String[] permissions, boolean granted);
	}

	public PermissionsChecker(Activity activity)
	{
		mActivity = activity;
	}

	public int checkSelfPermission(String[] permissions, int requestCode, OnPermissionChanged listener)
	{
		return checkSelfPermission(permissions, true, requestCode, listener);
	}

	/**
	 * Returns the combined state from before any request, so a non-granted result can mean a
	 * system dialog is now pending. A listener is stored only when a request is actually made:
	 * something is missing and needRequest is true.
	 */
	public int checkSelfPermission(String[] permissions, boolean needRequest, int requestCode, OnPermissionChanged listener)
	{
		int result = checkSelfPermission(mActivity, permissions);

		if (result != PackageManager.PERMISSION_GRANTED)
		{
			if (needRequest)
			{
				// The request is asynchronous, and its answer arrives through the Activity
				// callback rather than as this method's return value.
				ActivityCompat.requestPermissions(mActivity, permissions, requestCode);
				handleIfRequestedFirstTime(permissions);
				if (listener != null)
				{
					mListeners.append(requestCode, listener);
				}
			}
		}

		return result;
	}

	/**
	 * Returns 0 only when every permission is granted and -1 at the first missing one; an empty
	 * array returns 0 and so counts as granted.
	 */
	public static int checkSelfPermission(Context context, String[] permissions)
	{
		for (String permission : permissions)
		{
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
			{
				return -1;
			}
		}
		return 0;
	}

	/**
	 * Granted is recomputed from the current permission state rather than from per-permission
	 * grant results, and it is true only if all given permissions are now held. Every stored
	 * listener is called whatever code it was stored under, so each listener must filter on
	 * requestCode itself.
	 */
	public void onPermissionResult(int requestCode, String[] permissions)
	{
		final boolean granted = PermissionsChecker.checkSelfPermission(mActivity, permissions) == PackageManager.PERMISSION_GRANTED;
		for (int i = 0; i < mListeners.size(); i++)
		{
			mListeners.valueAt(i).onRequestPermissionsResult(requestCode, permissions, granted);
		}
	}

	/**
	 * isContactsNeverAskAgainActivated depends on this flag, because the rationale check also
	 * returns false before the first request ever happens.
	 */
	private void handleIfRequestedFirstTime(String[] permissions)
	{
		PreferencesManager prefs = (PreferencesManager) ServiceManager.getInstance().getManager("preference");

		for (String permission : permissions)
		{
			if ((permission.equals(Manifest.permission.READ_CONTACTS)
					|| permission.equals(Manifest.permission.WRITE_CONTACTS)))
			{
				if (!prefs.getBoolean("contacts_permission_asked_before", false))
				{
					prefs.putBoolean("contacts_permission_asked_before", true);
				}
			}
		}
	}

	public boolean isContactsPermissionGranted()
	{
		return checkSelfPermission(mActivity, new String[] {Manifest.permission.READ_CONTACTS}) == PERMISSION_GRANTED;
	}

	/**
	 * True only once contacts were requested before and the system no longer asks for a rationale;
	 * it is false for a null Activity or a permission that was never asked for.
	 */
	public boolean isContactsNeverAskAgainActivated()
	{
		PreferencesManager prefs = (PreferencesManager) ServiceManager.getInstance().getManager("preference");
		boolean isAskedBefore = prefs.getBoolean("contacts_permission_asked_before", false);
		if (mActivity != null && isAskedBefore)
		{
			return !ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.READ_CONTACTS);
		}
		return false;
	}

	/**
	 * @return {@code true} if granted or {@code false} otherwise
	 */
	public static boolean isReadPhoneStatePermissionGranted(Context ctx)
	{
		return checkSelfPermission(ctx, getReadPhoneStatePermissions()) == PERMISSION_GRANTED;
	}

	/**
	 * @return {@code true} if mandatory permissions list for voip call is granted
	 * or {@code false} otherwise
	 */
	public static boolean isVoipCallMandatoryPermissionsGranted(Context ctx)
	{
		return checkSelfPermission(ctx, getVoipCallMandatoryPermissions()) == PERMISSION_GRANTED;
	}

	public static String[] getVoipCallMandatoryPermissions()
	{
		// READ_PHONE_NUMBERS is added from API level 31, so the same check needs three grants
		// there and two below it.
		if (Build.VERSION.SDK_INT < 31)
			return new String[] { Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE };
		else
			return new String[] { Manifest.permission.RECORD_AUDIO,
					Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS };
	}

	public static String[] getReadPhoneStatePermissions()
	{
		if (Build.VERSION.SDK_INT < 31)
			return new String[] { Manifest.permission.READ_PHONE_STATE };
		else
			return new String[] { Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS };
	}

	/**
	 * @return {@code true} if we need to ask only phone permissions
	 * or {@code false} otherwise
	 */
	public static boolean isNeedAskOnlyPhonePermissions(Context ctx)
	{
		// For example, on API 31 with audio granted and READ_PHONE_NUMBERS denied, this returns
		// true.
		boolean audioGranted = checkSelfPermission(ctx, new String[] { Manifest.permission.RECORD_AUDIO }) == PERMISSION_GRANTED;
		boolean phoneGranted = isReadPhoneStatePermissionGranted(ctx);
		return audioGranted && !phoneGranted;
	}
}
