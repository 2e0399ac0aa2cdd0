/*
 * Runs posted Runnables on its own HandlerThread through a Handler bound to that thread's looper.
 * init must run before postTask, stopTask or stopAllTasks, since the handler is only created
 * there; the running flag makes init and remove no-ops when repeated.
 */
package com.dortevik.android.asl.managers.audio;

import android.os.Handler;
import android.os.HandlerThread;

import com.dortevik.android.asl.utils.ASLog;

public class WorkerThread extends HandlerThread {

    private static final String LOG_TAG = WorkerThread.class.getSimpleName() + ": ";

    private Handler mWorkerHandler;
    private boolean mWorkerThreadRunning = false;

    public WorkerThread(final String name) {
        super(name);
    }

    public void init() {
        if (!mWorkerThreadRunning) {
            start();
            prepareHandler();

            mWorkerThreadRunning = true;
        }
    }

    public void remove() {
        if (mWorkerThreadRunning) {
            // Queued callbacks are dropped before quit, so pending tasks never run after remove.
            stopAllTasks();
            quit();

            mWorkerThreadRunning = false;
        }
    }

    public void postTask(final Runnable task) {
        ASLog.d(LOG_TAG + "Post task: " + task.toString());
        mWorkerHandler.post(task);
    }

    public void stopTask(final Runnable task) {
        ASLog.d(LOG_TAG + "Stop task: " + task.toString());
        mWorkerHandler.removeCallbacks(task);
    }

    public void prepareHandler() {
        mWorkerHandler = new Handler(getLooper());
    }

    public void stopAllTasks() {
        // A null token makes Handler remove every pending callback and message.
        mWorkerHandler.removeCallbacksAndMessages(null);
    }
}
