/*
 * Exercises the contact screens against the in-memory phone contacts of PhoneContacts: listing and
 * searching from the home screen, a contact's details, favourites, renaming the bridge contact
 * after a mobile-network call, and uploading chosen contacts. People are added before the app
 * starts, so the first screen already finds them. Ids and lookup keys follow the order of adding,
 * and the favourites test relies on that. Results are checked through the app's managers, taken
 * from services by name, through awaited events, and through the screens' texts.
 */
package com.dortevik.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.dortevik.android.asl.events.CellularBridgeNumberReceivedEvent;
import com.dortevik.android.asl.events.CellularConfigUpdatedEvent;
import com.dortevik.android.asl.events.ContactAddFavoriteSuccessEvent;
import com.dortevik.android.asl.events.ContactUploadedEvent;
import com.dortevik.android.asl.managers.interfaces.IAccountPreferencesManager;
import com.dortevik.android.asl.managers.interfaces.ICallManager;
import com.dortevik.android.asl.managers.interfaces.IContactsManager;
import com.dortevik.android.asl.models.CellularConfig;
import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.contacts.ContactDetailsActivity;
import com.dortevik.mobile.ui.contacts.SelectContactsActivity;
import com.dortevik.mobile.ui.contacts.UploadContactsActivity;
import com.dortevik.mobile.ui.contacts.UploadContactsDisclaimerActivity;
import com.dortevik.mobile.ui.home.HomeActivity;

import java.util.List;

import org.junit.Test;
import org.parceler.Parcels;

/** Contacts, a contact's details, favourites and uploading contacts, from the home screen. */
public class ContactsScreensTest extends AppScreens {

    /**
     * Set by startWithContacts or by a test; search reads the toolbar from it.
     */
    private HomeActivity home;

    /**
     * Three people with distinct names; two numbers share the 415 555 01 digits, which the number
     * search separates from the third.
     */
    private void startWithContacts() throws Exception {
        PhoneContacts.add("Robin Park", "(415) 555-0133");
        PhoneContacts.add("Alex Smith", "(415) 555-0111");
        PhoneContacts.add("Dana Reyes", "(212) 555-0190");
        home = startApp(HomeActivity.class);
        until("the contacts", () -> texts(home).contains("Robin Park"));
    }

    /**
     * The false argument types the query without submitting it; the 300 ms real-time pause comes
     * before the looper is idled.
     */
    private void search(String query) throws Exception {
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().getItem(0).getActionView()).setQuery(query, false);
        Thread.sleep(300);
        idle();
    }

    /** Letters match names, digits match numbers in order whatever separates them. */
    @Test
    public void searchingContactsByNameOrNumber() throws Exception {
        startWithContacts();
        // Names come sorted with a letter header before each group, after the screen's title.
        assertEquals(List.of("Contacts", "A", "Alex Smith", "D", "Dana Reyes", "R", "Robin Park"), texts(home));

        // re matches only Dana Reyes, so Robin Park and Alex Smith leave the list.
        search("re");
        until("the name search", () -> !texts(home).contains("Robin Park"));
        assertEquals(List.of("Contacts", "D", "Dana Reyes"), texts(home));

        // The digits 41555501 appear in order in (415) 555-0133 and (415) 555-0111 but not in
        // (212) 555-0190, so only Dana Reyes drops out.
        search("415 555 01");
        until("the number search", () -> !texts(home).contains("Dana Reyes"));
        assertEquals(List.of("Contacts", "A", "Alex Smith", "R", "Robin Park"), texts(home));
    }

    /** A contact's details show its numbers; the star makes it a favourite. */
    @Test
    public void contactDetailsMakeAFavourite() throws Exception {
        startWithContacts();
        ListView list = home.findViewById(R.id.personal_contacts_list_view);
        clickRow(list, "Alex Smith");
        ContactDetailsActivity details = follow(ContactDetailsActivity.class);
        until("the details", () -> texts(details).contains("(415) 555-0111"));
        // The number is listed under the Mobile label that PhoneContacts stores with each number
        // it adds.
        assertEquals(List.of("Dortevik Phone", "Alex Smith", "Mobile:", "(415) 555-0111"), texts(details));

        shadowOf(details).clickMenuItem(R.id.contact_details_fav);
        await(ContactAddFavoriteSuccessEvent.class);
        // The favourite is read from the contacts manager itself, not from any screen.
        List<ContactModel> favorites = ((IContactsManager) services.getManager("contacts")).getFavoritesList();
        assertEquals("Alex Smith", favorites.get(0).getName());
    }

    /**
     * With favourites the home screen opens on them, by name whatever the case; its button picks
     * another contact to add.
     */
    @Test
    public void favouritesInNameOrderAndAddedFromContacts() throws Exception {
        PhoneContacts.add("robin park", "(415) 555-0133");
        PhoneContacts.add("Alex Smith", "(415) 555-0111");
        logIn();
        IContactsManager contacts = services.getManager("contacts");
        // Id 1 and key1 are the first person added, robin park, because PhoneContacts numbers
        // people from 1 in order of adding.
        contacts.addContactToFavorites(contacts.getContact(1, "key1"));
        home = startApp(HomeActivity.class);
        until("the favourites", () -> texts(home).contains("robin park"));
        assertEquals(List.of("Favorites", "robin park"), texts(home));

        click(home.findViewById(R.id.fab));
        // The floating button starts the contact picker for a result; the test checks its target
        // and answers with the second person, wrapped with Parceler under contact_extra.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(SelectContactsActivity.class.getName(), pick.getComponent().getClassName());
        Intent picked = new Intent().putExtra("contact_extra", Parcels.wrap(contacts.getContact(2, "key2")));
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, picked);
        until("the new favourite", () -> texts(home).contains("Alex Smith"));
        // The new favourite is listed before robin park.
        assertEquals(List.of("Favorites", "Alex Smith", "robin park"), texts(home));
    }

    /** A mobile network call whose bridge number is saved under another name renames that contact. */
    @Test
    public void mobileNetworkCallRenamesTheBridgeContact() throws Exception {
        // The saved number +1 650-555-0142 has the same digits as the bridge number the call
        // reports, +16505550142.
        PhoneContacts.add("Old Bridge", "+1 650-555-0142");
        logIn();
        IAccountPreferencesManager preferences = services.getManager("account_prefs");
        CellularConfig cellular = preferences.getCellularConfigLocal();
        // The mobile-network preference and number are saved, and the call is placed only after
        // the update event reports success.
        cellular.setCallingPreference(CellularConfig.CallingPreference.CELLULAR);
        cellular.setCellularNumber("4155550177");
        preferences.updateCellularConfigAsync(cellular);
        assertTrue(await(CellularConfigUpdatedEvent.class).getStatus().isSuccess());
        ((ICallManager) services.getManager("call")).makeCall("4155550111", false);
        assertEquals("+16505550142", await(CellularBridgeNumberReceivedEvent.class).getBridgeNumber());
        IContactsManager contacts = services.getManager("contacts");
        // A lookup by 6505550142 finds that row by its trailing digits; the single name it returns
        // is the bridge label, so the old contact was renamed rather than a second one added.
        List<ContactModel> bridge = contacts.getContactsByNumber("6505550142", true);
        assertEquals(List.of("Mobile calling bridge"), bridge.stream().map(ContactModel::getName).toList());
    }

    /** From the profile's disclaimer, the checked contacts go to the account. */
    @Test
    public void uploadingCheckedContacts() throws Exception {
        PhoneContacts.add("Robin Park", "(415) 555-0133");
        PhoneContacts.add("Alex Smith", "(415) 555-0111");
        logIn();
        Activity disclaimer = org.robolectric.Robolectric.buildActivity(UploadContactsDisclaimerActivity.class).setup().get();
        click(disclaimer.findViewById(R.id.i_understand_and_agree_button));
        UploadContactsActivity upload = follow(UploadContactsActivity.class);
        until("the phone's contacts", () -> texts(upload).contains("Robin Park"));
        // Nothing is checked yet, so the upload button starts disabled.
        assertFalse(upload.findViewById(R.id.upload_contacts_button).isEnabled());

        ListView list = upload.findViewById(R.id.upload_contacts_list);
        clickRow(list, "Robin Park");
        click(upload.findViewById(R.id.upload_contacts_button));
        assertEquals(1, await(ContactUploadedEvent.class).getUploadedContactsSize());
        until("the result", () -> dialog(upload) != null);
        assertTrue(texts(dialog(upload).getDialog().getWindow().getDecorView()).contains("1 contact uploaded"));
    }
}
