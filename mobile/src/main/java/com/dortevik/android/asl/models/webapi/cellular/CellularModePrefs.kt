/*
 * Gson reads these cellular-mode preferences from JSON; outside code can only read them, and each
 * one stays null when its key is absent.
 */
package com.dortevik.android.asl.models.webapi.cellular

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CellularModePrefs {

    @Expose
    @SerializedName("CellularMode")
    var cellularModeEnabled: Boolean? = null
        private set

    @Expose
    @SerializedName("CellularNum")
    var cellularNum: String? = null
        private set

    @Expose
    @SerializedName("OomaNum")
    var oomaNum: String? = null
        private set

    /**
     * Null here means the key was absent, not false.
     */
    @Expose
    @SerializedName("RequireKeyPress")
    var keyPressRequired: Boolean? = null
        private set
}
