/*
 * Converts blacklist data between web API and app models. Server entry lists become display items
 * enriched with a matching contact name and the current account's extension and login, and a
 * single item goes back as an entry wrapped for a request. The community, expanded and personal
 * blacklist settings are mapped in both directions. Reading entries depends on the service
 * manager's "contacts" and "account" managers, while the settings conversions use only the models
 * passed in.
 */
package com.dortevik.android.asl.managers.converters;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.managers.interfaces.IContactsManager;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.android.asl.models.accountprefs.BlacklistsPreferencesModel;
import com.dortevik.android.asl.models.webapi.BlacklistEntry;
import com.dortevik.android.asl.models.webapi.BlacklistEntryModel;
import com.dortevik.android.asl.models.webapi.BlacklistItemModel;
import com.dortevik.android.asl.models.webapi.BlacklistModel;
import com.dortevik.android.asl.utils.ContactUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BlacklistConverter {
    /**
     * Always returns a non-null list, which is empty for null or empty input, and null entries are
     * skipped. The map of numbers to contacts is fetched once before the loop instead of once per
     * entry.
     */
    public static ArrayList<BlacklistItemModel> getBlacklistEntriesFromWebModel(List<BlacklistEntry> list) {
        ArrayList<BlacklistItemModel> blackList = new ArrayList<>();
        if (list != null && !list.isEmpty()) {

            HashMap<String, ContactModel> allNumbers = ((IContactsManager) ServiceManager.getInstance()
                    .getManager("contacts")).getAllNumbersWithContacts();
            IAccountManager accountManager = (IAccountManager) ServiceManager.getInstance().getManager("account");

            for (BlacklistEntry entry : list) {
                if (entry != null) {
                    String number = entry.getNumber();
                    BlacklistItemModel item = new BlacklistItemModel();

                    item.setNumber(number);
                    item.setCallerName(entry.getCallerName());
                    item.setComments(entry.getComments());
                    item.setCategory(entry.getCategory());

                    // Looks the number up in the prefetched map. When no contact matches, the
                    // contact name is set to an empty string rather than null.
                    ContactModel contact = ContactUtils.findContactByNumber(number, allNumbers);
                    item.setContactName(contact != null ? contact.getName() : "");

                    // The current account is read again for each entry and must be non-null
                    // whenever the list has entries, or getExtension throws. Every item gets the
                    // same extension and login.
                    AccountModel accountModel = accountManager.getCurrentAccount();
                    item.setExtension(accountModel.getExtension());
                    item.setAccountLogin(accountModel.getLogin());

                    blackList.add(item);
                }
            }
        }
        return blackList;
    }

    /**
     * A null item gives a null result. Only number, caller name, comments and category are sent
     * back, so contact name, extension and login stay local to the app.
     */
    public static BlacklistEntryModel getWebModelFromBlacklistEntry(BlacklistItemModel blacklistItemModel) {
        if(blacklistItemModel == null) return null;
        BlacklistEntry entry = new BlacklistEntry();

        entry.setNumber(blacklistItemModel.getNumber());
        entry.setCallerName(blacklistItemModel.getCallerName());
        entry.setComments(blacklistItemModel.getComments());
        entry.setCategory(blacklistItemModel.getCategory());

        BlacklistEntryModel entryModel = new BlacklistEntryModel();
        entryModel.setEntry(entry);
        return entryModel;
    }

    /**
     * Returns null when the response has no blacklist object. Otherwise the settings object and
     * all three sub-objects must be non-null. The app's "expanded" preference is read from the
     * second sub-object of the web settings.
     */
    public static BlacklistsPreferencesModel getBlacklistPreferencesFromWebModel(BlacklistModel blacklistModel) {
        BlacklistsPreferencesModel blacklistsPreferencesModel = null;
        if(blacklistModel.getBlacklist() != null) {
            BlacklistModel.Settings settings = blacklistModel.getBlacklist().getSettings();
            BlacklistModel.CommunityBlacklist communityBlacklist = settings.getCommunityBlacklist();
            BlacklistModel.NomoroboBlacklist nomoroboBlacklist = settings.getNomoroboBlacklist();
            BlacklistModel.PersonalBlacklist personalBlacklist = settings.getPersonalBlacklist();


            blacklistsPreferencesModel = new BlacklistsPreferencesModel();
            // Enabled flags and treatments are passed through unchanged, with no defaults for
            // missing values.
            blacklistsPreferencesModel.setCommunityBlacklistEnabled(communityBlacklist.getEnabled());
            blacklistsPreferencesModel.setExpandedBlacklistEnabled(nomoroboBlacklist.getEnabled());
            blacklistsPreferencesModel.setPersonalBlacklistEnabled(personalBlacklist.getEnabled());

            blacklistsPreferencesModel.setCommunityBlacklistTreatment(communityBlacklist.getTreatment());
            blacklistsPreferencesModel.setExpandedBlacklistTreatment(nomoroboBlacklist.getTreatment());
            blacklistsPreferencesModel.setPersonalBlacklistTreatment(personalBlacklist.getTreatment());
        }
        return blacklistsPreferencesModel;
    }

    /**
     * Always builds all three sub-objects from the preference model, so every request carries the
     * full set of settings.
     */
    public static BlacklistModel getWebModelFromBlacklistsPreferences(BlacklistsPreferencesModel blacklistsPreferencesModel) {
        BlacklistModel blacklistModel = new BlacklistModel();
        BlacklistModel.Settings settings = new BlacklistModel.Settings();

        BlacklistModel.CommunityBlacklist communityBlacklist = new BlacklistModel.CommunityBlacklist();
        communityBlacklist.setEnabled(blacklistsPreferencesModel.isCommunityBlacklistEnabled());
        communityBlacklist.setTreatment(blacklistsPreferencesModel.getCommunityBlacklistTreatment());

        BlacklistModel.NomoroboBlacklist nomoroboBlacklist = new BlacklistModel.NomoroboBlacklist();
        nomoroboBlacklist.setEnabled(blacklistsPreferencesModel.isExpandedBlacklistEnabled());
        nomoroboBlacklist.setTreatment(blacklistsPreferencesModel.getExpandedBlacklistTreatment());

        BlacklistModel.PersonalBlacklist personalBlacklist = new BlacklistModel.PersonalBlacklist();
        personalBlacklist.setEnabled(blacklistsPreferencesModel.isPersonalBlacklistEnabled());
        personalBlacklist.setTreatment(blacklistsPreferencesModel.getPersonalBlacklistTreatment());

        settings.setCommunityBlacklist(communityBlacklist);
        settings.setNomoroboBlacklist(nomoroboBlacklist);
        settings.setPersonalBlacklist(personalBlacklist);

        BlacklistModel.Blacklist blacklistModel1 = new BlacklistModel.Blacklist();
        blacklistModel1.setSettings(settings);
        // Entries are explicitly left null, so a settings update carries no blacklist entries.
        blacklistModel1.setEntries(null);

        blacklistModel.setBlacklist(blacklistModel1);
        return blacklistModel;
    }

}
