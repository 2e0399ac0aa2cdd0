/*
 * Declares reading, resetting and saving the app configuration, plus a default that can also be
 * built for a given country code and configuration node.
 */
package com.dortevik.android.asl.managers.interfaces;

import com.dortevik.android.asl.models.ConfigurationModel;

public interface IConfigurationManager {

    ConfigurationModel getConfiguration();
    ConfigurationModel resetConfiguration();
    boolean updateConfiguration(ConfigurationModel configuration);
    ConfigurationModel getDefaultConfiguration();
    ConfigurationModel getDefaultConfiguration(String countryCode, String configurationNode);
    void setMmsAnnouncementShown();
    void setOnboardingPermissionsShown();
}
