/*
 * Maps an account services response onto a tree of Gson-bound objects. The top-level "services"
 * object becomes Services, which links the System hardware details, the Subscriptions with its
 * nested Tier, and TaxesAndFees. Every field is tied to a snake_case JSON key by @SerializedName
 * and marked @Expose, so it takes part even when Gson is set to skip unannotated fields. Every
 * flag is a wrapper Boolean, and several loose values are declared as Object. All methods are
 * plain getters and setters that neither validate nor derive anything.
 */
package com.dortevik.android.asl.models.webapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only the "services" object of the response, and everything else sits beneath it. The five
 * data types below are non-static inner classes, so creating one in code needs an enclosing
 * instance, as in model.new Services().
 */
public class AccountServicesInfoModel extends ErrorModel {

    /**
     * Inside this outer class, the simple name System means this nested type and not
     * java.lang.System. Code added here that needs the standard class must write java.lang.System
     * in full.
     */
    public class System {

        @SerializedName("mac_address")
        @Expose
        private String macAddress;
        /**
         * Held as a String, so a value such as "0042" keeps the leading zeros that a numeric type
         * would drop.
         */
        @SerializedName("handset_pin")
        @Expose
        private String handsetPin;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * Like every Boolean in this file, this is three-state: true, false, or null when the key
         * is missing. Callers must null-check before unboxing to boolean, or a
         * NullPointerException follows.
         */
        @SerializedName("hub_upgraded_to_telo")
        @Expose
        private Boolean hubUpgradedToTelo;
        @SerializedName("show_warranty_extension")
        @Expose
        private Boolean showWarrantyExtension;
        @SerializedName("telo_system")
        @Expose
        private Boolean teloSystem;
        /**
         * The date is kept as unparsed text in whatever format the server sends, and callers must
         * parse it themselves. start_date below is handled the same way.
         */
        @SerializedName("warranty_end")
        @Expose
        private String warrantyEnd;
        @SerializedName("start_date")
        @Expose
        private String startDate;

        public String getMacAddress() {
            return macAddress;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }

        public String getHandsetPin() {
            return handsetPin;
        }

        public void setHandsetPin(String handsetPin) {
            this.handsetPin = handsetPin;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Boolean getHubUpgradedToTelo() {
            return hubUpgradedToTelo;
        }

        public void setHubUpgradedToTelo(Boolean hubUpgradedToTelo) {
            this.hubUpgradedToTelo = hubUpgradedToTelo;
        }

        public Boolean getShowWarrantyExtension() {
            return showWarrantyExtension;
        }

        public void setShowWarrantyExtension(Boolean showWarrantyExtension) {
            this.showWarrantyExtension = showWarrantyExtension;
        }

        public Boolean getTeloSystem() {
            return teloSystem;
        }

        public void setTeloSystem(Boolean teloSystem) {
            this.teloSystem = teloSystem;
        }

        public String getWarrantyEnd() {
            return warrantyEnd;
        }

        public void setWarrantyEnd(String warrantyEnd) {
            this.warrantyEnd = warrantyEnd;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }
    }

    /**
     * Groups the "subscriptions" object: the show_* display flags, the business title and
     * subscription level strings, and the nested Tier.
     */
    public class Subscriptions {

        @SerializedName("business_title")
        @Expose
        private String businessTitle;
        @SerializedName("tier")
        @Expose
        private Tier tier;
        @SerializedName("show_groupon_info")
        @Expose
        private Boolean showGrouponInfo;
        @SerializedName("show_upgrade_to_premier")
        @Expose
        private Boolean showUpgradeToPremier;
        @SerializedName("show_change_subscription_info")
        @Expose
        private Boolean showChangeSubscriptionInfo;
        /**
         * Declared as Object, so Gson stores whatever JSON type arrives. A string becomes a
         * String, a number a Double (30 arrives as 30.0), true or false a Boolean, an object a Map
         * and an array a List. Null or a missing key leaves null. Callers must check the runtime
         * type before casting.
         */
        @SerializedName("premier_opt_out")
        @Expose
        private Object premierOptOut;
        /**
         * Read from its own key, separate from Services.serviceLevel and Services.baseServiceTier.
         * Nothing here keeps the three consistent.
         */
        @SerializedName("subscription_level")
        @Expose
        private String subscriptionLevel;
        @SerializedName("show_trial_info")
        @Expose
        private Boolean showTrialInfo;

        public Boolean getShowChangeSubscriptionInfo() {
            return showChangeSubscriptionInfo;
        }

        public void setShowChangeSubscriptionInfo(Boolean showChangeSubscriptionInfo) {
            this.showChangeSubscriptionInfo = showChangeSubscriptionInfo;
        }

        public Object getPremierOptOut() {
            return premierOptOut;
        }

        public void setPremierOptOut(Object premierOptOut) {
            this.premierOptOut = premierOptOut;
        }

        public Boolean getShowGrouponInfo() {
            return showGrouponInfo;
        }

        public void setShowGrouponInfo(Boolean showGrouponInfo) {
            this.showGrouponInfo = showGrouponInfo;
        }

        public Boolean getShowUpgradeToPremier() {
            return showUpgradeToPremier;
        }

        public void setShowUpgradeToPremier(Boolean showUpgradeToPremier) {
            this.showUpgradeToPremier = showUpgradeToPremier;
        }

        public Tier getTier() {
            return tier;
        }

        public void setTier(Tier tier) {
            this.tier = tier;
        }

        public String getBusinessTitle() {
            return businessTitle;
        }

        public void setBusinessTitle(String businessTitle) {
            this.businessTitle = businessTitle;
        }

        public String getSubscriptionLevel() {
            return subscriptionLevel;
        }

        public void setSubscriptionLevel(String subscriptionLevel) {
            this.subscriptionLevel = subscriptionLevel;
        }

        public Boolean getShowTrialInfo() {
            return showTrialInfo;
        }

        public void setShowTrialInfo(Boolean showTrialInfo) {
            this.showTrialInfo = showTrialInfo;
        }
    }

    /**
     * Root of the payload under "services". System, Subscriptions and TaxesAndFees each stay null
     * when their key is absent, so a caller walking getServices().getSubscriptions().getTier()
     * must null-check at every step.
     */
    public class Services {

        /**
         * Object-typed like premier_opt_out, unlike System.warrantyEnd, which is a String. The
         * same runtime-type rules apply.
         */
        @SerializedName("warranty_expiration_date")
        @Expose
        private Object warrantyExpirationDate;
        @SerializedName("service_level")
        @Expose
        private String serviceLevel;
        @SerializedName("system")
        @Expose
        private System system;
        @SerializedName("base_service_tier")
        @Expose
        private String baseServiceTier;
        /**
         * Also Object-typed, so a nested JSON object here arrives as a Map keyed by its field
         * names.
         */
        @SerializedName("intl_bundle")
        @Expose
        private Object intlBundle;
        @SerializedName("subscriptions")
        @Expose
        private Subscriptions subscriptions;
        @SerializedName("taxes_and_fees")
        @Expose
        private TaxesAndFees taxesAndFees;
        @SerializedName("service_911_fee")
        @Expose
        private Boolean service911Fee;
        /**
         * A Services created with new starts with this empty list rather than null. The elements
         * are untyped, so each JSON object in the array arrives as a Map and each string as a
         * String.
         */
        @SerializedName("feature_subscriptions")
        @Expose
        private List<Object> featureSubscriptions = new ArrayList<>();

        public Object getIntlBundle() {
            return intlBundle;
        }

        public void setIntlBundle(Object intlBundle) {
            this.intlBundle = intlBundle;
        }

        public Object getWarrantyExpirationDate() {
            return warrantyExpirationDate;
        }

        public void setWarrantyExpirationDate(Object warrantyExpirationDate) {
            this.warrantyExpirationDate = warrantyExpirationDate;
        }

        public System getSystem() {
            return system;
        }

        public void setSystem(System system) {
            this.system = system;
        }

        public String getBaseServiceTier() {
            return baseServiceTier;
        }

        public void setBaseServiceTier(String baseServiceTier) {
            this.baseServiceTier = baseServiceTier;
        }

        public Subscriptions getSubscriptions() {
            return subscriptions;
        }

        public void setSubscriptions(Subscriptions subscriptions) {
            this.subscriptions = subscriptions;
        }

        public TaxesAndFees getTaxesAndFees() {
            return taxesAndFees;
        }

        public void setTaxesAndFees(TaxesAndFees taxesAndFees) {
            this.taxesAndFees = taxesAndFees;
        }

        public Boolean getService911Fee() {
            return service911Fee;
        }

        public void setService911Fee(Boolean service911Fee) {
            this.service911Fee = service911Fee;
        }

        public String getServiceLevel() {
            return serviceLevel;
        }

        public void setServiceLevel(String serviceLevel) {
            this.serviceLevel = serviceLevel;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it alter this model.
         */
        public List<Object> getFeatureSubscriptions() {
            return featureSubscriptions;
        }

        /**
         * Stores the given list as is, null included, replacing the default empty list. After a
         * null, getFeatureSubscriptions returns null.
         */
        public void setFeatureSubscriptions(List<Object> featureSubscriptions) {
            this.featureSubscriptions = featureSubscriptions;
        }

    }

    public class TaxesAndFees {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("text")
        @Expose
        private String text;
        /**
         * Despite its generic name, this is a Boolean flag rather than an amount, and it is null
         * when the key is absent.
         */
        @SerializedName("value")
        @Expose
        private Boolean value;

        public Boolean getValue() {
            return value;
        }

        public void setValue(Boolean value) {
            this.value = value;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

    /**
     * Maps the "tier" object inside Subscriptions: the begin date and title as strings, and an
     * Object-typed expiration date.
     */
    public class Tier {

        @SerializedName("begin_date")
        @Expose
        private String beginDate;
        @SerializedName("title")
        @Expose
        private String title;
        /**
         * Unlike begin_date, which is a String, this is Object-typed. A missing or null expiry
         * yields null, and a present one may be a String or another Gson runtime type, so check it
         * with instanceof before use.
         */
        @SerializedName("expiration_date")
        @Expose
        private Object expirationDate;

        public String getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Object getExpirationDate() {
            return expirationDate;
        }

        public void setExpirationDate(Object expirationDate) {
            this.expirationDate = expirationDate;
        }

    }

    /**
     * Null when the response carries no "services" key, so the result of getServices must be
     * null-checked first.
     */
    @SerializedName("services")
    @Expose
    private Services services;

    public Services getServices() {
        return services;
    }

    public void setServices(Services services) {
        this.services = services;
    }

}
