/*
 * Loads, caches, stores and builds the SIP stack configuration. getConfiguration returns the
 * cached model or lazily loads the first stored ConfigurationModel, updateConfiguration replaces
 * the cache and writes to model storage, and resetConfiguration stores a freshly built default.
 * Defaults come from the device locale's country and the "Production" node, resolved through the
 * localization manager's dialplans.
 */
package com.dortevik.android.asl.managers;

import android.content.Context;
import android.text.TextUtils;

import com.dortevik.android.asl.managers.interfaces.IConfigurationManager;
import com.dortevik.android.asl.models.ConfigurationModel;
import com.dortevik.android.asl.models.CountryModel;
import com.dortevik.android.asl.models.ModelInterface;
import com.dortevik.android.asl.utils.SystemUtils;

import java.util.ArrayList;

/**
 * Configuration manager controls the JCC-SDK library configuration,
 * persists and loads it through the model storage
 *
 */
abstract class AbsConfigurationManager extends AbsManager implements IConfigurationManager {
    /**
     * Cache shared by getConfiguration and updateConfiguration; null until one of them sets it.
     */
    private ConfigurationModel mCurrentConfig;
    private ModelStorageManager mStorageManager;

    AbsConfigurationManager(Context context) {
        super(context);
        ServiceManager sm = ServiceManager.getInstance();
        mStorageManager = (ModelStorageManager) sm.getManager("model_storage");
    }

    @Override
    public ConfigurationModel getConfiguration() {
        if (mCurrentConfig != null) {
            return mCurrentConfig;
        }
        // Only the first stored model is used; an empty collection or a null first entry returns
        // null without caching, so the next call queries storage again.
        ArrayList<ModelInterface> collection = mStorageManager.getCollection(new ConfigurationModel());
        if (collection.size() == 0) {
            return null;
        }
        ConfigurationModel configuration = (ConfigurationModel) collection.get(0);
        if (configuration == null) {
            return null;
        }
        mCurrentConfig = configuration;
        return configuration;
    }

    @Override
    public ConfigurationModel resetConfiguration() {
        ConfigurationModel defaultConfiguration = getDefaultConfiguration();
        updateConfiguration(defaultConfiguration);
        return defaultConfiguration;
    }

    @Override
    public boolean updateConfiguration(ConfigurationModel configuration) {
        // The cache is replaced before storing, so getConfiguration returns this model even when
        // storeData returns false.
        mCurrentConfig = configuration;
        return mStorageManager.storeData(configuration);
    }

    @Override
    public ConfigurationModel getDefaultConfiguration() {
        String countryCode = getContext().getResources().getConfiguration().locale.getCountry();
        String configurationNode = "Production";
        return getDefaultConfiguration(countryCode, configurationNode);
    }

    @Override
    public ConfigurationModel getDefaultConfiguration(String countryCode, String configurationNode) {
        ConfigurationModel defaultConfig = new ConfigurationModel();
        // Log level 0 in release builds, 6 otherwise.
        defaultConfig.setLogLevel(SystemUtils.isRelease() ? 0 : 6);

        // Empty arguments fall back to the locale's country and the "Production" node.
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = getContext().getResources().getConfiguration().locale.getCountry();
        }
        if (TextUtils.isEmpty(configurationNode)) {
            configurationNode = "Production";
        }
        AbsLocalizationManager localizationManager = (AbsLocalizationManager) ServiceManager.getInstance().getManager("localization");
        localizationManager.parseDialplans(configurationNode);
        // Picks the first supported country whose dialplan equals the country code ignoring case,
        // so "de" selects "DE"; "US" is never set here, so a US locale leaves the dialplan unset
        // before fillWith.
        for (CountryModel country : localizationManager.getSupportedCountries(defaultConfig)) {
            String dialplan = country.getDialplan();
            if (countryCode.equalsIgnoreCase(dialplan) && !"US".equals(dialplan)) {
                defaultConfig.setDialplan(dialplan);
                localizationManager.validateDialplan(dialplan, configurationNode);
                break;
            }
        }
        defaultConfig.setNode(configurationNode);
        defaultConfig.fillWith(localizationManager.getCurrentDialplan(defaultConfig));

        // restore default
        defaultConfig.setDebug(false);

        return defaultConfig;
    }

}
