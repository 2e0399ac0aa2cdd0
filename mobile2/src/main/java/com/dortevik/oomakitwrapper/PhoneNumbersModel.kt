/*
 * Wraps a replaceable list of PhoneNumber values in one data holder.
 */
package com.dortevik.oomakitwrapper

import com.dortevik.oomakitwrapper.models.PhoneNumber

internal data class PhoneNumbersModel(
    var phone_numbers: List<PhoneNumber>
)
