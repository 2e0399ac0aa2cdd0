/*
 * Drives the call-blocking screens end to end: from the home drawer through the preferences hub
 * and Call blocking to the personal list, which first shows the account's existing entry. An add
 * goes through the editor activity, which the list starts for a result. The test builds that
 * editor itself from the captured intent and hands its result back to the list. Removal goes
 * through the entry's Delete option and a confirmation dialog. Each step is checked by an awaited
 * event and by the list's text.
 */
package com.dortevik.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.dortevik.android.asl.events.BlacklistAddEntryEvent;
import com.dortevik.android.asl.events.BlacklistDeleteEntryEvent;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.home.HomeActivity;
import com.dortevik.mobile.ui.settings.PreferencesDetailsActivity;
import com.dortevik.mobile.ui.settings.blacklist.EditBlacklistActivity;
import com.dortevik.mobile.ui.settings.blacklist.PersonalBlacklistActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Call blocking: the personal list, adding an entry (only a valid number) and removing one. */
public class BlacklistScreensTest extends AppScreens {

    @Test
    public void personalListAddsAValidNumberAndRemovesOne() throws Exception {
        HomeActivity home = startApp(HomeActivity.class);
        ((NavigationView) home.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.preferences, 0);
        idle();
        click(shown(home, "Call blocking"));
        PreferencesDetailsActivity blocking = follow(PreferencesDetailsActivity.class);
        click(shown(blocking, "My blocked numbers"));
        PersonalBlacklistActivity list = follow(PersonalBlacklistActivity.class);
        until("the account's list", () -> texts(list).contains("Sales Calls"));
        assertTrue(texts(list).contains("+1 800-555-0199"));

        // The list starts the editor for a result, so the request is captured here and the editor
        // is built from its intent, keeping whatever extras the list put there.
        click(list.findViewById(R.id.blacklist_add));
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        EditBlacklistActivity editor = Robolectric.buildActivity(EditBlacklistActivity.class, throughParcel(request.intent)).setup().get();
        EditText number = editor.findViewById(R.id.blacklist_phone_number);
        TextInputLayout numberInput = editor.findViewById(R.id.blacklist_phone_number_input);
        // A two-digit number fails validation: the error shows on the input layout and the editor
        // stays open, so no result reaches the list.
        number.setText("12");
        click(editor.findViewById(R.id.blacklist_done_btn));
        assertEquals("This number is not valid.", String.valueOf(numberInput.getError()));
        assertFalse(editor.isFinishing());

        // A valid local number with punctuation; the saved model holds it as digits with the
        // leading 1 (12125550123), while the list shows it as +1 212-555-0123.
        number.setText("(212) 555-0123");
        ((EditText) editor.findViewById(R.id.blacklist_caller_name)).setText("Seller");
        click(editor.findViewById(R.id.blacklist_done_btn));
        assertTrue(editor.isFinishing());
        // Robolectric does not deliver activity results by itself, so the editor's result code and
        // intent are passed to the list here.
        shadowOf(list).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("12125550123", await(BlacklistAddEntryEvent.class).getModel().getNumber());
        until("the new entry", () -> texts(list).contains("Seller"));
        assertTrue(texts(list).contains("+1 212-555-0123"));

        // Selecting an existing entry offers Delete; button1 is the dialog's positive button,
        // which confirms the removal.
        click(shown(list, "Sales Calls"));
        click(shown(list, "Delete"));
        View confirm = dialog(list).getDialog().getWindow().getDecorView();
        click(confirm.findViewById(android.R.id.button1));
        assertTrue(await(BlacklistDeleteEntryEvent.class).getStatus().isSuccess());
        until("the removed entry", () -> !texts(list).contains("Sales Calls"));
    }
}
