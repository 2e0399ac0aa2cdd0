/*
 * Gson fills this reply's "data" object and "status" string; either stays null when the JSON lacks
 * its key.
 */
package com.dortevik.android.asl.models.webapi.cellular

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CellularBridgeNumberResponse {

    @Expose
    @SerializedName("data")
    var data: CellularBridgeNumber? = null
        private set

    @Expose
    @SerializedName("status")
    var status: String? = null
        private set
}
