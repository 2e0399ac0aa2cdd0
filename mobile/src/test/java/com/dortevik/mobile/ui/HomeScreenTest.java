/*
 * Checks the home shell around its content: the navigation drawer switching screens and the
 * floating button's role on each, the unread badges on drawer items, the review prompt raised by
 * the ratings counter, and the automatic logout when the server ends the session. counter and open
 * are the drawer helpers the first and last tests read and act through.
 */
package com.dortevik.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dortevik.android.asl.events.LogoutEvent;
import com.dortevik.android.asl.events.RatingsCounterNeedsToBeUpdEvent;
import com.dortevik.android.asl.managers.WebAPIManager;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.sip.models.CallInfoContaiter;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.home.HomeActivity;
import com.dortevik.mobile.ui.login.LoginActivity;
import com.dortevik.mobile.ui.settings.HelpActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import java.util.List;

import org.junit.Test;

/** The home shell: drawer, its badges and the floating button; the review prompt; the end of a session. */
public class HomeScreenTest extends AppScreens {

    /**
     * Reads the badge inside a drawer item's action view; a hidden badge reads as an empty string,
     * so an empty result means no badge is shown.
     */
    private static String counter(NavigationView drawer, int item) {
        TextView counter = drawer.getMenu().findItem(item).getActionView().findViewById(R.id.unread_counter);
        return counter.getVisibility() == View.VISIBLE ? counter.getText().toString() : "";
    }

    /**
     * Selects the item as a tap would, then idles so the screen switch has happened before the
     * caller inspects it.
     */
    private static void open(NavigationView drawer, int item) {
        drawer.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** Each drawer item shows its screen with its own button; the inbox's new voicemail is counted. */
    @Test
    public void drawerScreensBadgesAndTheirButton() throws Exception {
        HomeActivity home = startApp(HomeActivity.class);
        NavigationView drawer = home.findViewById(R.id.navigation);
        FloatingActionButton fab = home.findViewById(R.id.fab);
        View tabs = home.findViewById(R.id.tabs);

        // no favourites yet: contacts, whose button adds a contact
        assertEquals("Contacts", home.getSupportActionBar().getTitle());
        assertTrue(fab.isOrWillBeShown());
        assertEquals("Add contact", fab.getContentDescription());
        // The badge appears once the inbox has loaded, so it is waited for; recents shows no
        // badge.
        until("the voicemail badge", () -> "1".equals(counter(drawer, R.id.voicemail)));
        assertEquals("", counter(drawer, R.id.recents));

        // The keypad hides the tabs and turns the button into the dialpad opener.
        open(drawer, R.id.keypad);
        assertEquals("Dialpad", fab.getContentDescription());
        assertTrue(fab.isOrWillBeShown());
        assertEquals(View.GONE, tabs.getVisibility());

        // Recents shows the tabs and no button; its title is checked after its history has loaded.
        open(drawer, R.id.recents);
        assertFalse(fab.isOrWillBeShown());
        assertEquals(View.VISIBLE, tabs.getVisibility());
        until("the call history", () -> texts(home).contains("Mobile"));
        assertEquals("Recents", home.getSupportActionBar().getTitle());
    }

    /**
     * After the tenth outgoing call that lasted, the home screen asks for a review; "report
     * issues" goes to help.
     */
    @Test
    public void reviewPromptAfterTenCallsLeadsToHelp() throws Exception {
        logIn();
        IAccountManager accounts = services.getManager("account");
        AccountModel account = accounts.getCurrentAccount();
        // Nine calls already counted; the event posted below counts the tenth.
        account.setRatingsCounter(9);
        accounts.updateAccount(account);
        HomeActivity home = startApp(HomeActivity.class);

        CallInfoContaiter call = new CallInfoContaiter();
        call.setIsIncoming(false);
        // A connection time a minute before now gives an outgoing call that lasted about 60
        // seconds.
        call.setConnectionTime(SystemClock.elapsedRealtime() - 60000);
        services.getEventBus().post(new RatingsCounterNeedsToBeUpdEvent(call));
        // The prompt is a dialog fragment, found by its tag once it has been added.
        until("the review prompt", () -> home.getSupportFragmentManager().findFragmentByTag("review_prompt_fragment_tag") != null);
        DialogFragment prompt = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("review_prompt_fragment_tag");
        View sheet = prompt.getDialog().getWindow().getDecorView();
        click(sheet.findViewById(R.id.option_report_issues));
        follow(HelpActivity.class);
    }

    /** A session the server no longer takes logs the user out: back to login, which says so. */
    @Test
    public void endedSessionReturnsToLoginWithItsNotice() throws Exception {
        HomeActivity home = startApp(HomeActivity.class);
        // the password is changed on another device, then the session expires
        ((WebAPIManager) services.getManager("web_api")).updatePassword("ChangedElsewhere1");
        // Nothing fails until a request is made; opening voicemail below makes one, and the logout
        // that follows must be marked as automatic.
        server.expireSessions();

        open(home.findViewById(R.id.navigation), R.id.voicemail);
        assertTrue(await(LogoutEvent.class).isAutoLogout());
        LoginActivity login = follow(LoginActivity.class);
        until("the notice", () -> dialog(login) != null);
        List<String> notice = texts(dialog(login).getDialog().getWindow().getDecorView());
        assertTrue(notice.toString(), notice.contains("Your session has ended. Please log in again."));
        // The home screen finishes as login takes over.
        assertTrue(home.isFinishing());
    }
}
