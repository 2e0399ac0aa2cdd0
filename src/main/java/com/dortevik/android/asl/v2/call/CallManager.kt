/*
 * An open CallManager built on AbsCallManager from a Context. It overrides the Telecom connection,
 * audio-route, hold and active-call hooks. CallManagerV2Wrapper creates one instance per wrapper
 * and sends its lifecycle and call-control calls to it.
 */
package com.dortevik.android.asl.v2.call

import android.content.Context
import android.telecom.Connection

import com.dortevik.android.asl.sip.models.CallInfoContaiter

/**
 * Open so that other classes can subclass it; the context goes straight to AbsCallManager.
 */
open class CallManager(context: Context) : AbsCallManager(context){
    override fun getCallConnectionAndPerformOutgoingCall(number: String, isAnonymous: Boolean): Connection {
        TODO("Not yet implemented")
    }

    override fun getCallConnectionAndConnectToIncomingCall(): Connection {
        TODO("Not yet implemented")
    }

    override fun setAudioRoute(state: Int) {
        TODO("Not yet implemented")
    }

    override fun getAudioRoute(): Int {
        TODO("Not yet implemented")
    }

    override fun getActiveCall2(): CallInfoContaiter {
        TODO("Not yet implemented")
    }

    override fun isOnHold(): Boolean {
        TODO("Not yet implemented")
    }

    override fun setActiveCall(callInfocontainer: CallInfoContaiter) {

    }

}
