/*
 * Groups calling privacy settings: anonymous call blocking, whether outgoing caller ID is hidden,
 * and the default outgoing number.
 */
package com.dortevik.oomakitwrapper.models

data class CallingPrivacyModel(var anonymous_call_block: AnonymousCallBlock,
                               var block_outgoing_caller_id: Boolean,
                               var default_outgoing_number: String)
