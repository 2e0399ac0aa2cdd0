/*
 * Turns voicemail web API responses into app models. convertVoicemailWebToAslModel fetches the
 * contacts map once, then for each message copies the web fields into a VoicemailModel and passes
 * it to getActualVoicemailItem. That method resolves the sender against device contacts and stamps
 * the current account, and convertFolderWebToAslModel does similar copying for folders. The
 * contacts and account managers are looked up from ServiceManager under "contacts" and "account".
 * Each item comes out null and is skipped when there is no current account, so with no account the
 * result lists come back empty.
 */
package com.dortevik.android.asl.managers.converters;

import android.text.TextUtils;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.managers.interfaces.IContactsManager;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.android.asl.models.NumberModel;
import com.dortevik.android.asl.models.voicemails.FolderModel;
import com.dortevik.android.asl.models.voicemails.VoicemailModel;
import com.dortevik.android.asl.models.webapi.VoicemailFoldersModel;
import com.dortevik.android.asl.models.webapi.VoicemailMessagesModel;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.AbsPhoneNumberFormatter;
import com.dortevik.android.asl.utils.ContactUtils;
import com.dortevik.android.asl.utils.FormattedNumber;
import com.dortevik.android.asl.utils.PhoneNumberFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Converter class for Voicemail models.
 */
public class VoicemailConverter {
    /**
     * The pattern has no zone suffix, so the zone is set to UTC before each parse; this one
     * instance is shared by all calls.
     */
    private static final SimpleDateFormat sVoicemailDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    public static ArrayList<VoicemailModel> convertVoicemailWebToAslModel(String folderName, VoicemailMessagesModel newVoicemails) {
        ArrayList<VoicemailModel> convertedVoicemails = new ArrayList<>();
        List<VoicemailMessagesModel.VoicemailMessage> voicemails = newVoicemails.getMessages();
        ServiceManager serviceManager = ServiceManager.getInstance();
        IContactsManager contactsManager = (IContactsManager) serviceManager.getManager("contacts");
        // Built once per batch and reused for every message's lookup instead of being queried per
        // item.
        HashMap<String, ContactModel> allNumbers = contactsManager.getAllNumbersWithContacts();
        for (VoicemailMessagesModel.VoicemailMessage voicemail : voicemails) {
            VoicemailModel modelWebItem = getVoicemailItemFromWebModel(folderName, voicemail);
            VoicemailModel modelItem = getActualVoicemailItem(modelWebItem, allNumbers);
            // Null when there is no current account; such messages are left out of the result.
            if (modelItem != null) {
                convertedVoicemails.add(modelItem);
            }
        }
        return convertedVoicemails;
    }

    private static VoicemailModel getVoicemailItemFromWebModel(String folderName,
            VoicemailMessagesModel.VoicemailMessage voicemail) {
        ServiceManager serviceManager = ServiceManager.getInstance();
        IAccountManager accountManager = (IAccountManager) serviceManager.getManager("account");
        AccountModel account = accountManager.getCurrentAccount();
        VoicemailModel voicemailItem = new VoicemailModel();
        // The account's fields are not used here; only its absence matters, making the result
        // null, and getActualVoicemailItem then returns null as well.
        if (account == null) {
            return null;
        }
        voicemailItem.setWebId(voicemail.getId());
        voicemailItem.setIsNew(voicemail.getIsNew());
        voicemailItem.setRemoteNumber(voicemail.getRemoteNumber());
        voicemailItem.setRemoteName(voicemail.getRemoteName());
        voicemailItem.setUrl(voicemail.getUrl());
        voicemailItem.setFolderName(folderName);
        // The web duration is a whole-number string scaled by 1000, e.g. "12" becomes "12000"; a
        // non-numeric value throws NumberFormatException out of the whole conversion.
        voicemailItem.setDuration(Integer.toString(Integer.valueOf(voicemail.getDuration()) * 1000));
        try {
            sVoicemailDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            voicemailItem.setDate(sVoicemailDateFormat.parse(voicemail.getDate()).getTime());
        } catch (ParseException e) {
            ASLog.e("Error occurred during voicemail conversion: failed to parse date", e);
        }
        return voicemailItem;
    }

    /**
     * Fills the display fields of the given voicemail in place and returns the same object: sender
     * name, contact label, lookup key, account login and extension. Returns null before reading
     * the voicemail when there is no current account.
     */
    public static VoicemailModel getActualVoicemailItem(VoicemailModel voicemail, HashMap<String, ContactModel> allNumbers) {
        ServiceManager serviceManager = ServiceManager.getInstance();
        IContactsManager contactsManager = (IContactsManager) serviceManager.getManager("contacts");
        IAccountManager accountManager = (IAccountManager) serviceManager.getManager("account");
        AccountModel account = accountManager.getCurrentAccount();
        if (account == null) {
            return null;
        }

        String remoteNumber = voicemail.getRemoteNumber();
        String remoteName = voicemail.getRemoteName();
        // These stay empty for anonymous callers and for numbers with no matching contact.
        String senderLookUpKey = "";
        String senderContactType = "";

        // Anonymous callers take the number and name of the placeholder contact built by the
        // contacts manager, replacing what the server sent.
        if (ContactUtils.isAnonymousNumber(remoteNumber)) {
            ContactModel anonymousContact = contactsManager.createAnonymousContactModel();
            remoteNumber = anonymousContact.getNumbers().get(0).getNumber();
            remoteName = anonymousContact.getName();

            voicemail.setRemoteNumber(remoteNumber);
            voicemail.setRemoteName(remoteName);
        } else {
            // The normalised number is written back so the stored item and the contact lookup use
            // the same form.
            remoteNumber = PhoneNumberFormatter.replaceInternationalPrefixIfNeeded(remoteNumber);
            voicemail.setRemoteNumber(remoteNumber);
            ContactModel contactModel = ContactUtils.findContactByNumber(remoteNumber, allNumbers);
            if (contactModel != null) {
                remoteName = contactModel.getName();
                senderLookUpKey = contactModel.getLookupKey();
                ArrayList<NumberModel> numbers = contactModel.getNumbers();
                if (numbers != null && !numbers.isEmpty()) {
                    for (NumberModel numberModel : numbers) {
                        // The label comes from the first contact number that, after
                        // cutNumberIfNeeded, equals the national part of the received number; if
                        // none matches, the label stays empty.
                        String number = PhoneNumberFormatter.cutNumberIfNeeded(numberModel.getNumber());
                        FormattedNumber receivedNumber = PhoneNumberFormatter.getFormattedNumbers(remoteNumber);
                        if (!TextUtils.isEmpty(number) && number.equals(receivedNumber.getNationalNumber())) {
                            senderContactType = numberModel.getLabel();
                            break;
                        }
                    }
                }
            } else {
                // With no matching contact, a blank name, the literal "Unavailable" or a name
                // equal to the number is replaced by the number in international format with a
                // plus; any other name from the server is kept.
                if (TextUtils.isEmpty(remoteName) || "Unavailable".equals(remoteName) || remoteName.equals(remoteNumber)) {
                    remoteName = PhoneNumberFormatter.formatNumber(remoteNumber, AbsPhoneNumberFormatter.NumberFormat.COUNTRY_WITH_PLUS);
                }
            }
        }

        voicemail.setVisibleSenderName(remoteName);
        voicemail.setSenderContactType(senderContactType);
        voicemail.setSenderLookupKey(senderLookUpKey);
        voicemail.setAccountLogin(account.getLogin());
        voicemail.setExtension(account.getExtension());
        return voicemail;
    }

    /**
     * Converts every folder in the response; with no current account every folder is dropped and
     * the list is empty.
     */
    public static ArrayList<FolderModel> convertFolderWebToAslModel(VoicemailFoldersModel newFolders) {
        ArrayList<FolderModel> convertedFolders = new ArrayList<>();

        List<VoicemailFoldersModel.Folder> folders = newFolders.getFolders();
        for (VoicemailFoldersModel.Folder folder : folders) {
            FolderModel modelItem = getFolderItemFromWebModel(folder);
            if (modelItem != null) {
                convertedFolders.add(modelItem);
            }
        }
        return convertedFolders;
    }

    /**
     * Copies the message counts and the name, and tags the folder with the current account's login
     * so folders can be told apart per account.
     */
    private static FolderModel getFolderItemFromWebModel(VoicemailFoldersModel.Folder folder) {
        ServiceManager serviceManager = ServiceManager.getInstance();
        IAccountManager accountManager = (IAccountManager) serviceManager.getManager("account");
        AccountModel account = accountManager.getCurrentAccount();
        if (account == null) {
            return null;
        }
        String accountLogin = account.getLogin();

        FolderModel folderItem = new FolderModel();
        folderItem.setMessages(folder.getMessages());
        folderItem.setNewMessages(folder.getNewMessages());
        folderItem.setName(folder.getName());
        folderItem.setAccountLogin(accountLogin);
        return folderItem;
    }
}
