/*
 * Event carrying a ConnectionQuality value from NetworkConnectionHelper as its only payload.
 */
package com.dortevik.android.asl.events

import com.dortevik.android.asl.utils.NetworkConnectionHelper

class ConnectionQualityChangedEvent(val quality: NetworkConnectionHelper.Companion.ConnectionQuality)
