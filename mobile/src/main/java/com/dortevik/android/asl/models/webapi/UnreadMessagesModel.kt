package com.dortevik.android.asl.models.webapi

data class UnreadMessagesModel(val unread: Int = 0)
