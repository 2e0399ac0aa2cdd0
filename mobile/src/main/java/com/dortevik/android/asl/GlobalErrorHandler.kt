/*
 * Sorts throwables that RxJava reports to its plugin error handler. Interruption and I/O errors
 * are dropped, and NullPointerException, IllegalArgumentException and IllegalStateException go to
 * the current thread's uncaught-exception handler. Anything else is logged to ASLog and to the
 * manager registered as logger. The branches are checked in order, so an UndeliverableException is
 * matched by its cause before the plain-type branches are reached.
 */
package com.dortevik.android.asl

import com.dortevik.android.asl.managers.ServiceManager
import com.dortevik.android.asl.managers.interfaces.ILoggerManager
import com.dortevik.android.asl.managers.interfaces.IManager
import com.dortevik.android.asl.utils.ASLog

import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Consumer

import java.io.IOException
import java.net.SocketException

class GlobalErrorHandler<T : Throwable> : Consumer<T> {
    override fun accept(e: T) {
        when {
            // Wrapped I/O and interruption errors are dropped without logging.
            e is UndeliverableException && (e.cause is IOException || e.cause is InterruptedException) -> {
                // ignored
            }
            // Any other wrapped cause is logged, and the log entry shows the cause rather than the
            // wrapper.
            e is UndeliverableException -> logError("Undeliverable exception received", e.cause)
            e is IOException || e is SocketException -> {
                // ignored
            }
            e is InterruptedException -> {
                // ignored
            }
            // The exception goes to the thread's uncaught-exception handler, as if it had been
            // thrown there; it is skipped when the thread has no handler.
            e is NullPointerException || e is IllegalArgumentException ->
                Thread.currentThread().uncaughtExceptionHandler?.uncaughtException(Thread.currentThread(), e)
            e is IllegalStateException ->
                Thread.currentThread().uncaughtExceptionHandler?.uncaughtException(Thread.currentThread(), e)
            else ->
                logError("Undeliverable exception received, not sure what to do", e)
        }
    }

    private fun logError(message: String, error: Throwable?) {
        ASLog.e(message, error)

        // Besides the local log, the message joined with the error's own message is sent to the
        // manager registered under "logger".
        val manager: IManager? = ServiceManager.getInstance().getManager("logger")
        (manager as ILoggerManager).logCSLEventRuntimeWarning("$message: ${error?.message}")
    }
}
