/*
 * Finishes a login by checking the account against the profile fetched through the web API
 * manager. On a match, it fills the account with its service level and SIP credentials and makes
 * sure mobile calling is switched on. updateAccountData reports the outcome as a LoginResult code:
 * 401 by default when data is missing, 601 when the login does not match the profile's spn, 602
 * when enabling mobile calling fails, and 200 after onAccountReady has run. The remaining hooks
 * are empty or return fixed values.
 */
package com.dortevik.android.asl.managers;

import android.content.Context;

import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.LoginData;
import com.dortevik.android.asl.models.LoginResult;
import com.dortevik.android.asl.models.webapi.AccountServicesInfoModel;
import com.dortevik.android.asl.models.webapi.MobileCallSettingsModel;
import com.dortevik.android.asl.models.webapi.ProfileModel;
import com.dortevik.android.asl.network.exceptions.NetworkException;
import com.dortevik.android.asl.utils.ASLog;

import java.io.IOException;
import java.net.HttpURLConnection;

class LoginManager extends AbsLoginManager {

    LoginManager(Context context) {
        super(context);
    }

    /**
     * Always returns a blank account, whatever loginData holds.
     */
    @Override
    protected AccountModel createNewAccount(LoginData loginData) {
        return new AccountModel();
    }

    @Override
    protected void updateUserDataForAccount(LoginData loginData, AccountModel accModel) {
    }

    @Override
    protected LoginResult updateAccountData(AccountModel accModel,
                                            String oldPin) throws IOException, NetworkException {
        // Starts as 401, so every early return below reports unauthorized unless a branch replaces
        // it.
        LoginResult loginResult = new LoginResult("", HttpURLConnection.HTTP_UNAUTHORIZED);
        ServiceManager serviceManager = ServiceManager.getInstance();
        WebAPIManager wapiManager = (WebAPIManager) serviceManager.getManager("web_api");
        ProfileModel profile = wapiManager.getProfile();
        if (profile == null || profile.getProfile() == null) {
            return loginResult;
        }
        String spnFromProfile = profile.getProfile().getSpn();
        String login = accModel.getLogin();
        String profileLogin = login;
        // Logins longer than 10 characters lose their first character before the comparison, e.g.
        // "16505551234" is compared as "6505551234".
        if (profileLogin.length() > 10) {
            profileLogin = profileLogin.substring(1);
        }
        // On a mismatch the web API manager is released and code 601 is returned before any
        // account fields change.
        if (!spnFromProfile.equals(profileLogin)) {
            ASLog.w("Login Attempt with Secondary number");
            loginResult = new LoginResult("", 601);
            ServiceManager.getInstance().release("web_api");
            return loginResult;
        }

        MobileCallSettingsModel obj = wapiManager.getMobileCallSettings();
        // When mobile call settings are null, the account is left untouched and the default 401
        // result is returned.
        if (obj != null) {
            MobileCallSettingsModel.OomaMobile mobileSettings = obj.getOomaMobile();

            boolean isMobileCallsEnable = mobileSettings.getOutboundEnabled() || mobileSettings.getInboundEnabled();
            boolean isTCAccepted = mobileSettings.getOutboundTcAccepted() || mobileSettings.getInboundTcAccepted();

            // Terms are cleared when neither direction is enabled, when the account's calling mode
            // is DISABLED, or when neither direction's terms are accepted. For example, outbound
            // enabled with inbound terms accepted and calling mode not DISABLED keeps them.
            boolean isNeedToClearAcceptedTC = !(isMobileCallsEnable & (accModel.getCallingMode() != AccountModel.CallMode.DISABLED)) || !isTCAccepted;
            if (isNeedToClearAcceptedTC) {
                clearTermsAndConditions(accModel);
            }
            AccountServicesInfoModel accLevel = wapiManager.getAccountLevel();
            // Terms may already have been cleared above when this returns 401.
            if (accLevel == null) {
                return loginResult;
            }
            String level = accLevel.getServices().getSubscriptions().getTier().getTitle();

            AccountPreferencesManager pm = (AccountPreferencesManager) serviceManager.
                    getManager("account_prefs");
            pm.getPrivacyPreferences(accModel.getLogin());

            accModel.setLevel(level);
            accModel.setSipLogin(login);
            accModel.setSipPassword(accModel.getPassword());
            // The SIP login and password copy the account login and password; the realm is the
            // literal "*".
            accModel.setSipRealm("*");

            // Already enabled: the result is 200 and the account is announced ready without a
            // server write.
            if (mobileSettings.getEnabled()) {
                ASLog.d("MOBILE IS ENABLE. OK!");
                loginResult = new LoginResult("", HttpURLConnection.HTTP_OK);
                onAccountReady(accModel);
            } else {
                ASLog.d("MOBILE IS DISABLE. ENABLING...");
                // Enables mobile calling on the server first. If that write throws, the result is
                // 602 and onAccountReady is not called.
                try {
                    mobileSettings.setEnabled(true);
                    obj.setOomaMobile(mobileSettings);
                    wapiManager.setMobileCallSettings(obj);
                    loginResult = new LoginResult("", HttpURLConnection.HTTP_OK);
                    onAccountReady(accModel);
                } catch (NetworkException | IOException netEx) {
                    loginResult = new LoginResult("", 602);
                }
            }
        }
        return loginResult;
    }

    @Override
    void performJobBeforeLogout() {

    }

    /**
     * Always false; no relogin is attempted here.
     */
    @Override
    public boolean reloginCurrentUserIfNeeded(boolean isForce) {
        return false;
    }
}
