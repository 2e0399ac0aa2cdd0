/*
 * Builds the default configuration in both forms through the base class, then forces SRTP mode to
 * MANDATORY before returning it. It overrides the two "shown" markers for the MMS announcement and
 * the onboarding permissions so they do nothing.
 */
package com.dortevik.android.asl.managers;

import android.content.Context;

import com.dortevik.android.asl.models.ConfigurationModel;

class ConfigurationManager extends AbsConfigurationManager {

    ConfigurationManager(Context context) {
        super(context);
    }

    @Override
    public ConfigurationModel getDefaultConfiguration() {
        return prepareConfig(super.getDefaultConfiguration());
    }

    @Override
    public ConfigurationModel getDefaultConfiguration(String companyCode, String sipServerAddress) {
        return prepareConfig(super.getDefaultConfiguration(companyCode, sipServerAddress));
    }

    private ConfigurationModel prepareConfig(ConfigurationModel config) {
        // The config object from the base class is changed in place and returned, not copied.
        config.setSrtpMode(ConfigurationModel.SrtpMode.MANDATORY);
        return config;
    }

    @Override
    public void setMmsAnnouncementShown() {
        // NO OP
    }

    @Override
    public void setOnboardingPermissionsShown() {
        //NO OP
    }
}
