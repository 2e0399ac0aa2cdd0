/*
 * Lets contact screens ask a host to open a contact's details or the add-to-favorite flow.
 */
package com.dortevik.mobile2.ui.home.contacts

interface ContactsNavigationListener {
    fun navigateToContactDetails(contactId: String, phoneNumbers: Array<String>)

    fun navigateToAddToFavorite()
}
