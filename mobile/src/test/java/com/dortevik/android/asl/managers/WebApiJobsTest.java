/*
 * Exercises the service layer's login, call-log, voicemail and account-preference managers
 * directly against the test web server, without opening any screen. Each test gets a manager by
 * name from the shared ServiceManager and starts a request. It reads the answer either as a return
 * value or as the next event of that type, taken from the bus queue by the base class's await.
 * Most tests log in first, because the later requests depend on the session. Before each test, the
 * base class starts the server and points the app's server setting at it.
 */
package com.dortevik.android.asl.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dortevik.android.asl.events.CallLogsGetMobileEvent;
import com.dortevik.android.asl.events.PwdResetEvent;
import com.dortevik.android.asl.events.VoicemailEmptyTrashEvent;
import com.dortevik.android.asl.events.VerificationCodeSentEvent;
import com.dortevik.android.asl.managers.interfaces.IAccountPreferencesManager;
import com.dortevik.android.asl.managers.interfaces.ICallLogsManager;
import com.dortevik.android.asl.managers.interfaces.ILoginManager;
import com.dortevik.android.asl.managers.interfaces.IVoicemailManager;
import com.dortevik.android.asl.models.CallItemModel;
import com.dortevik.android.asl.models.accountprefs.VerificationType;
import com.dortevik.android.asl.models.voicemails.FolderModel;
import com.dortevik.android.asl.models.voicemails.VoicemailModel;
import com.dortevik.mobile.ui.AppScreens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The jobs that rest on the web API with no screen test of their own, through the service layer's
 * managers against the stand-in server, and the rules of the web API manager they share.
 */
public class WebApiJobsTest extends AppScreens {

    @Test
    public void resetPasswordNeedsTheAccountsEmail() throws Exception {
        ILoginManager login = services.getManager("login");
        login.resetPassword(server.number(), "someone@example.com");
        // A wrong email comes back as a refusal rather than a lost request: the status is neither
        // success nor an I/O error, which is what tells a server refusal apart from a network
        // failure.
        PwdResetEvent refused = await(PwdResetEvent.class);
        assertFalse(refused.getStatus().isSuccess());
        assertFalse(refused.getStatus().isIoError());

        // The second reset sends the account's own email, and its answer is a fresh event because
        // await removes from the queue each event it returns.
        login.resetPassword(server.number(), server.email());
        assertTrue(await(PwdResetEvent.class).getStatus().isSuccess());
    }

    @Test
    public void callLogOfTheAppAndOfTheHomePhone() throws Exception {
        logIn();
        ICallLogsManager callLogs = services.getManager("calllogs");
        // The "all" filter fetches every mobile entry; the server holds three for this account,
        // and one of them is missed.
        callLogs.getCallsAsync(ICallLogsManager.CallLogType.MOBILE, "all");
        List<CallItemModel> mobile = await(CallLogsGetMobileEvent.class).getCallLogsList();
        assertEquals(3, mobile.size());
        // The missed entries are read synchronously with no await, so this count depends on the
        // fetch above having finished.
        assertEquals(1, callLogs.getCallLogsFromCache(ICallLogsManager.CallLogType.MOBILE, "missed").size());

        callLogs.getCallsAsync(ICallLogsManager.CallLogType.HOME, "all");
        // The home-phone log answers with the same event class as the mobile one, so only the
        // call-log type carried on the event tells which request it answers.
        CallLogsGetMobileEvent home = await(CallLogsGetMobileEvent.class);
        assertEquals(ICallLogsManager.CallLogType.HOME, home.getCallLogType());
        assertEquals(2, home.getCallLogsList().size());
    }

    @Test
    public void voicemailFoldersAndTrash() throws Exception {
        logIn();
        IVoicemailManager voicemails = services.getManager("voicemail");
        FolderModel inbox = folder(voicemails.getFolders(), "INBOX");
        assertEquals(2, inbox.getMessages());
        assertEquals(1, inbox.getNewMessages());

        ArrayList<VoicemailModel> messages = voicemails.getNewVoicemails();
        // Moving the first new message to Trash is checked through the Trash folder's count, which
        // emptyTrash then brings to zero.
        assertTrue(voicemails.deleteVoicemails(new ArrayList<>(Collections.singletonList(messages.get(0)))));
        assertEquals(1, folder(voicemails.getFolders(), "Trash").getMessages());
        assertTrue(voicemails.emptyTrash());
        assertEquals(0, folder(voicemails.getFolders(), "Trash").getMessages());

        // with the server out of reach the failure is reported
        server.stop();
        // With the server stopped, emptyTrash returns false, and the event it posts marks the
        // failure as an I/O error rather than a refusal.
        assertFalse(voicemails.emptyTrash());
        assertTrue(await(VoicemailEmptyTrashEvent.class).getStatus().isIoError());
    }

    /**
     * A number the cellular proxy refuses comes back as a 200 reply with an error, which is a
     * failure all the same.
     */
    @Test
    public void refusedCellularNumberIsAFailure() throws Exception {
        logIn();
        IAccountPreferencesManager preferences = services.getManager("account_prefs");
        preferences.getCellularVerificationCode("41555", VerificationType.SMS);
        VerificationCodeSentEvent refused = await(VerificationCodeSentEvent.class);
        // Only the status is checked, because the reply's HTTP code is 200; the error in its body
        // alone must make isSuccess false.
        assertFalse(refused.getStatus().isSuccess());
    }

    /**
     * An expired session is renewed with the stored credentials and the request sent again.
     */
    @Test
    public void expiredSessionIsRenewed() throws Exception {
        logIn();
        IAccountPreferencesManager preferences = services.getManager("account_prefs");
        server.expireSessions();
        // The call is synchronous, so a non-null result means the renewal and the resent request
        // both finished inside it.
        assertNotNull(preferences.getPrivacyPreferences());
    }

    /**
     * Finds a folder by exact, case-sensitive name; a missing folder fails the test with an
     * AssertionError instead of returning null, so callers can dereference the result directly.
     */
    private static FolderModel folder(List<FolderModel> folders, String name) {
        for (FolderModel folder : folders) {
            if (name.equals(folder.getName())) {
                return folder;
            }
        }
        throw new AssertionError("no folder " + name);
    }
}
