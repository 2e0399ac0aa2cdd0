/*
 * Exposes the preference, web API and login managers that a manager reads its collaborators from.
 */
package com.dortevik.android.asl.managers

import com.dortevik.android.asl.managers.interfaces.ILoginManager
import com.dortevik.android.asl.managers.interfaces.IPreferenceManager

interface ManagerDependency {

    val preferencesManager: IPreferenceManager

    val webAPIManager: AbsWebAPIManager

    val loginManager: ILoginManager
}
