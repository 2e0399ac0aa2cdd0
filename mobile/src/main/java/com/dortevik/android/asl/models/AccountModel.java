/*
 * Holds one account's settings and credentials as a mutable bean that the storage layer persists
 * in the SQLite table "account_table" under the namespace "accounts", using a converter this class
 * creates on each request. Several settings are kept in raw form, as int codes or strings. The
 * getters map them to enums through the nested fromInteger and fromString helpers, and the setters
 * store the enum's code. equals and hashCode use the same 26 fields. They leave out the customer,
 * account, owner and device ids, the DID list and DID status, recording and do-not-disturb state,
 * and the two cell-flow flags.
 */
package com.dortevik.android.asl.models;

import android.text.TextUtils;

import com.dortevik.android.asl.managers.storage.IDbModelConverter;
import com.dortevik.android.asl.managers.storage.converters.AccountConverterFullCredentials;
import com.dortevik.android.asl.sip.SipService;

import java.util.ArrayList;

/**
 * Implements ModelInterface so that generic storage code can ask any model for its storage type,
 * table, namespace, id and converter without knowing the concrete class.
 */
public class AccountModel implements ModelInterface {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////// Constants, enums and member variables ////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public enum HDState {
        /**
         * The hdState field stores these codes 0 to 2.
         */
        DISABLED(0),
        ENABLED(1),
        WIFI_ONLY(2);

        private final int value;
        HDState(int i) {
            this.value = i;
        }
        public int getValue() { return value; }

        /**
         * Maps a stored code back to a constant and returns null for any code outside 0 to 2, so
         * getUseHdState returns null if the field ever holds such a code.
         */
        public static HDState fromInteger(int i) {
            switch (i) {
                case 0: return DISABLED;
                case 1: return ENABLED;
                case 2: return WIFI_ONLY;
            }

            return null;
        }
    }

    public enum CallMode {
        /**
         * The callMode field stores these codes 0 to 3.
         */
        OUTBOUND(0),
        INBOUND(1),
        INBOUND_AND_OUTBOUND(2),
        DISABLED(3);

        private final int value;
        CallMode(int i) {
            this.value = i;
        }
        public int getValue() { return value; }

        /**
         * Unlike the HD and media mappers, every code other than 0, 1 or 2 falls back to DISABLED
         * rather than null. For example, both 3 and 9 give DISABLED, so getCallingMode never
         * returns null.
         */
        public static CallMode fromInteger(int i) {
            switch (i) {
                case 0: return OUTBOUND;
                case 1: return INBOUND;
                case 2: return INBOUND_AND_OUTBOUND;
            }

            return DISABLED;
        }
    }

    public enum MEDIA {
        /**
         * Codes start at 1, so the model's initial media value of 0 matches no constant.
         */
        RTP(1),
        SRTP(2),
        ZRTP(3);

        private final int value;
        MEDIA(int i) {
            this.value = i;
        }
        public int getValue() { return value; }

        /**
         * Returns null for 0 and for any other unknown code, so getMedia returns null until
         * setMedia has stored a real code.
         */
        public static MEDIA fromInteger(int i) {
            switch (i) {
                case 1: return RTP;
                case 2: return SRTP;
                case 3: return ZRTP;
            }

            return null;
        }
    }

    public enum Tenant
    {
        /**
         * Each constant's string is what the tenant field stores and what gets compared on lookup.
         */
        UNKNOWN("unknown") , OOMA("ooma"), WE_WORK("wework"), REGUS("regus");

        private final String value;
        Tenant(String i) {
            this.value = i;
        }
        public String getValue() { return value; }

        /**
         * The equals call is made on the constant's string, so a null input does not throw and
         * yields UNKNOWN. Matching is case-sensitive, so an upper-case spelling of a known value
         * also yields UNKNOWN.
         */
        public static Tenant fromString(String i) {
            if ( OOMA.getValue().equals( i ) ) {
                return OOMA;
            }

            if ( WE_WORK.getValue().equals( i ) ) {
                return WE_WORK;
            }

            if ( REGUS.getValue().equals( i ) ) {
                return REGUS;
            }

            return UNKNOWN;
        }
    }

    /**
     * The default id, which marks a model that has not yet been given a storage id.
     */
    private static final int INVALID_ACCOUNT_ID = -1;
    public static final String INVALID_CUSTOMER_PK = "Tmp customer_pk";

    /**
     * These are level names. isPremier looks for PREMIER_LEVEL inside the stored level ignoring
     * case, and BASIC_LEVEL is both the starting level and the replacement for a null level.
     */
    public static final String CORE_LEVEL = "Core";
    public static final String PREMIER_LEVEL = "Premier";
    private static final String BASIC_LEVEL = "Basic";

    /**
     * The starting value of roamingCheckTs, so 0 means no roaming check time has been recorded.
     */
    public static long NOT_INITIALIZED_TS = 0;

    private int id = INVALID_ACCOUNT_ID;
    private String displayName = "";
    private boolean active = false;
    /**
     * Holds the transport enum's ordinal, written by setTransport and turned back into an enum by
     * SipService.Transport.fromValue.
     */
    private int transport = 0;
    /**
     * Holds a MEDIA code. It stays 0, which has no constant, until setMedia is called.
     */
    private int media = 0;
    private String login = "";
    private String password = "";
    private String host = "";
    private int port = 0;
    private String oomaUrl = "";
    /**
     * Starts at code 1, so HD is enabled for a new model.
     */
    private int hdState = HDState.ENABLED.getValue();
    private boolean isOutboundAccepted = false;
    private boolean isInboundAccepted = false;
    private boolean is911Accepted = false;
    /**
     * Starts at code 3, so a new model has calling disabled.
     */
    private int callMode = CallMode.DISABLED.getValue();
    private String level = BASIC_LEVEL;
    private String extension = "";
    private String customerPk = "";
    private String sipLogin = "";
    private String sipPassword = "";
    private String sipRealm = "";
	private String accountId = "";
	private String ownerId = "";
    private String deviceId = "";
    private boolean isOnboardingPassed = false;
    private boolean isNeedToShowCellFlow = false;
    private int ratingsCounter = 0;
    private boolean isPickUpTimeDefined = false;
    private boolean isNeedToShowCellDialog = true;
    /**
     * Stored as the tenant's string so it can be compared and hashed directly; it starts as
     * "unknown".
     */
    private String tenant = Tenant.UNKNOWN.getValue();
    private long roamingCheckTs = NOT_INITIALIZED_TS;
    private String messagingDID = "";
    private DidsWithStatus.DidStatus messagingDidStatus = DidsWithStatus.DidStatus.NOT_INITIALIZED;
    private ArrayList<String> didList = new ArrayList<>();
    private CallRecordingStatus callRecordingStatus = CallRecordingStatus.NOT_AVAILABLE;
    private boolean doNotDisturbState = false;


    ////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////// Interface ModelInterface methods /////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public ModelStorageType getStorageType() {
        // Tells the storage layer to keep this model in SQLite, in the table and namespace given
        // by the next two methods.
        return ModelStorageType.SQLITE_DB;
    }

    @Override
    public String getDbTable() {
        return "account_table";
    }

    @Override
    public String getNamespace() {
        return "accounts";
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////// Public or internal methods ///////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public String getExtension() {
		return this.extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

    public final String getCustomerPk() {
        return this.customerPk;
    }

    public final void setCustomerPk(String customerPk) {
        // A null id is stored as an empty string, so getCustomerPk never returns null after this
        // setter runs.
        this.customerPk = (customerPk == null) ? "" : customerPk;
    }

    public boolean isNeedToShowCellDialog() {
        return isNeedToShowCellDialog;
    }

    public void setNeedToShowCellDialog(boolean needToShowCellDialog) {
        this.isNeedToShowCellDialog = needToShowCellDialog;
    }

    public boolean isOnboardingPassed() {
        return this.isOnboardingPassed;
    }

    public void setOnboardingPassed(boolean onboardingPassed) {
        this.isOnboardingPassed = onboardingPassed;
    }

    public String getOwnerId() {
        return this.ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        // Null is normalised to an empty string, as it is for the customer id.
        this.deviceId = (deviceId == null) ? "" : deviceId;
    }

    public DidsWithStatus.DidStatus getDidStatus() {
        return this.messagingDidStatus;
    }

    public void setDidStatus(DidsWithStatus.DidStatus didStatus) {
        this.messagingDidStatus = didStatus;
    }

    public CallRecordingStatus getCallRecordingStatus() {
        return this.callRecordingStatus;
    }

    public void setCallRecordingStatus(CallRecordingStatus status) {
        this.callRecordingStatus = status;
    }

    public boolean getDoNotDisturbState() {
        return this.doNotDisturbState;
    }

    public void setDoNotDisturbState(boolean status) {
        this.doNotDisturbState = status;
    }

    /**
     * Returns the field itself, not a copy, so a caller that changes the list changes this model.
     * setDids likewise keeps the caller's list reference.
     */
    public ArrayList<String> getDidList() {
        return this.didList;
    }

    public void setDids(ArrayList<String> arrayList) {
        this.didList = arrayList;
    }

    public IDbModelConverter getDbModelConverter() {
        // Creates a new converter on every call, so callers should not rely on getting the same
        // instance back.
        return new AccountConverterFullCredentials();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public SipService.Transport getTransport() {
        // The int is turned into an enum on each read, so only the number is kept in the model.
        return SipService.Transport.fromValue(transport);
    }

    public void setTransport(SipService.Transport transport) {
        // A null transport is ignored, and the previous ordinal (0 by default) stays in place.
        if (transport != null)
            this.transport = transport.ordinal();
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public MEDIA getMedia() {
        return MEDIA.fromInteger(media);
    }

    public void setMedia(MEDIA media) {
        // A null argument leaves the stored code unchanged, so once set, the media cannot be reset
        // to 0 through this method.
        if (media != null)
            this.media = media.getValue();
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getOomaUrl() {
        return oomaUrl;
    }

    public void setOomaUrl(String oomaUrl) {
        this.oomaUrl = oomaUrl;
    }

    public HDState getUseHdState() {
        return HDState.fromInteger(this.hdState);
    }

    public void setUseHdState(HDState hdState) {
        // Null is ignored here too, which keeps the field at a code that HDState knows.
        if (hdState != null) this.hdState = hdState.getValue();
    }

    public boolean isOutboundAccepted() {
        return this.isOutboundAccepted;
    }

    public void setOutboundAccepted(boolean outboundAccepted) {
        this.isOutboundAccepted = outboundAccepted;
    }

    public boolean isInboundAccepted() {
        return this.isInboundAccepted;
    }

    public void setInboundAccepted(boolean inboundAccepted) {
        this.isInboundAccepted = inboundAccepted;
    }

    public String getSipLogin() {
        return this.sipLogin;
    }

    public void setSipLogin(String sipLogin) {
        this.sipLogin = sipLogin;
    }

    public String getSipPassword() {
        return this.sipPassword;
    }

    public void setSipPassword(String sipPassword) {
        this.sipPassword = sipPassword;
    }

    public String getSipRealm() {
        return this.sipRealm;
    }

    public void setSipRealm(String realm) {
        this.sipRealm = realm;
    }

    public boolean is911Accepted() {
        return this.is911Accepted;
    }

    public void set911Accepted(boolean accepted){
        this.is911Accepted = accepted;
    }

    public CallMode getCallingMode(){
        return CallMode.fromInteger(this.callMode);
    }

    public void setCallingMode(CallMode callingMode) {
        // Requires a non-null mode because getValue is called on the argument directly.
        this.callMode = callingMode.getValue();
    }

    public String getLevel() {
        return this.level;
    }

    public void setLevel(String level) {
        // Replacing null with the Basic level keeps the level non-null, which isPremier depends on
        // when it calls toLowerCase.
        this.level = (level == null) ? BASIC_LEVEL : level;
    }

    public boolean isPremier() {
        // This is a substring match. For example, "Premier Plus" and "premier" both return true,
        // while "Core" returns false.
        return this.level.toLowerCase().contains(PREMIER_LEVEL.toLowerCase());
    }

    public int getRatingsCounter() {
        return ratingsCounter;
    }

    public void setRatingsCounter(int ratingsCounter) {
        this.ratingsCounter = ratingsCounter;
    }

    public boolean isPickUpTimeDefined() {
        return isPickUpTimeDefined;
    }

    public void setPickUpTimeDefined(boolean pickUpTimeDefined) {
        isPickUpTimeDefined = pickUpTimeDefined;
    }

    public String getMessagingDID() {
        return this.messagingDID;
    }

    public void setMessagingDID(String messagingDID) {
        this.messagingDID = messagingDID;
    }

    public Tenant getTenant() {
        return Tenant.fromString(this.tenant);
    }

    public void setTenant(Tenant tenant) {
        // Requires a non-null tenant because getValue is called on it. The lookup back through
        // fromString can only yield a known constant or UNKNOWN.
        this.tenant = tenant.getValue();
    }

    public long getRoamingCheckTs() {
        return roamingCheckTs;
    }

    public void setRoamingCheckTs(long roamingCheckTs) {
        this.roamingCheckTs = roamingCheckTs;
    }

    public boolean isNeedToShowCellFlow() {
        return isNeedToShowCellFlow;
    }

    public void setShowCellFlow(boolean needToShowCellFlow) {
        this.isNeedToShowCellFlow = needToShowCellFlow;
    }

    public void setAccountId(String strAccountId) {
        accountId = strAccountId;
    }

    public String getAccountId() {
        return accountId;
    }

    /**
     * Two accounts are equal only if all 26 compared fields match; fields such as customerPk,
     * deviceId, didList and doNotDisturbState never affect the result.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (obj == this)
            return true;

        // An exact class comparison is used instead of instanceof, so an instance of a subclass
        // never equals an AccountModel.
        if (getClass() != obj.getClass())
            return false;

        AccountModel account = (AccountModel)obj;

        if (id != account.id)
            return false;

        // TextUtils.equals treats two null strings as equal, so a field that is null in both
        // models still matches.
        if (!TextUtils.equals(displayName, account.displayName))
            return false;

        if (active != account.active)
            return false;

        if (transport != account.transport)
            return false;

        if (this.media != account.media)
            return false;

        if (!TextUtils.equals(login, account.login))
            return false;

        if (!TextUtils.equals(password, account.password))
            return false;

        if (!TextUtils.equals(host, account.host))
            return false;

        if (!TextUtils.equals(oomaUrl, account.oomaUrl))
            return false;

        if (hdState != account.hdState)
            return false;

        if (isOutboundAccepted != account.isOutboundAccepted)
            return false;

        if (isInboundAccepted != account.isInboundAccepted)
            return false;

        if (is911Accepted != account.is911Accepted)
            return false;

        if (callMode != account.callMode)
            return false;

        if(!TextUtils.equals(level, account.level))
            return false;

        if(!TextUtils.equals(extension, account.extension))
            return false;

        if(!TextUtils.equals(sipRealm, account.sipRealm))
            return false;

        if(!TextUtils.equals(sipLogin, account.sipLogin))
            return false;

        if(!TextUtils.equals(sipPassword, account.sipPassword))
            return false;

        if(!TextUtils.equals(tenant, account.tenant))
            return false;

        if(this.ratingsCounter != account.ratingsCounter)
            return false;

        if(isOnboardingPassed != account.isOnboardingPassed)
            return false;

        if(!TextUtils.equals(messagingDID, account.messagingDID))
            return false;

        if(roamingCheckTs != account.roamingCheckTs)
            return false;

        if (this.isPickUpTimeDefined != account.isPickUpTimeDefined)
            return false;

        if (this.port != account.port)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same 26 fields as equals, so models that are equal always produce the same
        // hash. A null string field contributes 0.
        final int prime = 31;
        int result = 1;
        result = prime * result + id;
        result = prime * result + ((displayName == null) ? 0 : displayName.hashCode());
        result = prime * result + (active ? 1 : 0);
        result = prime * result + transport;
        result = prime * result + media;
        result = prime * result + ((login == null) ? 0 : login.hashCode());
        result = prime * result + ((password == null) ? 0 : password.hashCode());
        result = prime * result + ((host == null) ? 0 : host.hashCode());
        result = prime * result + ((oomaUrl == null) ? 0 : oomaUrl.hashCode());
        result = prime * result + port;
        result = prime * result + hdState;
        result = prime * result + (isOutboundAccepted ? 1 : 0);
        result = prime * result + (isInboundAccepted ? 1 : 0);
        result = prime * result + (is911Accepted ? 1 : 0);
        result = prime * result + callMode;
        result = prime * result + ((level == null) ? 0 : level.hashCode());
        result = prime * result + ((extension == null) ? 0 : extension.hashCode());
        result = prime * result + ((sipLogin == null) ? 0 : sipLogin.hashCode());
        result = prime * result + ((sipRealm == null) ? 0 : sipRealm.hashCode());
        result = prime * result + ((sipPassword == null) ? 0 : sipPassword.hashCode());
        result = prime * result + ratingsCounter;
        result = prime * result + (isPickUpTimeDefined ? 1 : 0);
        result = prime * result + (isOnboardingPassed ? 1 : 0);
        result = prime * result + ((tenant == null) ? 0 : tenant.hashCode());
        // Folds the 64-bit timestamp into an int by XOR-ing its high and low halves. For example,
        // 4294967301 (high half 1, low half 5) contributes 5 ^ 1 = 4.
        result = prime * result + (int) (roamingCheckTs ^ (roamingCheckTs >>> 32));
        result = prime * result + ((messagingDID == null) ? 0 : messagingDID.hashCode());

        return result;
    }

    @Override
    public String toString() {
        // Appends only the id, the login and the URL field to Object's default text, so passwords
        // and SIP credentials do not appear in the output.
        return super.toString() + "; " + id + ":" + login + ":" + oomaUrl;
    }
}
