/*
 * Request body that sends cellular-mode preferences as JSON, using the same keys as the
 * preferences read back plus "CallerID".
 */
package com.dortevik.android.asl.models.webapi.cellular

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Only the caller ID may be null; the other four fields are required.
 */
data class CellularModePrefsBody(

    @Expose
    @SerializedName("OomaNum")
    val oomaNum: String,

    @Expose
    @SerializedName("CellularMode")
    val cellularMode: Boolean,

    @Expose
    @SerializedName("CellularNum")
    val cellularNum: String,

    @Expose
    @SerializedName("RequireKeyPress")
    val keyPressRequire: Boolean,

    @Expose
    @SerializedName("CallerID")
    val calledID: String?
)
