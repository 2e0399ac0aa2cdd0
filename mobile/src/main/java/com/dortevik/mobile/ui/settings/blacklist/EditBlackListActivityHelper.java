/*
 * Turns the result of the blacklist edit screen into a call on the account preferences manager. A
 * cancel does nothing, a result code of 1 updates the entry keyed by its phone number, and any
 * other code adds a new entry. Missing extras become empty strings in the stored item.
 */
package com.dortevik.mobile.ui.settings.blacklist;

import android.content.Intent;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IAccountPreferencesManager;
import com.dortevik.android.asl.models.webapi.BlacklistItemModel;

public final class EditBlackListActivityHelper {

    public static final int REQUEST_EDIT_BLACKLIST_ENTRY = 16;

    /**
     * data must be non-null whenever resultCode is not 0, because its extras are read without a
     * check.
     */
    public static void processEditBlacklistEntryResult(int resultCode, Intent data) {
        // 0: cancelled, 1: existing entry updated, otherwise: new entry added
        if(0 == resultCode)  {
            return;
        }

        String name = data.getStringExtra(EditBlacklistActivity.RESULT_EXTRA_NAME);
        String phone = data.getStringExtra(EditBlacklistActivity.RESULT_EXTRA_PHONE);
        String category = data.getStringExtra(EditBlacklistActivity.RESULT_EXTRA_CATEGORY);
        String comments = data.getStringExtra(EditBlacklistActivity.RESULT_EXTRA_COMMENTS);

        BlacklistItemModel blacklistItem = new BlacklistItemModel();
        blacklistItem.setCallerName(name != null ? name : "");
        blacklistItem.setCategory(category != null ? category : "");
        blacklistItem.setComments(comments != null ? comments : "");
        blacklistItem.setNumber(phone != null ? phone : "");

        IAccountPreferencesManager preferencesManager =
                (IAccountPreferencesManager) ServiceManager.getInstance().getManager("account_prefs");

        if(1 == resultCode)  {
            // The raw phone extra is used as the lookup key, so a missing phone is passed here as
            // null while the item itself carries an empty number.
            preferencesManager.updateBlacklistEntry(phone, blacklistItem);
        }  else  {
            preferencesManager.addBlacklistEntry(blacklistItem);
        }
    }
}
