/*
 * Concrete call notification service whose contact lookup searches stored contacts by number.
 */
package com.dortevik.android.asl.sip;

import androidx.annotation.NonNull;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IContactsManager;
import com.dortevik.android.asl.models.ContactModel;

import java.util.ArrayList;

public class CallNotificationService extends AbsCallNotificationService {

    @Override
    protected ContactModel getRemoteContact(@NonNull String remoteNumber) {
        final IContactsManager contactsManager = (IContactsManager) ServiceManager.getInstance().getManager("contacts");
        final ArrayList<ContactModel> contacts = contactsManager.getContactsByNumber(remoteNumber, true);
        // When several contacts share the number, the first one returned wins. With no match, a
        // contact holding just that number is built.
        return !contacts.isEmpty() ? contacts.get(0) : createContactWithNumber(remoteNumber);
    }

}
