/*
 * Keeps the app's active dialplan, its supported languages and countries, and the current locale.
 * These are loaded per configuration node from a raw plist resource that the subclass picks
 * through getDialplanResId. parseDialplans fills the language, country and dialplan tables for one
 * node, and validateDialplan parses on demand and switches mCurrentDialplan when the configuration
 * names another dialplan. The public getters call validateDialplan first and, when it reports a
 * switch, copy the new dialplan into the configuration model. Configuration comes from the
 * ConfigurationManager held by ServiceManager, falling back to its default configuration when none
 * is stored.
 */
package com.dortevik.android.asl.managers;

import android.content.Context;
import android.content.res.Resources;

import com.dortevik.android.asl.events.LocaleUpdEvent;
import com.dortevik.android.asl.managers.interfaces.ILocalizationManager;
import com.dortevik.android.asl.models.ConfigurationModel;
import com.dortevik.android.asl.models.CountryModel;
import com.dortevik.android.asl.models.DialplanModel;
import com.dortevik.android.asl.utils.DialplanPListParser;
import com.dortevik.android.asl.utils.SystemUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public abstract class AbsLocalizationManager extends AbsManager implements ILocalizationManager {
    /**
     * getDialplanResId returns this for a node that has no plist, and parseDialplans throws on it.
     */
    static int INVALID_RES_ID = -1;
    /**
     * Written only by setCurrentLocale; getCurrentLocale returns it as it stands.
     */
    private Locale mCurrentLocale;
    private DialplanModel mCurrentDialplan;
    private ArrayList<String> mSupportedLanguages;
    private HashMap<String, DialplanModel> mDialplans;
    private ArrayList<CountryModel> mSupportedCountries;
    /**
     * The node whose plist produced mCurrentDialplan; together with a non-null mDialplans it marks
     * that node's tables as already parsed. It is written only when a dialplan is found, so a node
     * whose requested name was missing is parsed again on the next call.
     */
    private String mCurrentNode;

    AbsLocalizationManager(Context context) {
        super(context);
    }

    protected abstract int getDialplanResId(String configNodeName);

    /**
     * Retrieves dialplan model for specified configuration model.
     *
     * @param configModel - configuration model to retrieve dialplan to.
     * @return dialplan model.
     */
    @Override
    public DialplanModel getCurrentDialplan(ConfigurationModel configModel) {
        // fillWith runs only when validateDialplan reports a switch to another dialplan; a null
        // model skips validation and returns whatever dialplan is held.
        if (configModel != null && validateDialplan(configModel.getDialplan(), configModel.getNode())) {
            configModel.fillWith(mCurrentDialplan);
        }

        return mCurrentDialplan;
    }

    /**
     * Retrieves dialplan model for stored configuration.
     *
     * @return dialplan model.
     */
    @Override
    public DialplanModel getCurrentDialplan() {
        ConfigurationModel configuration = getConfiguration();
        return getCurrentDialplan(configuration);
    }

    @Override
    public void setCurrentDialplan(String dialplanName) {
        ConfigurationModel configModel = getConfiguration();
        String node = configModel.getNode();
        if (!isDialplanParsed(node)) {
            parseDialplans(node);
        }
        // An unknown name leaves the current dialplan, the node and the stored configuration
        // untouched; a match is copied into the configuration and persisted through
        // ConfigurationManager.
        if (mDialplans != null && mDialplans.containsKey(dialplanName)) {
            mCurrentDialplan = mDialplans.get(dialplanName);
            mCurrentNode = node;
            configModel.fillWith(mCurrentDialplan);
            ((ConfigurationManager)ServiceManager.getInstance().getManager("configuration"))
                    .updateConfiguration(configModel);
        }
    }

    /**
     * Retrieves all supported (with related to dialplan, stored in current configuration) app localizations.
     *
     * @return list of app localizations. Never {@code null}
     */
    @Override
    public ArrayList<String> getSupportedAppLanguages() {
        ConfigurationModel configModel = getConfiguration();
        if (validateDialplan(configModel.getDialplan(), configModel.getNode())) {
            configModel.fillWith(mCurrentDialplan);
        }

        // When the plist lists no languages, the list is replaced with a single entry, the string
        // form of Locale.US, so callers never get an empty list.
        if (mSupportedLanguages.isEmpty()) {
            mSupportedLanguages = new ArrayList<>();
            mSupportedLanguages.add(SystemUtils.convertLocaleToString(Locale.US));
        }

        return mSupportedLanguages;
    }

    /**
     * Retrieves supported by received configuration model countries.
     *
     * @param configModel - configuration model for retrieving countries, must not be {@code null}
     * @return list of supported countries. Never {@code null}
     */
    @Override
    public ArrayList<CountryModel> getSupportedCountries(ConfigurationModel configModel) {
        if (validateDialplan(configModel.getDialplan(), configModel.getNode())) {
            configModel.fillWith(mCurrentDialplan);
        }

        // The same fallback applies to countries: an empty list becomes a single United States
        // entry with code "US".
        if (mSupportedCountries.isEmpty()) {
            mSupportedCountries = new ArrayList<>();
            CountryModel country = new CountryModel("United States", "US");
            mSupportedCountries.add(country);
        }

        return mSupportedCountries;
    }

    /**
     * Updates current localization settings and notifies subscribers about the change.
     *
     * @param currentLocale - new localization settings, must not be {@code null}
     */
    @Override
    public void setCurrentLocale(Locale currentLocale) {
        mCurrentLocale = currentLocale;
        LocaleUpdEvent event = new LocaleUpdEvent();
        // The event carries no locale, so subscribers must read the new value through
        // getCurrentLocale.
        getEventBus().post(event);
    }

    /**
     * Retrieves actual localization settings.
     *
     * @return locale model
     */
    @Override
    public Locale getCurrentLocale() {
        // On the first call the system default locale is applied; what is returned is
        // mCurrentLocale as it stands after that call.
        if (mCurrentLocale == null) {
            /** Apply system settings first time */
            SystemUtils.applySystemLocale(Locale.getDefault());
        }
        return mCurrentLocale;
    }

    @Override
    boolean release() {
        // Only the selected dialplan is dropped; the parsed tables and mCurrentNode stay. The next
        // validateDialplan for the same node therefore skips parsing, finds the name in
        // mDialplans, selects it again and returns true.
        mCurrentDialplan = null;
        return super.release();
    }

    void parseDialplans(String configNodeName) {
        int configNodeResId = getDialplanResId(configNodeName);
        if (configNodeResId == INVALID_RES_ID) {
            throw new IllegalArgumentException("Unsupported node: " + configNodeName + ", please add particular plist file");
        }

        Resources resources = getContext().getResources();
        InputStream inputStream = resources.openRawResource(configNodeResId);
        DialplanPListParser pListParser = new DialplanPListParser(inputStream);

        // All three tables are replaced together from one parser, so they always describe the same
        // node.
        mSupportedLanguages = pListParser.getSupportedAppLanguages();
        mSupportedCountries = pListParser.getSupportedCountries();
        mDialplans = pListParser.getDialplans();
    }

    /**
     * Returns true only when mCurrentDialplan changes to a different entry, and false when the
     * named dialplan is already current (names compared ignoring case) or is absent. Example: with
     * node A parsed and "US" current, asking for "us" returns false, while asking for "CA" that
     * exists in A selects it and returns true.
     */
    boolean validateDialplan(String dialplanName, String configNodeName) {
        if (isDialplanParsed(configNodeName)) {
            if (isDialplanActual(dialplanName)) {
                return false;
            } else if (mDialplans.containsKey(dialplanName)) {
                mCurrentDialplan = mDialplans.get(dialplanName);
                mCurrentNode = configNodeName;
                return true;
            } else {
                return false;
            }
        } else {
            parseDialplans(configNodeName);
            if (mDialplans.containsKey(dialplanName)) {
                mCurrentDialplan = mDialplans.get(dialplanName);
                mCurrentNode = configNodeName;
                return true;
            } else {
                // After a fresh parse a missing name clears the current dialplan, whereas the
                // already-parsed branch above keeps the old one.
                mCurrentDialplan = null;
                return false;
            }
        }
    }

    private boolean isDialplanParsed(String configNodeName) {
        return mDialplans != null && configNodeName.equals(mCurrentNode);
    }

    private boolean isDialplanActual(String dialplanName) {
        return mCurrentDialplan != null && mCurrentDialplan.getName().equalsIgnoreCase(dialplanName);
    }

    private ConfigurationModel getConfiguration() {
        ConfigurationManager configManager = (ConfigurationManager)ServiceManager.getInstance()
                .getManager("configuration");

        ConfigurationModel configModel = configManager.getConfiguration();
        // Never returns a null model while the manager supplies a default configuration.
        return configModel == null ? configManager.getDefaultConfiguration() : configModel;
    }
}
