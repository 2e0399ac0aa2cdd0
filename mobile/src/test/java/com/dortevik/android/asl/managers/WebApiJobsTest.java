package com.dortevik.android.asl.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.os.Looper;

import com.dortevik.android.asl.events.AccLvlUpdEvent;
import com.dortevik.android.asl.events.AccPrefsCallForwardingEvent;
import com.dortevik.android.asl.events.AccPrefsPrivacyEvent;
import com.dortevik.android.asl.events.AccPrefsVoicemailEvent;
import com.dortevik.android.asl.events.AccPwdUpdEvent;
import com.dortevik.android.asl.events.AccTermsUpdEvent;
import com.dortevik.android.asl.events.BlacklistAddEntryEvent;
import com.dortevik.android.asl.events.BlacklistDeleteEntryEvent;
import com.dortevik.android.asl.events.BlacklistEntriesEvent;
import com.dortevik.android.asl.events.CallLogsGetMobileEvent;
import com.dortevik.android.asl.events.CellularConfigUpdatedEvent;
import com.dortevik.android.asl.events.ContactUploadedEvent;
import com.dortevik.android.asl.events.LogoutEvent;
import com.dortevik.android.asl.events.PwdResetEvent;
import com.dortevik.android.asl.events.VerificationCodeSentEvent;
import com.dortevik.android.asl.events.VoicemailGetDownloadUrlEvent;
import com.dortevik.android.asl.events.WebLoginEvent;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.managers.interfaces.IAccountPreferencesManager;
import com.dortevik.android.asl.managers.interfaces.ICallLogsManager;
import com.dortevik.android.asl.managers.interfaces.IConfigurationManager;
import com.dortevik.android.asl.managers.interfaces.IContactsManager;
import com.dortevik.android.asl.managers.interfaces.ILoginManager;
import com.dortevik.android.asl.managers.interfaces.IVoicemailManager;
import com.dortevik.android.asl.managers.storage.DatabaseHelper;
import com.dortevik.android.asl.managers.storage.ModelStorageSharedPrefs;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.CallItemModel;
import com.dortevik.android.asl.models.CellularConfig;
import com.dortevik.android.asl.models.ConfigurationModel;
import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.android.asl.models.LoginData;
import com.dortevik.android.asl.models.NumberModel;
import com.dortevik.android.asl.models.accountprefs.CallForwardingPreferencesModel;
import com.dortevik.android.asl.models.accountprefs.PrivacyPreferencesModel;
import com.dortevik.android.asl.models.accountprefs.VerificationType;
import com.dortevik.android.asl.models.accountprefs.VoicemailAccountPreferencesModel;
import com.dortevik.android.asl.models.voicemails.FolderModel;
import com.dortevik.android.asl.models.voicemails.VoicemailModel;
import com.dortevik.android.asl.models.webapi.BlacklistItemModel;
import com.dortevik.android.asl.models.webapi.MobileCallSettingsModel;
import com.dortevik.stubs.AppHostRunner;
import com.dortevik.stubs.webapi.WebApiServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The jobs that rest on the web API, through the service layer's managers against the stand-in
 * server, and the rules of the web API manager they share.
 */
@RunWith(AppHostRunner.class)
@Config(application = Application.class)
public class WebApiJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ServiceManager serviceManager = ServiceManager.getInstance();
    private final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<>();
    private WebApiServer server;

    @Before
    public void setUp() throws Exception {
        server = WebApiServer.start();
        serviceManager.init(context, container -> null);
        // the app's own server setting, as the debug menu's custom servers dialog saves it
        IConfigurationManager configurations = serviceManager.getManager("configuration");
        ConfigurationModel configuration = configurations.getConfiguration();
        configuration.setServer(server.url());
        configuration.setNode("Custom");
        configurations.updateConfiguration(configuration);
        serviceManager.getEventBus().register(this);
    }

    @After
    public void tearDown() {
        serviceManager.getEventBus().unregister(this);
        DatabaseHelper.getInstance(context).closeDb();
        ModelStorageSharedPrefs.clearInstance();
        server.stop();
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @Test
    public void resetPasswordNeedsTheAccountsEmail() throws Exception {
        ILoginManager login = serviceManager.getManager("login");
        login.resetPassword(server.number(), "someone@example.com");
        PwdResetEvent refused = await(PwdResetEvent.class);
        assertFalse(refused.getStatus().isSuccess());
        assertFalse(refused.getStatus().isIoError());

        login.resetPassword(server.number(), server.email());
        assertTrue(await(PwdResetEvent.class).getStatus().isSuccess());
    }

    @Test
    public void premierTrialOnlyWhenOfferedAndTermsOfTheCallingMode() throws Exception {
        logIn(server.password());
        IAccountManager accounts = serviceManager.getManager("account");
        accounts.activateTrialPremier();
        assertFalse(await(AccLvlUpdEvent.class).getStatus().isSuccess());
        assertFalse(currentAccount().isPremier());

        server.offerPremierTrial();
        accounts.activateTrialPremier();
        assertTrue(await(AccLvlUpdEvent.class).getStatus().isSuccess());
        assertTrue(currentAccount().isPremier());

        accounts.updateCallingMode(AccountModel.CallMode.INBOUND_AND_OUTBOUND);
        assertTrue(await(AccTermsUpdEvent.class).getStatus().isSuccess());
        MobileCallSettingsModel.OomaMobile mobile = webApi().getMobileCallSettings().getOomaMobile();
        assertTrue(mobile.getInboundEnabled() && mobile.getOutboundEnabled());
        assertTrue(mobile.getInboundTcAccepted() && mobile.getOutboundTcAccepted());
        assertEquals(AccountModel.CallMode.INBOUND_AND_OUTBOUND, currentAccount().getCallingMode());
    }

    @Test
    public void callLogOfTheAppAndOfTheHomePhone() throws Exception {
        logIn(server.password());
        ICallLogsManager callLogs = serviceManager.getManager("calllogs");
        callLogs.getCallsAsync(ICallLogsManager.CallLogType.MOBILE, "all");
        List<CallItemModel> mobile = await(CallLogsGetMobileEvent.class).getCallLogsList();
        assertEquals(3, mobile.size());
        assertEquals(1, callLogs.getCallLogsFromCache(ICallLogsManager.CallLogType.MOBILE, "missed").size());

        callLogs.getCallsAsync(ICallLogsManager.CallLogType.HOME, "all");
        CallLogsGetMobileEvent home = await(CallLogsGetMobileEvent.class);
        assertEquals(ICallLogsManager.CallLogType.HOME, home.getCallLogType());
        assertEquals(2, home.getCallLogsList().size());
    }

    @Test
    public void voicemailFoldersMessagesAudioAndTrash() throws Exception {
        logIn(server.password());
        IVoicemailManager voicemails = serviceManager.getManager("voicemail");
        FolderModel inbox = folder(voicemails.getFolders(), "INBOX");
        assertEquals(2, inbox.getMessages());
        assertEquals(1, inbox.getNewMessages());

        ArrayList<VoicemailModel> messages = voicemails.getNewVoicemails();
        assertEquals(2, messages.size());
        VoicemailModel newest = messages.get(0).getIsNew() ? messages.get(0) : messages.get(1);
        voicemails.getVoicemailUrlForDownloadAsync(newest.getUrl());
        String audioUrl = await(VoicemailGetDownloadUrlEvent.class).getUrl();
        byte[] riff = new byte[4];
        new URL(audioUrl).openStream().read(riff);
        assertEquals("RIFF", new String(riff, "US-ASCII"));

        assertTrue(voicemails.markAsNew(new ArrayList<>(Collections.singletonList(newest)), false));
        assertEquals(0, folder(voicemails.getFolders(), "INBOX").getNewMessages());
        assertTrue(voicemails.deleteVoicemails(new ArrayList<>(Collections.singletonList(newest))));
        assertEquals(1, folder(voicemails.getFolders(), "Trash").getMessages());
        assertTrue(voicemails.emptyTrash());
        assertEquals(0, folder(voicemails.getFolders(), "Trash").getMessages());
    }

    @Test
    public void changedPasswordIsTheOneToLogInWith() throws Exception {
        logIn(server.password());
        IAccountManager accounts = serviceManager.getManager("account");
        accounts.updatePassword("Orchard77", false);
        assertTrue(await(AccPwdUpdEvent.class).getStatus().isSuccess());
        assertEquals("Orchard77", server.password());
        assertEquals(200, logIn("Orchard77"));
    }

    @Test
    public void uploadedContactsReachTheAccount() throws Exception {
        logIn(server.password());
        ContactModel contact = new ContactModel();
        contact.setName("Robin Park");
        NumberModel number = new NumberModel();
        number.setNumber("(415) 555-0133");
        number.setLabel("Mobile");
        contact.setNumbers(new ArrayList<>(Collections.singletonList(number)));
        // the contact's photo, as the contacts provider hands it out
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
        shadowOf(context.getContentResolver()).registerInputStream(
                Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, contact.getLookupKey()),
                new ByteArrayInputStream(photo.toByteArray()));
        IContactsManager contacts = serviceManager.getManager("contacts");
        contacts.uploadContactsAsync(new ArrayList<>(Collections.singletonList(contact)));
        assertEquals(1, await(ContactUploadedEvent.class).getUploadedContactsSize());
    }

    @Test
    public void voicemailForwardingAndPrivacySettingsAreSaved() throws Exception {
        logIn(server.password());
        IAccountPreferencesManager preferences = serviceManager.getManager("account_prefs");

        VoicemailAccountPreferencesModel voicemail = new VoicemailAccountPreferencesModel();
        voicemail.setPickupTime(12);
        voicemail.setVoicemailMonitoring(true);
        preferences.updateVoicemailPreferencesAsync(voicemail, false);
        assertTrue(await(AccPrefsVoicemailEvent.class).getStatus().isSuccess());
        assertEquals(Integer.valueOf(12), webApi().getVoicemailSettings().getVoicemail().getPickupTime());

        CallForwardingPreferencesModel forwarding = preferences.getAllCallForwardingPreferences().get(0);
        forwarding.setRingExternalNumber(true);
        forwarding.setExternalNumber("4155550160");
        preferences.updateCallForwardingPreferencesAsync(forwarding);
        assertTrue(await(AccPrefsCallForwardingEvent.class).getStatus().isSuccess());
        assertEquals("4155550160", webApi().getCallforwardingSettings().getCallForwarding().get(0).getExternalNumber());

        PrivacyPreferencesModel privacy = preferences.getPrivacyPreferences();
        privacy.setBlockOutboundCallerID(true);
        preferences.updatePrivacyPreferencesAsync(privacy);
        assertTrue(await(AccPrefsPrivacyEvent.class).getStatus().isSuccess());
        assertTrue(webApi().getPrivacy().getPrivacy().getBlockOutgoingCallerId());
    }

    /**
     * The code comes back from the server; a number the cellular proxy refuses comes back as a 200
     * reply with an error, which is a failure all the same.
     */
    @Test
    public void cellularCallingWithAVerifiedNumber() throws Exception {
        logIn(server.password());
        IAccountPreferencesManager preferences = serviceManager.getManager("account_prefs");
        preferences.getCellularVerificationCode("41555", VerificationType.SMS);
        VerificationCodeSentEvent refused = await(VerificationCodeSentEvent.class);
        assertFalse(refused.getStatus().isSuccess());

        preferences.getCellularVerificationCode("4155550177", VerificationType.SMS);
        VerificationCodeSentEvent sent = await(VerificationCodeSentEvent.class);
        assertTrue(sent.getStatus().isSuccess());
        assertTrue(sent.getCode().matches("[0-9]{6}"));

        CellularConfig cellular = preferences.getCellularConfigLocal();
        cellular.setCellularNumber("4155550177");
        cellular.setCallingPreference(CellularConfig.CallingPreference.CELLULAR);
        preferences.updateCellularConfigAsync(cellular);
        CellularConfigUpdatedEvent updated = await(CellularConfigUpdatedEvent.class);
        assertTrue(updated.getStatus().isSuccess());
        assertEquals(CellularConfig.CallingPreference.CELLULAR, updated.getConfig().getCallingPreference());
        assertEquals("6505550142", webApi().getBridgeNumberForOutgoingCellularCall(updated.getConfig(), "2125550123"));
    }

    @Test
    public void blacklistEntryAddedAndRemoved() throws Exception {
        logIn(server.password());
        IAccountPreferencesManager preferences = serviceManager.getManager("account_prefs");
        BlacklistItemModel entry = new BlacklistItemModel();
        entry.setNumber("2125550123");
        entry.setCallerName("Unknown seller");
        entry.setCategory("telemarketer");
        entry.setComments("");
        preferences.addBlacklistEntry(entry);
        assertTrue(await(BlacklistAddEntryEvent.class).getStatus().isSuccess());
        preferences.getBlacklist();
        assertEquals(2, await(BlacklistEntriesEvent.class).getBlacklistEntries().size());

        preferences.deleteBlacklistEntry("2125550123");
        assertTrue(await(BlacklistDeleteEntryEvent.class).getStatus().isSuccess());
        preferences.getBlacklist();
        List<BlacklistItemModel> left = await(BlacklistEntriesEvent.class).getBlacklistEntries();
        assertEquals(1, left.size());
        assertEquals("8005550199", left.get(0).getNumber());
    }

    /**
     * An expired session is renewed with the stored credentials and the request sent again; when
     * the renewal is refused too, the user is logged out.
     */
    @Test
    public void expiredSessionIsRenewedOnceElseTheUserIsLoggedOut() throws Exception {
        logIn(server.password());
        IAccountPreferencesManager preferences = serviceManager.getManager("account_prefs");
        server.expireSessions();
        assertNotNull(preferences.getPrivacyPreferences());

        webApi().updatePassword("ChangedElsewhere1");
        server.expireSessions();
        preferences.getPrivacyNumbersAsync();
        assertTrue(await(LogoutEvent.class).isAutoLogout());
    }

    private int logIn(String password) throws InterruptedException {
        ILoginManager login = serviceManager.getManager("login");
        login.login(new LoginData(server.number(), password, "", server.url(), "sip.example"));
        return await(WebLoginEvent.class).getLoginResult().getWebAuthCode();
    }

    private WebAPIManager webApi() {
        return serviceManager.getManager("web_api");
    }

    private AccountModel currentAccount() {
        return ((IAccountManager) serviceManager.getManager("account")).getCurrentAccount();
    }

    private static FolderModel folder(List<FolderModel> folders, String name) {
        for (FolderModel folder : folders) {
            if (name.equals(folder.getName())) {
                return folder;
            }
        }
        throw new AssertionError("no folder " + name);
    }

    /**
     * Waits for the next event of a type posted on the service layer's bus, running the main
     * looper meanwhile; events of other types are passed over.
     */
    private <T> T await(Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Object event = events.poll(20, TimeUnit.MILLISECONDS);
            if (type.isInstance(event)) {
                return type.cast(event);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
