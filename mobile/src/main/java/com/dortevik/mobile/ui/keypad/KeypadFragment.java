/*
 * Runs the keypad's contact search through the contacts manager, asynchronously and sorted
 * alphabetically, for the base class's current number.
 */
package com.dortevik.mobile.ui.keypad;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.ICommonContactsManager;
import com.dortevik.android.asl.managers.interfaces.IContactsManager;

public class KeypadFragment extends AbsKeypadFragment {

    @Override
    protected void searchContactsByFilter() {
        IContactsManager contactsManager = (IContactsManager) ServiceManager.getInstance().getManager("contacts");
        ICommonContactsManager.FilterConditions filterConditions = new ICommonContactsManager.FilterConditions(
                true, false, false, false, false, false, true
        );

        // Tagged with GET_CONTACTS_REQUEST_CODE so the base class's ContactGetListEvent handler
        // shows the result.
        contactsManager.getFilteredContactsAsync(mCurrentNumber, filterConditions, ICommonContactsManager.SortType.ALPHABET, GET_CONTACTS_REQUEST_CODE);
    }
}
