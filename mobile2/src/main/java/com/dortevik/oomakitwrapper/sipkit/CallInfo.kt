/*
 * Carries the state of one call and moves it between processes as an Android Parcelable.
 * writeToParcel stores nine fields as strings, ints and a long. The Parcel constructor reads them
 * back in that same order and decodes the ints with the fromValue helpers of CallState, CallType
 * and HoldState. copy builds a new object with the same field values.
 */
package com.dortevik.oomakitwrapper.sipkit

import android.os.Parcel
import android.os.Parcelable
import com.dortevik.oomakitwrapper.models.ContactModel

class CallInfo() : Parcelable {

  var remoteNumber = ""
  var remoteName = ""
  /**
   * callState and callType must be assigned before copy, writeToParcel or toString runs, since
   * reading an unset lateinit throws.
   */
  lateinit var callState: CallState
  var anonymous = false
  var duration: Long = 0
  lateinit var callType: CallType
  var callId = ""
  var sipCallId = ""
  /**
   * Starts as PROCESSING until setHoldState or a parcel sets HOLD or UNHOLD.
   */
  var holdState = HoldState.PROCESSING
  var contact: ContactModel? = null
  var formattedNumber = ""

  /**
   * Reads fields in exactly the order writeToParcel writes them; a null string read from the
   * parcel fails the !! check with an exception.
   */
  constructor(parcel: Parcel) : this() {
    parcel.apply {
      remoteNumber = readString()!!
      remoteName = readString()!!
      callState = CallState.fromValue(readInt())
      anonymous = readInt() != 0
      duration = readLong()
      callType = CallType.fromValue(readInt())
      callId = readString()!!
      sipCallId = readString()!!
      holdState = HoldState.fromValue(readInt())
    }
  }

  /**
   * The ContactModel reference is shared, not cloned, so both objects see the same contact.
   */
  fun copy(): CallInfo {
    val obj = CallInfo()

    obj.remoteNumber = this.remoteNumber
    obj.remoteName = this.remoteName
    obj.callState = this.callState
    obj.anonymous = this.anonymous
    obj.duration = this.duration
    obj.callType = this.callType
    obj.callId = this.callId
    obj.sipCallId = this.sipCallId
    obj.holdState = this.holdState
    obj.contact = this.contact
    obj.formattedNumber = this.formattedNumber
    return obj
  }

  fun setCallStateInt(callState: Int) {
    this.callState = CallState.fromValue(callState)
  }

  fun setHoldState(isOnHold: Boolean) {
    this.holdState = if (isOnHold) HoldState.HOLD else HoldState.UNHOLD
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * contact and formattedNumber are not written, so a CallInfo rebuilt from the parcel has them as
   * null and empty.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.apply {
      writeString(remoteNumber)
      writeString(remoteName)
      writeInt(callState.value)
      writeInt(if (anonymous) 1 else 0)
      writeLong(duration)
      writeInt(callType.value)
      writeString(callId)
      writeString(sipCallId)
      writeInt(holdState.value)
    }
  }

  override fun toString(): String {
    return """Remote number: $remoteNumber
Remote Name: $remoteName
Duration: $duration
Call ID: $callId
Call ID For Call Kit: $sipCallId
Anonymous: $anonymous
CallType: ${callType.value}
CallState: ${callState.value}
holdState: ${holdState.value}""".trimIndent()
  }

  /**
   * Reads the same layout as the Parcel constructor, but counts anonymous as true only for a
   * positive int.
   */
  val CREATOR = object : Parcelable.Creator<CallInfo> {
    override fun createFromParcel(source: Parcel) = CallInfo().apply {
      source.let {
        remoteNumber = it.readString()!!
        remoteName = it.readString()!!
        callState = CallState.fromValue(it.readInt())
        anonymous = it.readInt() > 0
        duration = it.readLong()
        callType = CallType.fromValue(it.readInt())
        callId = it.readString()!!
        sipCallId = it.readString()!!
        holdState = HoldState.fromValue(it.readInt())
      }

    }

    override fun newArray(size: Int): Array<CallInfo?> = arrayOfNulls(size)
  }

  companion object {
    /**
     * JvmField exposes CREATOR as a static field, which is where Android looks for a Parcelable
     * creator.
     */
    @JvmField
    val CREATOR = object : Parcelable.Creator<CallInfo> {
      override fun createFromParcel(parcel: Parcel) = CallInfo(parcel)
      override fun newArray(size: Int): Array<CallInfo?> = arrayOfNulls(size)
    }
  }
}
