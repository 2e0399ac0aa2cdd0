package com.dortevik.android.asl.models.webapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the add-on order that asks for the Premier trial, carrying the account's current level.
 */
public class PremierTrialSubscribeModel {

    public static final String PREMIER_TRIAL = "premier_trial";

    @SerializedName("option")
    @Expose
    private final String option = PREMIER_TRIAL;

    @SerializedName("current_level")
    @Expose
    private final String currentLevel;

    public PremierTrialSubscribeModel(String currentLevel) {
        this.currentLevel = currentLevel;
    }
}
