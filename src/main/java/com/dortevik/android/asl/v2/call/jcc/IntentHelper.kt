package com.dortevik.android.asl.v2.call.jcc

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dortevik.android.asl.Feature
import com.dortevik.android.asl.sip.models.CallInfoContaiter
import org.parceler.Parcels

class IntentHelper {

    companion object {
        const val HOST_CALL_STARTED = "ooma"
        const val HOST_CALL_STARTED_V2 = "ooma_v2"

        const val SCHEME_CALL_STARTED = "call"

        const val URI_CALL_STARTED = "$SCHEME_CALL_STARTED://$HOST_CALL_STARTED"
        const val URI_CALL_STARTED_V2 = "$SCHEME_CALL_STARTED://$HOST_CALL_STARTED_V2"

        const val INTENT_ACTION_CALL_STATE_CHANGED = "com.dortevik.mobile2.v2.CALL_STATE_CHANGED"

        fun broadcastIntentCallStarted(context: Context, callInfo: CallInfoContaiter) {
            // The flag is read on every call, so a toggle takes effect at the next call start.
            var uriCallStarted = if (Feature.NEW_CALL_SCREEN_UI.isEnabled) URI_CALL_STARTED_V2 else URI_CALL_STARTED
            val intent = Intent("com.dortevik.mobile2.CALL_STARTED", Uri.parse(uriCallStarted))
            // NEW_TASK lets a non-activity context start the screen; SINGLE_TOP hands the intent
            // to a call screen already on top instead of stacking another.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtra("call_info", Parcels.wrap(callInfo))
            context.startActivity(intent)
        }

        fun broadcastIntentCallState(context: Context) {
            val intent = Intent(INTENT_ACTION_CALL_STATE_CHANGED)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.sendBroadcast(intent)
        }
    }
}
