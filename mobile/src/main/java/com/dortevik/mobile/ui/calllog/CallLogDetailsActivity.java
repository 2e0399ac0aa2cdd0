/*
 * Call-log detail screen that adds a bottom menu for favourites, contact edit or create, and a
 * blacklist toggle for the screen's number. The blacklist label and the exclamation mark follow
 * the account preferences' blacklist state. They are refreshed when the menu is built and again
 * when the add-entry or delete-entry event bus events report success. Adding opens
 * EditBlacklistActivity under request code 16, which onActivityResult hands to
 * EditBlackListActivityHelper. Removing asks for confirmation first and then deletes the entry
 * straight away.
 */
package com.dortevik.mobile.ui.calllog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.dortevik.android.asl.events.BlacklistAddEntryEvent;
import com.dortevik.android.asl.events.BlacklistDeleteEntryEvent;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IAccountPreferencesManager;
import com.dortevik.android.asl.managers.interfaces.IContactsManager;
import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.android.asl.models.NumberModel;
import com.dortevik.android.asl.utils.ContactUtils;
import com.dortevik.android.asl.utils.FormattedNumber;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.MaterialDialogFragment;
import com.dortevik.mobile.ui.MenuOptionView;
import com.dortevik.mobile.ui.settings.blacklist.EditBlackListActivityHelper;
import com.dortevik.mobile.ui.settings.blacklist.EditBlacklistActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

public class CallLogDetailsActivity extends BaseCallLogDetailsActivity implements View.OnClickListener {

    private MenuOptionView mAddToFavorites;
    private MenuOptionView mMenuOptionBlacklist;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This only starts an asynchronous favourites load; no menu items are inflated, and
        // returning true still displays the (empty) options menu.
        ServiceManager.getInstance().<IContactsManager>getManager("contacts").getFavoritesListAsync();
        return true;
    }

    @Override
    protected void updateFavoriteMenu(boolean isFavorite) {
        // mAddToFavorites exists only after getBottomMenuOptions has inflated the bottom menu, so
        // earlier calls are ignored.
        if (mAddToFavorites != null) {
            mAddToFavorites.setIconResId(isFavorite ? R.drawable.ic_star_black_24dp : R.drawable.ic_star_border_black_24dp);
            mAddToFavorites.setTextResId(isFavorite ? R.string.contact_calllog_details_remove_from_favorites :
                    R.string.contact_calllog_details_add_to_favorites);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_add_to_favorites:
                onAddToFavoritesClicked();
                break;
            case R.id.menu_edit_contact:
                onEditContactClicked();
                break;
            case R.id.menu_create_contact:
                onAddToContactClicked();
                break;
            case R.id.menu_action_blacklist:
                // The same button toggles: the current blacklist state decides between
                // confirm-and-delete and opening the add screen.
                if (isAddedToBlacklist(mNumber)) {
                    removeFromBlacklist(mNumber);
                } else {
                    onAddToBlacklistClicked();
                }
                break;
        }
    }

    @Override
    protected View getBottomMenuOptions(boolean isUnknownContact) {
        if (mContact != null) {
            ArrayList<NumberModel> numberModels = mContact.getNumbers();
            if (numberModels != null && !numberModels.isEmpty()) {
                NumberModel numberModel = numberModels.get(0);
                // Only the first number is checked; if it is anonymous, no bottom menu is shown at
                // all.
                if (numberModel != null && ContactUtils.isAnonymousNumber(numberModel.getNumber())) {
                    return null;
                }
            }
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's layout params are not applied here; the
        // caller decides where the menu is attached.
        View menu = inflater.inflate(R.layout.layout_call_log_menu, null, false);
        initMenuItems(menu, isUnknownContact);
        return menu;
    }

    private void initMenuItems(View menu, boolean isUnknownContact) {
        mAddToFavorites = (MenuOptionView) menu.findViewById(R.id.menu_add_to_favorites);
        mAddToFavorites.setOnClickListener(this);

        MenuOptionView editContact = (MenuOptionView) menu.findViewById(R.id.menu_edit_contact);
        editContact.setOnClickListener(this);

        MenuOptionView createContact = (MenuOptionView) menu.findViewById(R.id.menu_create_contact);
        createContact.setOnClickListener(this);

        // Unknown contacts get only "create contact"; known contacts get favourites and edit
        // instead.
        mAddToFavorites.setVisibility(isUnknownContact ? View.GONE : View.VISIBLE);
        editContact.setVisibility(isUnknownContact ? View.GONE : View.VISIBLE);
        createContact.setVisibility(isUnknownContact ? View.VISIBLE : View.GONE);

        mMenuOptionBlacklist = (MenuOptionView) menu.findViewById(R.id.menu_action_blacklist);
        mMenuOptionBlacklist.setOnClickListener(this);

        initBlacklistRelatedViews();
    }

    private void initBlacklistRelatedViews() {
        // With an empty number nothing changes, so the label and mark keep whatever they showed
        // before.
        if(!TextUtils.isEmpty(mNumber)) {
            if (isAddedToBlacklist(mNumber)) {
                mExclamationMark.setVisibility(View.VISIBLE);
                mMenuOptionBlacklist.setTextResId(R.string.call_logs_item_remove_from_blacklist);
            } else {
                mMenuOptionBlacklist.setTextResId(R.string.call_logs_item_add_to_blacklist);
                mExclamationMark.setVisibility(View.INVISIBLE);
            }
        }
    }

    private boolean isAddedToBlacklist(String number) {
        IAccountPreferencesManager accountPreferencesManager = ServiceManager.getInstance()
                .getManager("account_prefs");

        // The number is normalised through FormattedNumber.getCountryNumber, the same form
        // removeFromBlacklist deletes by, so the lookup and the delete refer to the same entry.
        return accountPreferencesManager.isPhoneNumberBlacklisted(new FormattedNumber(number).getCountryNumber());
    }

    private void removeFromBlacklist(final String number) {
        MaterialDialogFragment.OnClickDialogListener dialogListener = new MaterialDialogFragment.OnClickDialogListener() {
            @Override
            public void onDialogPositiveClick(DialogFragment dialog) {
                ServiceManager.getInstance()
                        .<IAccountPreferencesManager>getManager("account_prefs")
                        .deleteBlacklistEntry(new FormattedNumber(number).getCountryNumber());
                dialog.dismiss();
            }

            @Override
            public void onDialogNegativeClick(DialogFragment dialog) {
                // nothing to do
            }
        };

        MaterialDialogFragment dlg = MaterialDialogFragment.createDialog(null,
                getString(R.string.blacklist_entry_delete_message), getString(R.string.ok), getString(R.string.cancel), dialogListener);
        // The dialog can't be cancelled, so it closes only through OK or Cancel.
        dlg.setCancelable(false);
        dlg.show(getSupportFragmentManager());
    }

    private void onAddToBlacklistClicked() {
        // Without a loaded contact the click does nothing.
        if (mContact == null) {
            return;
        }

        // A fresh ContactModel is built that carries only the name, lookup key and this screen's
        // number, so the blacklist editor receives just the number from this call log and not
        // every number on the contact.
        ContactModel contactModel = new ContactModel();
        contactModel.setName(mContact.getName());
        contactModel.setLookupKey(mContact.getLookupKey());

        NumberModel numberModel = new NumberModel();
        numberModel.setNumber(mNumber);

        ArrayList<NumberModel> numberModels = new ArrayList<>(1);
        numberModels.add(numberModel);
        contactModel.setNumbers(numberModels);

        Intent intent = new Intent(this, EditBlacklistActivity.class);
        intent.putExtra("edit_mode_args", EditBlacklistActivity.EDIT_MODE.RECENTS_ADD);
        intent.putExtra("extra_contact", Parcels.wrap(contactModel));
        // Request code 16 must match the check in onActivityResult.
        startActivityForResult(intent, 16);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onBlacklistDeleteEntryEvent(BlacklistDeleteEntryEvent event) {
        if (event.getStatus().isSuccess()) {
            initBlacklistRelatedViews();
        } else if (!event.getStatus().isIoError()) {
            processErrorEvent(getString(R.string.error_dlg_unable_to_connect_to_server));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onBlacklistAddEntryEvent(BlacklistAddEntryEvent event) {
        if (event.getStatus().isSuccess()) {
            initBlacklistRelatedViews();
        } else if (!event.getStatus().isIoError()) {
            processErrorEvent(getString(R.string.error_dlg_unable_to_connect_to_server));
        }
    }

    private void processErrorEvent(String msg) {
        // An empty message shows nothing.
        if (!msg.isEmpty()) {
            MaterialDialogFragment dlg = MaterialDialogFragment.createDialog(
                    getString(R.string.error_dlg_title_connection_error), msg, getString(R.string.ok), null, null);
            dlg.show(getSupportFragmentManager());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 16) {
            EditBlackListActivityHelper.processEditBlacklistEntryResult(resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
