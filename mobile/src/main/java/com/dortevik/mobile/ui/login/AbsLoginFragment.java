/*
 * Builds the shared login form: a login field formatted as a phone number for the current
 * dialplan, a masked password field and a login button that each subclass supplies through
 * initLoginButton and setLoginButtonEnable. Text watchers turn the button on only while both
 * fields hold text, and the last used login is prefilled when the view is created. Once the
 * activity exists, a migration runs, and a migrated account fills both fields. Web login results
 * arrive over the service EventBus while the view exists, and subclasses extend
 * onLoginButtonClicked and onLoginOtherError to add the real login and error handling.
 */
package com.dortevik.mobile.ui.login;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dortevik.android.asl.events.WebLoginEvent;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IConfigurationManager;
import com.dortevik.android.asl.managers.interfaces.ILocalizationManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.managers.interfaces.IPreferenceManager;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.ConfigurationModel;
import com.dortevik.android.asl.models.LoginResult;
import com.dortevik.android.asl.utils.PhoneNumberFormatter;
import com.dortevik.android.asl.utils.SystemUtils;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.R;
import com.dortevik.mobile.analytics.AnalyticsHelper;
import com.dortevik.mobile.ui.MaterialDialogFragment;
import com.dortevik.mobile.utilities.PhoneNumberFormattingTextWatcher;
import com.dortevik.mobile.utilities.migration.AbsMigrationHelper;
import com.dortevik.mobile.utilities.migration.MigrationHelper;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsLoginFragment extends Fragment implements View.OnClickListener, AbsMigrationHelper.MigrationListener {
    /**
     * Assigned in onCreateView; every method that reads the fields assumes the view has been
     * created.
     */
    protected EditText mPasswordField;
    protected EditText mLoginField;
    protected TextWatcher mOnTextChangeListener;
    /**
     * Created in onCreateView and reused by setDialplan, so onResume depends on onCreateView
     * having run first.
     */
    protected PhoneNumberFormattingTextWatcher mOnPhoneNumberChangeListener;

    private MaterialDialogFragment mMigrationDialog;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_login, container, false);
        // The subclass wires its button here, before the fields are looked up, so the button's
        // state is set later, at the end of this method.
        initLoginButton(view, v -> onLoginButtonClicked());
        mPasswordField = view.findViewById(R.id.password_field);
        // The default typeface is set before the password transformation, so the masked field uses
        // the same font as the login field.
        mPasswordField.setTypeface(Typeface.DEFAULT);
        mPasswordField.setTransformationMethod(new PasswordTransformationMethod());
        mLoginField = view.findViewById(R.id.login_field);

        final ServiceManager serviceManager = ServiceManager.getInstance();
        final ConfigurationModel model = serviceManager.<IConfigurationManager>getManager("configuration").getConfiguration();
        // Formats the login as a phone number for the configured dialplan, capped at the integer
        // resource for the maximum length.
        mOnPhoneNumberChangeListener =
                new PhoneNumberFormattingTextWatcher(model.getDialplan(), getResources().getInteger(R.integer.edit_text_number_max_length), false) {

                    @Override
                    public void afterTextChanged(final Editable s) {
                        // keep only a leading "+", drop any further ones
                        if (s.toString().contains("+")) {
                            // The scan starts at index 1, so a "+" in the first position is kept;
                            // for example, "+1+5" becomes "+15" before the superclass formats it.
                            for (int i = 1; i < s.length(); i++) {
                                if (s.charAt(i) == "+".charAt(0)) {
                                    s.delete(i, i + 1);
                                }
                            }
                        }
                        // Formatting runs only after the extra "+" signs are gone, so the
                        // formatter never sees them.
                        super.afterTextChanged(s);
                    }
                };

        mLoginField.addTextChangedListener(mOnPhoneNumberChangeListener);
        // One watcher is shared by both fields and re-checks the button after every edit in either
        // one.
        mOnTextChangeListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                setLoginButtonEnable(isLoginButtonEnabled());
            }
        };
        mPasswordField.addTextChangedListener(mOnTextChangeListener);
        mLoginField.addTextChangedListener(mOnTextChangeListener);
        final IPreferenceManager preferenceManager = serviceManager.getManager("preference");
        // An empty default means no stored login, and the field is then left blank.
        final String last_login = preferenceManager.getString("last_active_account_login", "");
        if (!last_login.isEmpty()) {
            // setText fires both watchers, so the stored login is formatted as it is filled in.
            mLoginField.setText(last_login);
        }

        // Sets the button's first state explicitly, because an empty form fires no watcher; with
        // no stored login it starts disabled.
        setLoginButtonEnable(isLoginButtonEnabled());

        EventBus bus = serviceManager.getEventBus();
        // The guard is needed because onCreateView can run again on the same fragment instance,
        // and EventBus throws if a subscriber registers twice.
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }

        return view;
    }

    /**
     * Requires only that both fields are non-empty; the content is not checked.
     */
    protected boolean isLoginButtonEnabled() {
        return mLoginField.getText().length() != 0 && mPasswordField.getText().length() != 0;
    }


    @Override
    public void onResume() {
        super.onResume();
        final ServiceManager serviceManager = ServiceManager.getInstance();
        final ConfigurationModel current = serviceManager.<IConfigurationManager>getManager("configuration").getConfiguration();
        // Re-reads the dialplan on every resume so the formatter and locale follow the current
        // configuration.
        setDialplan(current.getDialplan());
    }

    /**
     * Pushes the dialplan to the localization manager, reapplies the device's default locale, logs
     * the app and system locales as strings and updates the formatter's country code, in that
     * order.
     */
    protected void setDialplan(final String dialplan) {
        final ServiceManager serviceManager = ServiceManager.getInstance();
        final ILocalizationManager localizationManager = serviceManager.getManager("localization");
        localizationManager.setCurrentDialplan(dialplan);

        SystemUtils.applySystemLocale(Locale.getDefault());

        final ILoggerManager loggerManager = serviceManager.getManager("logger");

        loggerManager.setAppLocale(SystemUtils.convertLocaleToString(localizationManager.getCurrentLocale()));
        loggerManager.setSysLocale(SystemUtils.convertLocaleToString(Locale.getDefault()));

        // Depends on mOnPhoneNumberChangeListener, which exists only after onCreateView.
        mOnPhoneNumberChangeListener.setCountryCode(dialplan);
    }

    @Override
    public void onStart() {
        super.onStart();
        final ILoggerManager loggerManager = ServiceManager.getInstance().getManager("logger");
        loggerManager.logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_LOGIN);
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This fragment is the MigrationListener, so the helper reports back through
        // onMigrationStarted and onMigrationCompleted.
        new MigrationHelper(getActivity()).startMigration(this);
    }

    protected abstract void initLoginButton(@NonNull View view, @Nullable View.OnClickListener listener);

    protected abstract void setLoginButtonEnable(boolean enable);


    @Override
    public void onClick(final View v) {
        // Hides the keyboard using the window token of the clicked view.
        com.dortevik.mobile.utilities.SystemUtils.hideKeyboard(v.getWindowToken(), getActivity());
    }

    @Override
    public void onMigrationStarted() {
        // The progress dialog is stored so onMigrationCompleted can dismiss it.
        mMigrationDialog = MaterialDialogFragment.createProgressDialog(getActivity(), null,
                getString(R.string.login_dlg_msg_migration_in_progress));
        mMigrationDialog.show(getActivity().getSupportFragmentManager());
    }

    @Override
    public void onMigrationCompleted(AccountModel account) {
        // Dismisses the dialog only if it is still attached; dismissAllowingStateLoss avoids an
        // exception once the activity's state has been saved.
        if (mMigrationDialog != null && mMigrationDialog.isAdded()) {
            mMigrationDialog.dismissAllowingStateLoss();
        }

        // A null account leaves the form as it was; otherwise the success dialog is queued and
        // both fields get the migrated credentials before the user can press its button.
        if (account != null) {
            showMigrationSuccessfulDialog();
            mLoginField.setText(PhoneNumberFormatter.cutNumberIfNeeded(account.getLogin()));
            mPasswordField.setText(account.getPassword());
        }
    }

    /**
     * The base version only logs a login attempt and returns true; subclasses add the real login.
     */
    protected boolean onLoginButtonClicked() {
        ServiceManager manager = ServiceManager.getInstance();
        ILoggerManager loggerManager = manager.getManager("logger");
        loggerManager.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_USER_LOGIN,
                CLTypes.GaAction.GA_USER_LOGIN_LOGIN_ATTEMPT);

        return true;
    }

    protected void onInvalidCredentials(final int messageId) {
        // Assumes the host is an AbsLoginActivity; if the activity is gone, the plain error dialog
        // path runs.
        AbsLoginActivity activity = (AbsLoginActivity) getActivity();
        if (activity != null && activity.needShowHelp(603)) {
            activity.showHelpDialog();
        } else {
            // Shows the given message under the login-failed title, then records the failure for
            // analytics and in two logger events.
            MaterialDialogFragment.createDialog(getString(R.string.login_dlg_title_login_failed),
                    getString(messageId), getString(R.string.ok), null, null)
                    .show(getFragmentManager());

            AnalyticsHelper.trackLoginError();

            final ILoggerManager loggerManager = ServiceManager.getInstance().getManager("logger");
            loggerManager.logCSLEventUIAlert(R.string.login_dlg_title_login_failed, messageId);
            loggerManager.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_USER_LOGIN,
                    CLTypes.GaAction.GA_USER_LOGIN_LOGIN_FAILURE,
                    CLTypes.GaLabel.EVENT_USER_LOGIN_FAILED_BAD_CREDENTALS);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the shared watcher is removed, and only from the login field.
        mLoginField.removeTextChangedListener(mOnTextChangeListener);
        final EventBus bus = ServiceManager.getInstance().getEventBus();
        if (bus.isRegistered(this)) {
            bus.unregister(this);
        }
    }

    private void showMigrationSuccessfulDialog() {
        FragmentActivity activity = getActivity();
        // Skips the dialog when the fragment is detached, because getString and the fragment
        // manager would need a live host.
        if (activity == null || !isAdded()) {
            return;
        }
        MaterialDialogFragment dialog = MaterialDialogFragment.createDialog(getString(R.string.login_dlg_title_migration_completed),
                getString(R.string.login_dlg_msg_migration_completed), getString(R.string.ok), null,
                new MaterialDialogFragment.OnClickDialogListener() {
                    @Override
                    public void onDialogPositiveClick(@NonNull DialogFragment dialog) {
                        dialog.dismiss();
                        // Pressing OK logs in with the credentials that were just filled in.
                        onLoginButtonClicked();
                    }

                    @Override
                    public void onDialogNegativeClick(@NonNull DialogFragment dialog) { /* do nothing. */ }
                });
        dialog.show(activity.getSupportFragmentManager());
    }

    /**
     * Delivered on the main thread, so it can change the fields directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebLoginEvent(WebLoginEvent event) {
        LoginResult loginResult = event.getLoginResult();

        if (loginResult != null) {
            // Code 401 clears only the password and keeps the login; code 603 goes to
            // onLoginOtherError; every other code and a null result are ignored.
            switch (loginResult.getWebAuthCode()) {
                case 401:
                    resetFields(false);
                    break;
                case 603:
                    onLoginOtherError(loginResult);
                    break;
            }
        }
    }

    protected void onLoginOtherError(LoginResult loginResult) {
        /* default implementation do nothing. */
    }

    /**
     * Reset fields
     *
     * @param clearEmail whether to also clear the login field and drop focus from both fields
     */
    protected void resetFields(boolean clearEmail) {
        // Nothing is cleared while the fragment is detached.
        if (getActivity() != null) {
            mPasswordField.setText("");

            if (clearEmail) {
                mLoginField.setText("");
                mPasswordField.clearFocus();
                mLoginField.clearFocus();
            }
        }
    }
}
