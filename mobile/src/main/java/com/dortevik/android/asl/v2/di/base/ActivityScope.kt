/*
 * Declares a javax.inject scope annotation, kept at runtime, named for activity lifetimes.
 */
package com.dortevik.android.asl.v2.di.base

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope
