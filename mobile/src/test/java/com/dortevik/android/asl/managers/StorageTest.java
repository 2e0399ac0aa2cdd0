/*
 * Robolectric tests that account credentials, preferences and stored models persist across a
 * simulated app start, that model deletion matches on the key fields set, and that an old database
 * is upgraded on first use. Each test runs against a fresh ServiceManager.init. restart() rebuilds
 * the managers over the data already on disk. tearDown closes the database and clears the prefs
 * singleton, so one test's open handles do not carry into the next.
 */
package com.dortevik.android.asl.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.managers.interfaces.IPreferenceManager;
import com.dortevik.android.asl.managers.storage.DatabaseHelper;
import com.dortevik.android.asl.managers.storage.ModelStorageSharedPrefs;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.ModelInterface;
import com.dortevik.android.asl.models.voicemails.FolderModel;
import com.dortevik.android.asl.models.webapi.BlacklistItemModel;
import com.dortevik.android.asl.utils.SystemUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorageTest {

    /**
     * One login is used throughout: for the account, the folder and the blacklist rows, and as the
     * key input when encrypting passwords in the upgrade test.
     */
    private static final String LOGIN = "6505550100";

    private final Context context = RuntimeEnvironment.getApplication();
    private final ServiceManager serviceManager = ServiceManager.getInstance();

    @Before
    public void setUp() {
        serviceManager.init(context, container -> null);
    }

    @After
    public void tearDown() {
        DatabaseHelper.getInstance(context).closeDb();
        ModelStorageSharedPrefs.clearInstance();
    }

    /**
     * What an app start does to the managers: new ones over the stored data.
     */
    private void restart() {
        // Order matters here. The database and the prefs singleton are released before init, so
        // the new managers reopen both from disk instead of reusing cached state.
        DatabaseHelper.getInstance(context).closeDb();
        ModelStorageSharedPrefs.clearInstance();
        serviceManager.init(context, container -> null);
    }

    @Test
    public void accountPreferencesAndModelsSurviveARestart() {
        IAccountManager accounts = serviceManager.getManager("account");
        // Stores the full credentials, password included; they are read back after the restart
        // through getCurrentAccountFullCredentials.
        accounts.updateAccountFullCredentials(account(LOGIN, "secret12"));

        IPreferenceManager preferences = serviceManager.getManager("preference");
        // Two writes in batch mode, committed by endBatchMode, which must report true. The boolean
        // after it is written outside a batch, so both write paths are checked for persistence.
        preferences.startBatchMode();
        preferences.putString("last_called_number", "6505550111");
        preferences.putInteger("key_new_voicemails_count", 4);
        assertTrue(preferences.endBatchMode());
        preferences.putBoolean("push_proxy_reg", true);

        ModelStorageManager storage = serviceManager.getManager("model_storage");
        FolderModel inbox = new FolderModel();
        inbox.setName("INBOX");
        inbox.setMessages(7);
        inbox.setAccountLogin(LOGIN);
        // storeData reports success with true. The folder is found again later through its
        // folder_name column.
        assertTrue(storage.storeData(inbox));

        restart();

        AccountModel current = serviceManager.<IAccountManager>getManager("account").getCurrentAccountFullCredentials();
        assertEquals(LOGIN, current.getLogin());
        assertEquals("secret12", current.getPassword());

        preferences = serviceManager.getManager("preference");
        assertEquals("6505550111", preferences.getString("last_called_number", null));
        assertEquals(4, preferences.getInteger("key_new_voicemails_count", 0));
        assertTrue(preferences.getBoolean("push_proxy_reg", false));

        storage = serviceManager.getManager("model_storage");
        // The filter maps a column name to a value, here selecting only the INBOX row, which must
        // still hold 7 messages.
        List<ModelInterface> folders = storage.getCollectionFiltered(new FolderModel(),
                Collections.singletonMap("folder_name", "INBOX"));
        assertEquals(1, folders.size());
        assertEquals(7, ((FolderModel) folders.get(0)).getMessages());
    }

    @Test
    public void deletingAModelMatchesTheKeyPartsItHolds() {
        ModelStorageManager storage = serviceManager.getManager("model_storage");
        ArrayList<BlacklistItemModel> entries = new ArrayList<>();
        entries.add(blacklisted("6505550001"));
        entries.add(blacklisted("6505550002"));
        // storeData also accepts a list and stores both entries.
        assertTrue(storage.storeData(entries));

        // The delete model sets only number and login, while the stored rows also carry extension
        // "". The row still goes, so fields left unset do not restrict the match.
        BlacklistItemModel one = new BlacklistItemModel();
        one.setNumber("6505550001");
        one.setAccountLogin(LOGIN);
        assertTrue(storage.deleteData(one));
        List<ModelInterface> left = storage.getCollection(new BlacklistItemModel());
        assertEquals(1, left.size());
        assertEquals("6505550002", ((BlacklistItemModel) left.get(0)).getNumber());

        // A model with no key fields set matches every row, so the table ends up empty.
        assertTrue(storage.deleteData(new BlacklistItemModel()));
        assertTrue(storage.getCollection(new BlacklistItemModel()).isEmpty());
    }

    @Test
    public void databaseOfVersion11IsUpgradedWhenFirstOpened() {
        // Version 11 had no do-not-disturb column and kept the old ratings settings.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("asl_database.db"), null);
        db.execSQL("CREATE TABLE account_table (table_column_id integer primary key AUTOINCREMENT, account_id INTEGER,"
                + " account_extension TEXT, account_customer_pk TEXT, account_display_name TEXT, account_active INTEGER,"
                + " account_transport TEXT, account_media INTEGER, account_password TEXT, account_host TEXT,"
                + " account_port INTEGER, account_url TEXT, account_use_hd INTEGER, account_is_outbound_accepted INTEGER,"
                + " account_is_inbound_accepted INTEGER, account_is_911_accepted INTEGER, account_calling_mode INTEGER,"
                + " account_sip_login TEXT, account_sip_password TEXT, account_sip_realm TEXT, account_level TEXT,"
                + " account_number TEXT, ratings_counter INTEGER, account_is_pickup_time_defined INTEGER,"
                + " account_is_onboarding_passed INTEGER, account_need_to_show_cell_flow INTEGER, account_tenant TEXT,"
                + " account_need_to_show_cell_dialog INTEGER, account_account_account_id TEXT, account_owner_id TEXT,"
                + " account_device_id TEXT, account_roaming_check_ts INTEGER, account_messaging_did TEXT,"
                + " account_messaging_did_status INTEGER, account_call_recording_status INTEGER)");
        DatabaseHelper.getInstance(context).onCreate(db);
        // Passwords are encrypted with the login as key input before being inserted.
        // ratings_counter 3 is the old value that the upgrade is expected to reset.
        db.execSQL("INSERT INTO account_table (account_number, account_extension, account_active, account_password,"
                + " account_sip_password, ratings_counter) VALUES (?, '', 1, ?, ?, 3)",
                new Object[]{LOGIN, SystemUtils.encryptData("secret12", LOGIN), SystemUtils.encryptData("sip12345", LOGIN)});
        // Marking the database as version 11 makes DatabaseHelper upgrade it when it next opens
        // it; the test expects version 15 afterwards.
        db.setVersion(11);
        db.close();
        IPreferenceManager preferences = serviceManager.getManager("preference");
        // An old ratings preference written before the upgrade; the upgrade is expected to remove
        // it.
        preferences.putBoolean("ratings_need_show", true);

        // This first read through the account manager opens the database and so triggers the
        // upgrade. It also checks that the encrypted passwords still decrypt.
        AccountModel account = serviceManager.<IAccountManager>getManager("account").getCurrentAccountFullCredentials();

        assertEquals(LOGIN, account.getLogin());
        assertEquals("secret12", account.getPassword());
        // The counter goes from 3 to 0.
        assertEquals(0, account.getRatingsCounter());
        assertFalse(preferences.contains("ratings_need_show"));
        SQLiteDatabase upgraded = DatabaseHelper.getInstance(context).getReadableDatabase();
        assertEquals(15, upgraded.getVersion());
        // The query succeeds only if the upgrade added the do-not-disturb column, and moveToFirst
        // shows the existing account row survived.
        try (Cursor cursor = upgraded.rawQuery("SELECT device_do_not_disturb_status FROM account_table", null)) {
            assertTrue(cursor.moveToFirst());
        }
    }

    private static AccountModel account(String login, String password) {
        AccountModel account = new AccountModel();
        account.setLogin(login);
        account.setPassword(password);
        account.setActive(true);
        return account;
    }

    private static BlacklistItemModel blacklisted(String number) {
        BlacklistItemModel item = new BlacklistItemModel();
        item.setNumber(number);
        item.setAccountLogin(LOGIN);
        // The extension is set to "" so the stored rows differ from the delete model only by that
        // field.
        item.setExtension("");
        return item;
    }
}
