/*
 * Talks to the account's web API for the other managers. The constructor restores a saved token,
 * authenticateUser gets a new one in two signed steps, and the interceptor from getApiInterceptor
 * puts whichever token is current on each API and push call, so a login must succeed or a saved
 * token must exist before account calls carry one. Most public methods wrap one service call in
 * the inherited executeRequest and pass its body back. The others build a request body from app
 * models first, chain two calls, or turn a cellular-mode reply into a CellularConfig through
 * toCellularConfig.
 */
package com.dortevik.android.asl.managers;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.dortevik.android.asl.managers.interfaces.ICallLogsManager;
import com.dortevik.android.asl.managers.web.WebAPIHelper;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.CellularConfig;
import com.dortevik.android.asl.models.PushTokenModel;
import com.dortevik.android.asl.models.accountprefs.VerificationType;
import com.dortevik.android.asl.models.voicemails.VoicemailModel;
import com.dortevik.android.asl.models.webapi.AccountServicesInfoModel;
import com.dortevik.android.asl.models.webapi.AuthPhase1Model;
import com.dortevik.android.asl.models.webapi.AuthPhase2Model;
import com.dortevik.android.asl.models.webapi.AuthenticateResult;
import com.dortevik.android.asl.models.webapi.AvatarModel;
import com.dortevik.android.asl.models.webapi.BlacklistEntryModel;
import com.dortevik.android.asl.models.webapi.BlacklistModel;
import com.dortevik.android.asl.models.webapi.CallLogsModel;
import com.dortevik.android.asl.models.webapi.CallforwardingListModel;
import com.dortevik.android.asl.models.webapi.CellularVerificationCodeModel;
import com.dortevik.android.asl.models.webapi.MessagesListToUpdateModel;
import com.dortevik.android.asl.models.webapi.MobileCallSettingsModel;
import com.dortevik.android.asl.models.webapi.PremierTrialSubscribeModel;
import com.dortevik.android.asl.models.webapi.PrivacyModel;
import com.dortevik.android.asl.models.webapi.ProfileModel;
import com.dortevik.android.asl.models.webapi.PushVerificationModel;
import com.dortevik.android.asl.models.webapi.ResetPasswordModel;
import com.dortevik.android.asl.models.webapi.SecurityModel;
import com.dortevik.android.asl.models.webapi.UpdatePasswordModel;
import com.dortevik.android.asl.models.webapi.UploadContactModel;
import com.dortevik.android.asl.models.webapi.VoicemailDownloadModel;
import com.dortevik.android.asl.models.webapi.VoicemailFoldersModel;
import com.dortevik.android.asl.models.webapi.VoicemailMessagesModel;
import com.dortevik.android.asl.models.webapi.VoicemailSettingsModel;
import com.dortevik.android.asl.models.webapi.cellular.CellularBridgeNumberResponse;
import com.dortevik.android.asl.models.webapi.cellular.CellularModePrefs;
import com.dortevik.android.asl.models.webapi.cellular.CellularModePrefsBody;
import com.dortevik.android.asl.models.webapi.cellular.CellularModePrefsResponse;
import com.dortevik.android.asl.models.webapi.cellular.CellularOutgoingCallBody;
import com.dortevik.android.asl.network.exceptions.NetworkException;
import com.dortevik.android.asl.utils.PhoneNumberFormatter;
import com.dortevik.android.asl.utils.SystemUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * The web API of the home account: the two-phase login, then every account request carrying
 * the access token it gave. The token is kept encrypted in the preference "access_token", so a
 * restarted app goes on with the session it had.
 */
public class WebAPIManager extends AbsWebAPIManager {

    /**
     * One string has three roles: the preference key, the key handed to encryptData and
     * decryptData, and the query parameter name the interceptor sets on each request. Changing it
     * would leave a token saved under the old key unread and would rename the parameter the server
     * receives.
     */
    private static final String KEY_ACCESS_TOKEN = "access_token";

    /**
     * The preference manager is fetched from ServiceManager and used straight away, so it has to
     * be registered there before this manager is built.
     */
    WebAPIManager(Context context) {
        super(context);
        PreferencesManager preferencesManager = (PreferencesManager) ServiceManager.getInstance().getManager("preference");
        String storedToken = preferencesManager.getString(KEY_ACCESS_TOKEN, null);
        // A missing or empty saved value skips decryption and leaves the access token unset, so
        // requests carry no token until authenticateUser succeeds.
        if (!TextUtils.isEmpty(storedToken)) {
            setAccessToken(SystemUtils.decryptData(storedToken, KEY_ACCESS_TOKEN));
        }
    }

    /**
     * Phase 1 asks for a request token signed with the app's secret; phase 2 trades it, with the
     * credentials, for the access token. The auth calls run without the re-login of
     * executeRequest, so a wrong password comes back as a Network401Exception.
     */
    @Override
    protected AuthenticateResult authenticateUser(String username, String extension, String password)
            throws IOException, NetworkException {
        WebAPIHelper helper = WebAPIHelper.getInstance();
        // Seconds since the epoch as a decimal string, e.g. 1700000000123 ms becomes "1700000000".
        // The same value is both sent and hashed, so both must come from this one read.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        // The device's ANDROID_ID is sent as hardId and is also hashed into the signature.
        String hardId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The hash covers time, hardId, APP_ID and APP_SECRET joined in exactly this order with no
        // separator, so the secret travels only inside the hash.
        String phase1Signature = helper.getMD5Hash(time + hardId + APP_ID + APP_SECRET);
        AuthPhase1Model phase1 = execute(mAuthService.authPhase1(time, hardId, APP_ID, phase1Signature,
                SystemUtils.getVersion(mContext)));
        // A null reply, or one without a request token, ends the login with null before any state
        // changes, so mRequestToken keeps its earlier value.
        if (phase1 == null || TextUtils.isEmpty(phase1.getRequestToken())) {
            return null;
        }
        // Stored in the inherited field rather than a local, so it stays available after this
        // method returns.
        mRequestToken = phase1.getRequestToken();

        // The second signature is the hash of the request token followed by the request secret
        // from phase 1. The secret itself is not sent in phase 2.
        String phase2Signature = helper.getMD5Hash(mRequestToken + phase1.getRequestSecret());
        // The password is URL-encoded with UTF8_STR before the call, e.g. "a b&c" goes out as
        // "a+b%26c". The username is first cut to the national number by prepareUsername.
        AuthPhase2Model phase2 = execute(mAuthService.authPhase2(mRequestToken, prepareUsername(username),
                URLEncoder.encode(password, UTF8_STR), extension, phase2Signature));
        // A null reply or an empty access token returns null. The request token from phase 1 stays
        // set, and any earlier access token is left as it was.
        if (phase2 == null || TextUtils.isEmpty(phase2.getAccessToken())) {
            return null;
        }
        // The in-memory token is what the interceptor reads. The encrypted copy saved next is only
        // read back by the constructor on a later start.
        setAccessToken(phase2.getAccessToken());
        PreferencesManager preferencesManager = (PreferencesManager) ServiceManager.getInstance().getManager("preference");
        preferencesManager.putString(KEY_ACCESS_TOKEN, SystemUtils.encryptData(mAccessToken, KEY_ACCESS_TOKEN));

        // The result carries the spn, the getCustomerPk value and the tenant from phase 2, and its
        // last two fields are always null here.
        return new AuthenticateResult(phase2.getSpn(), phase2.getCustomerPk(), phase2.getTenant(), null, null);
    }

    /**
     * The web API knows the account by its national number, e.g. "(650) 555-0100" and
     * "16505550100" both become "6505550100".
     */
    @Override
    protected String prepareUsername(String username) {
        return PhoneNumberFormatter.cutNumberIfNeeded(username);
    }

    /**
     * Adds the current access token to each request of the account and push services. The token
     * is read when the request goes out, so a retry after a re-login carries the new one.
     */
    @Override
    protected Interceptor getApiInterceptor() {
        return new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // setQueryParameter replaces any access_token already in the url instead of adding
                // a second one, so a retried request ends up with a single copy holding the newest
                // token.
                HttpUrl url = request.url().newBuilder()
                        .setQueryParameter(KEY_ACCESS_TOKEN, mAccessToken)
                        .build();
                // Only the url changes; the method, headers and body of the original request are
                // kept.
                return chain.proceed(request.newBuilder().url(url).build());
            }
        };
    }

    @Override
    public void resetPassword(String username, String email) throws NetworkException, IOException {
        // Runs on the auth service with plain execute, like the login calls, so it needs no access
        // token.
        execute(mAuthService.resetPassword(new ResetPasswordModel(prepareUsername(username), email)));
    }

    @Override
    public void updatePassword(String newPassword) throws NetworkException, IOException {
        // The new password travels nested as the security part of an UpdatePasswordModel, and only
        // that part is filled in here.
        UpdatePasswordModel model = new UpdatePasswordModel();
        model.setSecurity(new SecurityModel(newPassword));
        executeRequest(mApiService.updatePassword(model));
    }

    /**
     * Like most methods below, this is a single executeRequest call whose parsed body is returned
     * as is.
     */
    public ProfileModel getProfile() throws NetworkException, IOException {
        return executeRequest(mApiService.getProfile());
    }

    public AccountServicesInfoModel getAccountLevel() throws NetworkException, IOException {
        return executeRequest(mApiService.getAccountLevel());
    }

    public void setTrialPremierLevel(String currentLevel) throws NetworkException, IOException {
        executeRequest(mApiService.setTrialPremierLevel(new PremierTrialSubscribeModel(currentLevel)));
    }

    public MobileCallSettingsModel getMobileCallSettings() throws NetworkException, IOException {
        return executeRequest(mApiService.getMobileCallSettings());
    }

    public void setMobileCallSettings(MobileCallSettingsModel model) throws NetworkException, IOException {
        executeRequest(mApiService.setMobileModel(model));
    }

    /**
     * Turns each direction on or off as the calling mode asks and records the acceptance of the
     * terms of each direction turned on.
     */
    public void setCallingModeAndTCAcceptance(boolean inbound, boolean outbound) throws NetworkException, IOException {
        // This is a read-modify-write. The full settings are fetched so that the write below sends
        // back every field the server gave, changed only in these four flags. A change made
        // elsewhere between the two requests would be overwritten.
        MobileCallSettingsModel settings = getMobileCallSettings();
        MobileCallSettingsModel.OomaMobile mobile = settings.getOomaMobile();
        mobile.setInboundEnabled(inbound);
        mobile.setOutboundEnabled(outbound);
        // Acceptance is only ever set, never cleared. With inbound false and outbound true,
        // inbound is turned off and outbound on, outbound terms are marked accepted, and the
        // inbound acceptance flag is sent back as the server had it.
        if (inbound) {
            mobile.setInboundTcAccepted(true);
        }
        if (outbound) {
            mobile.setOutboundTcAccepted(true);
        }
        setMobileCallSettings(settings);
    }

    public CallLogsModel getCallLogs(ICallLogsManager.CallLogType type, String days) throws NetworkException, IOException {
        return executeRequest(mApiService.getCallLogs(days, type.toString().toLowerCase(Locale.US)));
    }

    public CallLogsModel.NewCallLogsModel checkNewCallLogs(String since) throws NetworkException, IOException {
        return executeRequest(mApiService.checkNewCallLogs(since));
    }

    public VoicemailFoldersModel getVoicemailFolders() throws NetworkException, IOException {
        return executeRequest(mApiService.getVoicemailFolders());
    }

    public VoicemailMessagesModel getVoicemailsInFolder(String folder, int startIndex, int count) throws NetworkException, IOException {
        // startIndex and count pass through unchanged, which lets a caller page through a folder.
        return executeRequest(mApiService.getVoicemailsInFolder(folder, startIndex, count));
    }

    /**
     * @param url the message's url as the message list gives it, relative to the API base
     * @return where the audio of the message can be played from
     */
    public String getVoicemailUrlForDownload(String url) throws NetworkException, IOException {
        VoicemailDownloadModel model = executeRequest(mApiService.getVoicemailDownloadModel(url));
        // An empty body gives null rather than an exception.
        return model == null ? null : model.getUrl();
    }

    public void emptyTrash() throws NetworkException, IOException {
        executeRequest(mApiService.emptyTrash());
    }

    @Override
    public void moveVoicemails(ArrayList<VoicemailModel> voicemails, String folder, String accountId) throws NetworkException, IOException {
        // Builds one entry per voicemail, each with its web id, its current folder and the same
        // target folder. An empty list still sends a request with no messages.
        List<MessagesListToUpdateModel.MessageToUpdate> messages = new ArrayList<>();
        for (VoicemailModel voicemail : voicemails) {
            MessagesListToUpdateModel.MessageToUpdate message = new MessagesListToUpdateModel.MessageToUpdate();
            message.setId(voicemail.getWebId());
            message.setFolder(voicemail.getFolderName());
            message.setNewFolder(folder);
            messages.add(message);
        }
        MessagesListToUpdateModel model = new MessagesListToUpdateModel();
        model.setMessages(messages);
        executeRequest(mApiService.moveVoicemails(model));
    }

    @Override
    public void markAsNew(ArrayList<VoicemailModel> voicemails, boolean newStatus, String accountId) throws NetworkException, IOException {
        // Built like moveVoicemails, but each entry carries the new-status flag instead of a
        // target folder, and every message gets the same value.
        List<VoicemailMessagesModel.VoicemailMessage> messages = new ArrayList<>();
        for (VoicemailModel voicemail : voicemails) {
            VoicemailMessagesModel.VoicemailMessage message = new VoicemailMessagesModel.VoicemailMessage();
            message.setId(voicemail.getWebId());
            message.setFolderName(voicemail.getFolderName());
            message.setIsNew(newStatus);
            messages.add(message);
        }
        VoicemailMessagesModel model = new VoicemailMessagesModel();
        model.setMessages(messages);
        executeRequest(mApiService.markVoicemails(model));
    }

    public VoicemailSettingsModel getVoicemailSettings() throws NetworkException, IOException {
        return executeRequest(mApiService.getVoicemailSettings());
    }

    public void setVoicemailSettings(VoicemailSettingsModel model) throws NetworkException, IOException {
        executeRequest(mApiService.setVoicemailSettings(model));
    }

    public CallforwardingListModel getCallforwardingSettings() throws NetworkException, IOException {
        return executeRequest(mApiService.getCallforwardingSettings());
    }

    public void setCallforwardingSettings(CallforwardingListModel model) throws NetworkException, IOException {
        executeRequest(mApiService.setCallforwardingSettings(model));
    }

    public PrivacyModel getPrivacy() throws NetworkException, IOException {
        return executeRequest(mApiService.getPrivacy());
    }

    public void setPrivacy(PrivacyModel model) throws NetworkException, IOException {
        executeRequest(mApiService.setPrivacy(model));
    }

    public PrivacyModel.PrivacyNumbersModel getPrivacyNumbers() throws NetworkException, IOException {
        return executeRequest(mApiService.getPrivacyNumbers());
    }

    public BlacklistModel getBlacklistSettings() throws NetworkException, IOException {
        return executeRequest(mApiService.getBlacklistSettings());
    }

    public void setBlacklistSettings(BlacklistModel.Blacklist blacklist) throws NetworkException, IOException {
        executeRequest(mApiService.setBlacklistSettings(blacklist));
    }

    public void addBlacklistEntry(BlacklistEntryModel entry) throws NetworkException, IOException {
        executeRequest(mApiService.addBlacklistEntry(entry));
    }

    public void updateBlacklistEntry(String number, BlacklistEntryModel entry) throws NetworkException, IOException {
        executeRequest(mApiService.updateBlacklistEntry(number, entry));
    }

    public void deleteBlacklistEntry(String number) throws NetworkException, IOException {
        executeRequest(mApiService.deleteBlacklistEntry(number));
    }

    /**
     * Asks the server to send a code to the cellular number by SMS or by a call; the reply holds
     * the code, which the verification screen compares with what the user types.
     */
    @Override
    CellularVerificationCodeModel getCellularVerificationCode(String phone, VerificationType type) throws NetworkException, IOException {
        // The code request names the cellular phone together with the current account's own
        // number, cut to its national form by getOomaNumber.
        AccountManager accountManager = (AccountManager) ServiceManager.getInstance().getManager("account");
        return executeRequest(mApiService.getCellularVerificationCode(phone, type.getValue(),
                getOomaNumber(accountManager.getCurrentAccount())));
    }

    public CellularConfig getCellularModeRemote(AccountModel account) throws NetworkException, IOException {
        // A null or empty reply still gives a config holding the account's login and extension;
        // see toCellularConfig.
        CellularModePrefsResponse response = executeRequest(mApiService.getCallingModePrefs(getOomaNumber(account)));
        return toCellularConfig(response, account);
    }

    public CellularConfig updateCellularMode(CellularConfig config, AccountModel account, String callerId) throws NetworkException, IOException {
        // Only CELLULAR sends true for cellular mode, and VOIP or any other preference sends
        // false. The keypress flag, cellular number and callerId go as given.
        CellularModePrefsBody body = new CellularModePrefsBody(getOomaNumber(account),
                config.getCallingPreference() == CellularConfig.CallingPreference.CELLULAR,
                config.getCellularNumber(), config.getRequireKeypress(), callerId);
        // The server's reply, not the config passed in, becomes the returned value, so the caller
        // sees what was stored.
        return toCellularConfig(executeRequest(mApiService.updateCallingModePrefs(body)), account);
    }

    /**
     * @return the number to dial from the cellular phone to be bridged to the destination
     */
    public String getBridgeNumberForOutgoingCellularCall(CellularConfig config, String destination) throws NetworkException, IOException {
        // The account login is cut to its national number here, while the cellular number and
        // destination are sent as they are.
        CellularOutgoingCallBody body = new CellularOutgoingCallBody(
                PhoneNumberFormatter.cutNumberIfNeeded(config.getAccountLogin()), config.getCellularNumber(), destination);
        CellularBridgeNumberResponse response = executeRequest(mApiService.getBridgeNumber(body));
        // Returns null when the reply or its data part is missing.
        return response == null || response.getData() == null ? null : response.getData().getBridgeNumber();
    }

    /**
     * Adds the contact to the account's address book, then its picture, if it has one, to the
     * contact the server stored.
     */
    public void uploadContact(UploadContactModel contact, AvatarModel.Avatar avatar) throws NetworkException, IOException {
        // The contact is uploaded first because the avatar call needs the id the server gave it.
        // With no avatar, or no contact in the reply, the picture step is skipped without an
        // error.
        UploadContactModel stored = executeRequest(mApiService.uploadContact(contact));
        if (avatar != null && stored != null && stored.getContact() != null) {
            AvatarModel avatarModel = new AvatarModel();
            // The token also goes in the avatar body, on top of the query parameter the
            // interceptor adds.
            avatarModel.setAccessToken(mAccessToken);
            avatarModel.setAvatar(avatar);
            executeRequest(mApiService.uploadAvatar(stored.getContact().getId(), avatarModel));
        }
    }

    @Override
    public void registerPushToken(PushTokenModel pushTokenModel) throws NetworkException, IOException {
        // Push token calls go through executeRequest like the account calls, so they carry the
        // access token and get the same failure handling.
        executeRequest(mPushService.registerPushToken(pushTokenModel));
    }

    @Override
    public void unregisterPushToken(PushTokenModel pushTokenModel) throws NetworkException, IOException {
        executeRequest(mPushService.unregisterPushToken(pushTokenModel));
    }

    @Override
    public void verifyPushNotifications(PushVerificationModel model) throws NetworkException, IOException {
        executeRequest(mPushService.verifyPushNotifications(model));
    }

    private static String getOomaNumber(AccountModel account) {
        // Applies the same trimming as prepareUsername to the account's login, so cellular calls
        // name the account the way the login does.
        return PhoneNumberFormatter.cutNumberIfNeeded(account.getLogin());
    }

    /**
     * Login and extension are always copied from the account. The three preference fields are
     * filled only when the reply has prefs; otherwise they keep the values of a new
     * CellularConfig.
     */
    private static CellularConfig toCellularConfig(CellularModePrefsResponse response, AccountModel account) {
        CellularConfig config = new CellularConfig();
        config.setAccountLogin(account.getLogin());
        config.setExtension(account.getExtension());
        CellularModePrefs prefs = response == null ? null : response.getPrefs();
        if (prefs != null) {
            config.setCellularNumber(prefs.getCellularNum());
            // Only an explicit TRUE selects CELLULAR; FALSE and a missing value both give VOIP.
            config.setCallingPreference(Boolean.TRUE.equals(prefs.getCellularModeEnabled())
                    ? CellularConfig.CallingPreference.CELLULAR : CellularConfig.CallingPreference.VOIP);
            // The opposite default applies here: only an explicit FALSE turns the keypress off, so
            // a missing value gives true.
            config.setRequireKeypress(!Boolean.FALSE.equals(prefs.getKeyPressRequired()));
        }
        return config;
    }
}
