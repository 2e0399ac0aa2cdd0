/*
 * Holds one customer profile: customer_pk, partner_id, status and the three Boolean flags are
 * required, while every other field defaults to null.
 */
package com.dortevik.oomakitwrapper.models

data class ProfileModel(
    val customer_pk: String,
    val email: String? = null,
    val first_name: String? = null,
    val internet_security: Boolean,
    val is_standalone_hms: Boolean,
    val last_name: String? = null,
    val mobile_number: String? = null,
    val partner_id: String,
    val service_level: String? = null,
    val spn: String? = null,
    val status: String,
    val tnc_911_accepted: Boolean
)
