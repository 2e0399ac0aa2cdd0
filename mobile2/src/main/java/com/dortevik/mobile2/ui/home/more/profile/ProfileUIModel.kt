/*
 * Carries nullable profile strings, defaulting to null, as a Parcelable so it can travel as a
 * navigation argument.
 */
package com.dortevik.mobile2.ui.home.more.profile

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProfileUIModel(
    val spn: String? = null,
    val email: String? = null,
    val name: String? = null,
    val mobileNumber: String? = null,
    val service_level: String? = null
) : Parcelable
