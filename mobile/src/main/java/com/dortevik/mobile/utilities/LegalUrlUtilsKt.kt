/*
 * Holds the fixed addresses that LegalUrlUtils chooses between, one for each document and region.
 */
package com.dortevik.mobile.utilities

/**
 * These two end in language= with no value, so the caller appends the language code directly after
 * them.
 */
const val URL_REGUS_ToC = "https://www.vendor.example/legal/white-label-terms-of-service?is_embed=true&language="
const val URL_REGUS_EULA = "https://www.vendor.example/legal/white-label-end-user-license?is_embed=true&language="

/**
 * Unlike the others here, the US and CA terms addresses have no query string, and they are
 * returned as they are with nothing appended.
 */
const val URL_ToC_US = "https://www.vendor.example/legal/terms-and-conditions-embed/"
const val URL_ToC_CA = "https://www.vendor-ca.example/legal/terms-and-conditions-embed/"
const val URL_ToC_UK = "https://www.vendor.example/legal/partner-uk-terms-of-service?is_embed=true"
const val URL_ToC_FR = "https://www.vendor.example/legal/white-label-terms-of-service-fr?is_embed=true"
const val URL_ToC_ES = "https://www.vendor.example/legal/white-label-terms-of-service-es?is_embed=true"

const val URL_PRIVACY_US = "https://www.vendor.example/legal/privacy-policy?is_embed=true"
const val URL_PRIVACY_CA = "https://www.vendor-ca.example/legal/privacy-policy?is_embed=true"
const val URL_PRIVACY_UK = "https://www.vendor.example/legal/partner-uk-privacy-policy?is_embed=true"
/**
 * The FR privacy address fixes its language as fr in its own query.
 */
const val URL_PRIVACY_FR = "https://www.vendor.example/legal/partner-fr-privacy-policy?language=fr&is_embed=true"

const val URL_EULA_US = "https://www.vendor.example/legal/end-user-license?is_embed=true"
const val URL_EULA_CA = "https://www.vendor.example/legal/end-user-license?is_embed=true"
const val URL_EULA_UK = "https://www.vendor.example/legal/partner-uk-end-user-license-android?is_embed=true"
const val URL_EULA_FR = "https://www.vendor.example/legal/white-label-end-user-license-fr?is_embed=true"
const val URL_EULA_ES = "https://www.vendor.example/legal/white-label-end-user-license-es?is_embed=true"

/**
 * This address already carries a query, which lets getEmergencyUrl append its own parameters with
 * &.
 */
const val URL_EMERGENCY = "https://www.vendor.example/legal/emergency-calling-notice?is_embed=true"
