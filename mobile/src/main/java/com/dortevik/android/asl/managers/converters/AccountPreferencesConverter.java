/*
 * Converts account preference data between the web API models for voicemail, call forwarding and
 * privacy and the app's preference models, in both directions, through static methods that share
 * no state. The read direction fills app models from server responses and turns missing Boolean
 * flags into false. The voicemail and privacy write methods look up the current account through
 * the service manager's "account" manager; they return null when there is no current account and
 * leave premier-only fields out for other accounts. Call-forwarding responses can be read either
 * for one number or for every entry in the list.
 */
package com.dortevik.android.asl.managers.converters;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.accountprefs.CallForwardingPreferencesModel;
import com.dortevik.android.asl.models.accountprefs.PrivacyPreferencesModel;
import com.dortevik.android.asl.models.accountprefs.VoicemailAccountPreferencesModel;
import com.dortevik.android.asl.models.webapi.CallforwardingListModel;
import com.dortevik.android.asl.models.webapi.PrivacyModel;
import com.dortevik.android.asl.models.webapi.VoicemailSettingsModel;

import java.util.ArrayList;
import java.util.List;

public class AccountPreferencesConverter {

    /**
     * Reads the nested voicemail object, so getVoicemail() must return non-null or this throws. A
     * null monitoring flag becomes false, so the preference model always holds a definite value.
     */
    public static VoicemailAccountPreferencesModel getVoicemailPreferencesModelFromWebModel(VoicemailSettingsModel voicemailSettingsModel) {
        VoicemailAccountPreferencesModel voicemailAccountPreferencesModel = new VoicemailAccountPreferencesModel();
        Boolean voicemailMonitoring = voicemailSettingsModel.getVoicemail().getMonitoring();
        if (voicemailMonitoring != null) {
            voicemailAccountPreferencesModel.setVoicemailMonitoring(voicemailMonitoring);
        } else {
            voicemailAccountPreferencesModel.setVoicemailMonitoring(false);
        }
        // Pickup time is copied unchanged, with no default, so a null from the server stays null.
        voicemailAccountPreferencesModel.setPickupTime(voicemailSettingsModel.getVoicemail().getPickupTime());
        return voicemailAccountPreferencesModel;
    }

    /**
     * Returns null only when the response list is null or empty; otherwise it returns a model
     * tagged with the given number even if no entry matches, in which case only the number is set.
     * The number must be non-null because equals is called on it. Example: entries with DIDs A and
     * B and number B give B's ring and forwarding values.
     */
    public static CallForwardingPreferencesModel getCallForwardingPreferencesFromWebModel(CallforwardingListModel callforwardingListModel, String number) {
        CallForwardingPreferencesModel callForwardingPreferencesModel = null;
        List<CallforwardingListModel.CallforwardingModel> callForwarding = callforwardingListModel.getCallForwarding();
        if (callForwarding != null && !callForwarding.isEmpty()) {
            callForwardingPreferencesModel = new CallForwardingPreferencesModel();
            callForwardingPreferencesModel.setNumber(number);

            // The loop does not stop at a match, so if two entries share the requested DID, the
            // later entry's values overwrite the earlier ones.
            for (CallforwardingListModel.CallforwardingModel callforwardingModel : callForwarding) {
                if (number.equals(callforwardingModel.getDid())) {
                    callForwardingPreferencesModel.setRingHomePhone(callforwardingModel.getRingLocal());
                    callForwardingPreferencesModel.setRingMobileApp(callforwardingModel.getRingApp());
                    callForwardingPreferencesModel.setRingExternalNumber(callforwardingModel.getRingExternal());
                    callForwardingPreferencesModel.setExternalNumber(callforwardingModel.getExternalNumber());
                    callForwardingPreferencesModel.setExtendedPrompt(callforwardingModel.getExternalPrompt());
                    callForwardingPreferencesModel.setConditionalForward(callforwardingModel.getMode());
                    callForwardingPreferencesModel.setNestState(callforwardingModel.getNestState());
                }
            }
        }
        return callForwardingPreferencesModel;
    }

    /**
     * Uses the same field mapping as the single-number method, but takes each model's number from
     * the entry's DID. A null or empty list yields null rather than an empty list, so callers must
     * check for null.
     */
    public static List<CallForwardingPreferencesModel> getAllCallForwardingPreferencesFromWebModel(CallforwardingListModel callforwardingListModel) {
        List<CallforwardingListModel.CallforwardingModel> callForwarding = callforwardingListModel.getCallForwarding();
        List<CallForwardingPreferencesModel> result = null;
        if (callForwarding != null && !callForwarding.isEmpty()) {
            result = new ArrayList<>();
            for (CallforwardingListModel.CallforwardingModel callforwardingModel : callForwarding) {
                CallForwardingPreferencesModel callForwardingPreferencesModel = new CallForwardingPreferencesModel();
                callForwardingPreferencesModel.setNumber(callforwardingModel.getDid());
                callForwardingPreferencesModel.setRingHomePhone(callforwardingModel.getRingLocal());
                callForwardingPreferencesModel.setRingMobileApp(callforwardingModel.getRingApp());
                callForwardingPreferencesModel.setRingExternalNumber(callforwardingModel.getRingExternal());
                callForwardingPreferencesModel.setExternalNumber(callforwardingModel.getExternalNumber());
                callForwardingPreferencesModel.setExtendedPrompt(callforwardingModel.getExternalPrompt());
                callForwardingPreferencesModel.setConditionalForward(callforwardingModel.getMode());
                callForwardingPreferencesModel.setNestState(callforwardingModel.getNestState());
                result.add(callForwardingPreferencesModel);
            }
        }
        return result;
    }

    /**
     * The response's inner privacy object must be non-null. A missing outgoing caller-ID block
     * flag defaults to false, and the default outgoing number is copied as is.
     */
    public static PrivacyPreferencesModel getPrivacyPreferencesModelFromWebModel(PrivacyModel privacy) {
        PrivacyPreferencesModel privacyPreferencesModel = new PrivacyPreferencesModel();
        PrivacyModel.Privacy privacyPref = privacy.getPrivacy();

        if (privacyPref.getBlockOutgoingCallerId() == null) {
            privacyPreferencesModel.setBlockOutboundCallerID(false);
        } else {
            privacyPreferencesModel.setBlockOutboundCallerID(privacyPref.getBlockOutgoingCallerId());
        }
        privacyPreferencesModel.setOutboundCallerIDNumber(privacyPref.getDefaultOutgoingNumber());

        // When the response has no anonymous-block object, neither the block-anonymous flag nor
        // the treatment is set here; when it has one, a null enabled flag becomes false and the
        // treatment is copied unchanged.
        if (privacyPref.getAnonymousCallBlock() != null) {
            if (privacyPref.getAnonymousCallBlock().getEnabled() == null) {
                privacyPreferencesModel.setBlockAnonymousCall(false);
            } else {
                privacyPreferencesModel.setBlockAnonymousCall(privacyPref.getAnonymousCallBlock().getEnabled());
            }
            privacyPreferencesModel.setAnonymousCallTreatment(privacyPref.getAnonymousCallBlock().getTreatment());
        }
        return privacyPreferencesModel;
    }

    /**
     * Builds the voicemail request body. It returns null when no account is current, so callers
     * must handle null before sending. Pickup time is sent for every account.
     */
    public static VoicemailSettingsModel getWebModelFromVoicemailPreferences(VoicemailAccountPreferencesModel voicemailAccountPreferencesModel) {
        VoicemailSettingsModel voicemailSettingsModel = new VoicemailSettingsModel();
        VoicemailSettingsModel.Voicemail voicemail = new VoicemailSettingsModel.Voicemail();
        IAccountManager accountManager = (IAccountManager) ServiceManager.getInstance().getManager("account");
        AccountModel currentAccount = accountManager.getCurrentAccount();
        if(currentAccount == null) return null;
        // Voicemail monitoring is only sent for premier accounts
        if(currentAccount.isPremier()) {
            voicemail.setMonitoring(voicemailAccountPreferencesModel.isVoicemailMonitoring());
        }
        voicemail.setPickupTime(voicemailAccountPreferencesModel.getPickupTime());
        voicemailSettingsModel.setVoicemail(voicemail);
        return voicemailSettingsModel;
    }

    /**
     * Wraps one forwarding preference into a one-element list, the same list shape the read
     * methods consume. Unlike the voicemail and privacy writers, it does not consult the current
     * account.
     */
    public static CallforwardingListModel getWebModelFromCallForwardingPreferences(CallForwardingPreferencesModel callForwardingPreferencesModel) {
        CallforwardingListModel callforwardingListModel = new CallforwardingListModel();
        final CallforwardingListModel.CallforwardingModel tmpCallForwarding = new CallforwardingListModel.CallforwardingModel();

        tmpCallForwarding.setDid(callForwardingPreferencesModel.getNumber());
        tmpCallForwarding.setRingLocal(callForwardingPreferencesModel.isRingHomePhone());
        tmpCallForwarding.setRingApp(callForwardingPreferencesModel.isRingMobileApp());
        tmpCallForwarding.setRingExternal(callForwardingPreferencesModel.isRingExternalNumber());
        tmpCallForwarding.setExternalNumber(callForwardingPreferencesModel.getExternalNumber());
        tmpCallForwarding.setExternalPrompt(callForwardingPreferencesModel.isExtendedPrompt());
        tmpCallForwarding.setMode(callForwardingPreferencesModel.getConditionalForward());

        // The list is an anonymous ArrayList subclass filled by an instance initializer. It can
        // add tmpCallForwarding only because that local is final.
        callforwardingListModel.setCallForwarding(new ArrayList<CallforwardingListModel.CallforwardingModel>() {
            {
                add(tmpCallForwarding);
            }
        });
        return callforwardingListModel;
    }

    /**
     * Uses the same current-account check as the voicemail writer and returns null without an
     * account. The anonymous-block object is built up front but is attached only inside the
     * premier branch.
     */
    public static PrivacyModel getWebModelPrivacyPreferences(PrivacyPreferencesModel privacyPreferencesModel) {
        PrivacyModel privacyModel = new PrivacyModel();
        PrivacyModel.Privacy privacy = new PrivacyModel.Privacy();
        PrivacyModel.AnonymousCallBlock anonymousCallBlock = new PrivacyModel.AnonymousCallBlock();
        IAccountManager accountManager = (IAccountManager) ServiceManager.getInstance().getManager("account");
        AccountModel currentAccount = accountManager.getCurrentAccount();
        if(currentAccount == null) return null;
        // Anonymous call blocking is only sent for premier accounts
        if(currentAccount.isPremier()) {
            anonymousCallBlock.setEnabled(privacyPreferencesModel.isBlockAnonymousCall());
            anonymousCallBlock.setTreatment(privacyPreferencesModel.getAnonymousCallTreatment());
            privacy.setAnonymousCallBlock(anonymousCallBlock);
        }
        // The caller-ID block flag and the default outgoing number are sent for every account,
        // premier or not.
        privacy.setBlockOutgoingCallerId(privacyPreferencesModel.isBlockOutboundCallerID());
        privacy.setDefaultOutgoingNumber(privacyPreferencesModel.getOutboundCallerIDNumber());
        privacyModel.setPrivacy(privacy);

        return privacyModel;
    }
}
