/*
 * Holds the app's calling configuration: server and SIP addresses, push token proxy, STUN and DNS
 * lists, SRTP and per-codec settings, logging, dialing prefixes and one-time UI flags. It is
 * stored as shared preferences under the namespace "configuration". Fields start from the DEFAULT_
 * constants or inline values. They change through single setters or in bulk through fillWith,
 * which copies a DialplanModel into the server, prefix and codec fields. The isDebug and node
 * fields decide which parts fillWith overwrites. Both enums map to and from ints through getValue
 * and fromValue.
 */
package com.dortevik.android.asl.models;

import android.text.TextUtils;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.dortevik.android.asl.managers.storage.IDbModelConverter;

import java.util.ArrayList;

public class ConfigurationModel implements ModelInterface {

    public static final int VERSION = 16;
    public static final boolean DEFAULT_PURE_VOICE = true;
    public static final String DEFAULT_PUSH_TOKEN_PROXY = "sip:pushsmb.voip.example.";
    public static final boolean DEFAULT_OPUS_CBR = false;
    public static final boolean DEFAULT_OPUS_VAD = true;
    public static final boolean DEFAULT_OPUS_PLC = true;
    public static final int DEFAULT_G711_ORDER = 2;
    public static final int DEFAULT_G722_ORDER = 1;
    public static final int DEFAULT_OPUS_BIT_RATE = 20000;
    public static final int DEFAULT_OPUS_COMPLEXITY = 5;
    public static final int DEFAULT_OPUS_ORDER = 0;
    public static final int DEFAULT_OPUS_SAMPLE_RATE = 8000;

    /**
     * Each constant carries a fixed int from 0 to 2, which getValue returns and fromValue maps
     * back; keep the two in step when adding a constant.
     */
    public enum SrtpMode {
        DISABLED(0), OPTIONAL(1), MANDATORY(2);
        private final int value;
        SrtpMode(int value) {
            this.value = value;
        }
        public int getValue() {
            return this.value;
        }

        /**
         * Any int outside 0 to 2 yields null rather than a default or an exception, so callers
         * reading stored or remote values must handle null.
         */
        public static SrtpMode fromValue(int value) {
            switch(value){
                case 0:{
                    return DISABLED;
                }
                case 1:{
                    return OPTIONAL;
                }
                case 2:{
                    return MANDATORY;
                }
            }
            return null;
        }
    }

    /**
     * Per-codec switch with the same int scheme as SrtpMode: 0 disabled, 1 enabled, 2 Wi-Fi only.
     */
    public enum CodecMode {
        DISABLED(0), ENABLED(1), WIFI_ONLY(2);
        private final int value;
        CodecMode(int value) {
            this.value = value;
        }
        public int getValue() {
            return this.value;
        }

        /**
         * Unknown ints give null, and fillWith passes the result straight into the codec mode
         * fields, so a dialplan with an unexpected mode leaves that codec's mode null.
         */
        public static CodecMode fromValue(int value) {
            switch(value){
                case 0:{
                    return DISABLED;
                }
                case 1:{
                    return ENABLED;
                }
                case 2:{
                    return WIFI_ONLY;
                }
            }
            return null;
        }
    }

    public static final int LOGGER_DISABLED = 0;
    public static final int LOGGER_LOG_EVERYTHING = 6;


    /**
     * Returned through getId for ModelInterface; only setId assigns it in this class.
     */
    private int id;

    private boolean enablePureVoice = DEFAULT_PURE_VOICE;
    private String server;
    private String sipServer;
    private String sipDomain;
    /**
     * Starts at the default proxy and is overwritten by fillWith only when the dialplan supplies a
     * non-empty value.
     */
    private String tokenProxy = DEFAULT_PUSH_TOKEN_PROXY;
    /**
     * Both lists stay null until they are set or filled from a dialplan.
     */
    private ArrayList<String> stunServerAddresses;
    private ArrayList<String> dnsServerAddresses;
    private SrtpMode srtpMode = SrtpMode.OPTIONAL;
    private CodecMode opusMode = CodecMode.ENABLED;
    private int opusOrder = DEFAULT_OPUS_ORDER;
    private int opusBitRate = DEFAULT_OPUS_BIT_RATE;
    private int opusSampleRate = DEFAULT_OPUS_SAMPLE_RATE;
    private int opusComplexity = DEFAULT_OPUS_COMPLEXITY;
    private boolean opusEnableCBR = DEFAULT_OPUS_CBR;
    private boolean opusEnableVAD = DEFAULT_OPUS_VAD;
    private boolean opusEnablePLC = DEFAULT_OPUS_PLC;
    private CodecMode g722Mode = CodecMode.ENABLED;
    private int g722Order = DEFAULT_G722_ORDER;
    private CodecMode g711Mode = CodecMode.ENABLED;
    private int g711Order = DEFAULT_G711_ORDER;
    private boolean callRating = true;
    private boolean callRatingQuality = false;
    private boolean callRec = false;
    /**
     * Starts at 0, the same value as LOGGER_DISABLED.
     */
    private int logLevel;
    private boolean isDebug;
    private boolean needShowPush = false;
    private boolean needShowServiceStatus = false;
    private boolean isCellCallingModeEnabled = false;
    private boolean isMessagingEnabled = false;
    private boolean isIsolatedExtensionEnabled = false;
    private boolean isEapEnabled = true;
    private String internationalPrefix;
    private String currentCountryCode;
    private String anonymousNumberPrefix;
    /**
     * The dialplan field starts as "US" and node as "Production". fillWith replaces dialplan with
     * the dialplan model's name and reads node to decide whether to take the server addresses.
     */
    private String dialplan = "US";
    private String node = "Production";
    private boolean needShowMmsAnnouncement = true;
    private boolean needShowOnboardingPermissions = true;

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isPureVoiceEnabled() {
        return enablePureVoice;
    }

    public void setEnablePureVoice(boolean enablePureVoice) {
        this.enablePureVoice = enablePureVoice;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getSipServer() {
        return sipServer;
    }

    public void setSipServer(String sipServer) {
        this.sipServer = sipServer;
    }

    public String getSipDomain() {
        return sipDomain;
    }

    public void setSipDomain(String sipDomain) {
        this.sipDomain = sipDomain;
    }

    public String getTokenProxy() {
        return tokenProxy;
    }

    public void setTokenProxy(String tokenProxy) {
        this.tokenProxy = tokenProxy;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this
     * configuration; the result may be null.
     */
    public ArrayList<String> getStunServerAddresses() {
        return stunServerAddresses;
    }

    public void setStunServerAddresses(ArrayList<String> stunServerAddresses) {
        this.stunServerAddresses = stunServerAddresses;
    }

    public ArrayList<String> getDnsServerAddresses() {
        return dnsServerAddresses;
    }

    public void setDnsServerAddresses(ArrayList<String> dnsServerAddresses) {
        this.dnsServerAddresses = dnsServerAddresses;
    }

    public SrtpMode getSrtpMode() {
        return srtpMode;
    }

    public void setSrtpMode(SrtpMode srtpMode) {
        this.srtpMode = srtpMode;
    }

    public CodecMode getG711Mode() {
        return g711Mode;
    }

    public void setG711Mode(CodecMode g711Mode) {
        this.g711Mode = g711Mode;
    }

    public CodecMode getG722Mode() {
        return g722Mode;
    }

    public void setG722Mode(CodecMode g722Mode) {
        this.g722Mode = g722Mode;
    }

    public CodecMode getOpusMode() {
        return opusMode;
    }

    public void setOpusMode(CodecMode opusMode) {
        this.opusMode = opusMode;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setCallRating(boolean callRating) {
        this.callRating = callRating;
    }

    public boolean isCallRecEnabled() {
        return callRec;
    }

    public void setCallRec(boolean isCallRec) {
        this.callRec = isCallRec;
    }

    public int getOpusBitRate() {
        return opusBitRate;
    }

    public int getOpusSampleRate() {
        return opusSampleRate;
    }

    public void setOpusBitRate(int opusBitRate) {
        this.opusBitRate = opusBitRate;
    }

    public void setOpusSampleRate(int opusSampleRate) {
        this.opusSampleRate = opusSampleRate;
    }

    public int getOpusComplexity() {
        return opusComplexity;
    }

    public void setOpusComplexity(int opusComplexity) {
        this.opusComplexity = opusComplexity;
    }

    public boolean isOpusCbrEnabled() {
        return opusEnableCBR;
    }

    public void setOpusCbrEnabled(boolean opusEnableCBR) {
        this.opusEnableCBR = opusEnableCBR;
    }

    public boolean isOpusVadEnabled() {
        return opusEnableVAD;
    }

    public void setOpusVadEnabled(boolean opusEnableVAD) {
        this.opusEnableVAD = opusEnableVAD;
    }

    public boolean isOpusPlcEnabled() {
        return opusEnablePLC;
    }

    public void setOpusPlcEnabled(boolean opusEnablePLC) {
        this.opusEnablePLC = opusEnablePLC;
    }

    public int getG711Order() {
        return g711Order;
    }

    public void setG711Order(int g711Order) {
        this.g711Order = g711Order;
    }

    public int getG722Order() {
        return g722Order;
    }

    public void setG722Order(int g722Order) {
        this.g722Order = g722Order;
    }

    public int getOpusOrder() {
        return opusOrder;
    }

    public void setOpusOrder(int opusOrder) {
        this.opusOrder = opusOrder;
    }

    public boolean isNeedShowPush() {
        return needShowPush;
    }

    public void setNeedShowPush(boolean needShowPush) {
        this.needShowPush = needShowPush;
    }

    public boolean isNeedShowServiceStatus() {
        return needShowServiceStatus;
    }

    public void setNeedShowServiceStatus(boolean needShowServiceStatus) {
        this.needShowServiceStatus = needShowServiceStatus;
    }

    public boolean isCellCallingModeEnabled() {
        return isCellCallingModeEnabled;
    }

    public void setCellCallingModeEnabled(boolean cellCallingModeEnabled) {
        isCellCallingModeEnabled = cellCallingModeEnabled;
    }

    public boolean isMessagingEnabled() {
        return isMessagingEnabled;
    }

    public void setMessagingEnabled(boolean messagingEnabled) {
        isMessagingEnabled = messagingEnabled;
    }

    public boolean isIsolatedExtensionEnabled() {
        return isIsolatedExtensionEnabled;
    }

    public void setIsolatedExtensionEnabled(boolean isolatedExtensionEnabled) {
        isIsolatedExtensionEnabled = isolatedExtensionEnabled;
    }

    /**
     * Maps null to an empty string so callers can concatenate without a null check; the setter
     * still accepts null.
     */
    public String getInternationalPrefix() {
        return internationalPrefix == null ? "" : internationalPrefix;
    }

    public void setInternationalPrefix(String internationalPrefix) {
        this.internationalPrefix = internationalPrefix;
    }

    public String getCurrentCountryCode() {
        return currentCountryCode;
    }

    public void setCurrentCountryCode(String currentCountryCode) {
        this.currentCountryCode = currentCountryCode;
    }

    public String getAnonymousNumberPrefix() {
        return anonymousNumberPrefix;
    }

    public void setAnonymousNumberPrefix(String anonymousNumberPrefix) {
        this.anonymousNumberPrefix = anonymousNumberPrefix;
    }

    public String getDialplan() {
        return dialplan;
    }

    public void setDialplan(String dialplan) {
        this.dialplan = dialplan;
    }

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    /**
     * This class has no setter for the flag, which starts as true.
     */
    public boolean isEapEnabled() {
        return isEapEnabled;
    }

    public boolean isNeedShowMmsAnnouncement() {
        return needShowMmsAnnouncement;
    }

    /**
     * One-way switch: it only clears the flag, and no method here sets it back to true; the
     * onboarding flag below works the same way.
     */
    public void setMmsAnnouncementShown() {
        this.needShowMmsAnnouncement = false;
    }

    public boolean isNeedShowOnboardingPermissions() {
        return needShowOnboardingPermissions;
    }

    public void setOnboardingPermissionsShown() {
        this.needShowOnboardingPermissions = false;
    }

    /**
     * This model reports shared-preferences storage, and both database hooks at the end of the
     * class return null.
     */
    @Override
    public ModelStorageType getStorageType() {
        return ModelStorageType.SHARED_PREFERENCES;
    }

    @Override
    public String getNamespace() {
        return "configuration";
    }

    /**
     * Copies a dialplan into this configuration in place: name, addresses, prefixes, country code
     * and the cellular-calling flag are always taken, subject to the node and proxy checks below.
     * Pure-voice and codec settings are taken only outside debug mode.
     */
    public void fillWith(DialplanModel dialplanModel) {
        dialplan = dialplanModel.getName();
        // When the node is "Custom", the API and SIP server addresses set by hand are kept; any
        // other node, including the default "Production", takes them from the dialplan.
        if (!"Custom".equals(getNode())) {
            server = dialplanModel.getApiServerAddress();
            sipServer = dialplanModel.getSipServer();
        }
        sipDomain = dialplanModel.getSipDomain();
        // An empty or null proxy from the dialplan leaves the current value in place, initially
        // DEFAULT_PUSH_TOKEN_PROXY.
        String proxy = dialplanModel.getTokenProxy();
        if (!TextUtils.isEmpty(proxy)) {
            setTokenProxy(proxy);
        }
        stunServerAddresses = dialplanModel.getStunServerAddresses();
        dnsServerAddresses = dialplanModel.getDnsServerAddresses();
        internationalPrefix = dialplanModel.getInternationalPrefix();
        // The dialplan name is used as a region code for libphonenumber: "US" gives calling code
        // 1, stored as "1"; a name the library does not know gives 0, stored as "0".
        currentCountryCode = Integer.toString(PhoneNumberUtil.getInstance().getCountryCodeForRegion(dialplanModel.getName()));
        anonymousNumberPrefix = dialplanModel.getBlockCallerIdPrefix();
        isCellCallingModeEnabled = dialplanModel.isCellularCallFeatureEnabled();

        // In debug mode the pure-voice flag and the codec modes and orders keep their current
        // values instead of following the dialplan. Opus bit rate, sample rate, complexity and the
        // CBR, VAD and PLC flags are never changed by this method.
        if (!isDebug) {
            enablePureVoice = dialplanModel.isPureVoiceEnabled();
            // Expects the codec settings and each codec's info to be present, since they are
            // dereferenced directly.
            CodecsSettings codecsSettings = dialplanModel.getCodecsSettings();
            CodecsSettings.CodecInfo info = codecsSettings.getG711();
            g711Mode = CodecMode.fromValue(info.getCodecMode());
            g711Order = info.getCodecOrder();
            info = codecsSettings.getG722();
            g722Mode = CodecMode.fromValue(info.getCodecMode());
            g722Order = info.getCodecOrder();
            info = codecsSettings.getOpus();
            opusMode = CodecMode.fromValue(info.getCodecMode());
            opusOrder = info.getCodecOrder();
        }
    }

    @Override
    public IDbModelConverter getDbModelConverter() {
        return null;
    }

    @Override
    public String getDbTable() {
        return null;
    }
}
