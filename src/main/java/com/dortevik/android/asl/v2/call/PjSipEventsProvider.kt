/*
 * Declares RxJava Observables of media info and call packet-loss events for subscribers.
 */
package com.dortevik.android.asl.v2.call

import com.dortevik.android.asl.events.CallPackageLossEvent
import com.dortevik.android.jcc.MediaInfo

import io.reactivex.Observable

interface PjSipEventsProvider {
    fun getMediaInfoObservable(): Observable<MediaInfo>
    fun getCallPackageLossObservable(): Observable<CallPackageLossEvent>
}
