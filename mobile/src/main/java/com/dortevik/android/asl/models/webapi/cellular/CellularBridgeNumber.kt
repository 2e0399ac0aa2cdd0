/*
 * Gson fills the bridge number from the "bridge_number" JSON key, and outside code can only read
 * it.
 */
package com.dortevik.android.asl.models.webapi.cellular

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CellularBridgeNumber {

    @Expose
    @SerializedName("bridge_number")
    var bridgeNumber: String? = null
        private set
}
