/*
 * Implements AccountManager with an account built entirely from constant string literals.
 */
package com.dortevik.oomakitwrapper.sipkit.account

import com.dortevik.oomakitwrapper.models.AccountModel

class AccountManagerImpl : AccountManager {

    /**
     * Each call creates a new AccountModel with the same three values, so callers always get equal
     * accounts.
     */
    override fun getCurrentAccount() = AccountModel("accountLogin", "accountSipLogin", "accountDisplayName")
}
