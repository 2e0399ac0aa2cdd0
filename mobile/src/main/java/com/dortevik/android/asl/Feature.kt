/*
 * Defines five feature flags, each with a label and an enabled switch that starts as false.
 * Because isEnabled is a var on enum constants, any change is shared by the whole process until it
 * ends.
 */
package com.dortevik.android.asl

import com.dortevik.android.asl.feature.SupportedFeature

enum class Feature(
    override val label: String,
    override var isEnabled: Boolean
) : SupportedFeature {
    CALL_MANAGER_V2("Refactoring of domain logic for call flow", false),
    NEW_CALL_SCREEN_UI("New UI for call screen", false),
    LOGIN_V2("Refactoring of domain logic for login flow", false),
    CALL_PARKING("Call parking feature in the new In-Call screen and in Recent-Calls screen", false),
    VM_TRANSCRIPTION("Voicemail transcription feature and new UI for voicemail details screen", false)
}
