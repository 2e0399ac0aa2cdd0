/*
 * Holds one trusted-circle contact: name, optional avatar URI, phone number.
 */
package com.dortevik.mobile2.ui.home.more.call_blocking

import android.net.Uri

class TrustedCircleContactModel(
    var name: String = "",
    var avatar: Uri? = null,
    var number: String = ""
)
