/*
 * Shows the main settings screen and lets the user change the account's calling mode through a
 * list preference. A change goes through mModeChangeListener, which compares the picked entry with
 * the account's current mode. It then applies the mode at once, sends the user to TermsActivity to
 * accept terms, or offers a premier trial when a mode other than outbound is picked on an account
 * without premier. Outcomes come back later: trial and terms updates arrive as EventBus events
 * while the fragment is started, and terms acceptance arrives through onActivityResult.
 * mCheckedCallMode and mCurrentCallModeValue carry the pending choice between these steps, and
 * updateCallingMode restores the summary from the account when a step fails.
 */
package com.dortevik.mobile.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.dortevik.android.asl.events.AccLvlUpdEvent;
import com.dortevik.android.asl.events.AccTermsUpdEvent;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.AccountModel.CallMode;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.MaterialDialogFragment;
import com.dortevik.mobile.ui.TermsActivity;
import com.dortevik.mobile.utilities.SystemUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main settings screen
 */
public class SettingsFragment extends AbsSettingsFragment
{
    /**
     * Request code that onActivityResult matches to recognise the result coming back from
     * TermsActivity.
     */
    private static final int TERMS_REQUEST_CODE = 10;
    /**
     * Mode display strings in resource order; a string's position is used as the CallMode integer
     * value in both directions (fromInteger on change, getValue when restoring), so the resource
     * array must list the modes in that numeric order.
     */
    private final ArrayList<String> mModesStrings = new ArrayList<>();

    private ListPreference mCallingModePreference;
    /**
     * Entry string of the mode being applied; written on every change and by updateCallingMode,
     * read when terms are accepted, and reset to null after any terms result.
     */
    private String mCurrentCallModeValue;
    /**
     * Mode the user last picked, kept because the terms screen and its result, which arrive later,
     * need to know which mode they concern.
     */
    private CallMode mCheckedCallMode;
    /**
     * Progress dialog shown while a trial activation runs; either bus handler dismisses it when an
     * event arrives.
     */
    private MaterialDialogFragment mProgressDialog;

    private final Preference.OnPreferenceChangeListener mModeChangeListener = new Preference.OnPreferenceChangeListener()
    {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue)
        {
            // The value is matched against mModesStrings below, so the preference's values must be
            // those same display strings.
            String stringValue = (String) newValue;

            ServiceManager serviceManager = ServiceManager.getInstance();
            IAccountManager accountManager = (IAccountManager) serviceManager.getManager("account");
            AccountModel accountModel = accountManager.getCurrentAccount();
            CallMode currentCallMode = accountModel.getCallingMode();
            mCurrentCallModeValue = stringValue;

            // Yields -1 when the string is not found in mModesStrings.
            int index = getIndexFromModesString(stringValue);
            mCheckedCallMode = CallMode.fromInteger(index);

            // If value not changed do nothing
            if (mCheckedCallMode.equals(currentCallMode)) return false;

            ILoggerManager loggerManager = (ILoggerManager) serviceManager.getManager("logger");

            // If user select outbound mode or if user already has premier plan
            if (mCheckedCallMode == CallMode.OUTBOUND || accountModel.isPremier())
            {
                // If calling modes has been accepted
                if (isCallModeAccepted(mCheckedCallMode))
                {
                    // Terms for this mode are already accepted, so the account is updated at once
                    // and the summary follows.
                    accountManager.updateCallingMode(mCheckedCallMode);
                    setSummary(mCallingModePreference, mCurrentCallModeValue);
                    // Once the mode is applied, the user may be prompted about ringing on other
                    // devices.
                    checkRingApp(mCheckedCallMode);
                }
                else
                {
                    // Terms still need acceptance; the summary and the ring prompt are applied in
                    // onActivityResult only if TermsActivity returns RESULT_OK.
                    showTermsScreen();
                }
            }
            else
            {
                // Ask to activate premier trial
                MaterialDialogFragment.OnClickDialogListener dialogListener = new MaterialDialogFragment.OnClickDialogListener()
                {
                    @Override
                    public void onDialogPositiveClick(DialogFragment dialog)
                    {
                        dialog.dismiss();
                        // The outcome arrives as AccLvlUpdEvent; onAccLvlUpdEvent dismisses the
                        // progress dialog created next and continues the flow.
                        accountManager.activateTrialPremier();

                        mProgressDialog = MaterialDialogFragment.createProgressDialog(getActivity(),
                                getString(R.string.dlg_premier_trial_title), getString(R.string.dlg_premier_trial_applying));
                        mProgressDialog.show(getActivity().getSupportFragmentManager());

                        loggerManager.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_USER_LOGIN, CLTypes.GaAction.GA_USER_LOGIN_PREMIERE_TRIAL_OFFER, CLTypes.GaLabel.EVENT_USER_ACCEPTED);
                    }

                    @Override
                    public void onDialogNegativeClick(DialogFragment dialog)
                    {
                        dialog.dismiss();
                        loggerManager.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_USER_LOGIN, CLTypes.GaAction.GA_USER_LOGIN_PREMIERE_TRIAL_OFFER, CLTypes.GaLabel.EVENT_USER_DECLINED);
                    }
                };

                MaterialDialogFragment dialog = MaterialDialogFragment.createDialog(getString(R.string.dlg_premier_trial_title),
                        getString(R.string.dlg_premier_trial_text),
                        getString(R.string.yes), getString(R.string.no),
                        dialogListener);

                // The dialog can only close through yes or no, so each trial offer is logged as
                // either accepted or declined.
                dialog.setCancelable(false);
                dialog.show(getActivity().getSupportFragmentManager());

                loggerManager.logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_PREMIER_TRIAL_OFFER);
            }

            // Always false, so the preference never stores the new value itself; the summary is
            // changed by hand only when the mode is applied or its terms accepted, and otherwise
            // it keeps showing the previous mode.
            return false;
        }
    };

    //======================================================================================================================================================================
    // OVERRIDE
    //======================================================================================================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Add supported modes
        mModesStrings.addAll(Arrays.asList(getResources().getStringArray(R.array.settings_calling_mode_entries)));
        // Sets the summary from the account's stored mode; it needs mCallingModePreference to have
        // been found in onCreatePreferences already.
        updateCallingMode();
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String key)
    {
        super.onCreatePreferences(bundle, key);

        mCallingModePreference = findPreference("settings_calling_mode");
        // Every user change is routed through mModeChangeListener, which decides whether it takes
        // effect.
        mCallingModePreference.setOnPreferenceChangeListener(mModeChangeListener);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        EventBus eventBus = ServiceManager.getInstance().getEventBus();
        // EventBus throws when an object is registered twice, so registration is checked first.
        if (!eventBus.isRegistered(this))
        {
            eventBus.register(this);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        EventBus eventBus = ServiceManager.getInstance().getEventBus();
        if (eventBus.isRegistered(this))
        {
            eventBus.unregister(this);
        }
    }

    //======================================================================================================================================================================
    // HANDLE BUS EVENTS
    //======================================================================================================================================================================

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onAccLvlUpdEvent(AccLvlUpdEvent event)
    {
        // Dismissed first, whatever the status, so the progress dialog never stays up after a
        // reply.
        progressDialogDismiss();

        // Update to premier was successful?
        if (event.getStatus().isSuccess())
        {
            // Success leads to a confirmation dialog whose OK button opens the terms screen for
            // the pending mode.
            onAccountLevelUpdateSuccess();
        }
        // Update failed for a reason other than IO errors?
        else if (!event.getStatus().isIoError())
        {
            // IO errors end here silently, with only the progress dialog dismissed.
            onAccountLevelUpdateError();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onAccTermsUpdEvent(AccTermsUpdEvent event)
    {
        progressDialogDismiss();

        // Update failed for a reason other than IO errors?
        // Also should restore state of mCallingModePreference because after onPreferenceChange() we can't know if some failure will occur
        if (!event.getStatus().isSuccess() && !event.getStatus().isIoError())
        {
            // Shows the error dialog and also re-reads the summary from the account.
            onAccountTermsUpdateError();
        }
        // On IO errors restore the calling mode summary
        else if (event.getStatus().isIoError())
        {
            // An IO error shows no dialog but still restores the summary from the account.
            updateCallingMode();
        }
    }

    //======================================================================================================================================================================
    // ACTIONS
    //======================================================================================================================================================================

    private void progressDialogDismiss()
    {
        // dismissAllowingStateLoss avoids the exception a plain dismiss raises after the activity
        // state has been saved; with no trial started, the field is null and nothing happens.
        if (mProgressDialog != null) mProgressDialog.dismissAllowingStateLoss();
    }

    private void onAccountLevelUpdateSuccess()
    {
        MaterialDialogFragment.OnClickDialogListener dialogListener = new MaterialDialogFragment.OnClickDialogListener()
        {
            @Override
            public void onDialogPositiveClick(DialogFragment dialog)
            {
                dialog.dismiss();
                // Opens terms for mCheckedCallMode, the mode whose choice triggered the trial
                // offer.
                showTermsScreen();
            }

            @Override
            public void onDialogNegativeClick(DialogFragment dialog)
            {
                // Nothing
            }
        };

        MaterialDialogFragment dialog = MaterialDialogFragment.createDialog(null, getString(R.string.dlg_premier_trial_success), getString(R.string.ok), null, dialogListener);
        dialog.show(getActivity().getSupportFragmentManager());
    }

    private void onAccountLevelUpdateError()
    {
        MaterialDialogFragment dialog = MaterialDialogFragment.createDialog(getString(R.string.dlg_premier_trial_error), getString(R.string.ok), null);
        dialog.show(getActivity().getSupportFragmentManager());
    }

    private void onAccountTermsUpdateError()
    {
        MaterialDialogFragment dialog = MaterialDialogFragment.createDialog(getString(R.string.calling_mode_set_error), getString(R.string.ok), null);
        dialog.show(getActivity().getSupportFragmentManager());

        updateCallingMode();
    }

    /**
     * Function to update calling mode summary. Usually it could be used when something go wrong to set
     * correct summary for calling mode preferences
     */
    private void updateCallingMode()
    {
        ServiceManager serviceManager = ServiceManager.getInstance();
        IAccountManager accountManager = (IAccountManager) serviceManager.getManager("account");
        AccountModel model = accountManager.getCurrentAccount();

        // The mode's integer value indexes mModesStrings; a mode whose value is 1 shows the second
        // string of the resource array.
        String callMode = mModesStrings.get(model.getCallingMode().getValue());
        mCurrentCallModeValue = callMode;

        setSummary(mCallingModePreference, callMode);
    }

    private int getIndexFromModesString(String value)
    {
        // Linear search returning the first exact, case-sensitive match.
        for (int i = 0; i < mModesStrings.size(); i++)
        {
            if (value.equals(mModesStrings.get(i)))
            {
                return i;
            }
        }

        return -1;
    }

    //======================================================================================================================================================================
    // OVERRIDE
    //======================================================================================================================================================================

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == TERMS_REQUEST_CODE)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                // Shows the pending mode kept from onPreferenceChange, then offers the ring prompt
                // for it.
                setSummary(mCallingModePreference, mCurrentCallModeValue);
                checkRingApp(mCheckedCallMode);
            }

            // Cleared whether or not the terms were accepted.
            mCurrentCallModeValue = null;
        }
    }

    private boolean isCallModeAccepted(CallMode mode)
    {
        ServiceManager serviceManager = ServiceManager.getInstance();
        IAccountManager accountManager = (IAccountManager) serviceManager.getManager("account");
        AccountModel accountModel = accountManager.getCurrentAccount();

        // For example OUTBOUND with outbound terms accepted but 911 not yet accepted fails, so the
        // user is sent to the terms screen; a mode other than the three listed always counts as
        // not accepted.
        boolean isInbound = accountModel.isInboundAccepted();
        boolean isOutbound = accountModel.isOutboundAccepted();
        boolean is911 = accountModel.is911Accepted();

        //@formatter:off
        return (mode == CallMode.INBOUND) && isInbound ||
               (mode == CallMode.OUTBOUND) && isOutbound && is911 ||
               (mode == CallMode.INBOUND_AND_OUTBOUND) && is911 && isInbound && isOutbound;
        //@formatter:on
    }

    private void checkRingApp(CallMode callMode)
    {
        // Without an attached activity no prompt is shown and nothing is logged.
        FragmentActivity activity = getActivity();
        if (activity != null)
        {
            MaterialDialogFragment dialog = null;
            // Inbound modes get the ring-app dialog, outbound gets the external-ring dialog, and
            // other modes get no dialog.
            if (callMode == CallMode.INBOUND || callMode == CallMode.INBOUND_AND_OUTBOUND)
            {
                dialog = SystemUtils.getRingAppDialog(activity, callMode);
            }
            else if (callMode == CallMode.OUTBOUND)
            {
                dialog = SystemUtils.getRingHomeExternalDialog(activity);
            }

            // The SystemUtils helpers may return null, in which case nothing is shown or logged.
            if (dialog != null)
            {
                dialog.show(activity.getSupportFragmentManager());

                ServiceManager serviceManager = ServiceManager.getInstance();
                ILoggerManager loggerManager = (ILoggerManager) serviceManager.getManager("logger");
                loggerManager.logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_MULTIRING_PROMPT);
            }
        }
    }

    private void showTermsScreen()
    {
        Intent intent = new Intent(getActivity(), TermsActivity.class);
        // TermsActivity receives the mode's ordinal, not its getValue number, under the "terms"
        // key.
        intent.putExtra("terms", mCheckedCallMode.ordinal());
        startActivityForResult(intent, TERMS_REQUEST_CODE);
    }
}
