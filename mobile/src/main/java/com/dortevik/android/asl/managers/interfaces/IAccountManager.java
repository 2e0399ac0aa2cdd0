/*
 * Declares how the app finds, selects and changes its stored accounts. It covers look-up by login
 * together with extension, the current account in its full-credential and SIP forms, and updates
 * and removal that report a boolean. Requests and account actions are declared void, so their
 * outcome is not returned to the caller.
 */
package com.dortevik.android.asl.managers.interfaces;

import com.dortevik.android.asl.models.AccountModel;

import java.util.List;

public interface IAccountManager {

    AccountModel getAccount(String login, String extension);
    void requestAccountFullCredentials();
    void requestAccount();
    boolean isAccountRequestInProgress();
    AccountModel getCurrentAccountFullCredentials();
    AccountModel getCurrentAccountSip();
    AccountModel getCurrentAccount();
    void setCurrentAccount(AccountModel accountModel);
    boolean updateAccountFullCredentials(AccountModel account);
    boolean updateAccount(AccountModel account);
    boolean removeAccount(AccountModel account);
    List<AccountModel> getAllAccounts();
    List<AccountModel> getAllAccountsWithoutCredentials();
    void updatePassword(String newPassword, boolean forceTokenUpdate);
    void activateTrialPremier();
    void updateCallingMode(AccountModel.CallMode callMode);
}
