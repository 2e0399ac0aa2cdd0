/*
 * Declares contact queries over the address book and the account's extensions, on top of the
 * FilterConditions and SortType of ICommonContactsManager. It covers lists and maps of contacts,
 * look-ups by number or id, favorites, bridge-number contacts, contact upload, and rules for
 * isolated extensions. Many queries come twice: as a direct method that returns the result, and as
 * a void Async method whose result is not returned to the caller.
 */
package com.dortevik.android.asl.managers.interfaces;

import com.dortevik.android.asl.dto.CallInitialInfoDto;
import com.dortevik.android.asl.models.CallLogItemModel;
import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.android.asl.models.NumberModel;
import com.dortevik.android.asl.models.webapi.ExtensionsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface IContactsManager extends ICommonContactsManager {

    void registerContactsChangesObserver();
    void getAllContactsAsync();
    HashMap<String, ContactModel> getAllNumbersWithContacts();
    /**
     * The map is keyed by number as a String; this overload adds a flag for including extensions.
     */
    HashMap<String, ContactModel> getAllNumbersWithContacts(boolean isExtensionsIncluded);
    ArrayList<ContactModel> getContacts(String mainFilter, FilterConditions filterConditions, SortType sortType);
    void getFilteredContactsAsync(String filter, FilterConditions filterConditions, SortType sortType, int requestCode);
    void getAllContactsWithFavoritesAsync();
    ArrayList<ContactModel> getContactsByNumber(String number, boolean exact);
    /**
     * Each further overload adds one flag, first for extensions and then for direct numbers.
     */
    void getContactsByNumberAsync(String number, boolean exact);
    void getContactsByNumberAsync(String number, boolean exact, boolean includeExtensions);
    void getContactsByNumberAsync(String number, boolean exact, boolean includeExtensions, boolean includeDirectNumbers);
    void applyIsolatedExtensionConstraints(List<ContactModel> contacts);
    boolean needApplyIsolatedExtensionConstraintsToCallDetails(List<CallLogItemModel> itemModels);
    NumberModel getDirectNumber(ContactModel contactModel);
    ContactModel dropExtensionNumbersIfIsolatedExtension(ContactModel contactModel);
    ContactModel getContact(long contactID, String lookupKey);
    ContactModel getAddressBookContactByDirectNumber(String number);
    ContactModel getAddressBookContact(List<ExtensionsModel.Extension> extensions);
    /**
     * Takes a requestId besides the contact id and lookup key, since the result is not returned
     * here.
     */
    void getContactAsync(String requestId, long contactID, String lookupKey);
    ArrayList<ContactModel> getFavoritesList();
    void getFavoritesListAsync();
    boolean addContactToFavorites(ContactModel contactModel);
    boolean isFavorite(ContactModel contactModel);
    void addContactToFavoritesAsync(ContactModel contact);
    boolean deleteContactFromFavorites(ContactModel contactModel);
    void deleteContactFromFavoritesAsync(ContactModel contact);
    ContactModel createAnonymousContactModel();
    CallInitialInfoDto getCallInitialInfo(String peer);
    void insertBridgeNumberContactAsync(String contactName, String bridgeNumber);
    void updateBridgeNumberContactAsync();
    void uploadContactsAsync(ArrayList<ContactModel> contacts);
    /**
     * The second overload takes extra extensions in place of ignoreCase.
     */
    List<ExtensionsModel.Extension> getExtensionByNumber(String number, boolean landLinePriority, boolean ignoreCase);
    List<ExtensionsModel.Extension> getExtensionByNumber(String number, boolean landLinePriority, ArrayList<ExtensionsModel.Extension> additionalExtensions);
}
