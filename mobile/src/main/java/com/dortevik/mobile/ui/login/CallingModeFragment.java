/*
 * Lets a logged-in user choose a calling mode from three radio buttons and continue to the terms
 * screen. Choosing any mode but outbound-only on a non-premier account first offers a premier
 * trial; accepting it starts activation and shows a progress dialog, and the result comes back as
 * an AccLvlUpdEvent received while the fragment is started. On success, a dialog leads to the
 * terms activity, which is started on the host activity with the chosen mode's ordinal. The
 * selected mode, the progress dialog and the continue flag are shared across these callbacks.
 */
package com.dortevik.mobile.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.dortevik.android.asl.events.AccLvlUpdEvent;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.managers.interfaces.IPreferenceManager;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.R;
import com.dortevik.mobile.analytics.AnalyticsHelper;
import com.dortevik.mobile.ui.MaterialDialogFragment;
import com.dortevik.mobile.ui.TermsActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallingModeFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * RadioGroup reports -1 when its selection is cleared.
     */
    private static final int INVALID_POSITION = -1;

    /**
     * Maps radio ids to the three selectable modes and is filled in the constructor; DISABLED has
     * no button.
     */
    private final SparseArray<AccountModel.CallMode> mRadioModes = new SparseArray<AccountModel.CallMode>();
    private MaterialButton mContinueButton;
    private MaterialDialogFragment mProgressDialog;
    private RadioGroup mCallingGroup;
    private AccountModel.CallMode mCheckedCallMode;

    /**
     * The host activity receives the terms result, because the request is started on the activity.
     */
    public static final int TERMS_REQUEST_CODE = 10;
    /**
     * Set by the continue button and reset in onStop.
     */
    private boolean mIsContinueClicked = false;

    public CallingModeFragment() {
        mRadioModes.put(R.id.calling_mode_radio_inbound_only, AccountModel.CallMode.INBOUND);
        mRadioModes.put(R.id.calling_mode_radio_outbound_only, AccountModel.CallMode.OUTBOUND);
        mRadioModes.put(R.id.calling_mode_radio_inbound_and_outbound, AccountModel.CallMode.INBOUND_AND_OUTBOUND);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus bus = ServiceManager.getInstance().getEventBus();
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
        final ILoggerManager loggerManager = ServiceManager.getInstance().getManager("logger");
        loggerManager.logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_RES_CALLING_MODE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // After a continue, the selection is cleared on stop, so returning to this screen asks for
        // the mode again.
        if (mIsContinueClicked) {
            clearCheck();
        }
        mIsContinueClicked = false;
        EventBus bus = ServiceManager.getInstance().getEventBus();
        if (bus.isRegistered(this)) {
            bus.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccLvlUpdEvent(final AccLvlUpdEvent event) {
        // The dialog is null when no trial was started, which is why this check is needed.
        if (mProgressDialog != null) {
            mProgressDialog.dismissAllowingStateLoss();
        }

        if (event.getStatus().isSuccess()) {
            onAccLevelUpdateSuccess();
        } else if (!event.getStatus().isIoError()) onAccLevelUpdateError();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_calling_mode, container, false);
        initView(view);
        return view;
    }

    private void initView(final View view) {
        mCallingGroup = view.findViewById(R.id.calling_mode_radio_group);
        mCallingGroup.setOnCheckedChangeListener(this);
        mContinueButton = view.findViewById(R.id.calling_mode_continue_button);
        mContinueButton.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        // Runs before the -1 check, so any change enables continue; clearCheck detaches this
        // listener to avoid that.
        mContinueButton.setEnabled(true);
        if (checkedId == INVALID_POSITION) {
            return;
        }
        // An id missing from the map would store null.
        mCheckedCallMode = mRadioModes.get(checkedId);
    }

    private void onAccLevelUpdateSuccess() {
        MaterialDialogFragment.OnClickDialogListener dialogListener =
                new MaterialDialogFragment.OnClickDialogListener() {
                    @Override
                    public void onDialogPositiveClick(@NonNull final DialogFragment dialog) {
                        dialog.dismiss();
                        // The terms screen opens only after the user confirms the success dialog.
                        showTermsScreen();
                    }

                    @Override
                    public void onDialogNegativeClick(@NonNull final DialogFragment dialog) {
                        // do nothing
                    }
                };
        MaterialDialogFragment
                .createDialog(null, getString(R.string.dlg_premier_trial_success), getString(R.string.ok), null, dialogListener)
                .show(getActivity().getSupportFragmentManager());
    }

    private void onAccLevelUpdateError() {
        MaterialDialogFragment
                .createDialog(getString(R.string.dlg_premier_trial_error), getString(R.string.ok), null)
                .show(getActivity().getSupportFragmentManager());
    }

    private void showTermsScreen() {
        ServiceManager serviceManager = ServiceManager.getInstance();
        serviceManager.<IPreferenceManager>getManager("preference")
                .putBoolean("check_ring_app", true);
        Intent intent = new Intent(getActivity(), TermsActivity.class);
        // The mode is passed as its enum ordinal, so the receiver depends on the CallMode order.
        intent.putExtra("terms", mCheckedCallMode.ordinal());
        getActivity().startActivityForResult(intent, TERMS_REQUEST_CODE);
    }

    private void clearCheck() {
        // Detaching the listener stops the clear from re-enabling continue, so after a decline the
        // button stays disabled until a new mode is picked.
        mCallingGroup.setOnCheckedChangeListener(null);
        mCallingGroup.clearCheck();
        mCallingGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.calling_mode_continue_button) {
            onContinueButtonClicked();
        }
    }

    private void onContinueButtonClicked() {
        mIsContinueClicked = true;

        // Disabled so the flow cannot start twice; selecting a mode enables it again.
        mContinueButton.setEnabled(false);

        final ServiceManager serviceManager = ServiceManager.getInstance();
        final ILoggerManager loggerManager = serviceManager.getManager("logger");
        loggerManager.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_PREFERENCES,
                        CLTypes.GaAction.GA_USER_LOGIN_CALLING_MODE_RESPONS,
                        AnalyticsHelper.getCallMode(mCheckedCallMode));

        final IAccountManager accountManager = serviceManager.getManager("account");
        final AccountModel account = accountManager.getCurrentAccount();
        // For example, a non-premier account choosing inbound-only or inbound-and-outbound sees
        // the trial offer, while outbound-only or a premier account goes straight to terms.
        if (mCheckedCallMode != AccountModel.CallMode.OUTBOUND && !account.isPremier()) {
            MaterialDialogFragment.OnClickDialogListener dialogListener =
                    new MaterialDialogFragment.OnClickDialogListener() {
                        @Override
                        public void onDialogPositiveClick(@NonNull final DialogFragment dialog) {
                            dialog.dismiss();
                            // Activation only starts here; its result arrives later as an
                            // AccLvlUpdEvent, which closes the progress dialog.
                            accountManager.activateTrialPremier();

                            mProgressDialog = MaterialDialogFragment.createProgressDialog(getActivity(),
                                    getString(R.string.dlg_premier_trial_title),
                                    getString(R.string.dlg_premier_trial_applying));
                            mProgressDialog.show(getActivity().getSupportFragmentManager());

                            loggerManager.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_USER_LOGIN,
                                    CLTypes.GaAction.GA_USER_LOGIN_PREMIERE_TRIAL_OFFER,
                                    CLTypes.GaLabel.EVENT_USER_ACCEPTED);
                        }

                        @Override
                        public void onDialogNegativeClick(@NonNull final DialogFragment dialog) {
                            dialog.dismiss();
                            // Declining clears the choice, so the user must pick a mode again.
                            clearCheck();

                            loggerManager.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_USER_LOGIN,
                                    CLTypes.GaAction.GA_USER_LOGIN_PREMIERE_TRIAL_OFFER,
                                    CLTypes.GaLabel.EVENT_USER_DECLINED);
                        }
                    };
            final MaterialDialogFragment dialog = MaterialDialogFragment.createDialog(getString(R.string.dlg_premier_trial_title),
                    getString(R.string.dlg_premier_trial_text), getString(R.string.yes), getString(R.string.no), dialogListener);
            // Cannot be cancelled, so the user must press yes or no.
            dialog.setCancelable(false);
            dialog.show(getActivity().getSupportFragmentManager());

            loggerManager.logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_PREMIER_TRIAL_OFFER);

        } else {
            showTermsScreen();
        }
    }
}
