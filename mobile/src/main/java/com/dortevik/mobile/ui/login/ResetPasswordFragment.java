/*
 * Password-reset form that takes a login phone number and an email, and asks the login manager to
 * send a reset. Send is enabled only while both fields are non-empty. The result arrives as a
 * PwdResetEvent on the shared event bus, which the fragment listens to only between onResume and
 * onPause. Success shows a dialog whose OK returns to the host, while failure shows the error
 * message. The host activity must implement OnResetFragmentListener, which onAttach checks.
 */
package com.dortevik.mobile.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dortevik.android.asl.events.PwdResetEvent;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IConfigurationManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.managers.interfaces.ILoginManager;
import com.dortevik.android.asl.models.ConfigurationModel;
import com.dortevik.android.asl.utils.FormattedNumber;
import com.dortevik.android.asl.utils.SystemUtils;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.MaterialDialogFragment;
import com.dortevik.mobile.utilities.PhoneNumberFormattingTextWatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResetPasswordFragment extends Fragment implements View.OnClickListener {

    private OnResetFragmentListener mListener;
    private EditText mLoginField;
    private EditText mEmailField;
    private View     mSendBtn;

    /**
     * Used by the email field. The login field has its own formatting watcher that ends with the
     * same button update.
     */
    private final TextWatcher onEmailChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Update state of button on every keypad interaction
            mSendBtn.setEnabled(isLoginValid() && isEmailValid());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset, container, false);

        mLoginField = (EditText) view.findViewById(R.id.reset_login_field);
        IConfigurationManager configurationManager = (IConfigurationManager) ServiceManager.getInstance().getManager("configuration");
        ConfigurationModel configuration = configurationManager.getConfiguration();

        // Formats the number as it is typed, using the dial plan from the current configuration,
        // and then recomputes the Send button state.
        mLoginField.addTextChangedListener(new PhoneNumberFormattingTextWatcher(configuration.getDialplan()) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                // Update state of button on every keypad interaction
                mSendBtn.setEnabled(isLoginValid() && isEmailValid());
            }
        });

        mEmailField = (EditText) view.findViewById(R.id.reset_email_field);
        mEmailField.addTextChangedListener(onEmailChangeListener);

        view.findViewById(R.id.cancel).setOnClickListener(this);
        mSendBtn = view.findViewById(R.id.send);
        mSendBtn.setOnClickListener(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        
        ILoggerManager logger = (ILoggerManager) ServiceManager.getInstance().getManager("logger");
        // Records a UI view event for the change-password screen on every start.
        logger.logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_CHANGE_PASSWORD);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus eventBus = ServiceManager.getInstance().getEventBus();
        // The isRegistered check avoids the exception EventBus throws when the same subscriber
        // registers twice.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    public void onPause() {
        EventBus eventBus = ServiceManager.getInstance().getEventBus();
        // Once unregistered on pause, this fragment does not receive a reset result that arrives
        // while it is paused.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onPause();
    }

    /**
     * Delivered on the main thread, so the button and dialogs can be touched directly. Send is
     * re-enabled first, since onSendPressed disabled it while the request was pending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPwdResetEvent(PwdResetEvent event){
        mSendBtn.setEnabled(true);

        if(event.getStatus().isSuccess()){
            onPasswordResetSuccess();
        } else {
            onPasswordResetError(event.getStatus().getErrorMessage());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast turns a host without OnResetFragmentListener into an IllegalStateException
            // at attach time, before any Cancel could use mListener.
            mListener = (OnResetFragmentListener)context;
        } catch (ClassCastException e){
            throw new IllegalStateException("Activity should implements OnResetFragmentListener interface", e);
        }
    }

    private void onPasswordResetSuccess(){
        // OK dismisses the dialog and then leaves the screen the same way Cancel does.
        showPasswordResetDialog(getString(R.string.reset_dialog_message), new MaterialDialogFragment.OnClickDialogListener() {
            @Override
            public void onDialogPositiveClick(DialogFragment dialog) {
                dialog.dismiss();
                onCancelPressed();
            }
            @Override
            public void onDialogNegativeClick(DialogFragment dialog) {}
        });
    }

    private void onPasswordResetError(String msg){
        // A null or empty message falls back to the generic error text.
        if(TextUtils.isEmpty(msg)){
            msg = getString(R.string.reset_dialog_message_error);
        }
        showPasswordResetDialog(msg, null);
        ILoggerManager loggerManager = (ILoggerManager) ServiceManager.getInstance().getManager("logger");
        // The alert is logged with the generic error string from getStringUsLocale, whatever
        // message the dialog showed.
        loggerManager.logCSLEventUIAlert("Reset password", SystemUtils.getStringUsLocale(getContext(), R.string.reset_dialog_message_error));
    }

    /**
     * This checks only that the field is non-empty, to gate the button; format checks happen in
     * onSendPressed.
     */
    private boolean isEmailValid(){
        return !TextUtils.isEmpty(mEmailField.getText().toString());
    }
    private boolean isLoginValid(){
        return !TextUtils.isEmpty(mLoginField.getText().toString());
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before either button acts.
        SystemUtils.hideKeyboard(v.getWindowToken(), getActivity());
        int id = v.getId();
        switch (id){
            case R.id.cancel:
                onCancelPressed();
                break;
            case R.id.send:
                onSendPressed();
                break;

        }
    }

    private void onCancelPressed(){
        mListener.onResetFragmentCanceled();
    }

    private void onSendPressed(){
        FormattedNumber loginNumber = new FormattedNumber(mLoginField.getText().toString());
        String email = mEmailField.getText().toString();

        // The email is checked before the phone number, so a form with both wrong reports only the
        // email error.
        if(!com.dortevik.mobile.utilities.SystemUtils.isValidEmail(email)){
            onPasswordResetError(getString(R.string.reset_dialog_message_error_invalid_email));
        } else if(!loginNumber.isValid()){
            onPasswordResetError(getString(R.string.reset_dialog_message_invalid_phone_number));
        } else {
            // Send stays disabled until onPwdResetEvent arrives, which blocks duplicate requests.
            // Editing either field re-enables it through the watchers.
            mSendBtn.setEnabled(false);
            // Only the national part of the number, with separators removed, is sent along with
            // the email.
            String phone = loginNumber.getNationalNumber();
            phone = PhoneNumberUtils.stripSeparators(phone);
            ILoginManager loginManager = (ILoginManager) ServiceManager.getInstance().getManager("login");
            loginManager.resetPassword(phone, email);
        }
    }

    private void showPasswordResetDialog(final String message, MaterialDialogFragment.OnClickDialogListener listener) {
        MaterialDialogFragment dialog = MaterialDialogFragment
                .createDialog(null, message, getString(R.string.ok), null, listener);
        // Not cancelable, so the dialog closes only through its button.
        dialog.setCancelable(false);
        dialog.show(getActivity().getSupportFragmentManager());
    }

    /**
     * Implemented by the host activity to leave the reset screen on Cancel or after a successful
     * reset.
     */
    public interface OnResetFragmentListener {
        void onResetFragmentCanceled();
    }

}
