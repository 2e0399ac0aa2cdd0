/*
 * Wraps a single CallingPrivacyModel in a read-only privacy property.
 */
package com.dortevik.oomakitwrapper.models

data class CallingPrivacy(val privacy: CallingPrivacyModel)
