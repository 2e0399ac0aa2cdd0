/*
 * Declares access to the account's server-side settings: voicemail, call forwarding, blacklists,
 * privacy, cellular calling mode and verification. Most settings come as a void Async method
 * paired with a Local method that returns a model straight away, and a few also have a direct
 * getter. Only getPrivacyPreferences declares checked exceptions, so the other direct calls report
 * no IO or network failure through their signatures.
 */
package com.dortevik.android.asl.managers.interfaces;

import com.dortevik.android.asl.models.CellularConfig;
import com.dortevik.android.asl.models.accountprefs.BlacklistsPreferencesModel;
import com.dortevik.android.asl.models.accountprefs.CallForwardingPreferencesModel;
import com.dortevik.android.asl.models.accountprefs.PrivacyPreferencesModel;
import com.dortevik.android.asl.models.accountprefs.VerificationType;
import com.dortevik.android.asl.models.accountprefs.VoicemailAccountPreferencesModel;
import com.dortevik.android.asl.models.webapi.BlacklistItemModel;
import com.dortevik.android.asl.network.exceptions.NetworkException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public interface IAccountPreferencesManager {

    void getVoicemailPreferencesAsync();
    void updateVoicemailPreferencesAsync(VoicemailAccountPreferencesModel model, boolean markPickUpTimeAsDefined);
    VoicemailAccountPreferencesModel getVoicemailPreferencesLocal();
    void validateAndSetupDefaultPickupSetting();
    /**
     * Takes one calling number and returns that number's forwarding model, whereas
     * getAllCallForwardingPreferencesLocal returns the whole list.
     */
    CallForwardingPreferencesModel getCallForwardingPreferencesLocal(String callingNumber);
    void getAllCallForwardingPreferencesAsync();
    ArrayList<CallForwardingPreferencesModel> getAllCallForwardingPreferencesLocal();
    /**
     * Declared void, so the code the server sends back is not returned from this call.
     */
    void getCellularVerificationCode(String cellularNumber, VerificationType verificationType);
    CellularConfig.CallingPreference getCallingModeLocal();
    BlacklistsPreferencesModel getBlacklistsPreferences();
    void getBlacklistsPreferencesAsync();
    BlacklistsPreferencesModel getBlacklistsPreferencesLocal();
    List<CallForwardingPreferencesModel> getAllCallForwardingPreferences();
    PrivacyPreferencesModel getPrivacyPreferences() throws IOException, NetworkException;
    void getPrivacyPreferencesAsync();
    PrivacyPreferencesModel getPrivacyPreferencesLocal();
    void getPrivacyNumbersAsync();
    void updateBlacklistsPreferencesAsync(BlacklistsPreferencesModel model);
    void updateCallForwardingPreferencesAsync(CallForwardingPreferencesModel model);
    void updatePrivacyPreferencesAsync(PrivacyPreferencesModel model);
    void getBlacklist();
    /**
     * Blacklist entries are named by their number: update and delete take the number apart from
     * the entry, and isPhoneNumberBlacklisted answers by number alone.
     */
    void addBlacklistEntry(BlacklistItemModel blacklistEntry);
    void updateBlacklistEntry(String number, BlacklistItemModel blacklistEntry);
    void deleteBlacklistEntry(String number);
    ArrayList<BlacklistItemModel> getBlacklistLocal();
    boolean isPhoneNumberBlacklisted(String number);
    void resetRoamingCheckTimestamp();
    void getKazooAccountSettingsAsync();
    CellularConfig getCellularConfigLocal();
    void updateCellularConfigAsync(CellularConfig cellCfg);
}
