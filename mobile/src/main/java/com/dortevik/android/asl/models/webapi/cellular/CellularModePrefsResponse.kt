/*
 * Gson fills this reply's "prefs" object and "status" string; either may be null.
 */
package com.dortevik.android.asl.models.webapi.cellular

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CellularModePrefsResponse {

    @Expose
    @SerializedName("prefs")
    var prefs: CellularModePrefs? = null
        private set

    @Expose
    @SerializedName("status")
    var status: String? = null
        private set
}
