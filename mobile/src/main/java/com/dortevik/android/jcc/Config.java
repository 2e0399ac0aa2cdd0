/*
 * Gathers the settings passed to CallManagerWrapper.init and moves them across Android Parcels.
 * These cover account and server strings, certificate and file paths, logging, recording and audio
 * options, SRTP mode, transport, codec settings, dialling prefixes, and fixed-size STUN and DNS
 * server lists. The object is filled through setters. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, so any field that is added or moved must change on
 * both sides together.
 */
package com.dortevik.android.jcc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Config implements Parcelable {

    /**
     * These capacities size the address arrays; toArray drops list entries beyond 4 DNS or 8 STUN
     * addresses.
     */
    private static final int MAX_DNS_SERVERS_COUNT = 4;
    private static final int MAX_STUN_SERVERS_COUNT = 8;

    public static final Creator<Config> CREATOR = new Creator<Config>() {
        @Override
        public Config createFromParcel(Parcel in) {
            return new Config(in);
        }

        @Override
        public Config[] newArray(int size) {
            return new Config[size];
        }
    };

    /**
     * Codes 0, 1 and 2 equal the ordinals. writeToParcel sends ordinal() and the parcel
     * constructor decodes with fromInteger, so any unknown code falls back to SRTP_MODE_DISABLED.
     */
    public enum SrtpMode {

        SRTP_MODE_DISABLED(0),
        SRTP_MODE_OPTIONAL(1),
        SRTP_MODE_MANDATORY(2);

        private int value;

        SrtpMode(int value) {
            this.value = value;
        }

        public static SrtpMode fromInteger(int x) {
            switch (x) {
                case 0:
                    return SRTP_MODE_DISABLED;
                case 1:
                    return SRTP_MODE_OPTIONAL;
                case 2:
                    return SRTP_MODE_MANDATORY;
            }
            return SRTP_MODE_DISABLED;
        }
    }

    private int pjsipLogLevel;
    private boolean callRecordingEnabled;
    private boolean pureVoiceEnabled;

    private String workableDirPath;
    private String userName;
    private String password;
    private String sipServer;
    private String realm;
    private String domain;
    private String displayName;
    private String sipUserAgent;
    private String badAudioFilePath;
    private String certFile;
    private String keyFile;
    private float txLevel;
    private SrtpMode srtpMode;
    private CallManagerWrapper.Transport transport;
    private CodecsSettings codecsSettings;
    private String internationalPrefix;
    private String currentCountryCode;
    private String anonymousNumberPrefix;

    /**
     * Allocated at full capacity and only ever refilled in place, so the length stays 8, with null
     * in unused slots.
     */
    private String[] stunServerAddresses = new String[MAX_STUN_SERVERS_COUNT];
    /**
     * Set by its own setter, independently of the addresses; nothing here ties it to the number of
     * non-null entries.
     */
    private int stunServerCount;

    /**
     * Allocated at 4 slots and refilled in place by setDnsServerAddresses, the same way as the
     * STUN array.
     */
    private String[] dnsServerAddresses = new String[MAX_DNS_SERVERS_COUNT];
    private int dnsServersCount;

    public Config() {
    }

    protected Config(Parcel in) {
        userName = in.readString();
        password = in.readString();
        sipServer = in.readString();
        realm = in.readString();
        domain = in.readString();
        displayName = in.readString();
        sipUserAgent = in.readString();
        badAudioFilePath = in.readString();
        certFile = in.readString();
        keyFile = in.readString();
        // Booleans travel as single bytes, and any non-zero byte reads as true.
        pureVoiceEnabled = in.readByte() != 0;
        pjsipLogLevel = in.readInt();
        workableDirPath = in.readString();
        callRecordingEnabled = in.readByte() != 0;
        txLevel = in.readFloat();
        // Enum fields arrive as ordinals. writeToParcel calls ordinal() on srtpMode and transport,
        // so both must be set before the object is parceled.
        srtpMode = SrtpMode.fromInteger(in.readInt());
        transport = CallManagerWrapper.Transport.fromValue(in.readInt());
        codecsSettings = in.readParcelable(CodecsSettings.class.getClassLoader());
        internationalPrefix = in.readString();
        currentCountryCode = in.readString();
        anonymousNumberPrefix = in.readString();
        // readStringArray fills the preallocated array in place and needs the parcel's array
        // length to match. This holds because the writer's arrays are always 8 and 4 long.
        in.readStringArray(stunServerAddresses);
        stunServerCount = in.readInt();
        in.readStringArray(dnsServerAddresses);
        dnsServersCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(password);
        dest.writeString(sipServer);
        dest.writeString(realm);
        dest.writeString(domain);
        dest.writeString(displayName);
        dest.writeString(sipUserAgent);
        dest.writeString(badAudioFilePath);
        dest.writeString(certFile);
        dest.writeString(keyFile);
        dest.writeByte((byte) (pureVoiceEnabled ? 1 : 0));
        dest.writeInt(pjsipLogLevel);
        dest.writeString(workableDirPath);
        dest.writeByte((byte) (callRecordingEnabled ? 1 : 0));
        dest.writeFloat(txLevel);
        // The ordinal round-trips only while SrtpMode and Transport keep codes equal to their
        // declaration order.
        dest.writeInt(srtpMode.ordinal());
        dest.writeInt(transport.ordinal());
        dest.writeParcelable(codecsSettings, flags);
        dest.writeString(internationalPrefix);
        dest.writeString(currentCountryCode);
        dest.writeString(anonymousNumberPrefix);
        // Writes all slots, including trailing nulls, followed by the separate count.
        dest.writeStringArray(stunServerAddresses);
        dest.writeInt(stunServerCount);
        dest.writeStringArray(dnsServerAddresses);
        dest.writeInt(dnsServersCount);
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSipServer(String sipServer) {
        this.sipServer = sipServer;
    }

    public void setRealm(String realm) {
        this.realm = realm;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setSipUserAgent(String sipUserAgent) {
        this.sipUserAgent = sipUserAgent;
    }

    public void setBadAudioFilePath(String badAudioFilePath) {
        this.badAudioFilePath = badAudioFilePath;
    }

    public void setCertFile(String certFile) {
        this.certFile = certFile;
    }

    public void setKeyFile(String keyFile) {
        this.keyFile = keyFile;
    }

    public void setPureVoiceEnabled(boolean enabled) {
        this.pureVoiceEnabled = enabled;
    }

    public void setPjsipLogLevel(int logLevel) {
        this.pjsipLogLevel = logLevel;
    }

    public void setWorkableDirPath(String workableDirPath) {
        this.workableDirPath = workableDirPath;
    }

    public void setCallRecordingEnabled(boolean callRecordingEnabled) {
        this.callRecordingEnabled = callRecordingEnabled;
    }

    public void setTxlevel(float txlevel) {
        this.txLevel = txlevel;
    }

    public void setCodecsSettings(CodecsSettings codecsSettings) {
        this.codecsSettings = codecsSettings;
    }

    public void setSrtpMode(SrtpMode mode) {
        this.srtpMode = mode;
    }

    public void setTransport(CallManagerWrapper.Transport transport) {
        this.transport = transport;
    }

    public CallManagerWrapper.Transport getTransport() {
        return transport;
    }

    public String getInternationalPrefix() {
        return internationalPrefix;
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

    /**
     * Copies up to 8 entries into the existing array; the list must be non-null because toArray
     * calls size() on it.
     */
    public void setStunServerAddresses(ArrayList<String> stunServerAddresses) {

        this.stunServerAddresses = toArray(stunServerAddresses, this.stunServerAddresses);
    }

    public void setStunServersCount(int stunServersCount) {
        this.stunServerCount = stunServersCount;
    }

    public void setDnsServerAddresses(ArrayList<String> dnsServersAddresses) {
        this.dnsServerAddresses = toArray(dnsServersAddresses, this.dnsServerAddresses);
    }


    /**
     * Overwrites every slot of result in place: slot i gets strings.get(i) while i is below the
     * list size, and null otherwise, which clears stale entries from an earlier call. Example: a
     * 2-item list into the 4-slot DNS array gives [a, b, null, null], and a 10-item STUN list
     * keeps only its first 8.
     */
    private String[] toArray(ArrayList<String> strings, String[] result) {
        for (int i = 0; i < result.length; i++) {
            result[i] = (i < strings.size()) ? strings.get(i) : null;
        }
        return result;
    }

    public void setDnsServersCount(int dnsServersCount) {
        this.dnsServersCount = dnsServersCount;
    }

}
