package com.dortevik.android.asl.managers.web;

import com.dortevik.android.asl.models.webapi.AccountServicesInfoModel;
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
import com.dortevik.android.asl.models.webapi.SystemSettingsModel;
import com.dortevik.android.asl.models.webapi.UpdatePasswordModel;
import com.dortevik.android.asl.models.webapi.UploadContactModel;
import com.dortevik.android.asl.models.webapi.VoicemailDownloadModel;
import com.dortevik.android.asl.models.webapi.VoicemailFoldersModel;
import com.dortevik.android.asl.models.webapi.VoicemailMessagesModel;
import com.dortevik.android.asl.models.webapi.VoicemailSettingsModel;
import com.dortevik.android.asl.models.webapi.WebConfigModel;
import com.dortevik.android.asl.models.webapi.cellular.CellularBridgeNumberResponse;
import com.dortevik.android.asl.models.webapi.cellular.CellularModePrefsBody;
import com.dortevik.android.asl.models.webapi.cellular.CellularModePrefsResponse;
import com.dortevik.android.asl.models.webapi.cellular.CellularOutgoingCallBody;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * WebAPI Retrofit service to operate with account endpoints
 */

public interface RetrofitService {

    //REQUEST PARAMS
    String OOMA_NUM = "OomaNum";
    /**
     * Query and path keys; changing a value changes the parameter name the server receives.
     */
    String CELL_NUMBER = "cell_number";
    String CALL_TYPE = "call_type";
    /**
     * Sent as "type", not as the constant's name.
     */
    String VERIFICATION_TYPE = "type";

    /**
     * checkNewCallLogs binds this with encoded = true, so the timestamp goes into the URL
     * unchanged and must already be URL-safe.
     */
    String SINCE = "since";
    String FOLDER = "folder";
    /**
     * Paging for getVoicemailsInFolder: the zero or first index to start from, and how many
     * messages to return.
     */
    String START_IDX = "start_index";
    String COUNT = "count";
    String DAYS = "days";
    String ID = "id";
    /**
     * GET_VM_URL is only "{url}" and binds with encoded = true, so slashes in the caller's value
     * stay intact and a multi-segment path resolves against the base URL. Without encoded,
     * Retrofit would encode '/' as %2F.
     */
    String URL = "url";
    String NUMBER = "number";
    String APP_ID = "app_id";

    //ENDPOINTS
    String GET_CALL_LOGS = "res/call_logs";
    /**
     * Nested under GET_CALL_LOGS; it returns only a count of logs since the given timestamp, not
     * the logs.
     */
    String NEW_CALL_LOGS = "res/call_logs/check_for_new";

    /**
     * Account level is read with GET here, while the premier trial is set with POST on a separate
     * addons path.
     */
    String GET_ACCOUNT_LEVEL = "res/account/services";
    String SET_PREMIER_TRIAL = "addons/order/options";

    /**
     * The three cellular endpoints share one prefix. CALLING_MODE_PREFS is read with GET using a
     * query key, and updated with POST using a body.
     */
    String CELLULAR_VERIFICATION_CODE = "notification/proxy/cellular/verification";
    String CALLING_MODE_PREFS = "notification/proxy/cellular/prefs";
    /**
     * Fetching a bridge number is a PUT with a body, not a GET.
     */
    String CELLULAR_OUTGOING_CALL = "notification/proxy/cellular/call";

    /**
     * The profile is read here, while password changes go to UPDATE_PASSWORD with a PUT.
     */
    String PROFILE = "account/profile";
    String UPDATE_PASSWORD = "account/security";

    //SETTINGS
    String MOBILE_CALL_SETTINGS = "res/preferences/ooma_mobile";
    /**
     * For each settings path, GET reads the model and PUT writes the same model type back.
     */
    String CALLFORWARDING_SETTINGS = "res/preferences/call_forwarding";

    String VM_SETTINGS = "res/preferences/voicemail";
    String VM_FOLDERS = "res/voicemail/folders";
    String VM_IN_FOLDER = "res/voicemail/messages/in_folder/{" + FOLDER + "}";
    /**
     * The trailing slash is part of the path. markVoicemails and moveVoicemails both PUT here and
     * differ only by body type.
     */
    String VM_MESSAGES_UPDATE = "res/voicemail/messages/";

    String GET_VM_URL = "{" + URL + "}";
    String VM_CONFIG = "mobile/configs/android_res";
    /**
     * The folder name is fixed in the path; emptying is a PUT with no body.
     */
    String EMPTY_TRASH = "res/voicemail/folders/empty/Trash";
    String PRIVACY_SETTINGS = "res/preferences/privacy";
    String PRIVACY_NUMBERS = "res/preferences/phone_numbers";
    String SYSTEM_SETTINGS = "res/preferences/system";
    /**
     * Read with GET here; blacklist settings are written to SET_BLACKLIST_SETTINGS with a
     * BlacklistModel.Blacklist body.
     */
    String BLACKLIST = "res/preferences/blacklist";
    String SET_BLACKLIST_SETTINGS = "res/preferences/blacklist/settings";
    /**
     * New entries are POSTed here. Updates and deletes address a single entry through
     * BLACKLIST_UPDATE_ENTRY.
     */
    String BLACKLIST_ENTRIES = "res/preferences/blacklist/entries";
    /**
     * {number} is not bound as encoded, so Retrofit percent-encodes any '/' or '%' in the number.
     */
    String BLACKLIST_UPDATE_ENTRY = "res/preferences/blacklist/entries/{" + NUMBER + "}";

    /**
     * The server answers with an UploadContactModel of its own.
     */
    String UPLOAD_CONTACTS = "res/contacts/add_or_merge";
    String UPLOAD_AVATAR = "res/contacts/{" + ID + "}/avatar";
    String CONTACTS = "res/contacts/";

    /**
     * Get account level of user
     *
     * @return account level of user, see {@link AccountServicesInfoModel}
     */
    @GET(GET_ACCOUNT_LEVEL)
    Call<AccountServicesInfoModel> getAccountLevel();

    /**
     * Set trial premier level of user,
     *
     * @param premierTrialSubscribeModel - {@link PremierTrialSubscribeModel} trial premier parameters
     * @return - execution result - success of failure
     */
    @POST(SET_PREMIER_TRIAL)
    Call<ResponseBody> setTrialPremierLevel(@Body PremierTrialSubscribeModel premierTrialSubscribeModel);

    /**
     * get call logs from server
     *
     * @param days period in days
     * @param type call type
     * @return callLogs model with flags {@link CallLogsModel}
     */
    @GET(GET_CALL_LOGS)
    Call<CallLogsModel> getCallLogs(@Query(DAYS) String days, @Query(CALL_TYPE) String type);


    /**
     * get call logs length from server since timestamp
     *
     * @param since clint generate timestamp of last check
     * @return call Logs response model with log length {@link CallLogsModel.NewCallLogsModel}
     */
    @GET(NEW_CALL_LOGS)
    Call<CallLogsModel.NewCallLogsModel> checkNewCallLogs(@Query(value = SINCE, encoded = true) String since);

    /**
     * Get voicemail folders from server
     *
     * @return responce with VoicemailFoldersModel,
     * see {@link VoicemailFoldersModel}
     */
    @GET(VM_FOLDERS)
    Call<VoicemailFoldersModel> getVoicemailFolders();

    /**
     * Get voicemails in folder from server
     *
     * @param folderName  name of folder
     * @param startIndex  index of first voicemail message getting item
     * @param messagesNum quantity of messages under getting
     * @return responce with VoicemailFoldersModel,
     * see {@link VoicemailMessagesModel}
     */
    @GET(VM_IN_FOLDER)
    Call<VoicemailMessagesModel> getVoicemailsInFolder(@Path(FOLDER) String folderName, @Query(START_IDX) int startIndex, @Query(COUNT) int messagesNum);


    /**
     * Get voicemail link from server
     *
     * @param id url path of voicemail
     * @return response of link url, see {@link VoicemailDownloadModel}
     */
    @GET(GET_VM_URL)
    Call<VoicemailDownloadModel> getVoicemailDownloadModel(@Path(value = URL, encoded = true) String id);

    /**
     * Empty voicemail trash folder
     *
     * @return response of result
     */
    @PUT(EMPTY_TRASH)
    Call<ResponseBody> emptyTrash();

    /**
     * Update marks of voicemails
     *
     * @param voicemailMessages voicemails to update, see {@link VoicemailMessagesModel}
     * @return response of result
     */
    @PUT(VM_MESSAGES_UPDATE)
    Call<ResponseBody> markVoicemails(@Body VoicemailMessagesModel voicemailMessages);

    /**
     * Move voicemails to folder
     *
     * @param messageModels voicemails to move, see {@link MessagesListToUpdateModel}
     * @return response of result
     */
    @PUT(VM_MESSAGES_UPDATE)
    Call<ResponseBody> moveVoicemails(@Body MessagesListToUpdateModel messageModels);

    /**
     * Get mobile call settings model
     *
     * @return mobile call model with all parameters, see {@link MobileCallSettingsModel}
     */
    @GET(MOBILE_CALL_SETTINGS)
    Call<MobileCallSettingsModel> getMobileCallSettings();

    /**
     * Mobile call settings model
     *
     * @param mobileCallSettingsModel mobile call model with all parameters, see {@link MobileCallSettingsModel}
     * @return response of result
     */
    @PUT(MOBILE_CALL_SETTINGS)
    Call<ResponseBody> setMobileModel(@Body MobileCallSettingsModel mobileCallSettingsModel);

    /**
     * Get Call forwarding settings model
     *
     * @return callforwarding settings model {@link CallforwardingListModel}
     */
    @GET(CALLFORWARDING_SETTINGS)
    Call<CallforwardingListModel> getCallforwardingSettings();

    /**
     * Set call forwarding settings
     *
     * @param callForwardModel entered call forwarding settings, see {@link CallforwardingListModel}
     * @return response of result
     */
    @PUT(CALLFORWARDING_SETTINGS)
    Call<ResponseBody> setCallforwardingSettings(@Body CallforwardingListModel callForwardModel);

    /**
     * Set new voicemail settings
     *
     * @param voicemailSettingsModel     entered Voicemail settings, see {@link VoicemailSettingsModel}
     * @return response of result
     */
    @PUT(VM_SETTINGS)
    Call<ResponseBody> setVoicemailSettings(@Body VoicemailSettingsModel voicemailSettingsModel);

    /**
     * Get Voicemail settings
     *
     * @return voicemail Settings Model with all flags {@link VoicemailSettingsModel}
     */
    @GET(VM_SETTINGS)
    Call<VoicemailSettingsModel> getVoicemailSettings();

    /**
     * Get config from server
     *
     * @return config model {@link WebConfigModel}
     */
    @GET(VM_CONFIG)
    Call<WebConfigModel> getConfig();

    /**
     * Get privacy settings model
     *
     * @return privacy settings model
     */
    @GET(PRIVACY_SETTINGS)
    Call<PrivacyModel> getPrivacy();

    /**
     * Set new privacy settings model
     *
     * @param privacyModel new settings
     * @return result of execution
     */
    @PUT(PRIVACY_SETTINGS)
    Call<ResponseBody> setPrivacy(@Body PrivacyModel privacyModel);

    /**
     * Get list of privacy numbers model
     *
     * @return list of privacy numbers model
     */
    @GET(PRIVACY_NUMBERS)
    Call<PrivacyModel.PrivacyNumbersModel> getPrivacyNumbers();

    /**
     * Get system settings model
     *
     * @return system settings model
     */
    @GET(SYSTEM_SETTINGS)
    Call<SystemSettingsModel> getSystemSettings();

    /**
     * Set new system settings model
     *
     * @param settingsModel new system settings model
     * @return result of execution
     */
    @PUT(SYSTEM_SETTINGS)
    Call<ResponseBody> setSystemSettings(@Body SystemSettingsModel settingsModel);

    /**
     * Get blacklist settings model
     *
     * @return blacklist model
     */
    @GET(BLACKLIST)
    Call<BlacklistModel> getBlacklistSettings();

    /**
     * Set new blacklist settings model
     *
     * @param blacklist new blacklist settings model
     * @return result of execution
     */
    @PUT(SET_BLACKLIST_SETTINGS)
    Call<ResponseBody> setBlacklistSettings(@Body BlacklistModel.Blacklist blacklist);


    /**
     * Create new blacklist entry
     *
     * @param entryModel new entry model
     * @return result of execution
     */
    @POST(BLACKLIST_ENTRIES)
    Call<ResponseBody> addBlacklistEntry(@Body BlacklistEntryModel entryModel);

    /**
     * Delete blacklist entry
     *
     * @param number ob deleting number
     * @return result of execution
     */
    @DELETE(BLACKLIST_UPDATE_ENTRY)
    Call<ResponseBody> deleteBlacklistEntry(@Path(NUMBER) String number);

    /**
     * Update blacklist entry
     *
     * @param number       ob updating number
     * @param entryModel   new entry parameters for updating
     * @return result of execution
     */
    @PUT(BLACKLIST_UPDATE_ENTRY)
    Call<ResponseBody> updateBlacklistEntry(@Path(NUMBER) String number, @Body BlacklistEntryModel entryModel);

    /**
     * Get verification code
     *
     * @param number       cell number
     * @param type         verification code type
     * @param requestToken Ooma number
     * @return verification code model see {@link CellularVerificationCodeModel}
     */
    @GET(CELLULAR_VERIFICATION_CODE)
    Call<CellularVerificationCodeModel> getCellularVerificationCode(@Query(CELL_NUMBER) String number, @Query(VERIFICATION_TYPE) String type, @Query(OOMA_NUM) String requestToken);

    /**
     * Get cellular mode prefs
     *
     * @param requestToken Ooma number
     * @return cellular mode prefs model {@link CellularModePrefsResponse}
     */
    @GET(CALLING_MODE_PREFS)
    Call<CellularModePrefsResponse> getCallingModePrefs(@Query(OOMA_NUM) String requestToken);

    /**
     * Set cellular mode prefs
     *
     * @param prefs calling mode prefs {@link CellularModePrefsBody}
     * @return call to server with response {@link CellularModePrefsResponse}
     */
    @POST(CALLING_MODE_PREFS)
    Call<CellularModePrefsResponse> updateCallingModePrefs(@Body CellularModePrefsBody prefs);

    /**
     * Get Phone profile
     *
     * @return {@link ProfileModel}
     */
    @GET(PROFILE)
    Call<ProfileModel> getProfile();

    /**
     * Set new upload certain contact to server
     * @param uploadContactModel model of upload contact {@link UploadContactModel}
     * @return call to server with response {@link UploadContactModel}
     */
    @POST(UPLOAD_CONTACTS)
    Call<UploadContactModel> uploadContact(@Body UploadContactModel uploadContactModel);

    /**
     * Upload avatar to server
     * @param userId contact id
     * @param avatarModel Avatar model {@link AvatarModel}
     * @return call to server with response {@link AvatarModel}
     */
    @POST(UPLOAD_AVATAR)
    Call<AvatarModel> uploadAvatar(@Path(ID) String userId, @Body AvatarModel avatarModel);

    /**
     * Change profile password
     * @param updatePasswordModel model of change password request {@link UpdatePasswordModel}
     * @return call to server with response {@link ResponseBody}
     */
    @PUT(UPDATE_PASSWORD)
    Call<ResponseBody> updatePassword(@Body UpdatePasswordModel updatePasswordModel);

    /**
     * Request Cellular bridge number
     *
     * @param model outgoing call parameters {@link CellularOutgoingCallBody}
     * @return call to server with response {@link CellularBridgeNumberResponse}
     */
    @PUT(CELLULAR_OUTGOING_CALL)
    Call<CellularBridgeNumberResponse> getBridgeNumber(@Body CellularOutgoingCallBody model);
}
