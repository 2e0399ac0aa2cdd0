/*
 * Concrete base for the login activity: chooses the first fragment by login state, restores the
 * right screen by fragment tag after recreation and hides the version label and logo on every
 * screen except login. The splash step is skipped by calling its end handler directly. Login
 * failures show dialogs and are logged, and one specific server message leads the user to a
 * separate app's store page.
 */
package com.dortevik.mobile.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.managers.interfaces.ILoginManager;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.LoginResult;
import com.dortevik.android.asl.utils.SystemUtils;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.MaterialDialogFragment;
import com.dortevik.mobile.ui.fragments.LoginFragmentFactory;

public abstract class BaseLoginActivity extends AbsLoginActivity {

    @Override
    protected boolean isFullyInitialized() {
        // Always reports that initialization is complete, so the base activity never waits.
        return true;
    }

    @Override
    protected void showInitialFragment() {
        ServiceManager serviceManager = ServiceManager.getInstance();
        final ILoginManager loginManager = serviceManager.getManager("login");
        // A logged-in user goes straight to the calling-mode screen; anyone else gets the login
        // form.
        if (loginManager.isLoggedIn()) {
            showInitialSettingsScreen();
        } else {
            showFragment(LoginFragmentFactory.LOGIN_TAG, R.id.container);
        }
    }

    @Override
    protected void showInitialSettingsScreen() {
        showFragment(LoginFragmentFactory.CALLING_MODE_TAG, R.id.container);

        changeViewsVisibility(false);
    }

    @Override
    protected void restoreFragment() {
        showFragmentContainer();
        // The "emptyTag" tag means no fragment has been shown yet, so the login form is shown;
        // reset-password and calling-mode keep their fragment and only hide the branding.
        if ("emptyTag".equals(mCurrentFragmentTag)) {
            showFragment(LoginFragmentFactory.LOGIN_TAG, R.id.container);
        } else if (LoginFragmentFactory.RESET_PSW_TAG.equals(mCurrentFragmentTag) ||
                   LoginFragmentFactory.CALLING_MODE_TAG.equals(mCurrentFragmentTag)) {
            changeViewsVisibility(false);
        } else if (LoginFragmentFactory.LOGIN_TAG.equals(mCurrentFragmentTag) &&
                isCallingModeSet()) {
            showInitialSettingsScreen();
        }
    }

    @Override
    protected boolean isCallingModeSet() {
        ServiceManager serviceManager = ServiceManager.getInstance();
        // Short-circuits, so the current account is read only when the user is logged in.
        return serviceManager.<ILoginManager>getManager("login").isLoggedIn() &&
               serviceManager.<IAccountManager>getManager("account").getCurrentAccount()
                             .getCallingMode() != AccountModel.CallMode.DISABLED;
    }

    @Override
    protected void changeViewsVisibility(boolean showAll) {
        // GONE rather than INVISIBLE, so the hidden views take no layout space.
        mVersion.setVisibility(showAll ? View.VISIBLE : View.GONE);
        mLogo.setVisibility(showAll ? View.VISIBLE : View.GONE);
    }

    @Override
    protected SplashAnimation createSplashAnimation() {
        return new OomaAnimationFactory().create(this, mBrandImage, this);
    }

    @Override
    protected void startAnimationIfNeeded() {
        // Calls the end handler at once, so no splash animation plays.
        onSplashAnimationEnd();
    }

    @Override
    public void onBackPressed() {
        // Stops analytics logging whenever back is pressed, except on the reset-password screen.
        if (!LoginFragmentFactory.RESET_PSW_TAG.equals(mCurrentFragmentTag)) {
            ServiceManager.getInstance().<ILoggerManager>getManager("logger").stopGALogging();
        }
        super.onBackPressed();
    }

    public void onResetPassword() {
        // Opens reset-password with the extra flag set to true and hides the branding.
        showFragment(LoginFragmentFactory.RESET_PSW_TAG, R.id.container, true);
        changeViewsVisibility(false);
    }

    @Override
    protected void onLoginAccountEnableFailure() {
        // Shows the failure dialog, then logs the alert, the runtime result and the analytics
        // failure event.
        onShowDialog(getString(R.string.login_dlg_title_login_failed),
                     getString(R.string.login_dlg_failed_to_enable), null);

        ILoggerManager loggerManager = ServiceManager.getInstance().getManager("logger");
        loggerManager.logCSLEventUIAlert(R.string.login_dlg_title_login_failed,
                                         R.string.login_dlg_failed_to_enable);
        loggerManager.logCSLEventRuntimeLoginResult("AUTH_CODE_FAILED_TO_ENABLE");
        loggerManager.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_USER_LOGIN,
                                         CLTypes.GaAction.GA_USER_LOGIN_LOGIN_FAILURE,
                                         CLTypes.GaLabel.EVENT_USER_LOGIN_FAILED_ACCOUNT_NOT_ENABLED);
    }


    @Override
    protected void onLoginOtherError(LoginResult loginResult) {
        final String webAuthMessage = loginResult.getWebAuthMessage();

        // Only an exact match on this server message takes the special path; any other message is
        // shown as it is.
        if (webAuthMessage.equals("Please download the Ooma Office mobile app to login to your account.")) {
            MaterialDialogFragment.OnClickDialogListener listener = new MaterialDialogFragment.OnClickDialogListener() {
                @Override
                public void onDialogPositiveClick(@NonNull final DialogFragment dialog) {
                    // Tries the store app's intent first, then the same listing as a web page, and
                    // finally a toast when neither can be opened.
                    final Intent officeProductIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dortevik.office2"));
                    // NEW_TASK is added so the store opens in its own task.
                    officeProductIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (!SystemUtils.startExternalActivity(BaseLoginActivity.this, officeProductIntent)) {
                        officeProductIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dortevik.office2"));
                        if (!SystemUtils.startExternalActivity(BaseLoginActivity.this, officeProductIntent)) {
                            Toast.makeText(BaseLoginActivity.this, R.string.error_no_apps_to_view_message,
                                           Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The dialog closes whichever launch attempt succeeded.
                    dialog.dismiss();
                }

                @Override
                public void onDialogNegativeClick(@NonNull final DialogFragment dialog) {
                    // do nothing
                }
            };

            showOtherErrorDialog(getString(R.string.login_dlg_title_login_failed),
                    getString(R.string.login_dlg_office_account_was_used), null,
                    getString(R.string.cancel), listener);
        } else {
            // Shows the server's message as it is, then hands the result to the superclass.
            showOtherErrorDialog(getString(R.string.login_dlg_title_login_failed),
                    webAuthMessage, null, null, null);
            super.onLoginOtherError(loginResult);
        }
    }
}
