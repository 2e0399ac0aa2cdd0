/*
 * Builds the help screen with three actions: email an issue report prefilled with app, device, OS,
 * time and account details; reach support by a number chooser or an info sheet; and upload logs.
 * onCreatePreferences wires the click handlers, sets the call title and fills the support-number
 * arrays. onActivityCreated then removes the call entry on devices without telephony, and only
 * after that attaches the screen. onPreferenceClick routes clicks by preference key. An event-bus
 * subscriber, registered from onStart to onStop, shows the log upload result.
 */
package com.dortevik.mobile.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.dortevik.android.asl.events.CSLLogsUploadedEvent;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.managers.interfaces.IConfigurationManager;
import com.dortevik.android.asl.managers.interfaces.ILocalizationManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.managers.interfaces.ILoginManager;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.ConfigurationModel;
import com.dortevik.android.asl.models.DialplanModel;
import com.dortevik.android.asl.utils.SystemUtils;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.BasePreferenceFragment;
import com.dortevik.mobile.utilities.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AbsHelpPreferencesFragment extends BasePreferenceFragment implements Preference.OnPreferenceClickListener {
    private static final String SCREEN_KEY = "pref_help_screen";
    private static final String REPORT_KEY = "pref_report_issue";
    private static final String CALL_OOMA_KEY = "pref_call_ooma";
    private static final String SEND_CSL_KEY = "pref_send_csl";
    private static final String CATEGORY_KEY = "pref_help_category";

    /**
     * Pieces for the HTML body built in createEmailMessage; lines are joined with BREAK rather
     * than newlines because the body passes through Html.fromHtml before it goes into the email
     * intent.
     */
    protected static final String COLON = ": ";
    protected static final String BREAK = "<br/>";
    protected static final String LEFT_BRACKET = "&#12296;";
    protected static final String RIGHT_BRACKET = "&#12297;";

    /**
     * Plain-text brackets that wrap a tenant label after a support number in the chooser entries,
     * e.g. "number (label)".
     */
    private static final String LEFT_BRACKET_SYMBOL = " (";
    private static final String RIGHT_BRACKET_SYMBOL = ")";

    /**
     * Parallel arrays: entries[i] is the text shown in the chooser and values[i] is the number
     * dialed, so both must keep the same length and order, because the dialog indexes values by
     * the position of the tapped entry.
     */
    private String[] mSupportNumbersEntries;
    private String[] mSupportNumbersValues;

    private PreferenceScreen mPrefScreen;
    private Preference mPrefCall;
    private PreferenceCategory mPrefCategory;

    /**
     * A single instance, so that onStart and onStop register and unregister the same object; the
     * isRegistered checks keep it registered at most once across repeated starts.
     */
    private final ForegroundSubscriber mForegroundSubscriber = new ForegroundSubscriber();
    
    /**
     * Read once when the fragment object is constructed; its isolated-extension flag picks the
     * call entry's title, the report recipient and what the call entry opens.
     */
    private final ConfigurationModel configurationModel = ((IConfigurationManager) ServiceManager.getInstance().getManager("configuration")).getConfiguration();

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.preferences_help);

        mPrefScreen = (PreferenceScreen) findPreference(SCREEN_KEY);
        mPrefCategory = (PreferenceCategory) findPreference(CATEGORY_KEY);

        Preference reportIssue = findPreference(REPORT_KEY);
        reportIssue.setOnPreferenceClickListener(this);

        Preference sendLogs = findPreference(SEND_CSL_KEY);
        sendLogs.setOnPreferenceClickListener(this);

        mPrefCall = findPreference(CALL_OOMA_KEY);
        mPrefCall.setOnPreferenceClickListener(this);
        int title = configurationModel.isIsolatedExtensionEnabled() ? R.string.customer_support : R.string.call_support;

        mPrefCall.setTitle(title);

        fillSupportNumbers();

        setPreferenceScreen(null); // init = null before actual content is accommodated
    }

    /**
     * Collects the numbers from the current dialplan, keeping only those allowed for the active
     * account's tenant, and falls back to the resource arrays when nothing is collected.
     */
    private void fillSupportNumbers() {
        ArrayList<String> listSupportNumbers = new ArrayList<>();
        ArrayList<String> listValues = new ArrayList<>();

        ServiceManager serviceManager = ServiceManager.getInstance();
        DialplanModel dialplanModel = ((ILocalizationManager) serviceManager.getManager("localization")).getCurrentDialplan();

        if (dialplanModel != null) {
            AccountModel currentAccount = ((IAccountManager) serviceManager.getManager("account")).getCurrentAccount();
            // Stays UNKNOWN when there is no current account or it is inactive, and UNKNOWN lets
            // every tenant's numbers through the filter below.
            AccountModel.Tenant currentTenant = AccountModel.Tenant.UNKNOWN;
            if (currentAccount != null && currentAccount.isActive()) {
                currentTenant = currentAccount.getTenant();
            }

            HashMap<AccountModel.Tenant, ArrayList<String>> supportNumbers = dialplanModel.getSupportNumbers();
            if (!supportNumbers.isEmpty()) {
                for (Map.Entry<AccountModel.Tenant, ArrayList<String>> supportNumber : supportNumbers.entrySet()) {
                    AccountModel.Tenant tenant = supportNumber.getKey();
                    ArrayList<String> numbers = supportNumber.getValue();
                    // A tenant's numbers are kept when the current tenant is unknown, equals that
                    // tenant, or is Tenant.OOMA, which also sees every tenant; an active WE_WORK
                    // account therefore gets only the numbers listed under WE_WORK.
                    if (currentTenant == AccountModel.Tenant.UNKNOWN || currentTenant == tenant || currentTenant == AccountModel.Tenant.OOMA) {
                        String tenantName = getTenantLabel(tenant);
                        for (String number : numbers) {
                            // For a number "N" whose tenant has a label "L", the entry becomes "N
                            // (L)" while the dialed value stays "N"; a null or empty label leaves
                            // the entry as the bare number.
                            listSupportNumbers.add(TextUtils.isEmpty(tenantName) ? number : number + LEFT_BRACKET_SYMBOL + tenantName + RIGHT_BRACKET_SYMBOL);
                            listValues.add(number);
                        }
                    }
                }
            }
        }

        // Empty when there is no dialplan, no support numbers, or none that matched the tenant;
        // the two resource arrays then replace both fields and must match each other in length.
        if (listSupportNumbers.isEmpty()) {
            Resources resources = getResources();
            mSupportNumbersEntries = resources.getStringArray(R.array.support_numbers_entries);
            mSupportNumbersValues = resources.getStringArray(R.array.support_numbers_values);
        } else {
            mSupportNumbersEntries = listSupportNumbers.toArray(new String[0]);
            mSupportNumbersValues = listValues.toArray(new String[0]);
        }
    }

    /**
     * Only the two listed tenants get a label; every other tenant returns null, which
     * fillSupportNumbers treats as "no label".
     */
    private String getTenantLabel(AccountModel.Tenant tenant) {
        String tenantName = null;
        switch (tenant) {
            case OOMA:
                tenantName = getString(R.string.ooma);
                break;
            case WE_WORK:
                tenantName = getString(R.string.wework);
                break;
        }
        return tenantName;
    }

    @Override
    public void onStart() {
        super.onStart();

        setTitle(R.string.preferences_help);
        ((ILoggerManager) ServiceManager.getInstance().getManager("logger")).logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_HELP);

        EventBus eventBus = ServiceManager.getInstance().getEventBus();
        if (!eventBus.isRegistered(mForegroundSubscriber)) {
            eventBus.register(mForegroundSubscriber);
        }
    }

    @Override
    public void onStop() {
        EventBus eventBus = ServiceManager.getInstance().getEventBus();
        if (eventBus.isRegistered(mForegroundSubscriber)) {
            eventBus.unregister(mForegroundSubscriber);
        }
        // Unregistering before super.onStop means results that arrive while the fragment is
        // stopped produce no toast.
        super.onStop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // phone support is possible only on devices with a telephony radio
        FragmentActivity activity = getActivity();
        TelephonyManager tManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (tManager != null && tManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            mPrefCategory.removePreference(mPrefCall);
        }

        // The screen is attached only now, after the call entry may have been removed, so it never
        // shows briefly. This depends on onCreatePreferences having already stored mPrefScreen and
        // mPrefCategory.
        setPreferenceScreen(mPrefScreen); // set actual screen, list of preferences
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        switch (key) {
            case REPORT_KEY:
                onReportClick();
                break;
            case CALL_OOMA_KEY:
                onCallOomaClick();
                break;
            case SEND_CSL_KEY:
                onSendLogs();
                break;
        }
        // Reports the click as handled for every key, including keys that match no case and do
        // nothing.
        return true;
    }

    private void onReportClick() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // The recipient resource depends on the isolated-extension flag; the subject and the
        // prefilled body go in as standard email extras.
        emailIntent.setData(Uri.parse("mailto:" + getString(configurationModel.isIsolatedExtensionEnabled() ? R.string.email_support_regus : R.string.email_support)));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sbj_support));
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(createEmailMessage()));

        FragmentActivity activity = getActivity();
        // When SystemUtils reports that no activity could be started, a toast tells the user that
        // no email app is available; the analytics calls below run either way.
        if (!SystemUtils.startExternalActivity(activity, emailIntent)) {
            Toast.makeText(activity, R.string.no_email_apps_message, Toast.LENGTH_SHORT).show();
        }

        ILoggerManager loggerManager = (ILoggerManager) ServiceManager.getInstance().getManager("logger");
        loggerManager.logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_REPORT_ISSUE);
        loggerManager.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_REPORT_ISSUE, CLTypes.GaAction.GA_REPORT_ISSUE_USER_SUBMITS_REPORT);
    }

    private void onCallOomaClick() {
        // Isolated-extension setups get an informational sheet instead of the number chooser; both
        // paths log the same screen view.
        if (configurationModel.isIsolatedExtensionEnabled()) {
            showCustomerSupportBottomSheet();
        } else {
            showChooseNumberDialog();
        }
        ((ILoggerManager)ServiceManager.getInstance().getManager("logger")).logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_REPORT_ISSUE);
    }

    private void showCustomerSupportBottomSheet() {
        View layoutView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_customer_support, null);
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.BottomSheetTheme);
        dialog.setContentView(layoutView);
        dialog.create();
        // The sheet's got_it button closes it, capturing the dialog in the lambda.
        layoutView.findViewById(R.id.got_it).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private void onSendLogs() {
        ILoggerManager loggerManager = (ILoggerManager) ServiceManager.getInstance().getManager("logger");
        // The toast only says that sending has started; ForegroundSubscriber shows the success or
        // failure toast when a CSLLogsUploadedEvent arrives, and only while the fragment is
        // started.
        loggerManager.uploadLogs();

        Toast.makeText(getActivity(), R.string.sending_csl, Toast.LENGTH_SHORT).show();
    }

    private String createEmailMessage() {
        DateUtils dateUtils = new DateUtils(getContext());
        String dateText = dateUtils.getDateFormatForReportIssue().format(new Date());

        ServiceManager serviceManager = ServiceManager.getInstance();
        ILoginManager loginManager = (ILoginManager) serviceManager.getManager("login");
        IAccountManager accountManager = (IAccountManager) serviceManager.getManager("account");
        AccountModel accountModel = accountManager.getCurrentAccount();
        // When logged out, the phone line shows a bracketed prompt inside the LEFT_BRACKET and
        // RIGHT_BRACKET HTML entities instead of the login, and accountModel is not dereferenced
        // on that path.
        boolean isLoggedIn = loginManager.isLoggedIn();

        // Line order: app version, device model, OS release, timestamp, user phone plus
        // getLoginInfo's extra text, then a prompt followed by two blank lines where the user
        // describes the problem.
        return getString(R.string.app_version_number) + COLON + getString(R.string.ooma_app_label) + " " + SystemUtils.getVersion(getActivity(), true) +
                BREAK +
                getString(R.string.device_model) + COLON + com.dortevik.mobile.utilities.SystemUtils.getDeviceName() +
                BREAK +
                getString(R.string.os_version) + COLON + Build.VERSION.RELEASE +
                BREAK +
                getString(R.string.gmt_timestamp) + COLON + dateText +
                BREAK +
                getString(R.string.user_phone) + COLON + (isLoggedIn ? accountModel.getLogin() : LEFT_BRACKET + getString(R.string.enter_your_ooma_phone) + RIGHT_BRACKET) + getLoginInfo(isLoggedIn, accountModel) +
                BREAK +
                getString(R.string.prompt_to_describe_the_problem) + COLON + BREAK + BREAK;
    }

    /**
     * Hook for subclasses to append login details right after the user phone value; here it adds
     * nothing.
     */
    protected String getLoginInfo(boolean isLoggedIn, AccountModel accountModel) {
        return "";
    }

    private void showChooseNumberDialog() {
        new MaterialAlertDialogBuilder(getActivity())
                .setTitle(R.string.choose_ooma_number_title)
                .setNegativeButton(R.string.cancel, null)
                .setSingleChoiceItems(mSupportNumbersEntries, 0, (dialog, which) -> callToNumber(mSupportNumbersValues[which]))
                .create()
                .show();
    }

    private void callToNumber(String number) {
        // ACTION_DIAL only opens the dialer with the number filled in, so the user still confirms
        // the call and no call permission is needed.
        Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
        phoneIntent.setData(Uri.parse("tel:" + number));
        startActivity(phoneIntent);
    }

    /**
     * An inner class so the handler can reach getActivity; ThreadMode.MAIN delivers the event on
     * the main thread, where the Toast is shown.
     */
    public final class ForegroundSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onCSLLogsUploaded(CSLLogsUploadedEvent event) {
            int res = event.isSuccess() ? R.string.csl_upload_success : R.string.csl_upload_fail;
            Toast.makeText(getActivity(), res, Toast.LENGTH_SHORT).show();
        }
    }
}
