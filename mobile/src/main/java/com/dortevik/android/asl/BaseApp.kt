/*
 * Stores the running Application in a static field when it is created, and installs
 * GlobalErrorHandler as RxJava's global error handler so that errors RxJava cannot deliver are
 * routed through it.
 */
package com.dortevik.android.asl

import android.app.Application

import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins

abstract class BaseApp : Application() {

    override fun onCreate() {
        super.onCreate()
        app = this
        @Suppress("UNCHECKED_CAST")
        RxJavaPlugins.setErrorHandler(GlobalErrorHandler<RuntimeException>() as Consumer<in Throwable>)
    }

    abstract val appConfig: AppConfig

    companion object {
        /**
         * Set in onCreate, so getApp throws if it is read before the Application has been created.
         */
        private lateinit var app: BaseApp

        fun getApp() = app
    }
}
