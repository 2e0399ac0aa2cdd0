/*
 * Builds the upload request for a single contact. The contact's numbers are split into phone and
 * e-mail lists by type, the display, given and family names are copied, and a "favorite" tag is
 * added when the "contacts" manager reports the contact as a favourite.
 */
package com.dortevik.android.asl.managers.converters;

import android.telephony.PhoneNumberUtils;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IContactsManager;
import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.android.asl.models.NumberModel;
import com.dortevik.android.asl.models.webapi.UploadContactModel;

import java.util.ArrayList;
import java.util.List;

public class UploadContactConverter {

    public static UploadContactModel convertToUploadModel(ContactModel contact) {
        UploadContactModel uploadContactModel = new UploadContactModel();

        UploadContactModel.ContactToUploadModel contactModel = new UploadContactModel.ContactToUploadModel();
        contactModel.setDisplayName(contact.getName());

        ArrayList<UploadContactModel.HomeContactEmailModel> emailsList = new ArrayList<>();
        ArrayList<UploadContactModel.HomeContactNumberModel> phonesList = new ArrayList<>();

        ArrayList<NumberModel> numbersList = contact.getNumbers();
        // Any type other than 0 or 1 matches no case, so that entry is dropped. Labels are
        // lowercased, so every label must be non-null.
        for (int i = 0, size = numbersList.size(); i < size; i++) {
            NumberModel numberModel = numbersList.get(i);

            // Type 0 is a phone number, type 1 is an e-mail address
            switch (numberModel.getType()) {
                case 0:
                    UploadContactModel.HomeContactNumberModel number = new UploadContactModel.HomeContactNumberModel();
                    number.setType(numberModel.getLabel().toLowerCase());
                    // stripSeparators removes formatting but keeps dialable characters, so "(555)
                    // 123-4567" becomes "5551234567".
                    number.setValue(PhoneNumberUtils.stripSeparators(numberModel.getNumber()));
                    phonesList.add(number);
                    break;
                case 1:
                    UploadContactModel.HomeContactEmailModel email = new UploadContactModel.HomeContactEmailModel();
                    email.setType(numberModel.getLabel().toLowerCase());
                    // The e-mail address is held in the number field and copied without changes.
                    email.setValue(numberModel.getNumber());
                    emailsList.add(email);
                    break;
            }
        }
        contactModel.setEmails(emailsList);
        contactModel.setPhoneNumbers(phonesList);

        UploadContactModel.HomeContactNameModel name =
                new UploadContactModel.HomeContactNameModel();
        name.setFamilyName(contact.getFamilyName());
        name.setGivenName(contact.getGivenName());
        contactModel.setName(name);

        IContactsManager iContactsManager = (IContactsManager) ServiceManager.getInstance().getManager("contacts");
        // A tags list is always set on the contact, and it stays empty when the contact is not a
        // favourite.
        List<Object> tags = new ArrayList<>();
        if (iContactsManager.isFavorite(contact)) {
            tags.add("favorite");
        }
        contactModel.setTags(tags);

        uploadContactModel.setContact(contactModel);

        return uploadContactModel;
    }

}
