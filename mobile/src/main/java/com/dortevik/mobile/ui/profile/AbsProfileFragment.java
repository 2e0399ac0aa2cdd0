/*
 * Shows the account profile preference screen with two actions, password change and logout, and
 * confirms each in a dialog. On creation it reads the current account and asks the account manager
 * for full credentials. The change-password entry stays disabled until an
 * AccountFullCredentialsReadyEvent brings a non-null account, whose password the current-password
 * field is compared against. The change dialog checks its three fields live through
 * PasswordTextWatcher subclasses and again on confirm, then calls updatePassword. The outcome
 * comes back as an AccPwdUpdEvent that opens a success or failure dialog; materialDialog holds one
 * dialog, and each show method dismisses the previous one first.
 */
package com.dortevik.mobile.ui.profile;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.android.asl.events.AccPwdUpdEvent;
import com.dortevik.android.asl.events.AccountFullCredentialsReadyEvent;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.managers.interfaces.ILoginManager;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.utils.PasswordUtils;
import com.dortevik.android.asl.utils.SystemUtils;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.BasePreferenceFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsProfileFragment extends BasePreferenceFragment implements
        Preference.OnPreferenceClickListener {

    /**
     * This is one character class, and String.matches must match the whole input, so only a
     * one-character insertion passes the filter below; a pasted or suggested chunk of several
     * characters is dropped whole and the toast is shown.
     */
    private static final String PATTERN_PASSWORD = "[A-Za-z0-9~`!@#$%\\\\^&*()_+=|{}\\[\\]:;\"<>,.?/\\s'-]";

    private static final String LOGOUT_KEY = "pref_logout";

    private static final String CHANGE_PSW_KEY = "pref_change_password";

    /**
     * The dialog currently shown; each show method calls dismissDialog first so at most one is
     * open, and onDetach closes it.
     */
    protected AlertDialog materialDialog;
    private Preference mChangePasswordPreference;
    private TextInputLayout mCurrentPswInputLayout;
    private TextInputLayout mNewPswInputLayout;
    private TextInputLayout mConfirmPswInputLayout;
    private EditText mCurrentPswEditText;
    private EditText mNewPswEditText;
    private EditText mConfirmPswEditText;

    /**
     * Starts as the current account, then is replaced by the full-credentials account and by the
     * model carried in a successful password update; its password is the reference for every
     * current-password check.
     */
    protected AccountModel mAccountModel = null;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // ProfileFragment reads this right after calling super, so it must be set here before
        // anything else.
        mAccountModel = getAccountModel();

        mChangePasswordPreference = findPreference(CHANGE_PSW_KEY);

        mChangePasswordPreference.setOnPreferenceClickListener(this);
        // Kept disabled until onAccountFullCredentialsReady supplies an account, because
        // validation compares against that account's password.
        mChangePasswordPreference.setEnabled(false);
        findPreference(LOGOUT_KEY).setOnPreferenceClickListener(this);
        // The answer comes back as the AccountFullCredentialsReadyEvent handled by the subscriber
        // near the end of this class.
        requestAccountFullCredentials();
        EventBus eventBus = ServiceManager.getInstance().getEventBus();
        // EventBus throws if a subscriber registers twice, so the guard covers preferences being
        // created again for the same instance.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitle(R.string.profile);
        ILoggerManager logger =
                (ILoggerManager) ServiceManager.getInstance().getManager("logger");
        logger.logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_PROFILE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Closes any open dialog so it does not outlive the fragment's attachment to its activity.
        dismissDialog();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        if (CHANGE_PSW_KEY.equals(key)) {
            showChangePasswordDialog();
        } else if (LOGOUT_KEY.equals(key)) {
            showLogoutDialog();
        }
        // Returns true for every key, including ones not handled here, so a subclass can handle
        // extra keys and still report the click as handled.
        return true;
    }

    @Override
    public void onDestroy() {
        EventBus eventBus = ServiceManager.getInstance().getEventBus();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Priority 1 makes EventBus deliver this before default-priority subscribers in the same
     * thread mode; MAIN runs it on the UI thread, where dialogs can be shown.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onAccPwdUpdEvent(AccPwdUpdEvent event) {

        if ((event.getStatus().isSuccess())) {
            // Keeping the event's model means later current-password checks compare against the
            // new password.
            mAccountModel = event.getAccountModel();
            onPasswordUpdateSuccess();
        } else {
            // I/O errors get no dialog here; only other failures show the failure dialog.
            if (!event.getStatus().isIoError()) {
                showPasswordChangedFailedDialog();
            }
        }

    }

    private void onPasswordUpdateSuccess() {
        showPasswordChangedDialog();
    }

    private void showChangePasswordDialog() {
        dismissDialog();
        materialDialog = new MaterialAlertDialogBuilder(getActivity())
                .setTitle(R.string.password)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    // The fields are checked again on confirm because the watchers only show
                    // errors and do not block the button; the keyboard is hidden before the
                    // request is sent.
                    if (isValidFields()) {
                        dialog.dismiss();
                        SystemUtils.hideKeyboard(mCurrentPswInputLayout.getWindowToken(), getActivity());
                        changePassword();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .setView(createChangePswDialogView())
                .create();
        materialDialog.show();
        ILoggerManager logger =
                (ILoggerManager) ServiceManager.getInstance().getManager("logger");
        logger.logCSLEventUIAlert(
                SystemUtils.getStringUsLocale(getContext(), R.string.password),
                "");
    }

    private void showLogoutDialog() {
        dismissDialog();
        materialDialog = new MaterialAlertDialogBuilder(getActivity())
                .setMessage(R.string.logout_dialog_message)
                .setPositiveButton(R.string.logout, (dialog, which) -> {
                    dialog.dismiss();
                    performLogout();
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        materialDialog.show();
        ILoggerManager logger =
                (ILoggerManager) ServiceManager.getInstance().getManager("logger");
        logger.logCSLEventUIAlert(
                "",
                SystemUtils.getStringUsLocale(getContext(), R.string.logout_dialog_message));
    }

    private void showPasswordChangedDialog() {
        dismissDialog();
        materialDialog = new MaterialAlertDialogBuilder(getActivity())
                .setTitle(R.string.change_psw)
                .setMessage(R.string.password_change_success)
                .setPositiveButton(R.string.ok, null)
                .setCancelable(false)
                .create();
        materialDialog.show();
        ILoggerManager logger =
                (ILoggerManager) ServiceManager.getInstance().getManager("logger");
        logger.logCSLEventUIAlert(R.string.change_psw, R.string.password_change_success);
    }

    private void showPasswordChangedFailedDialog() {
        dismissDialog();
        materialDialog = new MaterialAlertDialogBuilder(getActivity())
                .setTitle(R.string.change_psw)
                .setMessage(R.string.password_change_error)
                .setPositiveButton(R.string.ok, null)
                .setCancelable(false)
                .create();
        materialDialog.show();
        ILoggerManager logger =
                (ILoggerManager) ServiceManager.getInstance().getManager("logger");
        logger.logCSLEventUIAlert(R.string.change_psw, R.string.password_change_error);
    }

    private View createChangePswDialogView() {

        // Inflating against a throwaway LinearLayout with attachToRoot false lets the root's
        // layout params resolve without adding the view to that parent; the dialog then takes the
        // ScrollView through setView.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ViewGroup viewGroup = new LinearLayout(activity);
        ScrollView view = (ScrollView) activity.getLayoutInflater()
                .inflate(R.layout.dialog_change_password, viewGroup, false);

        // All three fields share one filter instance, so they also share its single Toast, which
        // is shown again on each rejected insertion.
        InputFilter[] filter = new InputFilter[1];
        filter[0] = new InputFilter() {

            final Toast mToast = Toast
                    .makeText(getActivity(), R.string.password_unsupported_symbol_toast,
                            Toast.LENGTH_SHORT);

            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // An empty source is a deletion, and returning the empty string leaves it a
                // deletion.
                if (TextUtils.isEmpty(source))
                    return "";
                // For example, typing one letter returns the source and keeps it, while a
                // character outside the class is replaced by nothing.
                if (!source.toString().matches(PATTERN_PASSWORD)) {
                    mToast.show();
                    return "";
                }
                return source;
            }
        };

        mCurrentPswInputLayout = view.findViewById(R.id.currentPassword);
        mCurrentPswInputLayout.setErrorEnabled(true);
        mCurrentPswEditText = view.findViewById(R.id.currPswEditText);
        mCurrentPswEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Scrolls the ScrollView so the focused field's layout sits at its top.
                view.scrollTo(0, mCurrentPswInputLayout.getTop());
            }
        });
        mCurrentPswEditText.setFilters(filter);
        // Each check method attaches a watcher built from its TextInputLayout, so it must run
        // after that layout and its EditText are assigned.
        checkCurrentPassword();

        mNewPswInputLayout = view.findViewById(R.id.newPassword);
        mNewPswInputLayout.setErrorEnabled(true);

        mNewPswEditText = view.findViewById(R.id.newPswEditText);
        mNewPswEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                view.scrollTo(0, mNewPswInputLayout.getTop());
            }
        });
        mNewPswEditText.setFilters(filter);
        // This watcher reads the confirm fields, which are assigned further down; that works only
        // because the watcher runs on text changes, after this method has finished.
        checkNewPassword();

        mConfirmPswInputLayout = view.findViewById(R.id.confirmPassword);
        mConfirmPswInputLayout.setErrorEnabled(true);

        mConfirmPswEditText = view.findViewById(R.id.confirmPswEditText);
        mConfirmPswEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                view.scrollTo(0, mConfirmPswInputLayout.getTop());
            }
        });
        mConfirmPswEditText.setFilters(filter);
        checkConfirmPassword();
        return view;
    }

    private void performLogout() {
        final ServiceManager manager = ServiceManager.getInstance();
        ILoginManager loginManager = (ILoginManager) manager.getManager("login");
        loginManager.logout();

        final ILoggerManager loggerManager = (ILoggerManager) manager
                .getManager("logger");
        loggerManager.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_PROFILE_PASSWORD,
                CLTypes.GaAction.GA_PROFILE_ACCOUNT_LOGOUT);
    }

    private void changePassword() {
        final ServiceManager manager = ServiceManager.getInstance();

        IAccountManager accountManager = (IAccountManager) manager
                .getManager("account");
        // The result comes back as the AccPwdUpdEvent handled above, not as a return value.
        accountManager.updatePassword(mNewPswEditText.getText().toString(), false);

        final ILoggerManager loggerManager = (ILoggerManager) manager
                .getManager("logger");
        loggerManager
                .logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_PROFILE_PASSWORD,
                        CLTypes.GaAction.GA_PROFILE_ATTEMPT);
    }

    /**
     * Checks the fields in order, stops at the first failure and focuses that field. The current
     * password must be non-empty and equal the cached one. The new password must pass both
     * PasswordUtils checks and be 8 to 20 characters inclusive, so 7 or 21 characters fail. The
     * confirmation must equal the new password.
     */
    private boolean isValidFields() {
        final String oldPassword = mCurrentPswEditText.getText().toString();
        // The change entry is enabled only after a non-null account arrives, so this is the
        // full-credentials model or a later update.
        final String userPasswordFromCache = mAccountModel.getPassword();
        if (TextUtils.isEmpty(oldPassword)
                || !oldPassword.equals(userPasswordFromCache)) {
            mCurrentPswEditText.requestFocus();
            return false;
        } else {

            final String newPassword = mNewPswEditText.getText().toString();
            int newPasswordLength = newPassword.length();
            if (TextUtils.isEmpty(newPassword)
                    || !PasswordUtils.isContainingNonAlphabetic(newPassword)
                    || !PasswordUtils.isContainingAlphabetic(newPassword)
                    || (newPasswordLength < 8 || newPasswordLength > 20)) {
                mNewPswEditText.requestFocus();
                return false;
            } else {
                final String passwordConfirm = mConfirmPswEditText.getText()
                        .toString();
                if (TextUtils.isEmpty(passwordConfirm)
                        || !passwordConfirm.equals(newPassword)) {
                    mConfirmPswEditText.requestFocus();
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    private AccountModel getAccountModel(){
        IAccountManager manager = (IAccountManager) ServiceManager.getInstance().getManager("account");
        return manager.getCurrentAccount();
    }

    private void requestAccountFullCredentials(){
        IAccountManager manager = (IAccountManager) ServiceManager.getInstance().getManager("account");
        manager.requestAccountFullCredentials();
    }

    private void checkCurrentPassword() {
        mCurrentPswEditText.addTextChangedListener(new PasswordTextWatcher(mCurrentPswInputLayout) {
            @Override
            public boolean checkPass(String pass) {
                // mError is set before returning because the base watcher reads it after checkPass
                // to pick the message.
                mError = R.string.password_current_error;
                String userPasswordFromCache = mAccountModel.getPassword();
                return TextUtils.isEmpty(pass) || pass.equals(userPasswordFromCache);
            }
        });
    }

    private void checkNewPassword() {
        mNewPswEditText.addTextChangedListener(new PasswordTextWatcher(mNewPswInputLayout) {
            @Override
            public boolean checkPass(String pass) {
                String confirmPassword = mConfirmPswEditText.getText().toString();
                // Editing the new password also re-checks the confirm field, whose own watcher
                // runs only when its text changes: the error is cleared when it is empty or
                // matches, and set otherwise.
                mConfirmPswInputLayout.setError((TextUtils.isEmpty(confirmPassword) || pass.equals(confirmPassword))
                        ? null : getString(R.string.password_confirm_error));

                int length = pass.length();
                // The first failing check picks the message; a 5-character password reports too
                // short even if it has no letters.
                if (length < 8) {
                    mError = R.string.password_short_error;
                    return false;
                } else if (length > 20) {
                    mError = R.string.password_large_error;
                    return false;
                } else if (!PasswordUtils.isContainingNonAlphabetic(pass)) {
                    mError = R.string.password_no_number_error;
                    return false;
                } else if (!PasswordUtils.isContainingAlphabetic(pass)) {
                    mError = R.string.password_no_letter_error;
                    return false;
                }
                return true;
            }
        });
    }

    private void checkConfirmPassword() {
        mConfirmPswEditText.addTextChangedListener(new PasswordTextWatcher(mConfirmPswInputLayout) {
            @Override
            public boolean checkPass(String pass) {
                String newPassword = mNewPswEditText.getText().toString();
                mError = R.string.password_confirm_error;
                return pass.equals(newPassword);
            }
        });
    }

    /**
     * Only a non-null account replaces the model and enables password change; a null one leaves
     * the entry disabled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountFullCredentialsReady(AccountFullCredentialsReadyEvent event){
        AccountModel accountModel = event.getAccount();
        if(accountModel != null){
            mAccountModel = accountModel;
            mChangePasswordPreference.setEnabled(true);
        }
    }

    protected void dismissDialog() {
        // Null before any dialog is built; isShowing avoids dismissing one that is already closed.
        if (materialDialog != null && materialDialog.isShowing()) {
            materialDialog.dismiss();
        }
    }
}
