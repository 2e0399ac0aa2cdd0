package com.dortevik.mobile2.audio

/**
 * Only ROUTE_WIRED_OR_EARPIECE depends on whether a wired headset is plugged in.
 */
enum class AudioRoute {
    // call audio routed to near-end user's bluetooth headset.
    ROUTE_BLUETOOTH,

    // call audio routed to near-end user's handset.
    ROUTE_EARPIECE,

    // call audio routed to near-end user's wired headset (i.e., headphones with built-in mic).
    ROUTE_WIRED_HEADSET,

    // call audio routed to near-end user's wired headset, if plugged-in; otherwise to earpiece.
    ROUTE_WIRED_OR_EARPIECE,

    // call audio routed to near-end user's built-in speaker.
    ROUTE_SPEAKER,

    // invalid audio route.
    INVALID
}
