/*
 * Covers the call history screen reached from the drawer and the call details screen it opens,
 * including blocking a caller through the blacklist editor and unblocking from the details. A
 * before-and-after pair moves the default time zone so that the clock reads noon, which fixes how
 * calls fall into Today and Yesterday, then restores the original zone. Blocking from either
 * screen goes through blockWithEditor, which plays the platform's part in returning the editor's
 * result.
 */
package com.dortevik.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.android.asl.events.BlacklistAddEntryEvent;
import com.dortevik.android.asl.events.BlacklistDeleteEntryEvent;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.calllog.CallLogDetailsActivity;
import com.dortevik.mobile.ui.home.HomeActivity;
import com.dortevik.mobile.ui.settings.blacklist.EditBlacklistActivity;
import com.google.android.material.navigation.NavigationView;

import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The call history (recents), a call's details and blocking its caller from either. */
public class RecentsScreensTest extends AppScreens {

    private HomeActivity home;
    /**
     * The zone in force when the test instance is created, restored after each test.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /** Calls are grouped by the local day: at noon, 35 minutes ago is today and 25 hours ago yesterday, whenever the test runs. */
    @Before
    public void atNoon() {
        long day = TimeUnit.DAYS.toMillis(1);
        // The offset is half a day minus the current UTC time of day: at 18:00 UTC (64,800,000 ms)
        // it is 43,200,000 - 64,800,000 = -21,600,000 ms, UTC-6, where it is 12:00. It stays
        // within twelve hours either way, so the int cast keeps it.
        TimeZone.setDefault(new SimpleTimeZone((int) (day / 2 - System.currentTimeMillis() % day), "noon"));
    }

    @After
    public void backToTheZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Waits for a known caller so the list is filled before it is returned.
     */
    private RecyclerView openRecents() throws Exception {
        home = startApp(HomeActivity.class);
        ((NavigationView) home.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.recents, 0);
        idle();
        until("the call history", () -> texts(home).contains("Alex Smith"));
        return home.findViewById(R.id.call_log_list);
    }

    /** Confirms the blacklist editor the screen opened for its caller and hands back its result. */
    private void blockWithEditor(Activity caller) throws Exception {
        // The screen started the editor for a result; the editor is built from that intent and
        // must already show the caller's number, formatted.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(EditBlacklistActivity.class.getName(), request.intent.getComponent().getClassName());
        EditBlacklistActivity editor = Robolectric.buildActivity(EditBlacklistActivity.class, throughParcel(request.intent)).setup().get();
        idle();
        assertTrue(texts(editor).contains("+1 415-555-0111"));
        click(editor.findViewById(R.id.blacklist_done_btn));
        ShadowActivity result = shadowOf(editor);
        assertTrue(editor.isFinishing());
        // The editor's result goes back to the screen that asked for it; the add event that
        // follows shows the entry was saved.
        shadowOf(caller).receiveResult(request.intent, result.getResultCode(), result.getResultIntent());
        assertTrue(await(BlacklistAddEntryEvent.class).getStatus().isSuccess());
    }

    /** Calls grouped by number and day; a row's "Block caller" blocks it and marks the row. */
    @Test
    public void callHistoryBlocksACaller() throws Exception {
        RecyclerView list = openRecents();
        List<String> shown = texts(list);
        // Today's group starts with the known caller's name and number, and yesterday's group
        // starts at position 6; positions 3 and 5 are not checked.
        assertEquals(List.of("Today", "Alex Smith", "+1 415-555-0111"), shown.subList(0, 3));
        assertEquals(List.of("+1 212-555-0123"), shown.subList(4, 5));
        assertEquals(List.of("Yesterday", "Alex Smith", "+1 415-555-0111"), shown.subList(6, 9));
        assertTrue(texts(home).contains("Showing the last 10 days"));

        // Tapping the row opens its options, one of which blocks the caller.
        click(withText(list, "Alex Smith"));
        click(withText(list, "Block caller"));
        blockWithEditor(home);
        // The first row gets the blocked mark once the entry exists.
        until("the blocked mark", () -> list.getChildAt(0).findViewById(R.id.call_log_item_exclamation_mark).isShown());
    }

    /** A call's details list its calls; the caller is blocked there and unblocked after a confirmation. */
    @Test
    public void callDetailsBlockAndUnblock() throws Exception {
        RecyclerView list = openRecents();
        click(withText(list, "Alex Smith"));
        click(withText(list, "Details"));
        CallLogDetailsActivity details = follow(CallLogDetailsActivity.class);
        List<String> shown = texts(details);
        // Positions 0 and 5 are not checked; the call's length, 1 min 35 sec, comes from the
        // account's call history.
        assertEquals(List.of("+1 415-555-0111", "Call", "Call history", "Incoming call"), shown.subList(1, 5));
        assertEquals(List.of("1 min 35 sec", "Create contact", "Block caller"), shown.subList(6, 9));

        click(shown(details, "Block caller"));
        blockWithEditor(details);
        // After blocking, the same row offers to unblock instead.
        until("the unblock option", () -> texts(details).contains("Unblock caller"));

        click(shown(details, "Unblock caller"));
        View confirm = dialog(details).getDialog().getWindow().getDecorView();
        assertTrue(texts(confirm).contains("Unblock this number?"));
        click(confirm.findViewById(android.R.id.button1));
        assertTrue(await(BlacklistDeleteEntryEvent.class).getStatus().isSuccess());
        until("the block option", () -> texts(details).contains("Block caller"));
    }

    /** Without a network a call back is not placed; the screen says why. */
    @Test
    public void callBackWithoutNetworkShowsWhy() throws Exception {
        RecyclerView list = openRecents();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(list.getChildAt(0).findViewById(R.id.call_log_item_action_call_back));
        until("the no-network dialog", () -> dialogShowing(home, "No network connection. Check your Wi-Fi or mobile data."));
    }

    /**
     * Looks through every fragment for a dialog fragment whose dialog shows the text; a dialog
     * fragment with no dialog yet is skipped rather than read.
     */
    private static boolean dialogShowing(FragmentActivity activity, String text) {
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof androidx.fragment.app.DialogFragment
                    && ((androidx.fragment.app.DialogFragment) fragment).getDialog() != null
                    && texts(((androidx.fragment.app.DialogFragment) fragment).getDialog().getWindow().getDecorView()).contains(text)) {
                return true;
            }
        }
        return false;
    }
}
