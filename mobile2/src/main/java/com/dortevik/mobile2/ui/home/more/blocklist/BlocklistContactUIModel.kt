/*
 * A Parcelable contact for the blocklist screens; Parcelize and the data class use only name and
 * isFromRecent, so the body properties revert to their defaults after unparceling.
 */
package com.dortevik.mobile2.ui.home.more.blocklist

import android.os.Parcelable
import com.dortevik.oomakitwrapper.utils.ContactBlockUnblockAction
import kotlinx.parcelize.Parcelize

@Parcelize
data class BlocklistContactUIModel(
    var name: String,
    val isFromRecent: Boolean
) : Parcelable {
    var isFromContactDetail: Boolean = false
    var numbers = listOf<ContactNumberModel>()
    var action: ContactBlockUnblockAction = ContactBlockUnblockAction.DEFAULT
}
