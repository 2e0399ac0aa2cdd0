/*
 * Wraps a single phone number string as an immutable value.
 */
package com.dortevik.oomakitwrapper.models

data class PhoneNumber(val phone_number: String)
