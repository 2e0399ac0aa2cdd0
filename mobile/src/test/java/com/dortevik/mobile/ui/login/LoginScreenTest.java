/*
 * Logs in through the login screen against a local web API server. setUp points the app's
 * configuration at the server's URL with a custom node before the screen starts. tearDown closes
 * the database, clears the shared-preference storage and stops the server, so each test starts
 * from scratch. The test first sends a wrong password and waits for the unauthorized dialog, then
 * sends the account's password and waits for the calling mode choice. waitFor sleeps and idles the
 * main looper between checks so the main-thread callbacks get to run.
 */
package com.dortevik.mobile.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.WebAPIManager;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.managers.interfaces.IConfigurationManager;
import com.dortevik.android.asl.managers.storage.DatabaseHelper;
import com.dortevik.android.asl.managers.storage.ModelStorageSharedPrefs;
import com.dortevik.android.asl.models.ConfigurationModel;
import com.dortevik.stubs.AppHostRunner;
import com.dortevik.mobile.R;
import com.dortevik.stubs.webapi.WebApiServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Log in from the login screen against the stand-in web API server, which the app reaches through
 * its own server setting.
 */
@RunWith(AppHostRunner.class)
public class LoginScreenTest {

    private WebApiServer server;
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        server = WebApiServer.start();
        IConfigurationManager configurations = ServiceManager.getInstance().getManager("configuration");
        ConfigurationModel configuration = configurations.getConfiguration();
        configuration.setServer(server.url());
        configuration.setNode("Custom");
        // The configuration is saved before the screen is built, so the login requests go to this
        // server.
        configurations.updateConfiguration(configuration);
        screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Runs the work the screen posted while starting up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).closeDb();
        ModelStorageSharedPrefs.clearInstance();
        server.stop();
    }

    @Test
    public void wrongPasswordIsToldAndTheAccountsPasswordLeadsToTheCallingMode() throws Exception {
        String unauthorized = screen.getString(R.string.login_dlg_unauthorized);
        logIn("not-the-password");
        // A dialog may not exist yet, so it is checked for null before its texts are read.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(unauthorized));
        ShadowDialog.getLatestDialog().dismiss();

        logIn(server.password());
        // The calling mode group is looked up on each poll, since it only exists once the login
        // has succeeded.
        waitFor(() -> screen.findViewById(R.id.calling_mode_radio_group) != null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.calling_mode_radio_group).getVisibility());
        IAccountManager accounts = ServiceManager.getInstance().getManager("account");
        // The account comes back from the server at the "Basic" level.
        assertEquals("Basic", accounts.getCurrentAccount().getLevel());
        // the first login turns mobile calling on for the account
        WebAPIManager webApi = ServiceManager.getInstance().getManager("web_api");
        assertTrue(webApi.getMobileCallSettings().getOomaMobile().getEnabled());
    }

    private void logIn(String password) {
        ((EditText) screen.findViewById(R.id.login_field)).setText(server.number());
        ((EditText) screen.findViewById(R.id.password_field)).setText(password);
        screen.findViewById(R.id.login_button).performClick();
    }

    /**
     * The login runs on the job threads and reports back on the main looper.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 400 times, 50 ms apart, or about 20 seconds. If the condition still fails
        // after that, the assertion below reports it.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Walks the tree depth first, writing each TextView's text on its own line before its
     * children's. EditTexts and Buttons are TextViews, so field contents and button labels are
     * included.
     */
    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
