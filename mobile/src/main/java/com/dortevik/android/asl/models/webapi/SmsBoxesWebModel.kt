package com.dortevik.android.asl.models.webapi

data class SmsBoxesWebModel(val data: ArrayList<SmsBox>)
