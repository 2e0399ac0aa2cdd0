/*
 * Login screen built on the shared login fragment. It adds a forgot-password link, its own login
 * button and a phone-number length check. A tap on the login button runs the base checks first,
 * then the length check. It then hands the credentials to the hosting login activity, unless the
 * login manager reports a login already in progress.
 */
package com.dortevik.mobile.ui.login;

import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.ILoginManager;
import com.dortevik.android.asl.models.LoginResult;
import com.dortevik.mobile.R;

/**
 * Login fragment.
 *
 */
public class LoginFragment extends AbsLoginFragment {

    /**
     * A failed login whose web-auth message equals this text exactly also clears the form fields.
     */
    public static final String WEBAPI_OFFICE_ERROR_MSG = "Please download the Ooma Office mobile app to login to your account.";

    private Button           loginButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The fragment itself handles the link's clicks, and onClick tells them apart by view id.
        TextView forgotPassword = (TextView) view.findViewById(R.id.login_forgot);
        forgotPassword.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();

        if (viewId == R.id.login_forgot) {
            ((BaseLoginActivity) getActivity()).onResetPassword();
        }

    }

    @Override
    protected boolean onLoginButtonClicked(){
        boolean proceed = super.onLoginButtonClicked();
        if(proceed){
            final String login = mLoginField.getText().toString();
            final String pwd = mPasswordField.getText().toString();
            // Separators are stripped before counting. "(555) 123-4567" becomes "5551234567", 10
            // characters, and passes; "555-1234" gives 7 and is rejected with the short-number
            // dialog.
            int phoneLength = PhoneNumberUtils.stripSeparators(login).length();
            if(phoneLength < 10){
                onInvalidCredentials(R.string.login_dlg_short_number);
                return false;
            }
            startLoginProcedure(login, pwd);
        }
        // True is returned even when startLoginProcedure skips the request because a login is
        // already running.
        return proceed;
    }

    @Override
    protected void initLoginButton(View rootView, View.OnClickListener viewClickListener){
        loginButton = (Button)rootView.findViewById(R.id.login_button);
        loginButton.setOnClickListener(viewClickListener);
    }

    @Override
    protected void setLoginButtonEnable(boolean isEnabled){
        // Relies on initLoginButton having stored the button first.
        loginButton.setEnabled(isEnabled);
    }

    private void startLoginProcedure(final String login, final String pwd) {
        ILoginManager loginManager = (ILoginManager) ServiceManager.getInstance().getManager("login");
        // A second tap during a running login sends nothing new to the activity.
        if(!loginManager.isLoginInProgress()) {
            ((LoginActivity)getActivity()).onLoginButtonClicked(login, pwd, "");
        }
    }

    @Override
    protected void onLoginOtherError(LoginResult result){
        super.onLoginOtherError(result);

        if(result.getWebAuthMessage().equals(WEBAPI_OFFICE_ERROR_MSG)){
            resetFields(true);
        }
    }
}
