package com.dortevik.oomakitwrapper

import com.dortevik.oomakitwrapper.models.Profile

/**
 * fromWeb selects where the profile is fetched from; failures arrive as an integer code.
 */
interface OomaProfile {

    /**
     *  You can get Profile data using this function
     */
    fun getProfileData(
        fromWeb: Boolean,
        success: (Profile) -> Unit,
        failure: (Int) -> Unit,
    )

    /**
     * Service level of the account. Possible values are: "Core", "Basic" , "Premier"
     */
    val serviceForAccount: String
}
