/*
 * Declares a javax.inject scope annotation, kept at runtime, named for fragment lifetimes.
 */
package com.dortevik.android.asl.v2.di.base

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class FragmentScope
