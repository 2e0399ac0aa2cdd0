/*
 * Holds one dial plan's settings as plain mutable state: server and SIP addresses, dialing
 * prefixes, four feature flags, server, emergency and locale lists, numeric extension ranges,
 * terms-of-service links, support numbers per tenant and codec settings. Callers fill it through
 * setters and read it back through getters, and nothing is validated or derived on the way. The
 * only logic is in the four Boolean flag setters, which turn null into false. Lists and the map
 * are kept by reference, never copied, so the model shares them with whoever set or read them.
 */
package com.dortevik.android.asl.models;

import android.util.Range;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class represents the Dial Plan model and its settings.
 */
public class DialplanModel {

    // Locales names which mapped to supported Dialplan Server locales
    public static final String AU = "AU"; // AUSTRALIA
    public static final String BE = "BE"; // BELGIUM
    public static final String CO = "CO"; // COLOMBIA
    public static final String DE = "DE"; // GERMANY
    public static final String FR = "FR"; // FRANCE
    public static final String ES = "ES"; // SPAIN
    public static final String GB = "GB"; // UNITED KINGDOM
    public static final String IE = "IE"; // IRELAND
    public static final String IT = "IT"; // ITALY
    public static final String NL = "NL"; // NETHERLANDS
    public static final String CH = "CH"; // SWITZERLAND
    public static final String US = "US"; // UNITED STATES
    public static final String CA = "CA"; // CANADA
    public static final String PL = "PL"; // POLAND
    public static final String AT = "AT"; // AUSTRIA
    public static final String MX = "MX"; // MEXICO
    public static final String DK = "DK"; // DENMARK
    /**
     * A literal two-character token, not a java.util.Formatter conversion. String.format would
     * throw UnknownFormatConversionException on it, so any text holding it has to be substituted
     * by plain replacement.
     */
    public static final String LOCALE_PARAM = "%@";
    /**
     * A country display name, unlike the two-letter codes above. Comparing it against US or any
     * other code never matches.
     */
    public static final String US_COUNTRY = "United States";

    private String name;

    private String apiServerAddress;
    private String blockCallerIdPrefix;
    private String internationalPrefix;
    private String sipDomain;
    private String sipServer;
    private String tokenProxy;

    /**
     * The flags are primitive booleans, so each reads false until its setter runs. A null argument
     * also leaves it false, so a caller cannot tell an unset flag from a disabled one.
     */
    private boolean isCellularCallFeatureEnabled;
    private boolean isPureVoiceEnabled;
    private boolean isInternationalCallingEnabled;
    private boolean isMessagingEnabled;

    /**
     * These lists, like every reference field here, stay null until their setter runs, so each
     * getter may return null and callers must check before iterating.
     */
    private ArrayList<String> stunServerAddresses;
    private ArrayList<String> dnsServerAddresses;
    private ArrayList<String> emergencyNumbers;
    /**
     * Each android.util.Range has inclusive bounds, and its constructor rejects a lower bound
     * above the upper one. For example, new Range<>(100L, 199L) covers 100 extensions, and
     * contains(199L) is true.
     */
    private ArrayList<Range<Long>> extensionRanges;
    private ArrayList<String> supportedLocales;

    private String emergencyTos;
    private String inboundTos;
    private String outboundTos;
    private String legalTos;
    private String eulaTos;
    private String privacyTos;
    /**
     * Keyed by tenant. A tenant with no entry gives null from get(), as does the whole map before
     * setSupportNumbers is called.
     */
    private HashMap<AccountModel.Tenant, ArrayList<String>> supportNumbers;

    private ArrayList<String> supportedAppLanguages;

    /**
     * Null until set. Callers reading codec options must handle a model that never received
     * settings.
     */
    private CodecsSettings codecsSettings;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getApiServerAddress() {
        return apiServerAddress;
    }

    public void setApiServerAddress(String apiServerAddress) {
        this.apiServerAddress = apiServerAddress;
    }

    public String getBlockCallerIdPrefix() {
        return blockCallerIdPrefix;
    }

    public void setBlockCallerIdPrefix(String blockCallerIdPrefix) {
        this.blockCallerIdPrefix = blockCallerIdPrefix;
    }

    public String getInternationalPrefix() {
        return internationalPrefix;
    }

    public void setInternationalPrefix(String internationalPrefix) {
        this.internationalPrefix = internationalPrefix;
    }

    public String getSipDomain() {
        return sipDomain;
    }

    public void setSipDomain(String sipDomain) {
        this.sipDomain = sipDomain;
    }

    public String getSipServer() {
        return sipServer;
    }

    public void setSipServer(String sipServer) {
        this.sipServer = sipServer;
    }

    /**
     * Get address of server to request Ooma tokens.
     */
    public String getTokenProxy() {
        return tokenProxy;
    }

    /**
     * Set address of server to request Ooma tokens.
     */
    public void setTokenProxy(String tokenProxy) {
        this.tokenProxy = tokenProxy;
    }

    public boolean isCellularCallFeatureEnabled() {
        return isCellularCallFeatureEnabled;
    }

    public void setCellularCallFeatureEnabled(Boolean cellularCallFeatureEnabled) {
        // Null becomes false before assignment because unboxing a null Boolean into the primitive
        // field would throw NullPointerException. For example, a source with no value for this
        // flag passes null, and isCellularCallFeatureEnabled() then returns false. The other flag
        // setters follow the same rule.
        isCellularCallFeatureEnabled = (cellularCallFeatureEnabled == null) ? false : cellularCallFeatureEnabled;
    }

    public boolean isPureVoiceEnabled() {
        return isPureVoiceEnabled;
    }

    public void setPureVoiceEnabled(Boolean pureVoiceEnabled) {
        isPureVoiceEnabled = (pureVoiceEnabled == null) ? false : pureVoiceEnabled;
    }

    public boolean isInternationalCallingEnabled() {
        return isInternationalCallingEnabled;
    }

    public void setInternationalCallingEnabled(Boolean internationalCallingEnabled) {
        isInternationalCallingEnabled = (internationalCallingEnabled == null) ? false : internationalCallingEnabled;
    }

    public ArrayList<String> getStunServerAddresses() {
        return stunServerAddresses;
    }

    /**
     * Stores the caller's list itself. Adding an address to that list after this call changes what
     * getStunServerAddresses returns, and the same holds for every list and map setter here.
     */
    public void setStunServerAddresses(ArrayList<String> stunServerAddresses) {
        this.stunServerAddresses = stunServerAddresses;
    }

    /**
     * Get list of DNS servers.
     */
    public ArrayList<String> getDnsServerAddresses() {
        return dnsServerAddresses;
    }

    /**
     * Set list of DNS servers.
     */
    public void setDnsServerAddresses(ArrayList<String> dnsServerAddresses) {
        this.dnsServerAddresses = dnsServerAddresses;
    }

    public ArrayList<String> getEmergencyNumbers() {
        return emergencyNumbers;
    }

    public void setEmergencyNumbers(ArrayList<String> emergencyNumbers) {
        this.emergencyNumbers = emergencyNumbers;
    }

    public ArrayList<Range<Long>> getExtensionRanges() {
        return extensionRanges;
    }

    public void setExtensionRanges(ArrayList<Range<Long>> extensionRanges) {
        this.extensionRanges = extensionRanges;
    }

    public ArrayList<String> getSupportedLocales() {
        return supportedLocales;
    }

    public void setSupportedLocales(ArrayList<String> supportedLocales) {
        this.supportedLocales = supportedLocales;
    }

    public String getEmergencyTos() {
        return emergencyTos;
    }

    public void setEmergencyTos(String emergencyTos) {
        this.emergencyTos = emergencyTos;
    }

    /**
     * Get the link to Terms Of Service page for inbound messages.
     */
    public String getInboundTos() {
        return inboundTos;
    }

    /**
     * Set the link to Terms Of Service page for inbound messages.
     */
    public void setInboundTos(String inboundTos) {
        this.inboundTos = inboundTos;
    }

    /**
     * Get the link to Terms Of Service page for outbound messages.
     */
    public String getOutboundTos() {
        return outboundTos;
    }

    /**
     * Set the link to Terms Of Service page for outbound messages.
     */
    public void setOutboundTos(String outboundTos) {
        this.outboundTos = outboundTos;
    }

    public String getLegalTos() {
        return legalTos;
    }

    public void setLegalTos(String legalTos) {
        this.legalTos = legalTos;
    }

    public String getEulaTos() {
        return eulaTos;
    }

    public void setEulaTos(String eulaTos) {
        this.eulaTos = eulaTos;
    }

    public String getPrivacyTos() {
        return privacyTos;
    }

    public void setPrivacyTos(String privacyTos) {
        this.privacyTos = privacyTos;
    }

    public HashMap<AccountModel.Tenant, ArrayList<String>> getSupportNumbers() {
        return supportNumbers;
    }

    public void setSupportNumbers(HashMap<AccountModel.Tenant, ArrayList<String>> supportNumbers) {
        // The map and its inner lists are shared, not copied, so editing the returned map changes
        // this model's support numbers.
        this.supportNumbers = supportNumbers;
    }

    /**
     * Get application locales supported in this country.
     */
    public ArrayList<String> getSupportedAppLanguages() {
        return supportedAppLanguages;
    }

    /**
     * Set application locales supported in this country.
     */
    public void setSupportedAppLanguages(ArrayList<String> supportedAppLanguages) {
        this.supportedAppLanguages = supportedAppLanguages;
    }

    public CodecsSettings getCodecsSettings() {
        return codecsSettings;
    }

    public void setCodecsSettings(CodecsSettings codecsSettings) {
        this.codecsSettings = codecsSettings;
    }

    public boolean isMessagingEnabled() {
        return isMessagingEnabled;
    }

    public void setMessagingEnabled(Boolean messagingEnabled) {
        isMessagingEnabled = (messagingEnabled == null) ? false : messagingEnabled;
    }


    /**
     * This enum represents all possible locale types
     */
    public enum LocaleType {
        APP,
        DIALPLAN,
        DEFAULT
    }

}
