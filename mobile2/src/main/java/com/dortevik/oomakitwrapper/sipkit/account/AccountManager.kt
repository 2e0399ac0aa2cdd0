/*
 * Declares the contract for getting the account model currently in use.
 */
package com.dortevik.oomakitwrapper.sipkit.account

import com.dortevik.oomakitwrapper.models.AccountModel

interface AccountManager {
    fun getCurrentAccount(): AccountModel
}
