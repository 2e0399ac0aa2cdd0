/*
 * Declares the contract for the current dialplan and locale: reading the dialplan from a given
 * configuration or from held state, setting it by name, and listing supported app languages and
 * countries.
 */
package com.dortevik.android.asl.managers.interfaces;

import com.dortevik.android.asl.models.ConfigurationModel;
import com.dortevik.android.asl.models.CountryModel;
import com.dortevik.android.asl.models.DialplanModel;

import java.util.ArrayList;
import java.util.Locale;

public interface ILocalizationManager {

    DialplanModel getCurrentDialplan(ConfigurationModel configModel);
    DialplanModel getCurrentDialplan();
    void setCurrentDialplan(String dialplanName);
    ArrayList<String> getSupportedAppLanguages();
    ArrayList<CountryModel> getSupportedCountries(ConfigurationModel configModel);
    void setCurrentLocale(Locale currentLocale);
    Locale getCurrentLocale();
}
