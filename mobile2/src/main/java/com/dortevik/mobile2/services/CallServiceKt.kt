package com.dortevik.mobile2.services

// Delay before the network state is re-checked after a change
internal const val MS_NETWORK_CHECK_DELAY = 3000L
