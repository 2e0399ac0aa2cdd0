/*
 * Event carrying a bridge number, with the job result passed on to NetworkResultEvent.
 */
package com.dortevik.android.asl.events

import com.dortevik.android.asl.executor.JobResult

class CellularBridgeNumberReceivedEvent(val bridgeNumber: String, result: JobResult<Any>)
    : NetworkResultEvent(result)
