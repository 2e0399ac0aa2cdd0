/*
 * JSON body for an outgoing cellular call: two required numbers plus a nullable destination number
 * under "DestNum".
 */
package com.dortevik.android.asl.models.webapi.cellular

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CellularOutgoingCallBody(

    @Expose
    @SerializedName("OomaNum")
    val oomaNum: String,

    @Expose
    @SerializedName("CellularNum")
    val cellularNum: String,

    @Expose
    @SerializedName("DestNum")
    val outgoindNumber: String?
)
