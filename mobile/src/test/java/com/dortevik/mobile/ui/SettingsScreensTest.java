package com.dortevik.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.home.HomeActivity;
import com.dortevik.mobile.ui.settings.HelpActivity;
import com.dortevik.mobile.ui.settings.PreferencesDetailsActivity;
import com.dortevik.mobile.ui.settings.PreferencesMoreActivity;
import com.dortevik.mobile.ui.settings.SettingsActivity;
import com.google.android.material.navigation.NavigationView;

import java.util.List;

import org.junit.Test;

/** The preferences hub and the screens it opens; the profile. */
public class SettingsScreensTest extends AppScreens {

    private HomeActivity home;

    private View openFromDrawer(int item) throws Exception {
        home = startApp(HomeActivity.class);
        ((NavigationView) home.findViewById(R.id.navigation)).getMenu().performIdentifierAction(item, 0);
        idle();
        return home.getWindow().getDecorView();
    }

    /** Each row of the hub opens its screen; the push console stays hidden in this build. */
    @Test
    public void preferencesHubOpensEachScreen() throws Exception {
        View hub = openFromDrawer(R.id.preferences);
        assertEquals(List.of("Preferences", "Voicemail", "Multi-ring", "Calling modes", "Privacy", "Call blocking",
                "App settings", "Help", "Legal", "Verify push notifications", "Dortevik Phone 8.4.3 (511691)"), texts(home));

        String[][] details = {{"Voicemail", "Rings before voicemail"}, {"Multi-ring", "Ring my home phone"},
                {"Calling modes", "Wi-Fi and mobile data"}, {"Privacy", "Hide my caller ID"},
                {"Call blocking", "My blocked numbers"}};
        for (String[] row : details) {
            click(withText(hub, row[0]));
            PreferencesDetailsActivity screen = follow(PreferencesDetailsActivity.class);
            until(row[0], () -> texts(screen).contains(row[1]));
        }
        click(withText(hub, "App settings"));
        assertTrue(texts(follow(SettingsActivity.class)).containsAll(List.of("Connection", "Auto", "Calling mode")));
        click(withText(hub, "Help"));
        assertTrue(texts(follow(HelpActivity.class)).containsAll(List.of("Report an issue", "Call support", "Send diagnostic logs")));
        click(withText(hub, "Legal"));
        PreferencesMoreActivity legal = follow(PreferencesMoreActivity.class);
        assertEquals("file:///android_asset/legal.html", shadowOf((WebView) legal.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(texts(legal).contains("Terms of service"));
    }
}
