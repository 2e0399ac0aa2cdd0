/*
 * Static helpers for device and network checks, activity launching, keyboard hiding, encryption,
 * version and user-agent strings, an OkHttp builder that prefers TLS 1.2, and locale handling.
 * Most helpers look up managers from ServiceManager by name, so that registry must be ready before
 * they run. initiateAppParams applies the system locale and loads a release version into the only
 * static field. The locale methods convert between Locale and "language-COUNTRY" strings, such as
 * "en-US", and choose locales from the current dialplan.
 */
package com.dortevik.android.asl.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.dortevik.android.asl.managers.EncryptionManager;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.ILocalizationManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.models.DialplanModel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public class SystemUtils
{
	/**
	 * Joins language and country in the strings the localization manager and dialplan lists use,
	 * such as "en-US".
	 */
	private static final String LOCALE_SEPARATOR = "-";
	/**
	 * Used only in the terms-and-conditions parameter, which puts the dialplan name first, as in
	 * "us_en".
	 */
	private static final String LOCALE_SEPARATOR_UNDERLINE = "_";
	/**
	 * Default valued returned for ISO639 2 character language code.
	 */
	private static final String DEFAULT_LANGUAGE = "en";
	private static final int VERSION_CODE_Q = 29;

	/**
	 * Null until initiateAppParams reads it from the bundled properties asset, and left null if
	 * that read fails.
	 */
	private static String sVersionNode;

	/**
	 * Returns whether or not Airplane Mode is enabled.
	 */
	public static boolean isAirplaneModeEnabled(final ContentResolver contentResolver)
	{
		// The -1 default applies when the setting is absent, and because the test is "not 0", an
		// absent setting also counts as enabled.
		Integer astatus = Settings.Global.getInt(contentResolver, Settings.Global.AIRPLANE_MODE_ON, -1);
		return astatus != 0;
	}

	public static boolean isNetworkAvailable(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// No active network gives false rather than an exception.
		return activeNetwork != null && activeNetwork.isConnected();
	}

	public static boolean isAmazonDevice()
	{
		return Build.BRAND.equalsIgnoreCase("Amazon");
	}

	/**
	 * @return if successfully starts external activity.
	 */
	public static boolean startExternalActivity(final Context context, final Intent intent)
	{
		try
		{
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e)
		{
			// No activity to process start intent found
			return false;
		}
	}

	/**
	 * @return if successfully starts external activity.
	 */
	public static boolean startExternalActivityForResult(final Fragment fragment, final Intent intent, final int requestId)
	{
		// Resolving first avoids ActivityNotFoundException, because the fragment is started only
		// when some activity can handle the intent.
		PackageManager packageManager = fragment.getContext().getPackageManager();
		ComponentName componentName = intent.resolveActivity(packageManager);
		if (componentName != null)
		{
			fragment.startActivityForResult(intent, requestId);
			return true;
		}
		return false;
	}

	public static void hideKeyboard(IBinder windowToken, Context context)
	{
		if (context != null)
		{
			InputMethodManager inputManager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			inputManager.hideSoftInputFromWindow(windowToken, 0);
		}
	}

	/**
	 * Returns decrypted String value for String data.
	 */
	public static String decryptData(String data, final String table)
	{
		return ((EncryptionManager) ServiceManager.getInstance().getManager("key_store")).decrypt(data, table);
	}

	/**
	 * Returns encrypted String value for String data.
	 */
	public static String encryptData(String data, final String table)
	{
		// If encryption yields null or empty text, the input is returned unchanged, so callers
		// cannot tell from the result whether encryption happened.
		String encryptedData = ((EncryptionManager) ServiceManager.getInstance().getManager("key_store")).encrypt(data, table);
		if (!TextUtils.isEmpty(encryptedData))
		{
			return encryptedData;
		}

		return data;
	}

	/**
	 * Returns User agent value
	 */
	public static String getUserAgent(Context context)
	{
		ServiceManager.ServiceConfig serviceConfig = ServiceManager.getInstance().getConfig();

		// The service config picks the Mobile or Office token; the two %s slots then take the app
		// versionName and the OS release.
		String uatemplate = "Ooma-"
				+ (ServiceManager.ServiceConfig.MOBILE == serviceConfig ? "Mobile" : "Office")
				+ "-%s-AndroidOS-%s";

		final String osVersion = Build.VERSION.RELEASE;
		String vername = null;
		try
		{
			// If the package lookup fails, vername stays null and String.format writes the text
			// "null" into the agent.
			vername = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e)
		{
			Log.wtf(SystemUtils.class.getName(), "Cannot find registered package for running application.");
		}

		return String.format(Locale.US, uatemplate, vername, osVersion);
	}

	public static boolean isNexus5()
	{
		return "Nexus 5".equals(Build.MODEL);
	}

	public static String getCurrentUTCtime()
	{
		// A new formatter on each call, since SimpleDateFormat keeps mutable state; the fixed UTC
		// zone makes the output independent of the device zone.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		simpleDateFormat.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
		return simpleDateFormat.format(new Date());
	}

	public static void initiateAppParams(Context context)
	{
		AssetManager am = context.getResources().getAssets();
		Locale defLocale = Locale.getDefault();

		//save locale
		applySystemLocale(defLocale);

		try (InputStream is = am.open("oomaversion.properties"))
		{

			Properties properties = new Properties();
			properties.load(is);

			sVersionNode = properties.getProperty("ooma_release_version");
			ASLog.d("properties: " + properties);
			ASLog.d("version_node: " + sVersionNode);

		} catch (IOException e)
		{
			ASLog.e("Failed to open microlog property file");
		}
	}

	public static String getVersion(final Context context)
	{
		// isRelease is constant true here, so this overload never appends the logger version.
		return getVersion(context, !isRelease());
	}

	public static String getVersion(final Context context, boolean includeLoggerVersion)
	{
		PackageInfo pInfo;
		String version;
		try
		{
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

			StringBuilder versionBuilder = new StringBuilder();
			// For example, versionName "2.3" and versionCode 45 give "2.3 (45)", and with the
			// logger version v added this becomes "2.3 (45), SL v". A failed lookup gives "".
			versionBuilder.append(pInfo.versionName).append(" (").append(pInfo.versionCode).append(")");

			if (includeLoggerVersion)
			{
				ILoggerManager loggerManager = (ILoggerManager) ServiceManager.getInstance().getManager("logger");
				String shareLoggerVersion = loggerManager.getVersion();
				versionBuilder.append(", SL ").append(shareLoggerVersion);
			}
			version = versionBuilder.toString();
		} catch (PackageManager.NameNotFoundException e)
		{
			Log.wtf(SystemUtils.class.getName(), "Cannot find registered package for running application.");
			version = "";
		}
		return version;
	}

	public static String getExternalAppDirectoryPath(final Context context)
	{
		File externalFilesDirectory = context.getExternalFilesDir(null);
		// Returns "" rather than null when the directory is unavailable or external storage is not
		// mounted, so callers check for an empty path.
		if (externalFilesDirectory == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			return "";
		}
		return externalFilesDirectory.getAbsolutePath();
	}

	public static boolean isRelease()
	{
		return true;
	}

	public static boolean isDebugOrAlpha()
	{
		return false;
	}

	/**
	 * @deprecated use {@link CollectionUtils#isNullOrEmpty(Collection)} instead
	 */
	@Deprecated
	public static boolean isListNullOrEmpty(final List<?> list)
	{
		return CollectionUtils.isNullOrEmpty(list);
	}

	public static OkHttpClient.Builder createOkHttpBuilder()
	{
		OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
		try
		{
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
					TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trusted certificates.
			trustManagerFactory.init((KeyStore) null);
			TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
			// Exactly one X509TrustManager is required, because sslSocketFactory needs that single
			// manager next to the factory.
			if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager))
			{
				throw new IllegalStateException("Unexpected default trust managers:"
						+ Arrays.toString(trustManagers));
			}

			X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

			SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
			sslContext.init(null, new TrustManager[]{trustManager}, null);
			SSLSocketFactory sslSocketFactory = new Tls12SocketFactory(sslContext.getSocketFactory());
			okHttpBuilder.sslSocketFactory(sslSocketFactory, trustManager);

			// OkHttp tries these specs in list order: the TLS 1.2 spec with the factory's default
			// suites, then COMPATIBLE_TLS. CLEARTEXT permits plain http URLs.
			ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
					.tlsVersions(TlsVersion.TLS_1_2)
					.cipherSuites(sslSocketFactory.getDefaultCipherSuites())
					.build();

			List<ConnectionSpec> specs = new ArrayList<>();
			specs.add(cs);
			specs.add(ConnectionSpec.COMPATIBLE_TLS);
			specs.add(ConnectionSpec.CLEARTEXT);

			okHttpBuilder.connectionSpecs(specs);
		} catch (NoSuchAlgorithmException | KeyManagementException
				| KeyStoreException | IllegalStateException e)
		{
			// Steps after the one that failed are skipped, and the builder keeps OkHttp defaults
			// for them.
			ASLog.e("Error while setting TLS 1.2", e);
		}

		return okHttpBuilder;
	}

	public static String getStringUsLocale(Context context, int resId)
	{
		Configuration configuration = getUsConfiguration(context);
		// A configuration context reads resources in US English whatever the current app locale
		// is, without changing it.
		final Context localizedContext = context.createConfigurationContext(configuration);
		return localizedContext.getResources().getString(resId);
	}

	/**
	 * @return new {@link Configuration} with applied {@link Locale#US}
	 */
	private static Configuration getUsConfiguration(Context context)
	{
		// The configuration is copied so the context's own configuration is not changed by
		// setLocale.
		Configuration configuration = new Configuration(context.getResources()
				                                        .getConfiguration());

		configuration.setLocale(Locale.US);

		return configuration;
	}

	public static void applySystemLocale(Locale defaultLocale)
	{
		// A null locale is treated as US.
		Locale locale = defaultLocale != null ? defaultLocale : Locale.US;
		ILocalizationManager localizationManager = (ILocalizationManager) ServiceManager.getInstance().getManager("localization");

		ArrayList<String> appSupportedLocales = localizationManager.getSupportedAppLanguages();

		if (appSupportedLocales != null)
		{
			for (String localeString : appSupportedLocales)
			{
				Locale supportedLocale = convertStringToLocale(localeString);
				// Locale.equals also compares variant and script, so a default locale carrying
				// either never matches a plain "fr-CA" entry and falls back to US. Entries that
				// convertStringToLocale cannot parse are skipped.
				if (supportedLocale != null && supportedLocale.equals(locale))
				{
					localizationManager.setCurrentLocale(locale);
					return;
				}
			}
		}

		// Fall back to US when the locale is not among the supported ones
		locale = Locale.US;

		localizationManager.setCurrentLocale(locale);
	}

	public static String getSupportedLocale()
	{
		final ILocalizationManager lcm = (ILocalizationManager) ServiceManager.getInstance().getManager("localization");
		Locale chosenLocale = lcm.getCurrentLocale();
		// Matches exact strings: the current locale as "fr-CA" must appear verbatim. Otherwise the
		// dialplan's first entry is used, and with an empty list "en-US".
		String chosenLocaleString = convertLocaleToString(chosenLocale);

		ArrayList<String> supportedLocalesInCurrentDialplan = lcm.getCurrentDialplan().getSupportedLocales();

		String macroSupportedLocale = null;
		for (String supportedLocale : supportedLocalesInCurrentDialplan)
		{
			if (chosenLocaleString.equals(supportedLocale))
			{
				macroSupportedLocale = supportedLocale;
				break;
			}
		}

		if (macroSupportedLocale == null)
		{
			if (!supportedLocalesInCurrentDialplan.isEmpty())
			{
				macroSupportedLocale = supportedLocalesInCurrentDialplan.get(0);
			}
			else
			{
				macroSupportedLocale = DEFAULT_LANGUAGE + LOCALE_SEPARATOR + Locale.US.getCountry();
			}
		}

		return macroSupportedLocale;
	}

	public static String getTncLocaleParam(final DialplanModel.LocaleType localeType)
	{
		// Stays "US_en" (lowercased to "us_en") when DIALPLAN finds no usable first locale.
		String localeParameter = Locale.US.getCountry()
				+ LOCALE_SEPARATOR_UNDERLINE + DEFAULT_LANGUAGE;

		ILocalizationManager localizationManager = (ILocalizationManager) ServiceManager.getInstance().getManager("localization");
		DialplanModel currentDialplanModel = localizationManager.getCurrentDialplan();
		String dialplanString = currentDialplanModel.getName();
		switch (localeType)
		{
			case APP:
			{
				final Locale currentLocale = localizationManager.getCurrentLocale();
				// For example, a dialplan named "CA" with current language "fr" gives "ca_fr"
				// after the final toLowerCase.
				localeParameter = dialplanString
						+ LOCALE_SEPARATOR_UNDERLINE
						+ currentLocale.getLanguage();
				break;
			}

			case DIALPLAN:
			{
				final ArrayList<String> supportedLocaleList = currentDialplanModel.getSupportedLocales();
				if (!supportedLocaleList.isEmpty())
				{
					Locale defaultDialplanLocale = SystemUtils.convertStringToLocale(supportedLocaleList.get(0));
					if (defaultDialplanLocale != null)
					{
						localeParameter = dialplanString
								+ LOCALE_SEPARATOR_UNDERLINE
								+ defaultDialplanLocale.getLanguage();
					}
				}
				break;
			}

			case DEFAULT:
			{
				localeParameter = dialplanString
						+ LOCALE_SEPARATOR_UNDERLINE
						+ DEFAULT_LANGUAGE;
			}
		}

		return localeParameter.toLowerCase();
	}

	public static Locale convertStringToLocale(String locale)
	{
		String language = null;
		String country = null;
		// Splits at the first "-": "en-US" gives language "en" and country "US". "en", "en-" and
		// "-US" all return null, and "en-US-x" keeps "US-x" as its country.
		int idx = locale.indexOf(LOCALE_SEPARATOR);
		if (idx > 0)
		{
			language = locale.substring(0, idx);
			country = locale.substring(idx + 1, locale.length());
		}
		if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(country))
		{
			return new Locale(language, country);
		}
		return null;
	}

	public static String convertLocaleToString(Locale locale)
	{
		// A locale without a country gives a trailing separator, such as "en-".
		return locale.getLanguage() + LOCALE_SEPARATOR + locale.getCountry();
	}

	public static boolean isBelowAndroidQ()
	{
		// API level 29 is Android 10 (Q).
		return Build.VERSION.SDK_INT < VERSION_CODE_Q;
	}

	public static String getHardwareId(Context context)
	{
		// ANDROID_ID is the per-device, per-app-signing-key value from Settings.Secure, and it is
		// also written to the debug log here.
		String hardwareId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		ASLog.d("Hardware id - " + hardwareId);

		return hardwareId;
	}

	public static Bitmap drawableToBitmap(Drawable drawable)
	{
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null)
		{
			// The drawable's own bitmap is returned, not a copy, so changing it changes the
			// drawable.
			return ((BitmapDrawable) drawable).getBitmap();
		}

		Bitmap bitmap;

		// Drawables without intrinsic size are rendered into a 1x1 bitmap
		if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0)
		{
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		} else
		{
			bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		}

		Canvas canvas = new Canvas(bitmap);
		// setBounds changes the caller's drawable, which keeps these bounds after this method
		// returns.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);

		return bitmap;
	}
}
