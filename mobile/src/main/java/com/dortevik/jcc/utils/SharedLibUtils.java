/*
 * Static helpers read device state (connectivity, the first non-loopback IP address, carrier name,
 * battery percentage and power-save mode) and keep a few values in one private SharedPreferences
 * file. getNetworkStatus saves each result there, and getOldNetworkStatus reads it back later.
 * setLastUploadTime stores a timestamp that needToUploadLogsByTimeout compares against a fixed
 * interval, while isForcefully and setForcefully read and write a flag. Writes use apply(), so the
 * new value is visible to later reads at once while the disk write happens asynchronously.
 */
package com.dortevik.jcc.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dortevik.jcc.types.CLTypes;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Date;
import java.util.Enumeration;
import java.util.concurrent.TimeUnit;

public class SharedLibUtils {

	/**
	 * Every stored key below lives in this one preferences file, which all methods here open in
	 * private mode.
	 */
	private static final String PREFERENCES_FILENAME = "ooma_sl_preferences";
	private static final String IS_FORCEFULLY = "is_forcefully";
	private static final String RETRY_UPLOAD = "retry_upload";
	private static final String NETWORK_STATUS = "network_status";
	private static final String LAST_SEND_TIME = "last_send_time";
	/**
	 * Hours that must pass since the stored last-send time before needToUploadLogsByTimeout
	 * returns true.
	 */
	private static final int UPLOAD_INTERVAL_H = 24;

	/** return network status
	 * */
	public static CLTypes.NetworkStatus getNetworkStatus(Context context) {

		CLTypes.NetworkStatus  status;
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi is checked first, so when both Wi-Fi and mobile data are connected the result is
		// REACHABLE_VIA_WIFI; mobile is queried only when Wi-Fi is missing or not connected.
		final NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if (wifiInfo != null && wifiInfo.isConnected()) {
			status = CLTypes.NetworkStatus.REACHABLE_VIA_WIFI;
		} else {
			final NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobileInfo != null && mobileInfo.isConnected()) {
				status = CLTypes.NetworkStatus.REACHABLE_VIA_WWAN;
			} else {
				status = CLTypes.NetworkStatus.NOT_REACHABLE;
			}
		}

		// save current network state
        context.getSharedPreferences(PREFERENCES_FILENAME, Context.MODE_PRIVATE)
                .edit()
                .putInt(NETWORK_STATUS, status.getValue())
                .apply();

		// The status was saved before returning, so a later getOldNetworkStatus call sees the
		// result of the most recent call here, not any earlier one.
		return status;
	}

	/** return last network status
	 * */
	public static CLTypes.NetworkStatus getOldNetworkStatus(Context context) {
		// Reads the stored integer, defaulting to 0 when nothing was saved, and uses it as an
		// index into NetworkStatus.values(); with no saved value the first enum constant is
		// returned.
		int index = context.getSharedPreferences(PREFERENCES_FILENAME, Context.MODE_PRIVATE)
						   .getInt(NETWORK_STATUS, 0);
       	return CLTypes.NetworkStatus.values()[index];
	}

	/** return IP address */
	public static String getIPAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("ContentValues", "IP Address: ", ex);
		}
		return "0.0.0.0";
	}
	/** return Carrier Name */
	public static String getCarrierName(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getNetworkOperatorName();
	}

	/** return battery level */
	public static double getBatteryLevel(Context context) {
		// Passing a null receiver for the sticky battery broadcast only returns the last sticky
		// intent without subscribing, so nothing has to be unregistered.
		Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		
		if(batteryIntent != null) {
			int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

			// Percentage is level over scale times 100, e.g. level 45 with scale 50 gives 90.0; -1
			// is returned when no battery intent is available.
			return ((float) level / (float) scale) * 100.0f;
		}
		return -1;
	}

	/** return status of power save mode param */
	public static boolean isPowerSaverActive(Context context) {
		boolean ret = false;
		PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// Stays false when the power service is not available.
		if (manager != null) {
			ret = manager.isPowerSaveMode();
		}
		return ret;
	}

	public static void setLastUploadTime(Context context) {
		// Wall-clock milliseconds since the epoch, compared later by needToUploadLogsByTimeout.
		long lastSendDate = new Date().getTime();
		context.getSharedPreferences(PREFERENCES_FILENAME, Context.MODE_PRIVATE)
				.edit()
				.putLong(LAST_SEND_TIME, lastSendDate)
				.apply();
	}

	public static boolean needToUploadLogsByTimeout(Context context) {
		Date currentDate = new Date();
		long prevSendDate = context.getSharedPreferences(PREFERENCES_FILENAME, Context.MODE_PRIVATE)
								   .getLong(LAST_SEND_TIME, 0);
		// With no stored time prevSendDate is 0, so the difference is the full current epoch time
		// and the check is true on first use.
		long dateDifference	=  currentDate.getTime() - prevSendDate;
		// 24 hours is 86,400,000 ms; a send 23 hours ago gives false, exactly 24 hours gives true
		// because of the <= comparison.
		return TimeUnit.HOURS.toMillis(UPLOAD_INTERVAL_H) <= dateDifference;
	}

	/**
	 * Defaults to false until setForcefully has stored a value.
	 */
	public static boolean isForcefully(Context context) {
		return context.getSharedPreferences(PREFERENCES_FILENAME, Context.MODE_PRIVATE)
					  .getBoolean(IS_FORCEFULLY, false);
	}
	public static void setForcefully(Context context, boolean isForcefully) {
		context.getSharedPreferences(PREFERENCES_FILENAME, Context.MODE_PRIVATE)
				.edit()
				.putBoolean(IS_FORCEFULLY, isForcefully)
				.apply();
	}
}
