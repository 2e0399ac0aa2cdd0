/*
 * Flat quiet-hours record holding the blocking flags and, for each of the seven weekdays, an
 * enabled flag with a start and end hour, as built from the UI model by toResponseModel.
 */
package com.dortevik.oomakitwrapper.models

data class QuietHoursResponseModel(
    val inboundBlocked: Boolean,
    val outboundBlocked: Boolean,
    val monEnabled: Boolean,
    val monStart: Int,
    val monEnd: Int,
    val tueEnabled: Boolean,
    val tueStart: Int,
    val tueEnd: Int,
    val wedEnabled: Boolean,
    val wedStart: Int,
    val wedEnd: Int,
    val thuEnabled: Boolean,
    val thuStart: Int,
    val thuEnd: Int,
    val friEnabled: Boolean,
    val friStart: Int,
    val friEnd: Int,
    val satEnabled: Boolean,
    val satStart: Int,
    val satEnd: Int,
    val sunEnabled: Boolean,
    val sunStart: Int,
    val sunEnd: Int,
)
