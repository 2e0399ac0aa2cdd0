package com.dortevik.android.asl.feature

/**
 * Interface describing getting opportunity to know about the state of the feature.<br/>
 * For example, we want to enable feature for the specific release
 * and we don't want to show it user on others releases.
 */
interface SupportedFeature {

    /**
     * Return label to mark it in the app
     * @return label of the feature
     */
    val label: String

    /**
     * Return true to enable provided lables feature functionality.<br/>
     * If false, opitonal functionality should be hidden.
     * @return true if enabled otherwise false
     */
    val isEnabled: Boolean

}
