/*
 * Event with no data; its type alone serves as the signal.
 */
package com.dortevik.android.asl.events

class MsgEnabledEvent
