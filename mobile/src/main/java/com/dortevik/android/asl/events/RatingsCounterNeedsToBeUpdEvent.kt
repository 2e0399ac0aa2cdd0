/*
 * Event carrying a single CallInfoContaiter instance as its only payload.
 */
package com.dortevik.android.asl.events

import com.dortevik.android.asl.sip.models.CallInfoContaiter

class RatingsCounterNeedsToBeUpdEvent(val callInfoContainer: CallInfoContaiter)
