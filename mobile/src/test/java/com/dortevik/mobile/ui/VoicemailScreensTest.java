/*
 * Drives the app's voicemail screens under Robolectric. Each test opens the list from the home
 * drawer. The first test long-presses rows to mark one heard and delete another, checking the
 * reported events and what the list and badge then show. The second opens a message in the player
 * and moves the main looper's clock by hand to follow playback. openVoicemails sets the home field
 * that act reads, so act only works after it. lastPlayer is filled by a create listener that must
 * be registered before the player screen builds its MediaPlayer.
 */
package com.dortevik.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dortevik.android.asl.events.VoicemailDeleteEvent;
import com.dortevik.android.asl.events.VoicemailMarkAsNewOrHeardEvent;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.home.HomeActivity;
import com.dortevik.mobile.ui.voicemails.VoicemailPlayerActivity;
import com.google.android.material.navigation.NavigationView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The voicemail list (mark heard, delete) and playing a message. */
public class VoicemailScreensTest extends AppScreens {

    private HomeActivity home;

    private ListView openVoicemails() throws Exception {
        home = startApp(HomeActivity.class);
        ((NavigationView) home.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.voicemail, 0);
        idle();
        // The rows appear only once the messages are loaded, so this waits for a known caller's
        // name before the list is handed back.
        until("the voicemails", () -> texts(home).contains("Alex Smith"));
        return home.findViewById(R.id.vm_list);
    }

    /** Selects a row by a long press and taps an action of the selection bar. */
    private void act(ListView list, String row, String action) {
        View item = withText(list, row);
        // The matched text sits inside a row layout, so this climbs to the list's direct child,
        // which is the view that takes the long press.
        while (item.getParent() != list) {
            item = (View) item.getParent();
        }
        item.performLongClick();
        idle();
        ArrayList<View> actions = new ArrayList<>();
        // The selection bar's actions are looked up across the whole window by content description
        // rather than inside the list, and the first match is tapped.
        home.getWindow().getDecorView().findViewsWithText(actions, action, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        click(actions.get(0));
    }

    /** The inbox lists its messages newest first; marking one heard clears the badge, deleting removes it. */
    @Test
    public void inboxMarkHeardAndDelete() throws Exception {
        ListView list = openVoicemails();
        List<String> shown = texts(list);
        // Index 2 is read as the second row's caller, which holds only while each row yields
        // exactly two texts, the first being the caller.
        assertEquals(List.of("Alex Smith", "+1 212-555-0123"), List.of(shown.get(0), shown.get(2)));
        assertTrue(texts(home).contains("Voicemail / INBOX"));

        act(list, "Alex Smith", "Mark as heard");
        assertTrue(await(VoicemailMarkAsNewOrHeardEvent.class).getStatus().isSuccess());
        TextView badge = ((NavigationView) home.findViewById(R.id.navigation)).getMenu().findItem(R.id.voicemail)
                .getActionView().findViewById(R.id.unread_counter);
        // Any state other than VISIBLE passes, so a badge that is hidden or gone both count as
        // cleared.
        until("the cleared badge", () -> badge.getVisibility() != View.VISIBLE);

        act(list, "+1 212-555-0123", "Delete");
        assertTrue(await(VoicemailDeleteEvent.class).getStatus().isSuccess());
        until("the deleted row", () -> !texts(list).contains("+1 212-555-0123"));
        assertTrue(texts(list).contains("Alex Smith"));
    }

    /** A message opens in the player, which fetches its audio and plays it to the end. */
    @Test
    public void playerPlaysAMessage() throws Exception {
        // the platform's media player decodes any source as 4 s of audio
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        // Captures the MediaPlayer the app creates, so the test can inspect it through
        // currentPlayer.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> lastPlayer = mediaPlayer);
        ListView list = openVoicemails();
        clickRow(list, "Alex Smith");
        VoicemailPlayerActivity player = follow(VoicemailPlayerActivity.class);
        assertTrue(texts(player).containsAll(List.of("00:00", "Alex Smith")));
        // the player is built for music until play applies the chosen output
        assertEquals(AudioManager.STREAM_MUSIC, shadowOf(currentPlayer()).getTheAudioStreamType());

        View play = player.findViewById(R.id.fab_play_pause);
        click(play);
        until("playback", () -> play.isSelected() && currentPlayer() != null && currentPlayer().isPlaying());
        TextView current = player.findViewById(R.id.current_time);
        SeekBar seekBar = player.findViewById(R.id.seek_bar);
        // The maximum equals the 4000 ms duration given by the media info provider, so the bar
        // counts in milliseconds.
        assertEquals(4000, seekBar.getMax());

        // two seconds of playback pass
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2050));
        // Idling 2050 ms rather than exactly 2000 leaves room for the periodic update that lands
        // on the two-second mark. The progress may be up to 60 ms away from 2000.
        assertEquals("00:02", current.getText().toString());
        assertEquals(2000, seekBar.getProgress(), 60);
        // Fires completion directly instead of idling through the remaining two seconds. After
        // that the button is no longer selected and the time reads 00:00 again.
        shadowOf(currentPlayer()).invokeCompletionListener();
        idle();
        assertFalse(play.isSelected());
        assertEquals("00:00", current.getText().toString());
    }

    /**
     * Null until the app creates a player, which is why the playback wait checks currentPlayer for
     * null.
     */
    private MediaPlayer lastPlayer;

    private MediaPlayer currentPlayer() {
        return lastPlayer;
    }
}
