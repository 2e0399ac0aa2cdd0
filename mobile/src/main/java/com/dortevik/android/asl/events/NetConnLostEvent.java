/*
 * Contains no fields or methods; only its type conveys anything.
 */
package com.dortevik.android.asl.events;

public class NetConnLostEvent {
}
